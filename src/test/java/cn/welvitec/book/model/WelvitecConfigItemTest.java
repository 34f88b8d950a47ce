/*
 * Parses a '#'-separated book text into WelvitecConfigItem and checks its chapter lists, author,
 * book ID and cover URL. It also checks which account the item takes: the one in the text, or the
 * one saved in table T1.
 */
package cn.welvitec.book.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelvitecConfigItemTest {

	@Test
	public void completeBookHasNoMoreEntryAndSavedAccountWins() throws Exception {
		AppHost.freshStart();
		// The main screen is set up first, so DataApplication.dataBase with table T1 exists for
		// the account steps.
		Robolectric.buildActivity(ActivityMainScreen.class).setup();

		WelvitecConfigItem book = new WelvitecConfigItem("书#甲|1|1#乙|2|2#u#p#类型#作者#1#2#2012-01-02#c.png#99");
		assertArrayEquals(new String[] { "甲", "乙" }, book.chapterName);
		assertArrayEquals(new String[] { "1", "2" }, book.chapterID);
		assertArrayEquals(new String[] { "1", "2" }, book.chapterType);
		assertEquals("作者", book.bookAuthor);
		assertEquals("99", book.bookID);
		assertEquals(WelvitecConfigItem.PIC_HOST + "c.png", book.getUrl());
		// with no saved account the file's account is taken
		assertFalse(book.checkUID());
		assertEquals("u", DataApplication.userName);

		// a saved account wins over the file's; a serial book ends with the 'more chapters' entry
		Record account = DataApplication.dataBase.getRecords("T1")[0];
		// Writing u/p into T1's first row and submitting it makes the next item take u/p over its
		// own x/y.
		account.setFields(new Object[] { "u", "p" });
		account.submit();
		WelvitecConfigItem serial = new WelvitecConfigItem("书#甲|1|1#x#y#类型#作者#0#1#2012-01-02#c.png#99");
		assertEquals("u", serial.userName);
		assertEquals("p", serial.userPassword);
		// The text holds one chapter but yields two entries here; the added one has ID 888888 and
		// type 3.
		assertArrayEquals(new String[] { "1", "888888" }, serial.chapterID);
		assertArrayEquals(new String[] { "1", "3" }, serial.chapterType);
	}
}
