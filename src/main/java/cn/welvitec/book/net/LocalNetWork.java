/*
 * Reads a named asset through Tools.readRes on DataApplication.asset, decodes the bytes as UTF-8,
 * and replaces every occurrence of one three-byte UTF-8 character with a space. A decoding failure
 * is caught and yields null.
 */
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

		// If the buffer comes back null, the String constructor throws NullPointerException, which
		// the general catch below turns into a null return.
		byte[] buffer = Tools.readRes(DataApplication.asset, bookname);
		String string=null;
		try {
			string = new String(buffer, "UTF-8");
			// 把字符U+E5E5替换为空格
			byte[] specialCharBytes = new byte[3];
			specialCharBytes[0] = (byte) 0xee;
			specialCharBytes[1] = (byte) 0x97;
			specialCharBytes[2] = (byte) 0xa5;
			String specialChar = null;
			try {
				specialChar = new String(specialCharBytes, 0, specialCharBytes.length, "UTF-8");
				string = Tools.replaceString(string, specialChar, " ");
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
