/*
 * Integer ids 0 through 7 that tell the app's dialogs apart: exit, network retry, APN failure,
 * about, delete, chapter update, predicted traffic and traffic hint. Each id must stay unique.
 */
package cn.welvitec.book.control;

public interface DialogAction {

	/* 退出对话框 */
	public static final int DIALOG_EXIT = 0;
	/* 网络重试对话框 */
	public static final int DIALOG_NET_RETRY = 1;
	/* 无法连接APN对话框 */
	public static final int DIALOG_APN_INVALID = 2;
	/* 关于对话框 */
	public static final int DIALOG_ABOUT = 3;

	/* 删除对话框 */
	public static final int DIALOG_DELETE = 4;

	/* 更新章节提示对话框 */
	public static final int DIALOG_UPDATE = 5;
	/* 预测流量对话框 */
	public static final int DIALOG_PREDICTED = 6;
	/* 流量使用情况提示对话框 */
	public static final int DIALOG_FLOW_HINT = 7;
}
