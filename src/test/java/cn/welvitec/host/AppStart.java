package cn.welvitec.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.welvitec.book.ui.frame.ActivityMainScreen;
import cn.welvitec.singlebook.ActivityBookLoading;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in book server, a Wi-Fi network, the launcher activity in
 * Robolectric; the splash hands over to the main screen, whose texts are printed and whose
 * screenshot is saved as target/main-screen.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppHost.online();
		System.out.println("book server on 127.0.0.1:" + AppHost.server.getPort());
		ActivityBookLoading splash = Robolectric.buildActivity(ActivityBookLoading.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityBookLoading.SPLASH_DISPLAY_LENGTH));
		ActivityMainScreen main = AppHost.startNext(splash);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();

		View root = main.getWindow().getDecorView();
		System.out.println("---- " + main.getClass().getSimpleName() + " ----");
		printTexts(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/main-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
