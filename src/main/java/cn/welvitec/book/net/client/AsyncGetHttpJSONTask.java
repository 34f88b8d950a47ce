/*
 * Fetches XML or a JSON string over HTTP on a background thread and routes the result to the
 * activity group by containerId. CONTAINER_NONE (-1) shows no loading UI, CONTAINER_SAME_FACE (0)
 * uses a dialog, and positive ids mark a loading container. A null body or a thrown exception
 * counts in asyncMsg.errorNum, while a JSON parse failure counts in asyncMsg.netNum. For either
 * counter the first failure calls reloadJsonFail; the second resets it to 0 and calls
 * asyncHttpError.
 */
package cn.welvitec.book.net.client;

import android.os.AsyncTask;
import android.os.Handler;

import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步网络访问基类
 * 
 */
public class AsyncGetHttpJSONTask extends AsyncTask<String, Integer, String> {
	/** 无ID常量 */
	public final static int CONTAINER_NONE = -1;

	/** Dialog常量 */
	public final static int CONTAINER_SAME_FACE = 0;

	/** 网络超时时间常量 */
	public final static int NETWORK_TIMEOUT = 2000;

	/** 头部标识 */
	private int containerId;// 头部标识

	/** 附带的参数信息 */
	private AsyncMsg asyncMsg;// 附带的参数信息

	/** Activity句柄 */
	private ActivityGroup_WelvitecBook context;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity句柄
	 * @param containerId
	 *            头部标识
	 * @param asyncMsg
	 *            附带的参数信息
	 */
	public AsyncGetHttpJSONTask(ActivityGroup_WelvitecBook context,
			int containerId, AsyncMsg asyncMsg) {
		super();

		this.containerId = containerId;
		this.context = context;
		this.asyncMsg = asyncMsg;
	}

	@Override
	protected String doInBackground(String... strings) {
		return (asyncMsg.getXml()) ? NetWork.getByteXmlArrayOutputStream(
				strings[0], context) : NetWork.getStringByHttp(strings[0],
				context);
	}

	@Override
	protected void onPreExecute() {

		// Negative ids other than CONTAINER_NONE fall to default and show nothing, because of the
		// containerId > 0 check.
		switch (containerId) {
		case CONTAINER_NONE:
			break;

		case CONTAINER_SAME_FACE:
			context.setDialogLoading(asyncMsg.getMsg());
			break;

		default:
			if (containerId > 0) {
				context.setLoading(this.containerId);
			}
			break;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 异步请求数据错误处理
	 * 
	 * @param containerId
	 *            头部标识
	 * @param asyncMsg
	 *            异步请求参数
	 */
	private void asyncHttpError(int containerId, AsyncMsg asyncMsg) {
		// Unlike onPreExecute, the default branch has no positive check, so any other id, negative
		// ones included, reaches setJsonFail.
		switch (containerId) {
		case CONTAINER_NONE:
			context.jsonFailLoading(containerId, asyncMsg);
			break;

		case CONTAINER_SAME_FACE:
			context.dialogJsonFail();
			break;

		default:
			context.setJsonFail(containerId, asyncMsg);
			break;
		}
	}

	@Override
	protected void onPostExecute(String strJson) {
		try {
			String type = NetWork.getType(context);

			// 获取网络类型的结果反馈
			if (type == null) {
				// Reports that there is no network 2000 ms later, without holding the UI thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						switch (containerId) {
						case CONTAINER_NONE:
							context.networkFailLoading(containerId, asyncMsg);
							break;

						case CONTAINER_SAME_FACE:
							context.dialogNetWorkFail();
							break;

						default:
							if (containerId > 0) {
								context.setNetWorkFail(containerId, asyncMsg);
							}
							break;
						}
					}
				}, NETWORK_TIMEOUT);
			} else {
				context.currentNetWorkTypeToast(type);
				if (strJson == null) {
					// Trace: the first null body moves errorNum from 0 to 1 and reloads; a second
					// moves it to 2, resets it to 0 and reports the error.
					asyncMsg.errorNum++;
					if (asyncMsg.errorNum >= 2) {
						asyncMsg.errorNum = 0;
						asyncHttpError(containerId, asyncMsg);
					} else {
						context.reloadJsonFail(containerId, asyncMsg);
					}
				} else {
					// The XML body is passed on as a string without JSON parsing.
					if (asyncMsg.getXml()) {
						switch (containerId) {
						case CONTAINER_SAME_FACE:
							context.cancelDialogLoading();
							break;
						}
						context.resultForHttpXml(containerId, strJson, asyncMsg);
					} else {
						try {
							// Only the "data" object goes to the callback; invalid JSON or a
							// missing "data" key throws JSONException.
							JSONObject data = new JSONObject(strJson)
									.getJSONObject("data");
							// Only the dialog container is closed here; other ids get no cleanup
							// call from this method.
							switch (containerId) {
							case CONTAINER_SAME_FACE:
								context.cancelDialogLoading();
								break;
							}
							context.resultForHttpTask(containerId, data,
									asyncMsg);
						} catch (JSONException ex) {
							asyncMsg.netNum++;
							if (asyncMsg.netNum >= 2) {
								asyncMsg.netNum = 0;
								asyncHttpError(containerId, asyncMsg);
							} else {
								context.reloadJsonFail(containerId, asyncMsg);
							}
						}

					}
				}
			}
		} catch (Exception ex) {
			// Exceptions thrown from the callbacks above (other than the delayed no-network report)
			// also count as errors and can trigger a reload.
			asyncMsg.errorNum++;
			if (asyncMsg.errorNum >= 2) {
				asyncMsg.errorNum = 0;
				asyncHttpError(containerId, asyncMsg);
			} else {
				context.reloadJsonFail(containerId, asyncMsg);
			}
		}
	}
}
