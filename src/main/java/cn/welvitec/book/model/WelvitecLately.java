/*
 * Holds one recently read book entry, copied from a storage Record in the constructor; the getters
 * return the copies unchanged and nothing is written back to the record. Unlike a bookmark, it
 * keeps the book name but no chapter text and no total page count.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.rmsm.Record;

public class WelvitecLately {
	private String coverImage;
	private String bookName;
	private String chapterName;
	private String dateTime;
	private int novelId;
	private int chapterId;
	private int page;
	private int fontSize;
	private int fontMargin;

	/**
	 * Field order differs from WelvitecBookMark: F0 cover, F1 book name, F2 chapter, F3 date, then
	 * F4–F8 novel, chapter, page, font size, margin. Numeric fields throw on non-digits.
	 */
	public WelvitecLately(Record record) throws Exception {
		coverImage = record.getField("F0").toString();
		bookName = record.getField("F1").toString();
		chapterName = record.getField("F2").toString();
		dateTime = record.getField("F3").toString();
		// From here, a value like " 3" or "3.0" also throws, while "-3" parses.
		novelId = Integer.parseInt(record.getField("F4").toString());
		chapterId = Integer.parseInt(record.getField("F5").toString());
		page = Integer.parseInt(record.getField("F6").toString());
		fontSize = Integer.parseInt(record.getField("F7").toString());
		fontMargin = Integer.parseInt(record.getField("F8").toString());
	}

	public String getCoverImage() {
		return coverImage;
	}

	public String getBookName() {
		return bookName;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getDateTime() {
		return dateTime;
	}

	public int getNovelId() {
		return novelId;
	}

	public int getChapterId() {
		return chapterId;
	}

	public int getPage() {
		return page;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontMargin() {
		return fontMargin;
	}
}
