/*
 * Walks the online book lists opened from the main screen: recommended books, the weekly ranking,
 * and categories leading to their book lists. Each screen is an ActivityGroup whose embedded tab
 * "tag0" holds the ListView. loadedList waits for that tab and lays the list out at 480 by 800 so
 * rows exist as children. scrollToEnd drags the list to load its next page, and tapBook clicks a
 * row and reads the Intent that the tab or its group started. The last test feeds
 * resultAnalyzedUITask edited server JSON directly to check page handling.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.welvitec.book.ui.Activity_WelvitecList;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The online book lists reached from the main screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/**
	 * Built online in setUp, fresh for every test.
	 */
	private ActivityMainScreen main;

	@Before
	public void setUp() throws Exception {
		AppHost.online();
		main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
	}

	@Test
	public void recommendedBooksListTheServersPicksAndOpenOne() {
		main.findViewById(R.id.recommendReadId).performClick();
		ActivityRecommend screen = AppHost.startNext(main);
		ListView list = loadedList(screen);
		// The recommended list has no paging footer: all 5 adapter items are books.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("青石巷的春天", rowTitle(list, 0));
		tapBook(screen, list, 2, 225001);
	}

	@Test
	public void weeklyRankingLoadsItsNextPageOnScroll() {
		main.findViewById(R.id.clickTopId).performClick();
		ActivityRandWeek screen = AppHost.startNext(main);
		ListView list = loadedList(screen);
		// The first page holds 12 books plus one loading footer.
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("青石巷的春天", rowTitle(list, 0));
		scrollToEnd(list);
		// The footer goes once the last page has loaded; then all 16 items are books.
		AppHost.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(16, list.getAdapter().getCount());
		// Position 15 is the last of the 16 books, so it comes from the second page.
		tapBook(screen, list, 15, 225013);

		// reopened, the cached ranking keeps both pages and asks for no third
		screen.findViewById(R.id.welvitec_backhome).performClick();
		main.findViewById(R.id.clickTopId).performClick();
		ListView again = loadedList(AppHost.startNext(main));
		// Reopened, the ranking shows all 16 books at once with no footer, so no further page is
		// pending.
		assertEquals(16, again.getAdapter().getCount());
		assertEquals(0, again.getFooterViewsCount());
	}

	@Test
	public void categoryOpensItsBooksAndTheirNextPage() {
		main.findViewById(R.id.sortId).performClick();
		ActivityCategory categories = AppHost.startNext(main);
		ListView classes = loadedList(categories);
		assertEquals(4, classes.getAdapter().getCount());
		Activity tab = tab(categories);
		classes.performItemClick(classes.getChildAt(0), 0, 0);
		// The started ActivityBookList is not launched by Robolectric, so it is built by hand from
		// the captured Intent.
		Intent next = nextStarted(categories, tab);
		assertEquals(ActivityBookList.class.getName(), next.getComponent().getClassName());
		ActivityBookList screen = Robolectric.buildActivity(ActivityBookList.class, next).setup().get();
		assertEquals("都市生活", ((TextView) screen.findViewById(R.id.welvitec_title_textview)).getText());
		ListView list = loadedList(screen);
		assertEquals(12, list.getAdapter().getCount() - list.getFooterViewsCount());
		scrollToEnd(list);
		AppHost.waitFor(() -> list.getFooterViewsCount() == 0);
		// This category's second page adds one book: 12 becomes 13 and the footer goes.
		assertEquals(13, list.getAdapter().getCount());
		tapBook(screen, list, 12, 225012);
	}

	@Test
	public void listPageBelowOneIsClampedAndAnEmptyNextPageStepsBack() throws Exception {
		Intent intent = new Intent().putExtra("title", "都市生活").putExtra("id", 1);
		ActivityBookList screen = Robolectric.buildActivity(ActivityBookList.class, intent).setup().get();
		loadedList(screen);
		Activity_WelvitecList tab = (Activity_WelvitecList) tab(screen);
		// Fetches the same reply the tab used, from its own request URL, and keeps its data object
		// to edit.
		JSONObject reply = new JSONObject(fetch(tab.getMsg().getUrl())).getJSONObject("data");
		int container = R.id.welvitec_lv_Container;

		// A reported page of 0 is clamped to 1; put changes reply in place, so the next call still
		// carries totalpage 2.
		tab.resultAnalyzedUITask(container, reply.put("page", 0).put("totalpage", 2), tab.getMsg());
		assertEquals(1, tab.curPage);

		// a next page that comes back empty steps the page back and keeps one footer
		tab.resultAnalyzedUITask(R.id.ListViewFooterContainer,
				reply.put("page", 2).put("novellist", new JSONArray()), tab.getMsg());
		assertEquals(1, tab.curPage);
		assertEquals(1, loadedList(screen).getFooterViewsCount());
		assertEquals(12, loadedList(screen).getAdapter().getCount() - 1);
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static Activity tab(ActivityGroup screen) {
		return screen.getLocalActivityManager().getActivity("tag0");
	}

	/** Waits for the embedded tab's first page and gives its list a layout pass. */
	private static ListView loadedList(ActivityGroup screen) {
		AppHost.waitFor(() -> tab(screen) != null
				&& tab(screen).findViewById(R.id.welvitec_lv_bookList) != null);
		ListView list = tab(screen).findViewById(R.id.welvitec_lv_bookList);
		// An exact 480 by 800 pass makes the list attach child row views, which getChildAt and
		// touch scrolling need.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.welvitec_book_name)).getText().toString();
	}

	/** A finger drags the list up until its last row shows. */
	private static void scrollToEnd(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 700, 0));
		// After the down at y 700, 44 moves in 50 px steps run from 650 to -1500, each followed by
		// a layout so new rows attach as the list scrolls.
		for (int y = 650; y >= -1500; y -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
			list.layout(0, 0, 480, 800);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, -1500, 0));
	}

	/** A tap on a listed book starts its introduction. */
	private static void tapBook(ActivityGroup screen, ListView list, int position, int bookId) {
		// setSelection and a layout bring the row on screen; its child index is the position minus
		// the first visible position.
		list.setSelection(position);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		Intent next = nextStarted(screen, tab(screen));
		assertEquals(ActivityBookIntroduce.class.getName(), next.getComponent().getClassName());
		assertEquals(bookId, next.getIntExtra("id", 0));
	}

	/** An activity started by an embedded tab is recorded on the tab or on its group. */
	private static Intent nextStarted(Activity group, Activity tab) {
		// Robolectric records the start on whichever activity called startActivity, so the tab is
		// checked first and then its group.
		Intent next = shadowOf(tab).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(group).getNextStartedActivity();
		}
		assertTrue("nothing started", next != null);
		return next;
	}
}
