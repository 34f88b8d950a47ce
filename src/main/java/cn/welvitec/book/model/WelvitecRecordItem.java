/*
 * Holds one page number together with the font margin and font size it was laid out with.
 */
package cn.welvitec.book.model;

public class WelvitecRecordItem {

	private int page;
	private int fontMargin;
	private int fontSize;
	
	public WelvitecRecordItem(int page, int fontMargin, int fontSize) {
		this.page = page;
		this.fontMargin = fontMargin;
		this.fontSize = fontSize;
	}
	
	public int getPage() {
		return page;
	}
	
	public int getFontMargin() {
		return fontMargin;
	}
	
	public int getFontSize() {
		return fontSize;
	}
}
