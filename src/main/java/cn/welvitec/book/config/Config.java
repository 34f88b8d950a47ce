/*
 * Constants shared across the app: asset folder names, an HTTP count of 2, a 1024 byte unit, the
 * default UTF-8 encoding, history and page sizes, theme codes and a cover image size.
 */
package cn.welvitec.book.config;

public class Config {

	public static final String APK_PATH = "apk";
	public static final String BOOK_IMG_PATH = "ReaderSingleBook";

	public static final int HTTP_MAX_NUM = 2;

	public static final int K = 1024;
	// 默认编码
	public static final String ENCODING = "UTF-8";
	/** 封面个数 */
	public static final int COVER_SIZE = 10;
	/** 历史记录最大数 */
	public static final int HISTORY_MAX = 12;
	/** 分页大小 */
	public static final int PAGE_SIZE = 12;

	public static final int THEME_DAY = 0;
	public static final int THEME_NIGHT = 1;
	public static final int THEME_OTHER = 2;

	/**
	 * Cover width and height in a 2:3 ratio: 120 by 180.
	 */
	public static final int IMAGE_COVER_W = 120;
	public static final int IMAGE_COVER_H = 180;

}
