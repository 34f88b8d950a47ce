/*
 * Checks ActivityWebURL, the WebView screen that the main screen's recommended-applications button
 * opens at ActivityMainScreen.HTTP_URL[3]. The first test plays the WebView's engine by calling
 * the app's WebChromeClient and WebViewClient directly. It checks the progress bar, the title
 * text, link handling and the Back key walking history before the activity finishes. The second
 * test starts the screen with an address that has no scheme in the "temporary" extra and expects a
 * toast and no load.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recommended applications in ActivityWebURL's WebView. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebURLTest {

	@Test
	public void recommendedApplicationsPageShowsTitleProgressAndGoesBack() throws Exception {
		AppHost.online();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		main.findViewById(R.id.recommendApplicationId).performClick();
		ActivityWebURL web = AppHost.startNext(main);
		WebView view = web.findViewById(R.id.WebView_Id);
		assertEquals(ActivityMainScreen.HTTP_URL[3], shadowOf(view).getLastLoadedUrl());

		// Robolectric's WebView loads nothing: the test plays its engine, fetching the page
		// from the stand-in server, keeping its history and reporting progress and title to
		// the app's clients.
		shadowOf(view).pushEntryToHistory(ActivityMainScreen.HTTP_URL[3]);
		String html = fetch(ActivityMainScreen.HTTP_URL[3]);
		WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		ProgressBar bar = web.findViewById(R.id.novel_progressbar);
		chrome.onProgressChanged(view, 45);
		// A progress of 45 shows as 4500 on the bar, so the bar's value is the percent times 100.
		assertEquals(4500, bar.getProgress());
		chrome.onReceivedTitle(view, title(html));
		// The title text shown is the page's own title element, taken from the fetched HTML.
		assertEquals("推荐应用", ((TextView) web.findViewById(R.id.tv_progressBar)).getText().toString());
		shadowOf(view).getWebViewClient().onPageFinished(view, ActivityMainScreen.HTTP_URL[3]);
		// Finishing the page resets the bar to 0.
		assertEquals(0, bar.getProgress());

		// a link followed in the page, then Back returns through the history before leaving
		String link = ActivityMainScreen.HTTP_URL[0];
		// Returning false leaves the link to the WebView to load itself, so the test then loads it
		// and records it in history by hand.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
		view.loadUrl(link);
		shadowOf(view).pushEntryToHistory(link);
		// With two history entries, the first Back returns to the recommended page and the
		// activity stays open; the second, with no history left, finishes it.
		back(web);
		assertEquals(ActivityMainScreen.HTTP_URL[3], view.getUrl());
		assertFalse(web.isFinishing());
		back(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void invalidAddressToastsAndLoadsNothing() throws Exception {
		AppHost.online();
		Intent intent = new Intent().putExtra("temporary", "wap.novelsite.example/iphone/");
		ActivityWebURL web = Robolectric.buildActivity(ActivityWebURL.class, intent).setup().get();
		assertEquals(web.getString(R.string.TOAST_URL_VALID), ShadowToast.getTextOfLatestToast());
		// No URL was ever passed to loadUrl, so the last loaded URL is still null.
		assertNull(shadowOf((WebView) web.findViewById(R.id.WebView_Id)).getLastLoadedUrl());
	}

	private static void back(ActivityWebURL web) {
		// A full press is sent as a key-down followed by a key-up, as the framework delivers it.
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The page as the server sends it, through the proxy setting like the app's own requests. */
	private static String fetch(String url) throws Exception {
		// Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream even
		// when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static String title(String html) {
		// The non-greedy group takes the text of the first title element only; the test fails at
		// once if the page has none.
		Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(html);
		assertTrue(m.find());
		return m.group(1);
	}
}
