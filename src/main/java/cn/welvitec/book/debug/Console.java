package cn.welvitec.book.debug;

import android.util.Log;

/**
 * 声明一个控制台调试信息打印类，其打印信息的输出由静态标记 TURN_ON
 * 控制是否开启，该类只声明一个接口用于在需要打印信息时，调用它的println方法 用到了静态方法，用来调用类方法，无需创建此类的对象
 */
public class Console {

	public static final String LOG_SERVICE = "DownloadService";
	public static final String LOG_LOADICON = "DownloadIcon";
	/**
	 * Off by default; callers still build their message strings even when nothing is logged.
	 */
	public static boolean TURN_ON =false;

	/**
	 * 打印信息
	 * @param msg 要打印的信息内容
	 */
	public static void println(String msg) {
		// 判断是否开启打印信息的功能
		if (TURN_ON) {
			Log.v(LOG_SERVICE, msg);
		}
	}
	
	// icon 打印信息
		public static void printIcon(String msg) {
			// 判断是否开启打印信息的功能
			if (TURN_ON) {
				Log.v(LOG_LOADICON, msg);
			}
		}

}
