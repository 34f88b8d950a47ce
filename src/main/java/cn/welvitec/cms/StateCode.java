/*
 * String codes that HttpTask sends to a listener's connectingState: the first three mark progress,
 * CONNECT_OVER goes with delivered data, and each of the rest ends a request with cancellation or
 * a specific failure.
 */
package cn.welvitec.cms;

public interface StateCode {
	public static final String STATE_NET_OPENING_CONNECT = "112001";
	public static final String STATE_NET_OPEN_SUCCESS = "112002";
	public static final String STATE_NET_RECEIVING_DATA = "112003";
	public static final String STATE_NET_CANCEL = "112005";
	public static final String STATE_NET_CONNECT_OVER = "112004";
	public static final String STATE_NET_CANNOT_FOND = "112006";
	public static final String STATE_NET_SERVER_ERRO = "112007";
	public static final String STATE_NET_NODATE_BACK = "112008";
	public static final String STATE_NET_UNKNOW_ERROR = "112009";
	public static final String STATE_NET_INCODING_ERROR = "112010";
}
