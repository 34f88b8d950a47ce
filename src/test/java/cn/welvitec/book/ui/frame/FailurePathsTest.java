/*
 * Runs the recommended-books list, reached through the main screen, under failing conditions: no
 * network, a reply that is not JSON, JSON without the list data, and a server that only renews the
 * session cookie. Each test waits for the failure view inside welvitec_lv_Container, checks its
 * message and, where service comes back, clicks its retry button and expects rows. Tests with
 * their own server point the http.proxyPort system property at a local HttpServer kept in broken.
 * The @After hook stops that server and calls AppHost.startServer for the next test.
 */
package cn.welvitec.book.ui.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.net.client.AsyncGetHttpJSONTask;
import cn.welvitec.host.AppHost;
import cn.welvitec.singlebook118342.R;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The failure paths the online jobs rest on, on the list screen that shows them plainly: no
 * network and an unreadable reply, each with its retry. (rsp 0101 and its login dialog: the
 * comment and bookmark tests of ActivityBookIntroduceTest and ActivityBookViewerTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class FailurePathsTest {

	/**
	 * Set only by tests that install their own server; it stays null otherwise, so the teardown
	 * skips stopping it.
	 */
	private HttpServer broken;

	@After
	public void serverBack() throws Exception {
		if (broken != null) {
			broken.stop(0);
		}
		// Runs after every test, including one that an assertion ended early, so the next test
		// finds AppHost's server started again.
		AppHost.startServer();
	}

	/** Opens the recommended books from the main screen; returns their embedded list screen. */
	private static Activity recommendedList(ActivityMainScreen main) {
		main.findViewById(R.id.recommendReadId).performClick();
		ActivityRecommend recommend = AppHost.startNext(main);
		// ActivityRecommend hosts the list as an embedded activity, and its current one is the
		// list screen.
		return recommend.getLocalActivityManager().getCurrentActivity();
	}

	/** Waits for the list container to show the view holding the given text; returns its button. */
	private static View failureView(final Activity tab, final String text) {
		// The failure view counts as shown once the retry button exists in the tab.
		AppHost.waitFor(() -> tab.findViewById(R.id.btn_LoadData) != null);
		View container = tab.findViewById(R.id.welvitec_lv_Container);
		// The message is read as the first child of the retry button's parent, so this depends on
		// that layout order.
		assertEquals(text, ((TextView) ((ViewGroup) container.findViewById(R.id.btn_LoadData)
				.getParent()).getChildAt(0)).getText().toString());
		return container.findViewById(R.id.btn_LoadData);
	}

	/**
	 * Runs the main looper, its clock with it, until the no-network report asked for at `asked`
	 * has come; it comes NETWORK_TIMEOUT later on that clock, not by holding the main thread.
	 */
	private static void reportedLater(long asked, BooleanSupplier reported) throws InterruptedException {
		// Each round advances the looper clock by 100 ms and sleeps 20 ms of real time so
		// background work can post its result; 500 rounds cap the wait at 50 000 ms of looper
		// time.
		for (int i = 0; !reported.getAsBoolean(); i++) {
			assertTrue("timed out waiting for the app", i < 500);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// At least NETWORK_TIMEOUT must have passed on the looper clock since asked, so the report
		// was timed on that clock.
		assertTrue(SystemClock.uptimeMillis() - asked >= AsyncGetHttpJSONTask.NETWORK_TIMEOUT);
	}

	private static void retryShowsTheList(final Activity tab, View retry) {
		retry.performClick();
		AppHost.waitFor(() -> tab.findViewById(R.id.welvitec_lv_bookList) != null);
		// A non-empty list shows the retry fetched real rows.
		assertTrue(((ListView) tab.findViewById(R.id.welvitec_lv_bookList)).getCount() > 0);
	}

	@Test
	public void noNetworkShowsTheFailureViewAndItsRetryLoads() throws Exception {
		// Unlike the other tests this one never calls AppHost.online, so the list's first request
		// meets no network.
		AppHost.freshStart();
		AppHost.startServer();
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		// Taken before the list opens so the elapsed time covers the whole request.
		long asked = SystemClock.uptimeMillis();
		Activity tab = recommendedList(main);
		reportedLater(asked, () -> tab.findViewById(R.id.btn_LoadData) != null);
		View retry = failureView(tab, main.getString(R.string.WELVITEC_NETWORK_FAIL));

		// a request behind a loading dialog (log in) tells it in a toast
		main.findViewById(R.id.loginButton).performClick();
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.userNameEditText)).setText("reader");
		((EditText) login.findViewById(R.id.passwordEditText)).setText("123456");
		asked = SystemClock.uptimeMillis();
		ActivityMainScreenTest.press(login, DialogInterface.BUTTON_POSITIVE);
		// The login request reports the same NETWORK_FAIL text, here as a toast, and also only
		// after NETWORK_TIMEOUT.
		reportedLater(asked, () -> main.getString(R.string.WELVITEC_NETWORK_FAIL).equals(ShadowToast.getTextOfLatestToast()));

		// With wifi on, the retry button kept from the failure view can now load.
		AppHost.wifi();
		retryShowsTheList(tab, retry);
	}

	@Test
	public void aSessionTheServerRenewsReplacesTheStoredCookie() throws Exception {
		AppHost.online();
		// A one-element array lets the handler lambda count; the replies set the cookies s1, s2
		// and so on.
		final int[] session = { 0 };
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			ex.getResponseHeaders().add("Set-Cookie", "ASP.NET_SessionId=s" + ++session[0] + "; path=/");
			// Length -1 sends a 200 with no body, which the list cannot read, so it shows
			// JSON_FAIL.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		broken.start();
		// The app's requests reach this server through the proxy port setting.
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		// an empty reply is asked for twice; each answer starts a new session
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		failureView(recommendedList(main), main.getString(R.string.WELVITEC_JSON_FAIL));
		// The stored cookie must be one of the renewed sessions, s followed by one digit.
		assertTrue(DataApplication.cookie, DataApplication.cookie.matches("ASP.NET_SessionId=s\\d; path=/"));
		// The same cookie is persisted as field F0 of the first T6 record.
		assertEquals(DataApplication.cookie, DataApplication.dataBase.getRecords("T6")[0].getField("F0"));
	}

	@Test
	public void mobileNetworksAreNoFailure() throws Exception {
		// one without an APN name, and cmwap, whose APN proxy this SDK's Proxy.getHost never names
		for (String apn : new String[] { null, "cmwap" }) {
			AppHost.freshStart();
			AppHost.mobile(apn);
			AppHost.startServer();
			Activity tab = recommendedList(Robolectric.buildActivity(ActivityMainScreen.class).setup().get());
			AppHost.waitFor(() -> tab.findViewById(R.id.welvitec_lv_bookList) != null);
			// Each network type must still yield a non-empty list, not a failure view.
			assertTrue(((ListView) tab.findViewById(R.id.welvitec_lv_bookList)).getCount() > 0);
		}
	}

	@Test
	public void unreadableReplyShowsTheJsonFailureViewAndItsRetryLoads() throws Exception {
		AppHost.online();
		// One-element arrays let the test change the reply and read the count from inside the
		// handler.
		final String[] reply = { "<html>busy</html>" };
		final int[] asked = { 0 };
		broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			// Only list requests are counted, so other calls made while the screens open do not
			// change the total.
			if (ex.getRequestURI().toString().contains("cmd=localnovellist")) {
				asked[0]++;
			}
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		broken.start();
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		ActivityMainScreen main = Robolectric.buildActivity(ActivityMainScreen.class).setup().get();
		Activity tab = recommendedList(main);
		// the list asks again once, then shows the failure view
		View retry = failureView(tab, main.getString(R.string.WELVITEC_JSON_FAIL));
		// Two list requests: the first and one automatic retry before the failure view.
		assertEquals(2, asked[0]);

		// a reply that is JSON but not the data the list reads
		reply[0] = "{\"data\":{\"page\":1}}";
		retry.performClick();
		// JSON that parses but lacks the list fields gives a different message, ANALYZED_JSONFAIL,
		// in the same view.
		retry = failureView(tab, main.getString(R.string.WELVITEC_ANALYZED_JSONFAIL));

		// With AppHost's server started again, the retry loads real rows.
		AppHost.startServer();
		retryShowsTheList(tab, retry);
	}
}
