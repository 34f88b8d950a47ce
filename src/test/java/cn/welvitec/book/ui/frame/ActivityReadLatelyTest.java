/*
 * Drives the app from the main screen into the online reader for book 31002, taps once and backs
 * out, then opens ActivityReadLately from the main screen's read-lately button. Its embedded tab
 * "tag0" must list exactly that book with its chapter line, and clicking the row must start
 * ActivityBookViewer again at page 1.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Leaving the online reader lists the book under 'read lately', which reopens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityReadLatelyTest {

	@Test
	public void leavingTheReaderListsTheBookWhichReopensAtItsPage() throws Exception {
		AppHost.online();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		ActivityController<ActivityBookViewer> reader = ActivityBookViewerTest.open(31002);
		ActivityBookViewerTest.tap(reader.get(), true);
		reader.get().onBackPressed();
		// The reader goes through pause, stop and destroy here, so its whole exit lifecycle has
		// run before the list is opened.
		reader.pause().stop().destroy();

		main.findViewById(R.id.latelyReadId).performClick();
		ActivityReadLately lately = AppHost.startNext(main);
		Activity tab = lately.getLocalActivityManager().getActivity("tag0");
		// Advances the main looper's clock by 600 ms so work posted by the tab runs before its
		// rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		ListView rows = tab.findViewById(R.id.welvitec_lv_bookList);
		// The adapter counts footer views too, so they are taken off to count only book rows:
		// exactly one.
		assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("青石巷的春天", ((TextView) row.findViewById(R.id.welvitec_book_name)).getText().toString());
		assertEquals(main.getString(R.string.WELVITEC_BOOKCHAPTER) + "第二章 旧书铺",
				((TextView) row.findViewById(R.id.welvitec_book_chapter)).getText().toString());

		rows.performItemClick(row, 0, 0);
		// The row click is recorded on the tab, so the next started activity is taken from there.
		ActivityBookViewer again = AppHost.startNext(tab);
		assertEquals(1, ActivityBookViewerTest.at(again, 31002).currentPage);
	}
}
