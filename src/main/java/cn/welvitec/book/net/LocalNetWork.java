package cn.welvitec.book.net;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.control.Tools;

import java.io.UnsupportedEncodingException;

public class LocalNetWork {
	/** 默认头部地址 */
	public final static String WELVITEC_URL = "http://api.bookapp.example/booksingle/";
	public final static String SINGLE_URL = "http://api.bookapp.example/360/";

	/**
	 * 
	 * 从本地assetmanager中获取已有的本地theme
	 * 
	 * @param bookname
	 * @return 文件内容，读取失败时为null
	 */
	public static String getStringByLocalFile(String bookname) {

		// If no buffer comes back, the String constructor throws, the generic catch logs it, and
		// null is returned.
		byte[] buffer = Tools.readRes(DataApplication.asset, bookname);
		String string=null;
		try {
			string = new String(buffer, "UTF-8");
			// 把字符U+E5E5替换为空格
			byte[] bom = new byte[3];
			bom[0] = (byte) 0xee;
			bom[1] = (byte) 0x97;
			bom[2] = (byte) 0xa5;
			String bt = null;
			try {
				// A failure here keeps the decoded text without the replacement.
				bt = new String(bom, 0, bom.length, "UTF-8");
				string = Tools.replaceString(string, bt, " ");
			} catch (UnsupportedEncodingException e) {
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

}
