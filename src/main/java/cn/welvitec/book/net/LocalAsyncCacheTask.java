package cn.welvitec.book.net;

import android.os.AsyncTask;

import cn.welvitec.book.debug.Console;
import cn.welvitec.book.net.client.NetWork;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;

/**
 * 异步网络访问基类
 * 
 */
public class LocalAsyncCacheTask extends AsyncTask<String, Integer, String> {
	/** 判断请求是否来源于服务器的常量 */
	public final static String WELVITEC_SIGN = "welvitec";
	/** 网络超时时间常量 */
	public static final int NETWORK_TIMEOUT = 2000;
	/** Activity句柄 */
	private ActivityGroup_WelvitecBook context;
	/** 附带的参数信息 */
	private LocalAsyncMsg asyncMsg;// 附带的参数信息
	/** 监听器句柄 */
	LocalCacheListener cacheListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity句柄
	 * @param cacheListener
	 *            监听器句柄
	 * @param asyncMsg
	 *            附带的参数信息
	 */
	public LocalAsyncCacheTask(ActivityGroup_WelvitecBook context,
			LocalCacheListener cacheListener, LocalAsyncMsg asyncMsg) {
		super();

		this.context = context;
		this.asyncMsg = asyncMsg;
		this.cacheListener = cacheListener;
	}

	@Override
	protected String doInBackground(String... strings) {
		// Only strings[0] is read: local requests read a bundled asset by that name, all others
		// are fetched over HTTP.
		return (asyncMsg.getLocal()) ? LocalNetWork.getStringByLocalFile(strings[0])
				: NetWork.getStringByHttp(strings[0], context);
	}

	@Override
	protected void onPreExecute() {
		cacheListener.loadingCache();
	}

	/**
	 * 判断获取的内容是否是带有标识以外的错误页
	 * 
	 * @param data
	 *            获取的字符串
	 */
	public boolean isErrorPage(String data) {
		// True means reject: a null or blank body, or any text not starting with WELVITEC_SIGN,
		// counts as an error page.
		return (data == null || data.trim().length() == 0) || !data.startsWith(WELVITEC_SIGN);
	}

	@Override
	protected void onPostExecute(String strJson) {
		try {
			if (asyncMsg.getLocal()) {
				Console.println("Local");
			} else {
				// A null network type means no connection, and the request fails even if a body
				// arrived.
				String type = NetWork.getType(context);
				// 获取网络类型的结果反馈
				if (type == null) {
					cacheListener.receiveFailure();
					return;
				}
			}
			if (strJson == null) {
				cacheListener.receiveFailure();
			} else {
				// Local content carries no prefix and is handed over unchanged.
				if (asyncMsg.getLocal()) {
					cacheListener.receiveHttpString(strJson, asyncMsg);
				} else {
					if (!isErrorPage(strJson)) {
						// Strips the prefix, so "welvitec{...}" becomes "{...}".
						strJson = strJson.substring(WELVITEC_SIGN
								.length());
						

						// 把获取的字符串交给监听器处理
						cacheListener.receiveHttpString(strJson, asyncMsg);
					} else {
						// The first rejected response asks for one reload; the second resets
						// netNum to 0 and reports the failure to the listener.
						asyncMsg.netNum++;
						if (asyncMsg.netNum >= 2) {
							asyncMsg.netNum = 0;
							cacheListener.receiveFailure();
						} else {
							cacheListener.reloadTask(asyncMsg);
						}
					}
				}
			}
		} catch (Exception ex) {
			cacheListener.receiveFailure();
		}
	}

}
