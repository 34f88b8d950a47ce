package cn.welvitec.book.net.client;

/**
 * APN网络模式
 */
public class APNNet {
	/** 移动cmwap网络 */
	public final static String CMWAP = "cmwap";

	/** 移动cmwap代理，10.0.0.172端口80 */
	public final static String CMWAP_PROXY = "10.0.0.172:80";

	/** 移动cmnet网络 */
	public final static String CMNET = "cmnet";

	/** 联通uniwap网络 */
	public final static String UNIWAP = "uniwap";

	/** 联通uniwap代理，10.0.0.172端口80 */
	public final static String UNIWAP_PROXY = "10.0.0.172:80";

	/** 联通uninet网络 */
	public final static String UNINET = "uninet";

	/** 电信net网络 */
	public final static String CTNET = "ctnet";

	/** 电信wap网络 */
	public final static String CTWAP = "ctwap";

	/** 电信wap代理，10.0.0.200端口80 */
	public final static String CTWAP_PROXY = "10.0.0.200:80";

	/** wifi网络 */
	public final static String WIFI = "wifi";

	/** 3G_net网络 */
	public final static String GNET_3G = "3gnet";

	/** 3G_wap网络 */
	public final static String GWAP_3G = "3gwap";

	/** internet */
	public final static String INTERNET = "internet";

	/** wifi基本联网类型 */
	public final static String NET_TYPE_WIFI = "WIFI";

	/** 移动网络基本联网类型 */
	public final static String NET_TYPE_MOILE = "MOBILE";

	/** mobile */
	public final static String MOBILE = "mobile";

	/** 网络连接的编码格式 */
	public final static String ENCODING_UTF8 = "UTF-8";

	/** http数据请求的默认方式 */
	public final static String HTTP_METHOD = "GET";

}
