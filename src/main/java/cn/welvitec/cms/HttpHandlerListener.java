/*
 * HttpMsg carries one of these to HttpTask; BrushModule implements it by passing itself.
 */
package cn.welvitec.cms;

/**
 * HttpTask的回调：连接状态（StateCode）、文本结果和字节结果
 */
public interface HttpHandlerListener {

	public void connectingState(String state);

	public void receiveHttpString(String str);

	public void receiveHttpByte(byte[] data);
}
