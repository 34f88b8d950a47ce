/*
 * Exercises the reader of the bundled book as a user reaches it from the main screen. A chapter
 * row or the start button launches ActivityLocalBookViewer; the helpers build that activity from
 * the intent the launcher recorded and wait for its first page. Taps at a quarter and three
 * quarters of the page width turn back and forward, and assertAt waits for a chapter id, held as a
 * string here, before checking the page. The tests walk chapters and rotation, the menu and the
 * bookmark manager, and the online chapters that are not bundled. leave() closes the reader and
 * passes a result back so the launching screen can update.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.data.OptionConfig;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The reader of the bundled book, reached from the main screen as a user reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLocalBookViewerTest {

	/**
	 * Set by openMain, which each test calls before openRow or leave.
	 */
	private ActivityMainScreen main;

	private ActivityMainScreen openMain() {
		main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		return main;
	}

	/** A row of the main screen's chapter list (row 0 is the book's header). */
	private ActivityController<ActivityLocalBookViewer> openRow(int row) {
		ListView list = main.findViewById(R.id.welvitec_lv_bookList);
		// Row 0 is the header, so row n is the nth chapter.
		list.performItemClick(null, row, row);
		return open(main);
	}

	private static ActivityController<ActivityLocalBookViewer> open(Activity from) {
		// Robolectric starts no activity by itself. Each call consumes the next recorded intent
		// and builds a reader from it.
		Intent next = shadowOf(from).getNextStartedActivity();
		ActivityController<ActivityLocalBookViewer> c = Robolectric.buildActivity(ActivityLocalBookViewer.class, next).setup();
		ActivityLocalBookViewer reader = c.get();
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem != null);
		return c;
	}

	/** A touch down and up at the given fraction of the page's width. */
	private static void tap(ActivityLocalBookViewer reader, float xFraction) {
		float x = reader.mPageWidget.getWidth() * xFraction;
		float y = reader.mPageWidget.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		reader.mPageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		reader.mPageWidget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling after the tap runs any posted page change or toast before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertAt(ActivityLocalBookViewer reader, String chapterId, int page) {
		// Chapter ids are strings in this reader, so they are compared with equals.
		AppHost.waitFor(() -> reader.pagefactory.novelViewerItem.getChaptitleid().equals(chapterId));
		assertEquals(page, reader.pagefactory.currentPage);
	}

	private static String toast(int id) {
		return DataApplication.res.getString(id);
	}

	private static void yes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void leave(ActivityController<ActivityLocalBookViewer> reader, Activity to) {
		reader.pause().stop().destroy();
		// The reader is destroyed first so it can save its place. The launcher then receives a
		// cancelled result with no data.
		shadowOf(to).receiveResult(reader.getIntent(), Activity.RESULT_CANCELED, null);
	}

	@Test
	public void chapterRowPagesTheChapterTurnsIntoNeighboursAndLastReadResumes() {
		AppHost.freshStart();
		openMain();
		Button start = main.findViewById(R.id.startReadId);
		assertEquals(main.getString(R.string.TEXT_START_READ), start.getText());
		ActivityController<ActivityLocalBookViewer> c = openRow(1);
		ActivityLocalBookViewer reader = c.get();
		assertAt(reader, "31001", 0);

		// On page 0 of the first chapter, a back tap only shows the head notice.
		tap(reader, 0.25f);
		assertEquals(toast(R.string.TEXTVIEW_REACH_HEAD), ShadowToast.getTextOfLatestToast());
		assertEquals(0, reader.pagefactory.currentPage);
		int total = reader.pagefactory.totalPage;
		// total - 1 forward taps visit pages 1 to total - 1, one at a time.
		for (int page = 1; page < total; page++) {
			tap(reader, 0.75f);
			assertEquals(page, reader.pagefactory.currentPage);
		}
		tap(reader, 0.75f);
		assertAt(reader, "31002", 0);
		// back from the first page into the previous chapter's last page, and forward again
		tap(reader, 0.25f);
		assertAt(reader, "31001", total - 1);
		tap(reader, 0.75f);
		assertAt(reader, "31002", 0);
		tap(reader, 0.75f);
		assertEquals(1, reader.pagefactory.currentPage);
		// turning the device keeps the chapter and maps the page onto the new paging
		int pages = reader.pagefactory.totalPage;
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		// Page 1 of the old paging is scaled onto the new one as (T - 1) / (pages - 1), where T is
		// the rotated page count. For example, T = 7 over 4 old pages gives 6 / 3 = 2.
		int page = (c.get().pagefactory.totalPage - 1) / (pages - 1);
		assertAt(c.get(), "31002", page);

		leave(c, main);
		assertEquals(main.getString(R.string.TEXT_LASTREAD), start.getText());
		start.performClick();
		// After leaving, the start button reads as last-read and reopens the same chapter and
		// page.
		assertAt(open(main).get(), "31002", page);
	}

	@Test
	public void readerMenuAndBookmarksListedOpenedAndDeleted() {
		AppHost.freshStart();
		openMain();
		ActivityController<ActivityLocalBookViewer> c = openRow(1);
		ActivityLocalBookViewer reader = c.get();
		tap(reader, 0.75f);

		shadowOf(reader).clickMenuItem(R.id.menu_bookmark_add);
		yes();
		assertEquals(toast(R.string.BOOKMARK_SUCCESS), ShadowToast.getTextOfLatestToast());
		// A second add on the same page is refused with the already-exists toast.
		shadowOf(reader).clickMenuItem(R.id.menu_bookmark_add);
		yes();
		assertEquals(toast(R.string.BOOKMARK_EXIST), ShadowToast.getTextOfLatestToast());

		shadowOf(reader).clickMenuItem(R.id.menu_light);
		PopupWindow light = shadowOf(reader.getApplication()).getLatestPopupWindow();
		((SeekBar) light.getContentView().findViewById(R.id.seekBar)).setProgress(70);
		light.getContentView().findViewById(R.id.BtnOK).performClick();
		// Progress 70 is stored in T3 and becomes a window brightness of 0.7, the progress over
		// 100.
		assertEquals(70, Integer.parseInt(DataApplication.dataBase.getRecords("T3")[0].getField("F0").toString()));
		assertEquals(0.7f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

		shadowOf(reader).clickMenuItem(R.id.menu_daynight);
		// THEME_MODE is read after the first press. With mode 0 the text colour index goes 1 then
		// 2; with mode 1 it goes 2 then 1.
		int mode = DataApplication.THEME_MODE;
		assertEquals(OptionConfig.FONT_COLOR_VALUE[mode + 1], reader.pagefactory.config.getTextColor());
		shadowOf(reader).clickMenuItem(R.id.menu_daynight);
		assertEquals(OptionConfig.FONT_COLOR_VALUE[2 - mode], reader.pagefactory.config.getTextColor());

		shadowOf(reader).clickMenuItem(R.id.menu_set);
		// Only the launch of the settings activity is checked; no settings screen is built here.
		assertEquals(ActivityBookOption.class.getName(),
				shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());

		shadowOf(reader).clickMenuItem(R.id.menu_next_chapter);
		assertAt(reader, "31002", 0);
		shadowOf(reader).clickMenuItem(R.id.menu_pre_chapter);
		assertAt(reader, "31001", 0);

		// the bookmark manager lists the bookmark and opens it at its page
		leave(c, main);
		main.findViewById(R.id.bookmarkManagerId).performClick();
		ActivityBookMark marks = AppHost.startNext(main);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView list = marks.findViewById(R.id.welvitec_lv_bookList);
		// Footer rows are left out of the count, leaving exactly the one mark.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		list.performItemClick(null, 0, 0);
		// The mark was taken after one forward tap, so it reopens 31001 at page 1.
		assertAt(open(marks).get(), "31001", 1);

		// deleting it after the confirm leaves the empty state
		marks.onContextItemSelected(new RoboMenuItem(ActivityBookMark.MARK_DELETE) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
			}
		});
		yes();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Once the last mark is gone, T0 yields null rather than an empty array.
		assertNull(DataApplication.dataBase.getRecords("T0"));

		// retry lists a mark on a chapter that fits one page, with a full bar
		DataApplication.dataBase.insertRecord("T0", new Object[] { "201205221000", "第一章 归来", "三月的江南",
				"31001", 0, 1, 24, 10, 0, DataApplication.configItem.bookID });
		// The row was written straight into T0; the retry button reloads the list from the table.
		marks.findViewById(R.id.btn_LoadData).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		list = marks.findViewById(R.id.welvitec_lv_bookList);
		ProgressBar bar = list.getChildAt(0).findViewById(R.id.novel_progressbar);
		assertEquals(bar.getMax(), bar.getProgress());
	}

	/** Picks a row of the reader's catalogue. */
	private static void catalogue(ActivityLocalBookViewer reader, int row) {
		shadowOf(reader).clickMenuItem(R.id.menu_bookmark_catelog);
		ListView list = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.welvitec_lv_bookList);
		list.performItemClick(null, row, row);
		// Runs the posted chapter load before the caller checks the reader.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPrefetchTheServerRefusesTwiceShowsItsFailureHint() throws Exception {
		AppHost.online();
		openMain();
		ActivityLocalBookViewer reader = openRow(1).get();
		// traffic hint answered: the bundled fourth chapter prefetches the fifth, VIP and unpaid
		DataApplication.dataBase.insertRecord("T13", new Object[] { 0 });
		catalogue(reader, 3);
		assertAt(reader, "31004", 0);
		// The hint is polled because the prefetch answer arrives off the main thread.
		AppHost.waitFor(() -> toast(R.string.TEXT_PREDICTED_FAIL)
				.equals(ReflectionHelpers.getField(reader.pagefactory, "cacheHint")));
	}

	@Test
	public void vipChapterStopsUnpaidAndMoreChaptersLoadsTheServersChapters() throws Exception {
		AppHost.online();
		openMain();
		ActivityController<ActivityLocalBookViewer> c = openRow(1);
		ActivityLocalBookViewer reader = c.get();

		// the VIP chapter is not bundled: after the traffic hint it is asked for, unpaid
		catalogue(reader, 4);
		yes();
		AppHost.waitFor(() -> toast(R.string.WELVITEC_JSON_FAIL).equals(ShadowToast.getTextOfLatestToast()));
		// The failed fetch leaves the reader on the chapter it had.
		assertEquals("31001", reader.pagefactory.novelViewerItem.getChaptitleid());

		// 'more chapters': yes loads the server's longer book.ini and goes on to its next chapter
		catalogue(reader, 5);
		yes();
		// After the longer list loads, the reader is on 31006, with 31005 as its previous chapter
		// id.
		assertAt(reader, "31006", 0);
		assertEquals("31005", reader.pagefactory.getPrevbid());
		catalogue(reader, 7);
		yes();
		// Row 7 leads only to the reach-end toast; no chapter opens.
		AppHost.waitFor(() -> toast(R.string.TEXTVIEW_REACH_END).equals(ShadowToast.getTextOfLatestToast()));
		catalogue(reader, 6);
		assertAt(reader, "31007", 0);

		leave(c, main);
		// Eight adapter rows: the header plus the longer list's seven chapters, where the bundled
		// list gave six.
		assertEquals(8, main.adapter.getCount());
		// after a fresh start only the bundled chapters are known: 'last read' loads the longer list first
		AppHost.freshStart();
		openMain();
		main.findViewById(R.id.startReadId).performClick();
		// The fresh start knows only the bundled chapters, yet the start button must still reach
		// 31007.
		assertAt(open(main).get(), "31007", 0);
	}
}
