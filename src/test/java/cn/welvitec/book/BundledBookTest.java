package cn.welvitec.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.model.WelvitecConfigItem;
import cn.welvitec.book.net.LocalNetWork;
import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bundled book: assets/book.ini and the chapter texts, read back through the app's own
 * decoding (Tools.readRes with the key of a fresh start's regCode).
 */
@RunWith(RobolectricTestRunner.class)
public class BundledBookTest {

	@Test
	public void freshStartReadsBookIniAndBundledChapters() {
		AppHost.freshStart();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();

		WelvitecConfigItem book = DataApplication.configItem;
		assertEquals("青石巷的春天", book.bookName);
		assertEquals("林晚舟", book.bookAuthor);
		assertEquals("224827", book.bookID);
		assertEquals("0", book.bookStatus);
		assertTrue(book.checkUID());
		// a serial book: the five chapters, then the 'more chapters' entry
		assertArrayEquals(new String[] { "第一章 归来", "第二章 旧书铺", "第三章 雨夜来客", "第四章 茶与信",
				"第五章 阁楼上的木箱", main.getString(R.string.TEXT_MORECHAPTER) }, book.chapterName);
		assertArrayEquals(new String[] { "31001", "31002", "31003", "31004", "31005", "888888" },
				book.chapterID);
		assertArrayEquals(new String[] { "1", "1", "1", "1", "2", "3" }, book.chapterType);

		// each bundled chapter is the asset named after its id; its paragraph marks become spaces
		String text = LocalNetWork.getStringByLocalFile("31001");
		assertTrue(text.startsWith("  三月的江南"));
		assertTrue(text.contains("\n  青石巷还是老样子。"));
		assertFalse(text.contains("\ue5e5"));
		assertTrue(LocalNetWork.getStringByLocalFile("31004").contains("玉兰花瓣落了一地"));
		// the VIP chapter is not bundled: the server sells it
		assertNull(LocalNetWork.getStringByLocalFile("31005"));
	}
}
