package cn.welvitec.book.net.client;

/**
 * 解析时常用常量
 * 
 */
public class Analyzed {
	/** 服务器状态正常代码 */
	public static final String CODE_STATUS_SUCCESS = "0000";

	/** 服务器状态失败代码 */
	public static final String CODE_STATUS_FAIL = "1111";

	/** 服务器状态被征用代码 */
	public static final String CODE_STATUS_DUPLICATION = "0101";

	/** 返回成功代码 */
	public static final String CODE_RSP_SUCCESS = "0000";

	/** 返回失败代码 */
	public static final String CODE_RSP_FAIL = "1111";

	/** 返回登录代码 */
	public static final String CODE_RSP_LOGIN = "0101";

	/** 返回计费代码 */
	public static final String CODE_RSP_CHARGE = "1010";

}
