/*
 * Lays out one chapter of text into fixed-size pages and paints the current page onto an Android
 * canvas. initBookPageFactory derives the drawable area, the body-text paint and the lines per
 * page from a BookConfig. openbook then wraps the chapter text into lines in pageVector and counts
 * pages, and prePage/nextPage move currentPage and refill m_lines from it. onDraw paints in
 * layers: background, header (title, cache hint, separator), page text, then footer (page number,
 * book name, clock). initBookPageFactory must run before openbook, because mLineCount is used as a
 * divisor there, and nothing is painted until both config and novelViewerItem are set.
 */
package cn.welvitec.book.bookviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Time;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.control.Tools;
import cn.welvitec.book.model.LocalWelvitecViewerItem;
import cn.welvitec.singlebook118342.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class LocalBookPageFactory {

	public static final int INIT_BOOK_NONE_ID = 0;

	/**
	 * Height in dp that initBookPageFactory removes from the height it is given, so pages end
	 * above that strip.
	 */
	public static final int AD_BANNER_H = 50;

	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Lines of the page now shown; drawBookText fills it lazily, and prePage/nextPage replace it.
	 */
	public Vector<String> m_lines = new Vector<String>();

	/** 每页行数 */
	private int mLineCount = 0;

	/**
	 * Largest number of "中" glyph widths that fit in one line; the default alignment branch of
	 * drawBookText uses it to place lines.
	 */
	private int mWordCount = 0;

	/** 小说阅读区高度 */
	private float mVisibleHeight = 0;

	/** 小说阅读区宽度 */
	private float mVisibleWidth = 0;

	/** 是否获取当前章节的第一页内容 */
	private boolean m_isfirstPage = false;

	/** 是否获取当前章节的末尾页内容 */
	private boolean m_islastPage = false;

	/**
	 * Paint for the page body; drawRegion also uses it to blit bitmap patches.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔对象

	/**
	 * Small fixed-size paint for header and footer text.
	 */
	private Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 阅读界面背景 */
	public Bitmap m_book_bg = null;

	/** 当前章节的页码 */
	public int currentPage = 0;

	/** 当前章节的总页面 */
	public int totalPage = 0;

	/** 页面缓存 */
	private Vector<String> pageVector = new Vector<String>();

	/**
	 * Stays null until initBookPageFactory runs; isPaint blocks all drawing while it is null.
	 */
	public BookConfig config = null;

	public LocalWelvitecViewerItem novelViewerItem = null;

	/**
	 * Text drawn at the top right by drawCache; initBookPageFactory resets it to empty.
	 */
	private String cacheHint = null;

	/**
	 * Anchor bit flags, combined with | and read by drawRegion to shift the destination point.
	 */
	public static final int BASELINE = 0X40;
	public static final int RIGHT = 0X08;
	public static final int LEFT = 0X04;
	public static final int HCENTER = 0X01;
	public static final int TOP = 0X10;
	public static final int VCENTER = 0X02;
	public static final int BOTTOM = 0X20;
	public static final int SOLID = 0;
	public static final int DOTTED = 1;

	public void setCacheHint(String hint) {
		cacheHint = hint;
	};

	/**
	 * Redraws the cache hint in the header, first erasing its box with either the background
	 * colour or the matching patch of m_book_bg. The box width is measured from the
	 * TEXT_PREDICTED_LOADING string, not from cacheHint, so a longer hint overruns the erased
	 * area.
	 */
	public void drawCache(Canvas canvas) throws Exception {
		if (isPaint()) {
			int nHintWidth = (int) paintPage.measureText(DataApplication.res
					.getString(R.string.TEXT_PREDICTED_LOADING)) + 1;
			int x = mWidth - nHintWidth;
			// Top of a 16 px text box centred in the top margin; for example, marginUH 40 gives y
			// 12 and a baseline of 28.
			int y = (config.getMarginUH() - 16) / 2;

			Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_bg.setColor(config.getBackColor());
			if (m_book_bg == null) {
				canvas
						.drawRect(x, y, x + nHintWidth, y + 16 + 3, paint_bg);

			} else {

				// The same patch of the background bitmap is copied back in place, erasing the old
				// hint before the new one is drawn. Anchor TOP|LEFT applies no offset.
				drawRegion(canvas, m_book_bg, x, y, nHintWidth, +16 + 3, 0, x,
						y, TOP | LEFT);

			}
			canvas.drawText(cacheHint, x, y + 16, paintPage);
		}
	}

	/**
	 * 初始化页面参数
	 * 
	 * @param w
	 * @param h
	 * @param config
	 * @param context
	 */
	public void initBookPageFactory(int w, int h, BookConfig config,
			Context context) {

		cacheHint = "";

		mWordCount = 0;

		mWidth = w;
		// The banner height is converted from dp to pixels before it is subtracted, so the layout
		// scales with screen density.
		mHeight = h - Tools.dip2px(context, AD_BANNER_H);

		this.config = config;

		mPaint.reset();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);// 消除锯齿
		mPaint.setTextAlign(Paint.Align.LEFT);// 左对齐
		mPaint.setTextSize(this.config.getFontSize());// 设置画笔字体大小
		mPaint.setColor(this.config.getTextColor());// 设置画笔颜色

		// A fontStyle of 0 or any unknown value keeps NORMAL; fake bold and skew are set directly
		// on the paint along with the typeface style.
		int style = Typeface.NORMAL;
		Typeface family = Typeface.SANS_SERIF;
		switch (this.config.getFontStyle()) {
		case 1: {
			style = Typeface.NORMAL;
		}
			break;
		case 2: {
			style = Typeface.BOLD;
			mPaint.setFakeBoldText(true);
		}
			break;
		case 3: {
			style = Typeface.ITALIC;
			mPaint.setTextSkewX(-0.5f);
		}
			break;
		case 4: {
			style = Typeface.BOLD_ITALIC;
			mPaint.setFakeBoldText(true);
			mPaint.setTextSkewX(-0.5f);
		}
			break;

		default:
			break;
		}

		switch (this.config.getFontName()) {
		case 0: {// 默认字体
			family = Typeface.SANS_SERIF;
		}
			break;
		case 1: {// 写意字体
			family = Typeface.SERIF;
		}
			break;
		case 2: {// 等宽字体
			family = Typeface.MONOSPACE;
		}
			break;
		default:
			break;
		}

		// Style 0 skips setTypeface, so after reset() the paint keeps its default typeface even
		// when a font name is configured.
		if (this.config.getFontStyle() != 0) {
			mPaint.setTypeface(Typeface.create(family, style));
		}

		paintPage.setTextAlign(Paint.Align.LEFT);// 左对齐
		paintPage.setTextSize(BookConfig.PAGE_FONT_SIZE);// 设置画笔字体大小
		paintPage.setColor(this.config.getTextColor());// 设置画笔颜色

		mVisibleWidth = mWidth - this.config.getMarginLW()
				- this.config.getMarginRW();
		mVisibleHeight = mHeight - (this.config.getMarginUH())
				- this.config.getMarginDH();

		// Lines per page equal the visible height divided by the line pitch; for example, 600 /
		// (24 + 6) gives 20. A result of 0 makes openbook divide by zero.
		mLineCount = (int) (mVisibleHeight / (this.config.getFontSize() + this.config
				.getFontMargin()));// 可显示的行数

		m_isfirstPage = false;
		m_islastPage = false;
		m_lines.clear();

		// The loop stops at the first count whose total width exceeds the line, and the decrement
		// steps back to the last one that fit. With a 440 px width and 24 px glyphs it stops at 19
		// (456 > 440) and keeps 18.
		while (mWordCount * mPaint.measureText("中") <= mVisibleWidth) {
			mWordCount++;
		}
		mWordCount--;
	}

	/**
	 * Replaces every char 0xe5e5 with a full-width space and strips carriage returns, then
	 * rebuilds pageVector from scratch.
	 */
	public void openbook(LocalWelvitecViewerItem novelItem) throws IOException {
		novelViewerItem = novelItem;

		String novelText = Tools.replaceString(Tools.replaceString(novelItem
				.getContent(), "" + (char) 0xe5e5, "　"), "\r", "");

		pageVector.removeAllElements();

		// Each paragraph is cut greedily: breakText counts how many leading chars fit the visible
		// width, that prefix becomes one line, and the rest loops. Empty paragraphs stay as blank
		// lines; String.split drops trailing empty ones.
		String[] paragraphs = novelText.split("\n");
		for (int i = 0; i < paragraphs.length; i++) {
			if (paragraphs[i].length() > 0 && !paragraphs[i].equals("")) {
				while (paragraphs[i].length() > 0) {
					int nSize = mPaint.breakText(paragraphs[i], true, mVisibleWidth,
							null);
					pageVector.add(paragraphs[i].substring(0, nSize));

					paragraphs[i] = paragraphs[i].substring(nSize);
				}
			} else {
				pageVector.add(paragraphs[i]);
			}
		}

		// Ceiling division; for example, 45 lines at 20 per page gives 3 pages.
		if (pageVector.size() % mLineCount == 0) {
			totalPage = pageVector.size() / mLineCount;
		} else {
			totalPage = pageVector.size() / mLineCount + 1;
		}

		// Text made only of newlines yields no lines, but the page count is kept at least 1 so
		// that "1/1" and nextPage still behave.
		if (totalPage == 0) {
			totalPage = 1;
		}

		currentPage = 0;
	}

	/**
	 * Returns a fresh copy of the lines from index currentPage*mLineCount, up to mLineCount of
	 * them and clipped at the end. Page 2 of 45 lines at 20 per page yields indices 40 to 44.
	 */
	protected Vector<String> getPage() {
		Vector<String> lines = new Vector<String>();
		for (int i = currentPage * mLineCount; i < (currentPage * mLineCount + mLineCount)
				&& i < pageVector.size(); i++) {
			lines.add(pageVector.elementAt(i).toString());
		}
		return lines;
	}

	public boolean isfirstPage() {
		return m_isfirstPage;
	}

	public boolean islastPage() {
		return m_islastPage;
	}

	// 上一页
	public void prePage() throws IOException {
		// On the first page, only the flag is raised and the page stays put; callers read
		// isfirstPage to detect this.
		if (currentPage <= 0) {
			m_isfirstPage = true;
		} else {
			m_isfirstPage = false;
			m_lines.clear();
			if (currentPage > 0) {
				currentPage--;
			}
			m_lines = getPage();
		}
	}

	// 下一页
	public void nextPage() throws IOException {
		// On the last page, only m_islastPage is raised; currentPage never passes totalPage - 1.
		if (currentPage >= (totalPage - 1)) {
			m_islastPage = true;
		} else {
			m_islastPage = false;
			m_lines.clear();
			if (currentPage < (totalPage - 1)) {
				currentPage++;
			}
			m_lines = getPage();
		}
	}

	/**
	 * 绘制阅读界面
	 * 
	 * @param c
	 */
	public void onDraw(Canvas c) throws Exception {

		// The order matters: each later layer paints over the earlier ones.
		drawBg(c);

		drawTitle(c);

		drawBookText(c);

		drawPage(c);

	}

	/**
	 * Guards every draw method against being called before initBookPageFactory and openbook.
	 */
	private boolean isPaint() {
		return (config != null && novelViewerItem != null);
	}

	/**
	 * 绘制阅读背景
	 * 
	 * @param c
	 * @throws Exception
	 */
	private void drawBg(Canvas c) throws Exception {

		if (isPaint()) {

			Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_bg.setColor(this.config.getBackColor());

			if (m_book_bg == null) {
				c.drawRect(0, 0, mWidth, mHeight, paint_bg);
			} else {
				c.drawBitmap(m_book_bg, 0, 0, paint_bg);
			}
		}
	}

	/**
	 * 绘制标题
	 * 
	 * @param c
	 * @throws Exception
	 */
	private void drawTitle(Canvas c) throws Exception {
		if (isPaint()) {

			String chapterTitle = novelViewerItem.getChaptitle();// 得到标题
			int nTitleWidth = (int) paintPage.measureText(chapterTitle) + 1;
			int x = (mWidth - nTitleWidth) / 2;
			
			// Baseline of the title: the 16 px box centred in the top margin, plus 16.
			int y = (this.config.getMarginUH() - 16) / 2 + 16;
			c.drawText(chapterTitle, x, y, paintPage);// 画标题
			
			// Drawn after the title so the hint's erase box and text sit on top.
			drawCache(c);

			// 绘制底部分隔线
			Paint paintLine = new Paint();
			paintLine.setColor(DataApplication.res
					.getColor(R.color.color_upline));
			paintLine.setStrokeWidth(1);

			int yLine = this.config.getMarginUH();
			
			c.drawLine(this.config.getMarginLW(), yLine, mWidth
					- this.config.getMarginRW(), yLine, paintLine);
		}
	}

	/**
	 * 绘制分页
	 * 
	 * @param c
	 * @throws Exception
	 */
	private void drawPage(Canvas c) throws Exception {
		if (isPaint()) {

			// 绘制顶部分隔线
			Paint paintLine = new Paint();
			paintLine.setColor(DataApplication.res
					.getColor(R.color.color_upline));
			paintLine.setStrokeWidth(1);

			// The footer separator sits 2 px below the bottom of the text area.
			int space = 2;
			c.drawLine(this.config.getMarginLW(), mHeight
					- this.config.getMarginDH() + space, mWidth
					- this.config.getMarginRW(), mHeight
					- this.config.getMarginDH() + space,
					paintLine);
			
			// Footer baseline; for example, mHeight 800 and marginDH 40 give 800 - 28 + 16 = 788,
			// matching the clock box that drawClock erases.
			int y = mHeight - (this.config.getMarginDH() + 16) / 2 + 16;
			
			// The page number is shown 1-based, as in "3/10".
			String strPercent = (currentPage + 1) + "/" + totalPage;
			int x = this.config.getMarginLW();
			c.drawText(strPercent, x, y, paintPage);

			String bookName = DataApplication.res
					.getString(R.string.TEXT_CHAPTER_L)
					+ novelViewerItem.getTitle()
					+ DataApplication.res.getString(R.string.TEXT_CHAPTER_R);
			int nBookNameWidth = (int) paintPage.measureText(bookName) + 1;
			x = (mWidth - nBookNameWidth) / 2;
			c.drawText(bookName, x, y, paintPage);

			drawClock(c);
		}
	}

	/**
	 * 绘制时间
	 * 
	 * @param c
	 * @throws Exception
	 */
	public void drawClock(Canvas c) throws Exception {
		// Public, so the clock can be refreshed alone; like drawCache, it erases its box before
		// drawing the new time.
		if (isPaint()) {
			// false selects the android.text.format.Time path.
			String time = getSystemTime(false);
			int nTimeWidth = (int) paintPage.measureText(time) + 1;
			int x = mWidth - nTimeWidth - this.config.getMarginRW();
			int y = mHeight - (this.config.getMarginDH() + 16) / 2;

			Paint paint_bg = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint_bg.setColor(this.config.getBackColor());

			if (m_book_bg == null) {
				
				c.drawRect(x, y, x + nTimeWidth, y + 16 + 3, paint_bg);
			} else {

				drawRegion(c, m_book_bg, x, y, nTimeWidth, +16 + 3, 0, x, y,
						TOP | LEFT);

			}

			c.drawText(time, x, y + 16, paintPage);

		}
	}

	private void drawBookText(Canvas c) throws Exception {

		if (isPaint()) {
			if (m_lines.size() == 0) {
				m_lines = getPage();
			}

			if (m_lines.size() > 0) {

				// Each line advances by the line pitch before it is drawn, so the first baseline
				// is marginUH + fontSize + fontMargin.
				int y = this.config.getMarginUH();
				int x = 0;
				for (String strLine : m_lines) {
					y += this.config.getFontSize() + this.config.getFontMargin();

					// 对齐
					x = this.config.getMarginLW();
					if (this.config.getTextAlign() == BookConfig.TEXT_ALIGN_LEFT) {
						// 左对齐
						x = this.config.getMarginLW();
					} else if (this.config.getTextAlign() == BookConfig.TEXT_ALIGN_RIGHT) {
						// 右对齐
						x = (int) (this.config.getMarginLW() + mVisibleWidth - mPaint
								.measureText(strLine));
					} else if (this.config.getTextAlign() == BookConfig.TEXT_ALIGN_CENTER) {
						// Simplifies to (mWidth - lineWidth) / 2, which centres on the full view
						// width rather than on the text area; for example, 480 and 200 give 140.
						x = (int) (mVisibleWidth - mPaint.measureText(strLine)
								+ this.config.getMarginLW() + this.config
								.getMarginRW()) / 2;
					} else {
						// For any other alignment value, a line with less than one glyph of room
						// to spare is centred by itself. Shorter lines take the x of a full
						// mWordCount-glyph block, so all lines share one left edge. With a width
						// of 480, margins of 20 and 24 px glyphs (18 fit), x = (480 - 432) / 2 =
						// 24.
						if (mVisibleWidth < mPaint.measureText(strLine)
								+ mPaint.measureText("中")) {
							x = (int) (mVisibleWidth
									- mPaint.measureText(strLine)
									+ this.config.getMarginLW() + this.config
									.getMarginRW()) / 2;
						} else {
							x = (int) (mVisibleWidth - mWordCount
									* mPaint.measureText("中")
									+ this.config.getMarginLW() + this.config
									.getMarginRW()) / 2;
						}
					}
					c.drawText(strLine, x, y, mPaint);// 画行
				}
			}
		}
	}

	public String getPrevbid() {
		return novelViewerItem.getPrevbid();
	}

	/**
	 * "0" (INIT_BOOK_NONE_ID as a string) marks that no previous chapter id exists.
	 */
	public boolean isReachHead() {
		return getPrevbid().equals(String.valueOf(INIT_BOOK_NONE_ID));
	}

	public String getNextbid() {
		return novelViewerItem.getNextbid();
	}

	public boolean isReachEnd() {
		return getNextbid().equals(String.valueOf(INIT_BOOK_NONE_ID));
	}

	/**
	 * Pads a single digit to two places, so "7" becomes "07"; longer strings pass through
	 * unchanged.
	 */
	private String getNumber(String number) {
		return number.length() == 1 ? "0" + number : number;
	}

	/**
	 * 
	 * @param calendar
	 *            true:采用java.util.Calendar false:采用android.text.format.Time
	 * @return String 代表系统时间
	 */
	private String getSystemTime(boolean calendar) {
		String time = "";
		if (calendar == true) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(TimeZone.getDefault());
			Date date = new Date();
			cal.setTime(date);

			String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
			String minute = String.valueOf(cal.get(Calendar.MINUTE));
			String second = String.valueOf(cal.get(Calendar.SECOND));

			time = getNumber(hour) + ":" + getNumber(minute) + ":"
					+ getNumber(second);
		} else {
			time = getTime();
		}

		return time;
	}

	/**
	 * Formats the current local time as HH:MM:SS.
	 */
	private String getTime() {
		Time t = new Time();
		t.setToNow();

		String hour = String.valueOf(t.hour);
		String minute = String.valueOf(t.minute);
		String second = String.valueOf(t.second);

		return getNumber(hour) + ":" + getNumber(minute) + ":"
				+ getNumber(second);
	}

	/**
	 * Copies the width×height area at (x_src, y_src) of image_src to the destination, after anchor
	 * adjustment and an optional mirror or rotation (transform 0-7). It works by clipping to the
	 * destination rectangle and drawing the whole bitmap offset so that the source area lands
	 * inside the clip. save/restore keep the clip and transform from leaking to later drawing.
	 * With transform 0, TOP|LEFT and x_src == x_dest, the bitmap is drawn at (0, 0), restoring the
	 * background in place.
	 */
	public void drawRegion(Canvas c, Bitmap image_src, int x_src, int y_src,
			int width, int height, int transform, int x_dest, int y_dest,
			int anchor) {

		c.save();

		// A transform value outside 0-7 matches no case, so neither a transform nor an anchor
		// offset is applied.
		switch (transform) {
		case 0:
			/* normal;no transform */
			if ((anchor & HCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & RIGHT) != 0)
				x_dest -= width;

			if ((anchor & VCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & BOTTOM) != 0)
				y_dest -= height;

			break;
		case 1:
			/* horizontal mirror and rotate 180 degrees */
			c.scale(-1, 1, x_dest, y_dest);
			c.rotate(180, x_dest, y_dest);

			if ((anchor & HCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & RIGHT) != 0)
				x_dest -= width;

			if ((anchor & VCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & TOP) != 0)
				y_dest -= height;
			break;
		case 2:
			/* horizontal mirror; no rotate */

			c.scale(-1, 1, x_dest, y_dest);

			if ((anchor & HCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & LEFT) != 0)
				x_dest -= width;

			if ((anchor & VCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & BOTTOM) != 0)
				y_dest -= height;
			break;
		case 3:
			/* Rotate 180 degrees */
			c.rotate(180, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & LEFT) != 0)
				x_dest -= width;

			if ((anchor & VCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & TOP) != 0)
				y_dest -= height;
			break;
		case 4:
			/* horizontal mirror and rotate 90 degrees clockwise */
			c.scale(-1, 1, x_dest, y_dest);

			c.rotate(90, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & RIGHT) != 0)
				y_dest -= height;

			if ((anchor & VCENTER) != 0)
				x_dest -= height >> 1;
			else if ((anchor & BOTTOM) != 0)
				x_dest -= height;
			break;
		case 5:
			/* Rotate 90 degree clockwise */
			c.rotate(90, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & LEFT) != 0)
				y_dest -= height;
			if ((anchor & VCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & BOTTOM) != 0)
				x_dest -= width;
			break;
		case 6:
			/* Rotate 90 degree counter clockwise */
			c.rotate(270, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & RIGHT) != 0)
				y_dest -= height;
			if ((anchor & VCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & TOP) != 0)
				x_dest -= width;
			break;
		case 7:
			/* horizontal mirror and rotate 90 degree counter clockwise */
			c.scale(-1, 1, x_dest, y_dest);

			c.rotate(270, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & LEFT) != 0)
				y_dest -= height;
			if ((anchor & VCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & TOP) != 0)
				x_dest -= width;
			break;
		}

		mPaint.setAntiAlias(true);

		// Clipping to the destination rectangle limits the blit to width×height pixels.
		c.clipRect(x_dest, y_dest, x_dest + width, y_dest + height);
		c.drawBitmap(image_src, x_dest - x_src, y_dest - y_src, mPaint);
		c.restore();
	}
}
