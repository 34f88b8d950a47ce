/*
 * Holds one saved reading position read from a Record. Fields F0 to F9 are taken in order as
 * strings, and F4 to F8 are parsed as integers. The getters return the values unchanged, except
 * the excerpt, which gets an ellipsis appended.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.rmsm.Record;

public class LocalWelvitecBookMark {
	private String dateTime;
	private String chapterName;
	private String chapterCotent;
	private String chapterId;
	private int page;
	private int totalPage;
	private int fontSize;
	private int fontMargin;
	private int chapterIndex;
	private String bookId;

	/**
	 * A numeric field whose text is not a plain integer throws NumberFormatException, which
	 * propagates out of the constructor, so no partly built bookmark is returned.
	 */
	public LocalWelvitecBookMark(Record record) throws Exception {
		dateTime = record.getField("F0").toString();
		chapterName = record.getField("F1").toString();
		chapterCotent = record.getField("F2").toString();
		chapterId = record.getField("F3").toString();
		page = Integer.parseInt(record.getField("F4").toString());
		totalPage = Integer.parseInt(record.getField("F5").toString());
		fontSize = Integer.parseInt(record.getField("F6").toString());
		fontMargin = Integer.parseInt(record.getField("F7").toString());
		chapterIndex = Integer.parseInt(record.getField("F8").toString());
		bookId = record.getField("F9").toString();
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getChapterName() {
		return chapterName;
	}

	/**
	 * Appends "..." to the stored excerpt, so an excerpt "Once upon" is returned as "Once
	 * upon...".
	 */
	public String getCotent() {
		return new StringBuilder().append(chapterCotent).append("...").toString();
	}
	
	public String getChapterId() {
		return chapterId;
	}

	public int getPage() {
		return page;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontMargin() {
		return fontMargin;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public String getBookId() {
		return bookId;
	}
}
