/*
 * Reads a string from a bundled asset or over HTTP on a background thread and hands it to the
 * owning activity group, with a loading dialog shown meanwhile. onPreExecute opens the dialog,
 * doInBackground picks the source from asyncMsg.getLocal(), and onPostExecute checks the network
 * for remote requests, then either delivers the text directly or first checks and strips the
 * WELVITEC_SIGN prefix. A rejected response gets one reload through reloadJsonFail; the count of
 * rejections is kept in asyncMsg.netNum.
 */
package cn.welvitec.book.net;

import android.os.AsyncTask;
import android.os.Handler;

import cn.welvitec.book.debug.Console;
import cn.welvitec.book.net.client.NetWork;
import cn.welvitec.book.ui.ActivityGroup_WelvitecBook;

/**
 * 异步网络访问基类
 * 
 */
public class LocalAsyncGetJSONTask extends AsyncTask<String, Integer, String> {
	/** 网络超时时间常量 */
	public final static int NETWORK_TIMEOUT = 2000;
	/** 判断请求是否来源于服务器的常量 */
	public final static String WELVITEC_SIGN = "welvitec";
	/** Activity句柄 */
	private ActivityGroup_WelvitecBook context;
	/** 附带的参数信息 */
	private LocalAsyncMsg asyncMsg;// 附带的参数信息

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Activity句柄
	 * @param asyncMsg
	 *            附带的参数信息
	 */
	public LocalAsyncGetJSONTask(ActivityGroup_WelvitecBook context,
			LocalAsyncMsg asyncMsg) {
		super();

		this.context = context;
		this.asyncMsg = asyncMsg;
	}

	@Override
	protected String doInBackground(String... strings) {
		// 从本地文件或网络获取内容
		return (asyncMsg.getLocal()) ? LocalNetWork
				.getStringByLocalFile(strings[0]) : NetWork.getStringByHttp(
				strings[0], context);
	}

	@Override
	protected void onPreExecute() {
		// The dialog opened here is closed by cancelDialogLoading only in the two delivery
		// branches below.
		context.setDialogLoading(asyncMsg.getMsg());
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * 对话框json获取数据警告
	 */
	private void asyncHttpError() {
		context.dialogJsonFail();
	}

	/**
	 * 判断获取的内容是否是带有标识以外的错误页
	 * 
	 * @param data
	 *            获取的字符串
	 */
	public boolean isErrorPage(String data) {
		return (data == null || data.trim().length() == 0)
				|| !data.startsWith(WELVITEC_SIGN);
	}

	@Override
	protected void onPostExecute(String strJson) {
		try {
			if (asyncMsg.getLocal()) {
				Console.println("Local");
			} else {
				String type = NetWork.getType(context);
				// 获取网络类型的结果反馈
				if (type == null) {
					// Reports the network failure NETWORK_TIMEOUT (2000 ms) later, without holding
					// the UI thread.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							context.dialogNetWorkFail();
						}
					}, NETWORK_TIMEOUT);
					// Returning here skips all handling of strJson, so whatever was fetched is
					// dropped when no network type is found.
					return;
				}
				context.currentNetWorkTypeToast(type);
			}

			if (strJson == null) {
				asyncHttpError();
			} else {
				// Local files and sign-marked requests are delivered unchanged; only other remote
				// responses must carry the prefix.
				if (asyncMsg.getLocal() || asyncMsg.getSign()) {
					context.cancelDialogLoading();
					context.resultForHttpTask(strJson, asyncMsg);
				} else {

					if (!isErrorPage(strJson)) {
						strJson = strJson.substring(WELVITEC_SIGN.length());
						context.cancelDialogLoading();
						context.resultForHttpTask(strJson, asyncMsg);
					} else {
						// The counter lives on asyncMsg, so it carries over to a reload only if
						// that reload reuses the same object.
						asyncMsg.netNum++;
						if (asyncMsg.netNum >= 2) {
							asyncMsg.netNum = 0;
							asyncHttpError();
						} else {
							context.reloadJsonFail(asyncMsg);
						}
					}
				}
			}
		} catch (Exception ex) {
			// Exceptions here are only printed; no failure dialog is raised for them.
			ex.printStackTrace();
		}
	}
}
