/*
 * Holds one locally stored chapter for display: the book and chapter names and ids, the text, the
 * neighbouring ids and the chapter's index. getIsvipchap decides VIP status by looking up that
 * index in the shared DataApplication.configItem chapter-type table.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.application.DataApplication;

public class LocalWelvitecViewerItem {

	private String bookName;
	private String bookId;
	private String chapTitle;
	private String chapTitleId;
	private String content;
	private String prevbId;
	private String nextbId;
	private int localIndex;

	public LocalWelvitecViewerItem(String bookName, String bookId,
			String chapTitle, String chapTitleId, String content, String prevbId, String nextId, int index) {
		this.bookName = bookName;
		this.bookId = bookId;
		this.chapTitle = chapTitle;
		this.chapTitleId = chapTitleId;
		this.content = content;
		this.prevbId = prevbId;
		this.nextbId = nextId;
		this.localIndex = index;
	}

	/**
	 * Returns true only when chapterType at localIndex equals "2". When bookStatus is "0", the
	 * last table entry is left out. With 10 types and status "0", indices 0 to 8 are checked, and
	 * index 9 or any higher index returns false instead of reading the array.
	 */
	public boolean getIsvipchap() {
		int maxNum = DataApplication.configItem.chapterType.length;
		if (DataApplication.configItem.bookStatus.equals("0")) {
			maxNum = maxNum - 1;
		}
		if (localIndex < maxNum) {
			if (DataApplication.configItem.chapterType[localIndex].equals(String
					.valueOf((2)))) {
				return true;
			}
		}
		return false;
	}

	public String getTitle() {
		return bookName;
	}

	public String getTitleId() {
		return bookId;
	}

	public String getChaptitle() {
		return chapTitle;
	}

	public String getChaptitleid() {
		return chapTitleId;
	}

	public String getContent() {
		return content;
	}

	public String getPrevbid() {
		return prevbId;
	}

	public String getNextbid() {
		return nextbId;
	}

	public int getLocalIndex() {
		return localIndex;
	}
}
