package cn.welvitec.book.net;

/**
 * 异步方法传递参数
 * 
 */
public class LocalAsyncMsg {
	/** 请求地址，既可以是http地址，也可以是本地地址 */
	private String url;// 请求地址，既可以是http地址，也可以是本地地址
	/** 是否来源于本地的文件 */
	private boolean isLocal;
	/** 是否是单机版 ，单机地址是不一样的,还要提交bid和index*/
	private boolean isSign;
	/** 提示消息编号 */
	private int msgId;// 提示消息编号
	/** 上次重发请求次数 */
	public int netNum;// 上次重发请求次数
	/** 标识是否是单机版下载的业务 */
	private boolean isFee;

	/** 默认头部地址 */
	private String hostUrl;

	/** 单机版的bid */
	private String bid;
	/** 单机版的章节号 */
	private int index;

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 * @param isLocal
	 *            是否来源于本地的文件
	 * @param hostUrl
	 *            头部地址
	 * @param bid
	 *            单机版的bid
	 * @param index
	 *            单机版的章节号
	 * @param isFee
	 *            是否是单机版下载的业务
	 */ 
	public LocalAsyncMsg(String url, boolean isLocal, String hostUrl, String bid, int index, boolean isFee) {
		// Single-edition constructor: msgId stays 0, and isSign stays false until setSign is
		// called.
		super();

		this.url = url;
		this.isLocal = isLocal;
		this.hostUrl = hostUrl;
		this.bid = bid;
		this.index = index;
		this.isFee = isFee;

	}

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 * @param msgId
	 *            提示信息编号
	 * @param isLocal
	 *            是否来源于本地的文件
	 * @param hostUrl
	 *            头部地址
	 */
	public LocalAsyncMsg(String url, int msgId, boolean isLocal, String hostUrl) {
		// isFee stays false, bid stays null and index stays 0.
		super();

		this.url = url;
		this.msgId = msgId;
		this.isLocal = isLocal;
		this.hostUrl = hostUrl;

	}

	/**
	 * 构造方法
	 * 
	 * @param url
	 *            请求地址
	 * @param msgId
	 *            提示信息编号
	 * @param isLocal
	 *            是否来源于本地的文件
	 * @param hostUrl
	 *            头部地址
	 * @param isFee
	 *            是否是单机版下载的业务
	 */
	public LocalAsyncMsg(String url, int msgId, boolean isLocal, String hostUrl,
			boolean isFee) {
		super();

		this.url = url;
		this.msgId = msgId;
		this.isLocal = isLocal;
		this.hostUrl = hostUrl;
		this.isFee = isFee;

	}

	/**
	 * 设置是否是单机版本
	 */
	public void setSign(boolean isSign) {
		// When true, LocalAsyncGetJSONTask delivers the response without checking for or stripping
		// the WELVITEC_SIGN prefix.
		this.isSign = isSign;
	}

	/**
	 * 是否是单机版本
	 */
	public boolean getSign() {
		return isSign;
	}

	/**
	 * 获取bid
	 */
	public String getBid() {
		return bid;
	}

	/**
	 * 获取章节号
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 获取是否是单机版下载的业务
	 */
	public boolean getFee() {
		return isFee;
	}

	/**
	 * 获取请求是否来源于本地文件
	 */
	public boolean getLocal() {
		return isLocal;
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
		// Local paths are used as given. Remote ones are appended to hostUrl, so hostUrl "base/"
		// and url "list" give "base/list".
		if (getLocal())
			return url;
		return hostUrl + url;
	}
}
