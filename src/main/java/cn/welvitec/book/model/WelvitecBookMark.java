/*
 * Holds one saved bookmark copied from a storage Record, whose fields F0 to F9 are, in order:
 * date, chapter name, chapter text, novel id, chapter id, page, total pages, font size, margin and
 * cover image. The constructor reads every field once, and the getters return the copies.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.rmsm.Record;

public class WelvitecBookMark {
	private String dateTime;
	private String chapterName;
	private String chapterCotent;
	private int novelId;
	private int chapterId;
	private int page;
	private int totalPage;
	private int fontSize;
	private int fontMargin;
	private String coverImage;

	/**
	 * F3 to F8 go through Integer.parseInt, so a value like "abc" throws NumberFormatException and
	 * no bookmark is built.
	 */
	public WelvitecBookMark(Record record) throws Exception {
		dateTime = record.getField("F0").toString();
		chapterName = record.getField("F1").toString();
		chapterCotent = record.getField("F2").toString();
		novelId = Integer.parseInt(record.getField("F3").toString());
		chapterId = Integer.parseInt(record.getField("F4").toString());
		page = Integer.parseInt(record.getField("F5").toString());
		totalPage = Integer.parseInt(record.getField("F6").toString());
		fontSize = Integer.parseInt(record.getField("F7").toString());
		fontMargin = Integer.parseInt(record.getField("F8").toString());
		coverImage = record.getField("F9").toString();
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getChapterName() {
		return chapterName;
	}

	/**
	 * Appends "..." on every call, so "Once upon" returns "Once upon..."; the stored text stays
	 * unchanged.
	 */
	public String getCotent() {
		return chapterCotent + "...";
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

	public int getTotalPage() {
		return totalPage;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getFontMargin() {
		return fontMargin;
	}

	public String getCoverImage() {
		return coverImage;
	}

}
