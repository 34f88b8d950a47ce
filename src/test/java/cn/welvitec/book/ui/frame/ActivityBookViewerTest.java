/*
 * Exercises the online reader against the test host's HTTP server. It covers opening a chapter by
 * the book id and chapter id in the intent, turning pages by taps, prefetching the next chapter
 * into casheHashMap, and the hint the page factory shows while a prefetch runs or after it fails.
 * Shared helpers open the reader and wait until it shows a chapter, tap the page, read the private
 * cacheHint field, and fill the login dialog that a logged-out answer opens. Further tests cover
 * the VIP login and purchase flow, a bookmark reopened from the introduction's bookmarks tab, the
 * menu's catalogue, brightness and day/night, and the cap on the history table T10.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.bookviewer.BookPageFactory;
import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.book.rmsm.Record;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import com.sun.net.httpserver.HttpServer;

import java.lang.ref.SoftReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The online reader ActivityBookViewer (cmd=read) against the stand-in server, opened
 * with the extras a chapter row of the introduction's chapters tab gives it (id, title, coverimage).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBookViewerTest {

	/**
	 * The book every test here reads; its chapter ids used below run from 31001 upward.
	 */
	static final int BOOK = 224827;

	/** The reader at a chapter of the server's book, as TabBookChapter.clickListItem starts it. */
	static ActivityController<ActivityBookViewer> open(int chapterId) {
		// The chapter id travels in the extra named title, the way the chapter tab passes it.
		Intent intent = new Intent().putExtra("id", BOOK).putExtra("title", chapterId)
				.putExtra("coverimage", "http://pic.bookhost.example/www/images/noveladminimages/224827.png");
		ActivityController<ActivityBookViewer> c = Robolectric.buildActivity(ActivityBookViewer.class, intent).setup();
		// setup() returns before the chapter has arrived, so the controller is handed back only
		// once the page factory shows that chapter.
		at(c.get(), chapterId);
		return c;
	}

	/** Waits until the reader shows the chapter and returns its page factory. */
	static BookPageFactory at(ActivityBookViewer reader, int chapterId) {
		// Both checks are needed. novelViewerItem is null until the first chapter is paged, and
		// after a chapter change it may still hold the previous chapter until the new one arrives.
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem != null
				&& reader.pagefactory.novelViewerItem.getChaptitleid() == chapterId);
		return reader.pagefactory;
	}

	/** A tap on the page: the right half turns forward, the left half back. */
	static void tap(ActivityBookViewer reader, boolean forward) {
		// 0.8 and 0.2 of the width fall well inside the right and left halves of the page.
		float x = reader.mPageWidget.getWidth() * (forward ? 0.8f : 0.2f);
		long t = SystemClock.uptimeMillis();
		reader.mPageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		// The up event comes 50 ms after the down at the same point, so the widget receives a tap
		// rather than a drag.
		reader.mPageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 200, 0));
	}

	private static String hint(BookPageFactory factory) {
		// cacheHint is private in BookPageFactory, so it is read by reflection.
		return ReflectionHelpers.getField(factory, "cacheHint");
	}

	private static String string(int id) {
		return DataApplication.res.getString(id);
	}

	private static void positive() {
		// The button's listener runs through a posted message, so the main looper is idled before
		// any caller checks the effect.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, past the loading dialog, for the dialog that holds the view. */
	private static AlertDialog dialogWith(int viewId) {
		// While the loading dialog is still on top, the latest dialog is the wrong one, so it is
		// polled until the dialog that holds viewId is the latest.
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(viewId) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Fills the login dialog that a 0101 answer opens with the server's account. */
	private static void logInThroughDialog(String password) {
		// The user name is fixed and only the password varies, so callers choose between a refused
		// login and an accepted one.
		AlertDialog login = dialogWith(R.id.userNameEditText);
		((EditText) login.findViewById(R.id.userNameEditText)).setText("reader");
		((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
		positive();
	}

	private static void dropServer() {
		// Stopping and clearing the shared server makes the next AppHost.online() bring up a new
		// one, so purchases recorded in one test do not reach the others.
		if (AppHost.server != null) {
			AppHost.server.stop();
			AppHost.server = null;
		}
	}

	@Test
	public void pagesIntoThePrefetchedNextChapterAndBack() throws Exception {
		AppHost.online();
		ActivityController<ActivityBookViewer> c = open(31001);
		ActivityBookViewer reader = c.get();
		BookPageFactory factory = reader.pagefactory;
		int pages = factory.totalPage;
		assertTrue(pages > 2);
		// the next chapter is fetched in the background
		AppHost.waitFor(() -> reader.casheHashMap.containsKey(31002));

		tap(reader, true);
		// A forward tap from page 0 moves to page 1 of the same chapter, and a back tap returns to
		// 0.
		assertEquals(1, factory.currentPage);
		tap(reader, false);
		assertEquals(0, factory.currentPage);
		// pages - 1 forward taps from page 0 reach the last index, pages - 1; with 5 pages, four
		// taps land on page 4.
		for (int i = 1; i < pages; i++) {
			tap(reader, true);
		}
		assertEquals(pages - 1, factory.currentPage);
		// past the last page the prefetched chapter opens at once, and the one after it is fetched
		tap(reader, true);
		assertEquals(31002, factory.novelViewerItem.getChaptitleid());
		assertEquals(0, factory.currentPage);
		// Right after the switch, the prefetch of the following chapter is in flight, so the
		// loading hint shows; it clears once 31003 is cached.
		assertEquals(string(R.string.TEXT_PREDICTED_LOADING), hint(factory));
		AppHost.waitFor(() -> reader.casheHashMap.containsKey(31003));
		assertEquals("", hint(factory));
		// back from its first page: the chapter before, at its last page
		tap(reader, false);
		assertEquals(31001, factory.novelViewerItem.getChaptitleid());
		assertEquals(pages - 1, factory.currentPage);
		// turning the device keeps the chapter and maps the page onto the new paging: the last page
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		BookPageFactory turned = c.get().pagefactory;
		assertEquals(31001, turned.novelViewerItem.getChaptitleid());
		assertEquals(turned.totalPage - 1, turned.currentPage);
		// the menu's previous chapter at the book's head only says so; next chapter opens page 0
		shadowOf(reader).clickMenuItem(R.id.menu_pre_chapter);
		assertEquals(string(R.string.TEXTVIEW_REACH_HEAD), ShadowToast.getTextOfLatestToast());
		shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
		assertEquals(31002, factory.novelViewerItem.getChaptitleid());
		assertEquals(0, factory.currentPage);
	}

	@Test
	public void aPrefetchThatArrivesAfterTheReaderMovedOnIsNotTakenForTheNextChapter() throws Exception {
		AppHost.online();
		ActivityBookViewer reader = open(31002).get();
		AppHost.waitFor(() -> reader.casheHashMap.containsKey(31003));
		// The cached entry is kept by identity so the test can tell when a later reply replaces
		// it.
		SoftReference<?> prefetched = reader.casheHashMap.get(31003);
		// 上一章 loads 31001; the queue is held once its reply is handled, so the prefetch of 31002
		// that the reply starts is handled only after 下一章 has shown 31002 from memory
		shadowOf(reader).clickMenuItem(R.id.menu_pre_chapter);
		// The looper is stepped one task at a time, with 5 ms sleeps for the network thread, for
		// at most 3000 rounds (about 15 s). Stepping stops as soon as 31001 shows, leaving later
		// tasks queued.
		for (int i = 0; i < 3000 && reader.pagefactory.novelViewerItem.getChaptitleid() != 31001; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			Thread.sleep(5);
		}
		shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
		// 31002 is still in memory, so it shows at once without idling the looper.
		assertEquals(31002, reader.pagefactory.novelViewerItem.getChaptitleid());
		// the late reply replaces the cache; 下一章 then opens the chapter after the one shown
		AppHost.waitFor(() -> !reader.casheHashMap.containsValue(prefetched));
		shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
		at(reader, 31003);
	}

	@Test
	public void aPrefetchAnsweredTwiceWithoutItsDataShowsItsFailureHint() throws Exception {
		AppHost.online();
		ActivityBookViewer reader = open(31001).get();
		AppHost.waitFor(() -> reader.casheHashMap.containsKey(31002));
		// Port 0 lets the system choose a free port. The handler answers every path with an HTML
		// page instead of chapter data.
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", ex -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		busy.start();
		// Setting the proxy port to the busy server's port sends the prefetch's requests to it.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			// the next chapter opens from memory; the prefetch of the one after it gets the busy page
			shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
			assertEquals(31002, reader.pagefactory.novelViewerItem.getChaptitleid());
			AppHost.waitFor(() -> string(R.string.TEXT_PREDICTED_FAIL).equals(hint(reader.pagefactory)));
		} finally {
			// The busy server is stopped and the host server started again even if the assertions
			// fail, so later tests get the normal server back.
			busy.stop(0);
			AppHost.startServer();
		}
	}

	@Test
	public void vipChapterAsksForLoginAnswersUnpaidAndAsksThePrefetchQuestionOnce() throws Exception {
		// a server of its own: the purchase below must not reach other tests
		dropServer();
		AppHost.online();
		try {
			ActivityBookViewer reader = open(31004).get();
			// the next chapter is VIP: logged out, its prefetch fails with the login hint
			AppHost.waitFor(() -> string(R.string.TEXT_LOGIN).equals(hint(reader.pagefactory)));
			// A failed prefetch caches nothing, so the map stays empty.
			assertTrue(reader.casheHashMap.isEmpty());

			// a refused password: the next reply is read as a chapter again
			shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
			// The refused password leaves the reader logged out. The pre/next round trip below
			// shows that later replies are still read as chapters.
			logInThroughDialog("654321");
			AppHost.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
			shadowOf(reader).clickMenuItem(R.id.menu_pre_chapter);
			at(reader, 31003);
			shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
			at(reader, 31004);

			shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
			logInThroughDialog("123456");
			// logged in but unpaid (rsp 1010): the server's answer shows, the page stays
			AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("VIP章节需要购买"));
			assertEquals(31004, reader.pagefactory.novelViewerItem.getChaptitleid());

			// recordPurchase makes the server deliver chapter 31005 to the logged-in account.
			AppHost.server.recordPurchase("31005");
			shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
			at(reader, 31005);
			// the first VIP chapter asks once whether to prefetch; yes is kept in T12
			assertEquals(string(R.string.WELVITEC_MSG_READ_CONTENT),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			// Before the question is answered, T11 already holds one row and the question dialog
			// is showing.
			assertEquals(1, DataApplication.dataBase.getRecordsNum("T11"));
			assertTrue(shadowOf(reader).getDialogById(6).isShowing());
			positive();
			// The yes answer is stored as one T12 row, and only then does the prefetch of 31006 go
			// ahead.
			assertEquals(1, DataApplication.dataBase.getRecordsNum("T12"));
			AppHost.waitFor(() -> reader.casheHashMap.containsKey(31006));

			// A second reader on the same chapter finds the stored answer, so it never creates the
			// question dialog and still prefetches.
			ActivityBookViewer again = open(31005).get();
			assertNull(shadowOf(again).getDialogById(6));
			AppHost.waitFor(() -> again.casheHashMap.containsKey(31006));
		} finally {
			dropServer();
		}
	}

	@Test
	public void bookmarkGoesThroughAddfavoriteAndIsReopenedFromTheBookmarksTab() throws Exception {
		AppHost.online();
		ActivityBookViewer reader = open(31002).get();
		// Two forward taps put the reader on page 2, the page the bookmark stores.
		tap(reader, true);
		tap(reader, true);
		shadowOf(reader).clickMenuItem(R.id.menu_bookmark_add);
		// Confirms the add-bookmark dialog, which sends the request to the server.
		positive();
		// logged out: cmd=addfavorite answers 0101, the login dialog comes, then the mark is kept
		logInThroughDialog("123456");
		AppHost.waitFor(() -> string(R.string.BOOKMARK_SUCCESS).equals(ShadowToast.getTextOfLatestToast()));
		// In the T9 row, F1 holds the chapter title and F5 the page. F6 is compared later with the
		// reopened reader's page count.
		Record mark = DataApplication.dataBase.getRecords("T9")[0];
		assertEquals("第二章 旧书铺", mark.getField("F1"));
		assertEquals("2", mark.getField("F5").toString());

		Intent intent = new Intent().putExtra("id", BOOK).putExtra("coverimage", "");
		ActivityBookIntroduce book = Robolectric.buildActivity(ActivityBookIntroduce.class, intent).setup().get();
		((ViewGroup) book.findViewById(R.id.TextViewTabContainer))
				.getChildAt(ActivityBookIntroduce.INTRODUCE_BOOKMARK).performClick();
		// The tab's activity is looked up in the local activity manager under "flag" plus the tab
		// index.
		Activity marks = book.getLocalActivityManager().getActivity("flag" + ActivityBookIntroduce.INTRODUCE_BOOKMARK);
		// Advancing the clock by 600 ms lets the tab fill its list before a row is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView rows = marks.findViewById(R.id.welvitec_lv_bookList);
		rows.performItemClick(null, 0, 0);
		ActivityBookViewer reopened = AppHost.startNext(marks);
		// The reopened reader starts on 31002 at page 2, the marked page.
		assertEquals(2, at(reopened, 31002).currentPage);
		// with the font size and margin it was marked with
		assertEquals(mark.getField("F6").toString(), String.valueOf(reopened.pagefactory.totalPage));
	}

	@Test
	public void menuCatalogueBrightnessAndDayNight() throws Exception {
		AppHost.online();
		ActivityBookViewer reader = open(31001).get();

		shadowOf(reader).clickMenuItem(R.id.menu_bookmark_catelog);
		ListView chapters = dialogWith(R.id.welvitec_lv_bookList).findViewById(R.id.welvitec_lv_bookList);
		// The catalogue lists 7 chapters. Row 3 is the fourth, chapter 31004, which must open at
		// page 0.
		assertEquals(7, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 3, 3);
		assertEquals(0, at(reader, 31004).currentPage);

		shadowOf(reader).clickMenuItem(R.id.menu_light);
		PopupWindow light = shadowOf(reader.getApplication()).getLatestPopupWindow();
		// 40 is the brightness that start-up seeds into T3.
		assertEquals(40, ((SeekBar) light.getContentView().findViewById(R.id.seekBar)).getProgress());
		((SeekBar) light.getContentView().findViewById(R.id.seekBar)).setProgress(0);
		light.getContentView().findViewById(R.id.BtnOK).performClick();
		// The chosen 0 is written to T3's F0.
		assertEquals("0", DataApplication.dataBase.getRecords("T3")[0].getField("F0").toString());
		// zero is kept a little above dark
		assertEquals(0.01f, reader.getWindow().getAttributes().screenBrightness, 0.0001f);

		// day/night swaps the page colours between the two fixed pairs
		shadowOf(reader).clickMenuItem(R.id.menu_daynight);
		// Each press toggles the pair: the first gives index 1 and the second index 2, for the
		// background and the text colour alike.
		assertEquals(OptionConfig.BG_COLOR_VALUE[1], reader.pagefactory.config.getBackColor());
		shadowOf(reader).clickMenuItem(R.id.menu_daynight);
		assertEquals(OptionConfig.BG_COLOR_VALUE[2], reader.pagefactory.config.getBackColor());
		assertEquals(OptionConfig.FONT_COLOR_VALUE[2], reader.pagefactory.config.getTextColor());
	}

	@Test
	public void historyKeepsOneRowPerBookAndAtMostTwelve() throws Exception {
		AppHost.online();
		// the host's clock starts in 1970; the rows are dated by it
		SystemClock.setCurrentTimeMillis(1338000000000L);
		ActivityController<ActivityBookViewer> first = open(31001);
		// Closing the first reader writes its history row.
		first.pause().stop().destroy();
		// Eleven rows for other books (ids 300000 to 300010) with increasing F3 values, added to
		// the reader's own row, bring T10 to 12.
		for (int i = 0; i < 11; i++) {
			DataApplication.dataBase.insertRecord("T10", new Object[] { "", "书" + i, "章", "2011010100" + (10 + i),
					300000 + i, 1, 0, 24, 10 });
		}
		assertEquals(12, DataApplication.dataBase.getRecordsNum("T10"));
		// the same book again: its row is rewritten, nothing is added
		ActivityController<ActivityBookViewer> second = open(31003);
		tap(second.get(), true);
		second.pause().stop().destroy();
		assertEquals(12, DataApplication.dataBase.getRecordsNum("T10"));
		// Sorted on F3 with the flag true, index 0 is the newest row. After one tap it shows
		// chapter 31003's title and page 1.
		Record newest = DataApplication.dataBase.getRecords("T10", "F3", true)[0];
		assertEquals("第三章 雨夜来客", newest.getField("F2"));
		assertEquals("1", newest.getField("F6").toString());
		// a thirteenth book: the oldest row goes
		ActivityController<ActivityBookViewer> other = Robolectric.buildActivity(ActivityBookViewer.class,
				new Intent().putExtra("id", 224901).putExtra("title", 32001).putExtra("coverimage", "")).setup();
		AppHost.waitFor(() -> other.get().pagefactory.novelViewerItem != null);
		other.pause().stop().destroy();
		Record[] rows = DataApplication.dataBase.getRecords("T10", "F3", true);
		assertEquals(12, rows.length);
		// The oldest row left is 书1, so the row removed was 书0, the one with the smallest F3.
		assertEquals("书1", rows[rows.length - 1].getField("F1"));
	}
}
