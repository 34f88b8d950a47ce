/*
 * Reads the reader's display settings from the app's default SharedPreferences. Most settings are
 * stored as strings and parsed to int. A missing key or an unparsable string gives the getter's
 * hard-coded default. The theme index picks one entry from each of three parallel seven-entry
 * tables: background image or colour, background colour and font colour. Before init, the int
 * getters still return their defaults, because their catch also swallows the null dereference,
 * while getPageSound throws.
 */
package cn.welvitec.book.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.welvitec.singlebook118342.R;

public class OptionConfig {

	/**
	 * Set by init and read by every getter.
	 */
	private static SharedPreferences sharedPref;

	/** 0 **/
	public static final int PREF_THEME = 0;
	/** 1 **/
	public static final int PREF_FONTSIZE = 1;
	/** 2 **/
	public static final int PREF_MARGIN = 2;
	/** 3 **/
	public static final int PREF_FONTSTYLE = 3;
	/** 4 **/
	public static final int PREF_FONTNAME = 4;
	/** 5 **/
	public static final int PREF_TEXTALIGN = 5;
	/** 6 **/
	public static final int PREF_PAGESPEED = 6;
	/** 7 **/
	public static final int PREF_PAGESOUND = 7;

	// 背景图片资源，-1 表示无背景图片
	public static final int[] BITMAP_COLOR_VALUE = { R.drawable.theme_bg_default,
			0xffffffff,
			0xffffffff,
			R.drawable.theme_bg_bamboo,
			R.drawable.theme_bg_metal,
			R.drawable.theme_bg_pink,
			R.drawable.theme_bg_ink
	};

	/** 背景色 */
	public static final int[] BG_COLOR_VALUE = { 0xffe7dfbd,
			0xffefebef,
			0xff313031,
			0xffefd3ad,
			0xff213439,
			0xffffdbde,
			0xfff7f7f7
	};

	/** 字体颜色 */
	public static final int[] FONT_COLOR_VALUE = { 0xff633000,
			0xff212021,
			0xff9c9a9c,
			0xff633000,
			0xff639a9c,
			0xff9c386b,
			0xff313000
	};

	/** 配置 */
	private static final String[] PREF_KEY = { "theme_pref", "fontsize_pref",
			"margin_pref", "fontstyle_pref", "fontname_perf", "textalign_perf",
			"pagespeed_perf", "page_sound_perf" };

	/**
	 * Replaces any earlier reference, so a later call switches all getters to the new context's
	 * preferences.
	 */
	public static void init(Context context) {
		sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** 主题 */
	public static int getTheme() {
		int i = 0;
		try {
			// The three colour getters index seven-entry tables with this value, so it must stay
			// within 0 to 6.
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_THEME],
					"0"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 背景图片 */
	public static int getBitmapColor() {
		// Themes 1 and 2 give 0xffffffff, which is -1 as an int, the no-image marker. The other
		// themes give drawable resource ids, so callers must tell the two kinds apart.
		return BITMAP_COLOR_VALUE[getTheme()];
	}

	/** 背景色 */
	public static int getBgColor() {
		return BG_COLOR_VALUE[getTheme()];
	}

	/** 字体颜色 */
	public static int getFontColor() {
		return FONT_COLOR_VALUE[getTheme()];
	}

	/** 字体尺寸 */
	public static int getFontSize() {
		int i = 27;
		try {
			// The default 27 covers both an absent key and a non-numeric string, so "27px" also
			// yields 27.
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_FONTSIZE],
					"27"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 文字间距 */
	public static int getMargin() {
		int i = 5;
		try {
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_MARGIN],
					"5"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 字型 */
	public static int getFontStyle() {
		int i = 0;
		try {
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_FONTSTYLE],
					"0"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 字体 */
	public static int getFontName() {
		int i = 2;
		try {
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_FONTNAME],
					"2"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 设置对齐方式 */
	public static int getTextAlign() {
		int i = 3;
		try {
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_TEXTALIGN],
					"3"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 页面速度 */
	public static int getPageSpeed() {
		int i = 2000;
		try {
			// Same parse-with-default pattern, defaulting to 2000.
			i = Integer.parseInt(sharedPref.getString(PREF_KEY[PREF_PAGESPEED],
					"2000"));
		} catch (Exception e) {
		}
		return i;
	}

	/** 翻页声音 */
	public static boolean getPageSound() {
		// Stored as a boolean, not a string, and not wrapped in try, so it throws if init has not
		// run.
		return sharedPref.getBoolean(PREF_KEY[PREF_PAGESOUND], false);
	}

}
