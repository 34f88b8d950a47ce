/*
 * Holds one chapter's name, id and type strings exactly as passed to the constructor; there are no
 * setters, so nothing changes them afterwards.
 */
package cn.welvitec.book.model;

public class LocalWelvitecChapterItem {
	private String chapterName;
	private String chapterID;
	private String chapterType;

	public LocalWelvitecChapterItem(String chapterName, String chapterId, String chapterType)
			throws Exception {
		this.chapterName = chapterName;
		this.chapterID = chapterId;
		this.chapterType = chapterType;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getChapterId() {
		return chapterID;
	}

	public String getChapterType() {
		return chapterType;
	}
}
