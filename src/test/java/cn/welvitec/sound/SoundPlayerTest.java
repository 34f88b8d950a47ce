package cn.welvitec.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.welvitec.book.ui.frame.ActivityLocalBookViewer;
import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The page-turn sound, as the bundled book's reader turns pages. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayerTest {

	private static void turn(View page) {
		long t = SystemClock.uptimeMillis();
		float x = page.getWidth() * 0.8f;
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, 200, 0));
	}

	@Test
	public void pageTurnPlaysThePageSoundOnlyWithTheSettingOnAndStopPlayerStopsIt() {
		AppHost.freshStart();
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		// what MediaPlayer.create(context, R.raw.page) opens here
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.page),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		((ListView) main.findViewById(R.id.welvitec_lv_bookList)).performItemClick(null, 1, 1);
		ActivityLocalBookViewer reader = AppHost.startNext(main);
		View page = ReflectionHelpers.getField(reader, "mPageWidget");
		// the chapter is paged and its page view laid out
		AppHost.waitFor(() -> page.getWidth() > 0);

		turn(page);
		assertTrue(players.isEmpty());

		PreferenceManager.getDefaultSharedPreferences(reader).edit().putBoolean("page_sound_perf", true).commit();
		turn(page);
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

		new SoundPlayer().stopPlayer(SoundPlayer.BOOK_SOUND_PAGE);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
	}
}
