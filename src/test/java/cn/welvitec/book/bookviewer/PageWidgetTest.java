/*
 * Opens the bundled book's reader from a fresh state, waits for a chapter and swipes the page
 * view. It then compares what the view draws with the reader's page bitmaps, before and after the
 * main looper runs for DataApplication.PAGE_SPEED. The helpers read the reader's private fields by
 * name through reflection, so renaming pagefactory, mPageWidget, mNextPageBitmap or mCurPageBitmap
 * breaks the test.
 */
package cn.welvitec.book.bookviewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.ui.frame.ActivityLocalBookViewer;
import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The page view of the bundled book's reader, opened from the main screen's first chapter row. */
@RunWith(RobolectricTestRunner.class)
public class PageWidgetTest {

	private ActivityLocalBookViewer reader;

	private LocalBookPageFactory factory() {
		return ReflectionHelpers.getField(reader, "pagefactory");
	}

	private PageWidget widget() {
		return ReflectionHelpers.getField(reader, "mPageWidget");
	}

	/** Down at x, a move by dx, up there. */
	private void drag(float x, float dx) {
		PageWidget widget = widget();
		// The three events share down time t and the middle row; the move and the up follow 20 and
		// 40 ms later.
		long t = SystemClock.uptimeMillis();
		float y = widget.getHeight() / 2f;
		widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	/** What the widget shows now. */
	private Bitmap shown() {
		PageWidget widget = widget();
		// Matches the view's size and uses ARGB_8888, as Bitmap.sameAs is false whenever size or
		// config differ.
		Bitmap b = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
		widget.draw(new Canvas(b));
		return b;
	}

	/** Once the turn has run, the widget shows the page the reader drew as the next one. */
	private void assertTurnShowsNewPage() {
		// Before the looper advances, the view must not yet show the next page.
		assertFalse(shown().sameAs(ReflectionHelpers.getField(reader, "mNextPageBitmap")));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DataApplication.PAGE_SPEED));
		Bitmap shown = shown();
		assertTrue(shown.sameAs(ReflectionHelpers.getField(reader, "mNextPageBitmap")));
		// Differing from mCurPageBitmap too rules out the view still showing the old page.
		assertFalse(shown.sameAs(ReflectionHelpers.getField(reader, "mCurPageBitmap")));
	}

	@Test
	public void turnShowsTheNewPageOnceTheSlideHasRun() {
		AppHost.freshStart();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		((ListView) main.findViewById(R.id.welvitec_lv_bookList)).performItemClick(null, 1, 1);
		reader = AppHost.startNext(main);
		// The drag waits until the factory has loaded a chapter into novelViewerItem.
		AppHost.waitFor(() -> factory().novelViewerItem != null);
		int w = widget().getWidth();
		// On a 480-pixel-wide view the finger goes down at x 384 and comes up at 240.
		drag(w * 0.8f, -w * 0.3f);
		assertTurnShowsNewPage();
	}
}
