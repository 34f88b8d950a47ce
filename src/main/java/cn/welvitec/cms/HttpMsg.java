/*
 * Apart from the retry counter and the content type, every field is fixed by the constructor and
 * only read back through getters; the content type stays HttpTask.APP_TYPE_OTHER until
 * setContentType changes it.
 */
package cn.welvitec.cms;

/**
 * 一次HTTP请求：地址、监听者、内容类型和重试计数
 */
public class HttpMsg {

	/** 重试次数，放在数组中以便HttpTask原地累加 */
	public int[] retry_num = new int[1];
	private String httpUrl;
	private HttpHandlerListener listener;
	private boolean getFile;
	private int contentType = HttpTask.APP_TYPE_OTHER;

	public HttpMsg(String httpUrl, HttpHandlerListener listener, boolean getFile) {
		this.httpUrl = httpUrl;
		this.listener = listener;
		this.getFile = getFile;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public HttpHandlerListener getListener() {
		return listener;
	}

	public boolean isGetFile() {
		return getFile;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
}
