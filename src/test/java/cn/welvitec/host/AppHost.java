package cn.welvitec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import bookserver.BookServer;
import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.application.ExitApplication;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.model.WelvitecLoginStatus;
import cn.welvitec.book.net.client.NetWork;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;
import cn.welvitec.sound.SoundPlayer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test host helpers: a fresh start of the app (its statics reset), a Wi-Fi network, the stand-in
 * book server behind the http proxy setting, and waiting for the app's background work.
 */
public final class AppHost {

	public static BookServer server;

	/** Resets the statics that the app keeps between tests, so the next screen starts it afresh. */
	public static void freshStart() {
		ActivityGroup_WelvitecBook.initCacheVariable = false;
		Tools.regCode = "";
		if (DataApplication.dataBase != null) {
			DataApplication.dataBase.close();
			DataApplication.dataBase = null;
		}
		DataApplication.configItem = null;
		DataApplication.recordItem = null;
		DataApplication.listCategoryData = null;
		DataApplication.listRecommendData = null;
		DataApplication.listRankingWeekData = null;
		DataApplication.sumPage = 1;
		DataApplication.currentPage = 1;
		DataApplication.alreadyUpdate = true;
		NetWork.currentNetWorkType = null;
		SoundPlayer.player = null;
		SoundPlayer.curPlayer = -1;
		ReflectionHelpers.setStaticField(WelvitecLoginStatus.class, "instance", null);
		ReflectionHelpers.setStaticField(ExitApplication.class, "instance", null);
	}

	/** Gives the app an active Wi-Fi network. */
	public static void wifi() {
		network(ConnectivityManager.TYPE_WIFI, "WIFI", null);
	}

	/** Gives the app an active mobile network whose APN (extra info) is the given name, or none. */
	public static void mobile(String apn) {
		network(ConnectivityManager.TYPE_MOBILE, "MOBILE", apn);
	}

	private static void network(int type, String typeName, String extraInfo) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		ReflectionHelpers.setField(info, "mExtraInfo", extraInfo);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Starts the stand-in book server (once) and points the app's fixed addresses at it. */
	public static BookServer startServer() throws Exception {
		if (server == null) {
			server = BookServer.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		return server;
	}

	/** A fresh start with Wi-Fi and the server. */
	public static void online() throws Exception {
		freshStart();
		wifi();
		startServer();
	}

	/** Runs the main looper until the condition holds (background tasks run on real threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Builds, starts and resumes the activity that `from` asked to start last. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity was started");
		}
		try {
			Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(cls, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
