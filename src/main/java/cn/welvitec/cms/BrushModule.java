/*
 * Sends one request to the main screen's recommended-read address, with this object as listener,
 * the first time getBrushModule runs in the process. Afterwards it only records the connection
 * state and ignores any body.
 */
package cn.welvitec.cms;

import android.content.Context;

import cn.welvitec.book.ui.frame.ActivityMainScreen;

/**
 * 刷新模块：每个进程一个，启动时通过HttpTask访问一次推荐阅读的wap页面
 */
public class BrushModule implements HttpHandlerListener {

	private static BrushModule brushModule = null;
	/** 最近一次的连接状态（StateCode） */
	public String state = null;

	private BrushModule(Context context) {
		HttpTask.newHttpTask(context).request(
				new HttpMsg(ActivityMainScreen.HTTP_URL[ActivityMainScreen.MAIN_RECOMMEND_READ], this, false));
	}

	public static BrushModule getBrushModule(Context context) {
		if (brushModule == null) {
			brushModule = new BrushModule(context);
		}
		return brushModule;
	}

	public void connectingState(String state) {
		this.state = state;
	}

	public void receiveHttpString(String str) {
	}

	public void receiveHttpByte(byte[] data) {
	}
}
