package cn.welvitec.host;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up for a cmwap network: the APN's proxy, which android.net.Proxy.getHost/getPort give
 * on such a device (on SDK 35 they always answer none), is the host's http proxy setting.
 */
@Implements(android.net.Proxy.class)
public class ShadowApnProxy {

	@Implementation
	protected static String getHost(Context ctx) {
		return System.getProperty("http.proxyHost");
	}

	@Implementation
	protected static int getPort(Context ctx) {
		return Integer.parseInt(System.getProperty("http.proxyPort"));
	}
}
