/*
 * Bundles the text layout and colour settings that BookPageFactory reads when it measures and
 * draws pages. Every value comes through the one constructor. The constructor also copies the page
 * speed into the shared static DataApplication.PAGE_SPEED, so the most recently built config sets
 * it. Margins are class constants, so the margin getters return the same values for every
 * instance.
 */
package cn.welvitec.book.bookviewer;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.singlebook118342.R;

public class BookConfig {
	public static final int THEME_DEFAULT = 0;
	public static final int THEME_DAY = 1;
	public static final int THEME_NIGHT = 2;
	public static final int THEME_WOOD = 3;
	public static final int THEME_METAL = 4;
	public static final int THEME_PINK = 5;
	public static final int THEME_INK_WASH = 6;
	/**
	 * Margins are in the same pixel units as the view size. The 26-pixel top and bottom bands hold
	 * the 16-pixel header and footer text and their divider lines.
	 */
	public static final int MARGINLW = 3;
	public static final int MARGINRW = 3;
	public static final int MARGINUH = 26;
	public static final int MARGINDH = 26;
	public static final int PAGE_FONT_SIZE = 16;
	public static final int TEXT_ALIGN_LEFT = 0; // 左对齐
	public static final int TEXT_ALIGN_CENTER = 1; // 居中对齐
	public static final int TEXT_ALIGN_RIGHT = 2; // 右对齐
	public static final int TEXT_ALIGN_LR = 3; // 两端对齐

	/**
	 * Initializers run before the constructor body, so DataApplication.res must already be set
	 * even though every field here is overwritten.
	 */
	private int m_backColor = DataApplication.res
			.getColor(R.color.color_white);
	private int m_textColor = 0xff000000;
	private int m_fontMargin = 0;
	private int m_fontSize = 24;
	private int m_fontStyle = 0;
	private int m_fontName = 2;
	private int m_textAlign = TEXT_ALIGN_LEFT;
	private int m_pageSpeed = 2000;

	public BookConfig(int fontMargin, int fontSize, int textColor,
			int backColor, int fontStyle, int fontName, int textAlign,
			int pageSpeed) {

		m_fontMargin = fontMargin;
		m_fontSize = fontSize;
		m_textColor = textColor;
		m_backColor = backColor;
		m_fontStyle = fontStyle;
		m_fontName = fontName;
		m_textAlign = textAlign;
		m_pageSpeed = pageSpeed;
		DataApplication.PAGE_SPEED = m_pageSpeed;
	}

	public int getPageSpeed() {
		return m_pageSpeed;
	}

	public int getTextAlign() {
		return m_textAlign;
	}

	public int getFontName() {
		return m_fontName;
	}

	public int getFontStyle() {
		return m_fontStyle;
	}

	public int getFontMargin() {
		return m_fontMargin;
	}

	public int getFontSize() {
		return m_fontSize;
	}

	public int getTextColor() {
		return m_textColor;
	}

	public int getBackColor() {
		return m_backColor;
	}

	public int getMarginLW() {
		return MARGINLW;
	}

	public int getMarginRW() {
		return MARGINRW;
	}

	public int getMarginUH() {
		return MARGINUH;
	}

	public int getMarginDH() {
		return MARGINDH;
	}

}
