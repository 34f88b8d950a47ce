/*
 * Splits one item's text into lines that fit the screen width, groups them into pages and paints
 * the current page, with a header and footer, onto a Canvas. initBookPageFactory must run first:
 * it measures the usable area and sets up mPaint for body text and paintPage for the 16-pixel
 * header and footer. openbook then wraps the content into pageVector and counts pages, and prePage
 * and nextPage move currentPage and refill m_lines through getPage. Each step of onDraw does
 * nothing until both a config and an item are set.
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
import cn.welvitec.book.model.WelvitecViewerItem;
import cn.welvitec.singlebook118342.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class BookPageFactory {
	public static final int INIT_BOOK_NONE_ID = 0;
	public static final int SOLID = 0;
	public static final int DOTTED = 1;
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Holds the lines of the page on screen; drawBookText refills it from getPage only when it is
	 * empty.
	 */
	public Vector<String> m_lines = null;
	private int mLineCount = 0; // 每页可以显示的行数
	private int mWordCount = 0; // 每行可以显示的文字个数
	private float mVisibleHeight = 0; // 绘制内容的高
	private float mVisibleWidth = 0; // 绘制内容的宽
	/**
	 * Set when a page turn is refused at either end; each is cleared only by a successful turn in
	 * its own direction.
	 */
	private boolean m_isfirstPage = false, m_islastPage = false;
	private Paint mPaint = null; // 绘制内容的画笔
	private Paint paintPage = null;
	public Bitmap m_book_bg = null;
	public int currentPage = 0;
	public int totalPage = 0;
	/**
	 * Every wrapped line of the open item, with inner blank paragraphs kept as empty strings;
	 * pages are fixed windows of mLineCount entries.
	 */
	private Vector<String> pageVector = null;
	public BookConfig config = null;
	public WelvitecViewerItem novelViewerItem = null;
	private String cacheHint = null;

	public void initBookPageFactory(int w, int h, BookConfig bookConfig,
			Context ctx) {
		cacheHint = "";
		mWordCount = 0;
		mWidth = w;
		mHeight = h - Tools.dip2px(ctx, LocalBookPageFactory.AD_BANNER_H);
		config = bookConfig;
		if (mPaint == null)
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.reset();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.LEFT);

		mPaint.setTextSize(config.getFontSize());
		mPaint.setColor(config.getTextColor());
		int style = Typeface.NORMAL;
		Typeface family = Typeface.SANS_SERIF;
		// Codes 1 to 4 pick normal, bold, italic or bold italic; bold and italic also set fake
		// bold and a -0.5 skew on the paint itself.
		switch (config.getFontStyle()) {
		case 1:
			style = Typeface.NORMAL;
			break;
		case 2:
			style = Typeface.BOLD;
			mPaint.setFakeBoldText(true);
			break;
		case 3:
			style = Typeface.ITALIC;
			mPaint.setTextSkewX(-0.5f);
			break;
		case 4:
			style = Typeface.BOLD_ITALIC;
			mPaint.setFakeBoldText(true);
			mPaint.setTextSkewX(-0.5f);
			break;
		}
		switch (config.getFontName()) {
		case 0:
			family = Typeface.SANS_SERIF;
			break;
		case 1:
			family = Typeface.SERIF;
			break;
		case 2:
			family = Typeface.MONOSPACE;
			break;
		}

		// Typeface.NORMAL is 0, so style code 0 keeps the default typeface and ignores the font
		// name, while any other code, even one the switch skips, applies the chosen family.
		if (config.getFontStyle() != Typeface.NORMAL)
			mPaint.setTypeface(Typeface.create(family, style));

		if (paintPage == null)
			paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintPage.setTextAlign(Paint.Align.LEFT);
		paintPage.setTextSize(BookConfig.PAGE_FONT_SIZE);
		paintPage.setColor(config.getTextColor());

		mVisibleWidth = mWidth - config.getMarginLW() - config.getMarginRW();
		mVisibleHeight = mHeight - config.getMarginUH() - config.getMarginDH();
		// Counts the whole lines that fit, e.g. (800 - 26 - 26) / (24 + 0) gives 31; openbook
		// divides by this value, so it must be at least 1.
		mLineCount = (int) (mVisibleHeight / (config.getFontSize() + config
				.getFontMargin())); // 可显示的行数
		m_isfirstPage = false;
		m_islastPage = false;

		if (m_lines == null)
			m_lines = new Vector<String>();
		else
			m_lines.clear();
		// 计算每行可容纳的文字个数
		String word = DataApplication.res.getString(R.string.TEXT_ZHONG);
		// Finds the largest n whose n sample characters fit the visible width: for width 474 and
		// 24-pixel characters the loop stops at 20 (480 > 474) and the decrement leaves 19. The
		// count was zeroed above because the loop counts up from its current value.
		while (mWordCount * mPaint.measureText(word) <= mVisibleWidth)
			mWordCount++;
		mWordCount--;
	}

	public void openbook(WelvitecViewerItem novelItem) throws IOException {
		novelViewerItem = novelItem;
		// Each U+E5E5 becomes an ideographic space, and carriage returns are dropped so CRLF text
		// splits into the same paragraphs as LF text.
		String content = Tools.replaceString(novelItem.getContent(),
				String.valueOf('\ue5e5'), "\u3000");
		content = Tools.replaceString(content, "\r", "");
		if (pageVector == null)
			pageVector = new Vector<String>();
		else
			pageVector.removeAllElements();
		String[] paragraphs = content.split("\n");
		for (int i = 0; i < paragraphs.length; i++) {
			if ((paragraphs[i].length() <= 0) || (paragraphs[i].equals("")))
				pageVector.add(paragraphs[i]);
			else {
				int nSize = 0;
				while (paragraphs[i].length() > 0) {
					// breakText returns how many leading characters fit in the visible width; that
					// prefix becomes a line and the rest is measured again.
					nSize = mPaint.breakText(paragraphs[i], true, mVisibleWidth, null);
					pageVector.add(paragraphs[i].substring(0, nSize));
					paragraphs[i] = paragraphs[i].substring(nSize);
				}
			}
		}
		// Ceiling division: 65 lines at 31 per page gives 2 full pages plus 1, and empty content
		// still counts as one page.
		if (pageVector.size() % mLineCount == 0) {
			totalPage = pageVector.size() / mLineCount;
		} else {
			totalPage = pageVector.size() / mLineCount + 1;
		}
		if (totalPage == 0) {
			totalPage = 1;
		}
		// m_lines is not touched here, so a newly opened item shows only once m_lines is empty, as
		// it is after initBookPageFactory.
		currentPage = 0;
	}

	// 读取当前页的各行
	protected Vector<String> getPage() {
		// Page 2 at 31 lines per page covers indices 62 to 92; with 65 lines, only 62 to 64 are
		// copied.
		Vector<String> lines = new Vector<String>();
		for (int i = currentPage * mLineCount; i < currentPage * mLineCount
				+ mLineCount; i++)
			if (i < pageVector.size())
				lines.add(pageVector.elementAt(i).toString());
		return lines;
	}

	public boolean isfirstPage() {
		return m_isfirstPage;
	}

	public boolean islastPage() {
		return m_islastPage;
	}

	public void prePage() throws IOException {
		if (currentPage <= 0) {
			m_isfirstPage = true;
		} else {
			m_isfirstPage = false;
			m_lines.clear();
			if (currentPage > 0)
				currentPage--;
			m_lines = getPage();
		}
	}

	public void nextPage() throws IOException {
		if (currentPage >= totalPage - 1) {
			m_islastPage = true;
		} else {
			m_islastPage = false;
			m_lines.clear();
			if (currentPage < totalPage - 1) {
				this.currentPage++;
			}
			m_lines = getPage();
		}
	}

	public void onDraw(Canvas c) throws Exception {
		// The background goes first and covers the previous frame; each later step paints over it.
		this.drawBg(c);
		this.drawTitle(c);
		this.drawBookText(c);
		this.drawPage(c);
	}

	private boolean isPaint() {
		if (config == null)
			return false;
		if (novelViewerItem == null)
			return false;
		return true;
	}

	private void drawBg(Canvas c) throws Exception {
		if (!isPaint())
			return;
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(config.getBackColor());
		if (null == m_book_bg) {
			c.drawRect(0, 0, mWidth, mHeight, bgPaint); // 绘制背景
		} else {
			c.drawBitmap(m_book_bg, 0, 0, bgPaint);
		}
	}

	private void drawTitle(Canvas c) throws Exception {
		if (!isPaint())
			return;
		String chapterTitle = novelViewerItem.getChaptitle();
		int nTitleWidth = (int) (paintPage.measureText(chapterTitle)) + 1;
		// The title is centred by its measured width, and its baseline is centred in the header
		// band: (26 - 16) / 2 + 16 = 21.
		int x = (mWidth - nTitleWidth) / 2;
		int y = (config.getMarginUH() - 16) / 2 + 16;
		c.drawText(chapterTitle, x, y, paintPage);
		this.drawCache(c);
		// 画出顶部分割线
		y = config.getMarginUH();
		Paint painter = new Paint();
		painter.setColor(DataApplication.res.getColor(R.color.color_upline));
		painter.setStrokeWidth(1);
		c.drawLine(config.getMarginLW(), y, (mWidth - config.getMarginRW()),
				y, painter);
	}

	private void drawPage(Canvas c) throws Exception {
		if (!isPaint())
			return;
		// 底部
		Paint painter;
		int y;
		int spaceH = 2;
		painter = new Paint();
		painter.setColor(DataApplication.res.getColor(R.color.color_upline));
		painter.setStrokeWidth(1);
		y = mHeight - config.getMarginDH();
		c.drawLine(config.getMarginLW(), y + spaceH,
				(mWidth - config.getMarginRW()), y + spaceH, painter);
		// Footer baseline is mHeight - (26 + 16) / 2 + 16, which is mHeight - 5, the same baseline
		// drawClock uses.
		y = mHeight - (config.getMarginDH() + 16) / 2 + 16;
		String strPercent = (currentPage + 1) + "/" + totalPage;
		c.drawText(strPercent, config.getMarginLW(), y, paintPage);
		String bookName = DataApplication.res.getString(R.string.TEXT_CHAPTER_L)
				+ novelViewerItem.getTitle()
				+ DataApplication.res.getString(R.string.TEXT_CHAPTER_R);
		int nBookNameWidth = (int) (paintPage.measureText(bookName)) + 1;
		c.drawText(bookName, (mWidth - nBookNameWidth) / 2, y, paintPage);
		this.drawClock(c);
	}

	public void setCacheHint(String str) {
		cacheHint = str;
	}

	public void drawCache(Canvas c) throws Exception {
		if (!isPaint())
			return;
		// The patch is sized from the loading text resource, not from cacheHint, and sits flush
		// with the right edge, ignoring the right margin.
		int cacheW = (int) paintPage.measureText(DataApplication.res
				.getString(R.string.TEXT_PREDICTED_LOADING)) + 1;
		int cacheX = mWidth - cacheW;
		int cacheY = (config.getMarginUH() - 16) / 2;
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(config.getBackColor());
		// The patch from y 5 to 24 is repainted first so a new hint is not drawn over an old one;
		// with an image, drawRegion copies the same region of it back.
		if (m_book_bg == null) {
			c.drawRect(cacheX, cacheY, cacheX + cacheW, cacheY + 16 + 3,
					bgPaint); // 绘制背景
		} else {
			drawRegion(c, m_book_bg, cacheX, cacheY, cacheW, 19, 0, cacheX,
					cacheY, TOP | LEFT);
		}
		c.drawText(cacheHint, cacheX, cacheY + 16, paintPage);
	}

	public void drawClock(Canvas c) throws Exception {
		if (!isPaint())
			return;
		String time = getSystemTime(false);
		int nTimeWidth = (int) (paintPage.measureText(time)) + 1;
		int x = mWidth - nTimeWidth - config.getMarginRW();
		// The clock patch starts at mHeight - 21 and is cleared before drawing, so a lone
		// drawClock call refreshes the time; its baseline at y + 16 matches the page number's.
		int y = mHeight - (config.getMarginDH() + 16) / 2;
		Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bgPaint.setColor(config.getBackColor());
		if (m_book_bg == null) {
			c.drawRect(x, y, x + nTimeWidth, y + 16 + 3, bgPaint); // 绘制背景
		} else {
			drawRegion(c, m_book_bg, x, y, nTimeWidth, 19, 0, x, y, TOP
					| LEFT);
		}
		c.drawText(time, x, y + 16, paintPage);
	}

	private void drawBookText(Canvas c) throws Exception {
		if (!isPaint())
			return;
		if (m_lines.size() == 0) {
			m_lines = getPage();
		}
		if (m_lines.size() > 0) {
			// y advances before each line, so the first baseline is at the top margin - 3 + the
			// font size, e.g. 26 - 3 + 24 = 47.
			int y = config.getMarginUH() - 3;
			int x = 0;
			for (String strLine : m_lines) {
				y += config.getFontSize() + config.getFontMargin();
				x = config.getMarginLW();
				if (config.getTextAlign() == BookConfig.TEXT_ALIGN_LEFT) {
					x = config.getMarginLW();
				} else if (config.getTextAlign() == BookConfig.TEXT_ALIGN_RIGHT) {
					x = (int) (config.getMarginLW() + mVisibleWidth - mPaint
							.measureText(strLine));
				} else if (config.getTextAlign() == BookConfig.TEXT_ALIGN_CENTER) {
					// (visible width - line width + left + right) / 2 equals the left margin plus
					// half the spare width whenever both margins match, as they do with the
					// constants.
					x = (int) ((mVisibleWidth - mPaint.measureText(strLine) + config
							.getMarginLW() + config.getMarginRW())) / 2;
				} else {
					// Any other align code is treated as justified. A line with less than one
					// sample character of room left is centred. A shorter line starts where a
					// centred row of mWordCount sample characters would, e.g. (474 - 19 * 24 + 6)
					// / 2 = 12.
					if (mVisibleWidth < mPaint.measureText(strLine)
							+ mPaint.measureText(DataApplication.res
									.getString(R.string.TEXT_ZHONG))) {
						x = (int) (mVisibleWidth - mPaint.measureText(strLine) + config
								.getMarginLW() + config.getMarginRW()) / 2;
					} else {
						x = (int) (mVisibleWidth
								- mWordCount
								* mPaint.measureText(DataApplication.res
										.getString(R.string.TEXT_ZHONG))
								+ config.getMarginLW() + config.getMarginRW()) / 2;
					}
				}
				c.drawText(strLine, x, y, mPaint);
			}
		}
	}

	public int getPrevbid() {
		return novelViewerItem.getPrevbid();
	}

	public boolean isReachHead() {
		// A neighbour id of 0 counts as none, so the head or the end is reached when the item
		// reports 0.
		return this.getPrevbid() == 0;
	}

	public int getNextbid() {
		return novelViewerItem.getNextbid();
	}

	public boolean isReachEnd() {
		return this.getNextbid() == 0;
	}

	private String getNumber(String number) {
		String num = number;
		if (number.length() == 1) {
			num = "0" + number;
		}
		return num;
	}

	private String getSystemTime(boolean calendar) {
		String time;
		if (calendar) {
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

	private String getTime() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		String hour = String.valueOf(t.hour); // 0-23
		String minute = String.valueOf(t.minute);
		String second = String.valueOf(t.second);

		return getNumber(hour) + ":" + getNumber(minute) + ":"
				+ getNumber(second);
	}

	/**
	 * Draws the width by height region at (x_src, y_src) of the bitmap, anchored at (x_dest,
	 * y_dest). HCENTER with width 19 shifts the region left by 9, while TOP | LEFT, as passed
	 * here, leaves it unshifted.
	 */
	public void drawRegion(Canvas canvas, Bitmap image_src, int x_src,
			int y_src, int width, int height, int transform, int x_dest,
			int y_dest, int anchor) {
		canvas.save();
		// Codes 1 to 7 first mirror with scale(-1, 1) and/or rotate by 90, 180 or 270 degrees
		// about the destination point, then shift within that turned frame; callers in this class
		// pass only 0.
		switch (transform) {
		case 0:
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
			canvas.scale(-1F, 1.0F, x_dest, y_dest);
			canvas.rotate(180F, x_dest, y_dest);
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
			canvas.scale(-1F, 1.0F, x_dest, y_dest);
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
			canvas.rotate(180F, x_dest, y_dest);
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
			canvas.scale(-1F, 1.0F, x_dest, y_dest);
			canvas.rotate(90F, x_dest, y_dest);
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
			canvas.rotate(90F, x_dest, y_dest);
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
			canvas.rotate(270F, x_dest, y_dest);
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
			canvas.scale(-1F, 1.0F, x_dest, y_dest);
			canvas.rotate(270F, x_dest, y_dest);
			if ((anchor & HCENTER) != 0)
				y_dest -= height >> 1;
			else if ((anchor & LEFT) != 0)
				y_dest -= height;
			if ((anchor & VCENTER) != 0)
				x_dest -= width >> 1;
			else if ((anchor & TOP) != 0)
				x_dest -= width;
			break;
		default:
			break;
		}
		mPaint.setAntiAlias(true);
		// The clip keeps drawing inside the destination rectangle, and the offset puts the source
		// point at that rectangle's corner; restore undoes the clip and any turn.
		canvas.clipRect(x_dest, y_dest, x_dest + width, y_dest + height);
		canvas.drawBitmap(image_src, x_dest - x_src, y_dest - y_src, mPaint);
		canvas.restore();
	}

}
