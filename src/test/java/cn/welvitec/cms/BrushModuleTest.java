package cn.welvitec.cms;


import cn.welvitec.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
}
