/*
 * Opens ActivityBookIntroduce for book 225001, switches to its comment tab and checks the Panel
 * there. A click on the handle slides the panel up, hides its content and swaps the handle
 * background; a second click slides it back and restores both. The choreographer is paused, so
 * animation frames run only as frames() advances the main looper.
 */
package cn.welvitec.book.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.welvitec.book.ui.frame.ActivityBookIntroduce;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PanelTest {

	@Test
	public void handleTapSlidesTheCommentPanelClosedAndOpenAgain() throws Exception {
		AppHost.online();
		Intent intent = new Intent().putExtra("id", 225001).putExtra("title", "晚班地铁")
				.putExtra("temporary", 0).putExtra("coverimage", "");
		ActivityBookIntroduce book = Robolectric.buildActivity(ActivityBookIntroduce.class, intent).setup().get();
		ViewGroup tabs = book.findViewById(R.id.TextViewTabContainer);
		tabs.getChildAt(ActivityBookIntroduce.INTRODUCE_COMMENT).performClick();
		View comments = book.getLocalActivityManager()
				.getActivity("flag" + ActivityBookIntroduce.INTRODUCE_COMMENT).getWindow().getDecorView();
		Panel panel = comments.findViewById(R.id.topPanel);
		View content = panel.findViewById(R.id.panelContent);
		View handle = panel.findViewById(R.id.panelHandle);
		// Idles once so the comment tab is built before the panel is checked as open.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, content.getVisibility());
		// Kept to check that the handle background changes while closed and that the same drawable
		// returns when reopened.
		Drawable openedHandle = handle.getBackground();
		// Frames run only as the clock advances, so the slide can be seen half-way.
		ShadowChoreographer.setPaused(true);

		handle.performClick();
		frames(100);
		// After about 100 ms the panel is part way up and its content is still visible.
		assertTrue(panel.getTranslationY() < 0);
		assertEquals(View.VISIBLE, content.getVisibility());
		frames(600);
		// After about 700 ms in all the slide has ended and the content is GONE.
		assertEquals(View.GONE, content.getVisibility());
		assertNotSame(openedHandle, handle.getBackground());

		handle.performClick();
		frames(100);
		assertTrue(panel.getTranslationY() < 0);
		frames(600);
		assertEquals(View.VISIBLE, content.getVisibility());
		// Open again, the panel's translation is back to exactly 0.
		assertEquals(0f, panel.getTranslationY(), 0f);
		assertSame(openedHandle, handle.getBackground());
	}

	private static void frames(int ms) {
		// Steps 16 ms, about one frame, at a time; frames(100) takes 7 steps (0 to 96), so 112 ms.
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}
}
