package cn.welvitec.cms;


import cn.welvitec.host.AppHost;
import cn.welvitec.host.ShadowApnProxy;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BrushModuleTest {

	@Test
	public void onWifiReportsServerError() {
		ReflectionHelpers.setStaticField(BrushModule.class, "brushModule", null);
		AppHost.wifi();
		BrushModule module = BrushModule.getBrushModule(RuntimeEnvironment.getApplication());
		AppHost.waitFor(() -> StateCode.STATE_NET_SERVER_ERRO.equals(module.state));
	}

	@Test
	@Config(shadows = ShadowApnProxy.class)
	public void onCmwapANotFoundAnswerIsReportedAsSuch() throws Exception {
		ReflectionHelpers.setStaticField(BrushModule.class, "brushModule", null);
		AppHost.mobile("cmwap");
		HttpServer missing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		missing.createContext("/", ex -> {
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		missing.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(missing.getAddress().getPort()));
		try {
			BrushModule module = BrushModule.getBrushModule(RuntimeEnvironment.getApplication());
			AppHost.waitFor(() -> StateCode.STATE_NET_CANNOT_FOND.equals(module.state));
		} finally {
			missing.stop(0);
			AppHost.startServer();
		}
	}
}
