package cn.welvitec.book.net.client;

import android.os.AsyncTask;

import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步json获取的缓存方法类
 * 
 */
public class AsyncGetCacheJSONTask extends AsyncTask<String, Integer, String> {
	/** 附带的参数信息 */
	AsyncMsg asyncMsg;
	/** Activity句柄 */
	ActivityGroup_WelvitecBook context;
	/** 监听器句柄 */
	AsyncCacheListener cacheListener;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity句柄
	 * @param cacheListener
	 *            数据监听器
	 * @param asyncMsg
	 *            附带的参数信息
	 */
	public AsyncGetCacheJSONTask(ActivityGroup_WelvitecBook context,
			AsyncCacheListener cacheListener, AsyncMsg asyncMsg) {
		super();

		this.cacheListener = cacheListener;
		this.context = context;
		this.asyncMsg=asyncMsg;
	}

	@Override
	protected String doInBackground(String... strings) {
		return NetWork.getStringByHttp(strings[0], context);
	}

	@Override
	protected void onPreExecute() {
		cacheListener.loadingCache();
	}

	@Override
	protected void onPostExecute(String strJson) {
		try {
			// The network type is checked only after the request has run; with no connection,
			// failure is reported whatever the body holds.
			String type = NetWork.getType(context);
			// 获取网络类型的结果反馈
			if (type == null) {
				cacheListener.receiveFailure();
			} else {
				if (strJson == null) {
					cacheListener.receiveFailure();
				} else {
					try {
						// Only the "data" object reaches the listener; a body that isn't JSON or
						// has no "data" counts as a parse failure.
						JSONObject data = new JSONObject(strJson)
								.getJSONObject("data");

						cacheListener.receiveHttpString(data);
					} catch (JSONException ex) {
						// The first parse failure asks for one reload; the second resets netNum to
						// 0 and reports the failure to the listener.
						asyncMsg.netNum++;
						if (asyncMsg.netNum >= 2) {
							asyncMsg.netNum = 0;
							cacheListener.receiveFailure();
						} else {
							cacheListener.reloadJsonFail(asyncMsg);
						}
					}
				}
			}
		} catch (Exception ex) {
			cacheListener.receiveFailure();
		}
	}
}
