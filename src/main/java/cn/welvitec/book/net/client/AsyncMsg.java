package cn.welvitec.book.net.client;

/**
 * 异步方法传递参数
 * 
 */
public class AsyncMsg {
	/** 请求地址，既可以是http地址，也可以是本地地址 */
	private String url;// 请求地址，既可以是http地址，也可以是本地地址
	/** 提示消息编号 */
	private int msgId;// 提示信息
	/** 上次重发请求次数 */
	public int netNum;// 上次重发请求次数
	/** 出错后重新请求次数 */
	public int errorNum;// 出错后重新请求次数
	/** 标识是否是xml文件进行解析 */
	private boolean xmlMsg;

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 * @param msgId
	 *            提示信息编号
	 * @param xmlMsg
	 *            是否是xml文件
	 */
	public AsyncMsg(String url, int msgId, boolean xmlMsg) {
		super();

		this.url = url;
		this.msgId = msgId;
		this.xmlMsg = xmlMsg;
		// The counters start at 0; the tasks reset them to 0 after a second failure, so the same
		// message can be sent again.
		netNum = 0;
		errorNum = 0;
	}

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 * @param msgId
	 *            提示信息编号
	 */
	public AsyncMsg(String url, int msgId) {
		// xmlMsg defaults to false, so these requests are parsed as JSON.
		super();

		this.url = url;
		this.msgId = msgId;
		netNum = 0;
		errorNum = 0;
	}

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 */
	public AsyncMsg(String url) {
		super();

		this.url = url;
		netNum = 0;
		errorNum = 0;
	}

	/**
	 * 获取异步请求地址类型
	 * 
	 * @return 是否是xml文件
	 */
	public boolean getXml() {
		return xmlMsg;
	}

	/**
	 * 获取提示消息标识
	 * 
	 * @return 提示消息编号
	 */
	public int getMsg() {
		return msgId;
	}

	/**
	 * 获取异步请求的地址
	 * 
	 * @return 文件地址
	 */
	public String getUrl() {
		// XML requests treat url as a full address; other requests treat url as a query string
		// appended after the fixed client endpoint and "?".
		return (getXml()) ? url : "http://api.bookapp.example/bookclient_android2.aspx?" + url;
	}
}
