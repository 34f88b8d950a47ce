/*
 * Holds a book's introduction parsed from one JSON object: ids, titles, author, category, chapter
 * count, flags, update time, intro text, cover and price. The constructor reads every key at once,
 * and any missing or mistyped key throws JSONException. Most getters return fields unchanged. The
 * chapter count comes back as a string, the update time is formatted when read, and getBookState
 * turns the series flag into a string-resource label.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.util.Tag;
import cn.welvitec.singlebook118342.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecIntroduceItem implements Tag {
	private int chapterid;
	private int titleid;
	private String title;
	private String wap_title;
	private int authorid;
	private String author;
	private int novelclassid;
	private String novelclass;
	private int chapcount;
	private boolean isvip;
	private boolean isww;
	private String dateTime;
	private String intro;
	private int novelcount;
	private boolean isseries;
	private boolean wap_isseries;
	private String coverimage;
	private int price;

	public WelvitecIntroduceItem(JSONObject itemObject)
			throws JSONException {
		// Read from the key "chapfirstid" but exposed through getChapterId.
		chapterid = itemObject.getInt("chapfirstid");
		titleid = itemObject.getInt("titleid");
		title = itemObject.getString("title");
		wap_title = itemObject.getString("wap_title");
		authorid = itemObject.getInt("authorid");
		author = itemObject.getString("author");
		novelclassid = itemObject.getInt("novelclassid");
		novelclass = itemObject.getString("novelclass");
		chapcount = itemObject.getInt("chapcount");
		isvip = itemObject.getBoolean("isvip");
		isww = itemObject.getBoolean("isww");
		dateTime = itemObject.getString("lastupdatetime");
		intro = itemObject.getString("intro");
		novelcount = itemObject.getInt("novelcount");
		isseries = itemObject.getBoolean("isseries");
		wap_isseries = itemObject.getBoolean("wap_isseries");
		coverimage = itemObject.getString("coverimage");
		price = itemObject.getInt("price");

	}

	public int getChapterId() {
		return chapterid;
	}

	public int getTitleId() {
		return titleid;
	}

	public String getTitle() {
		return title;
	}

	public String getWapTitle() {
		return wap_title;
	}

	public int getAuthorId() {
		return authorid;
	}

	public String getAuthor() {
		return author;
	}

	public int getNovelClassId() {
		return novelclassid;
	}

	public String getNovelClass() {
		return novelclass;
	}

	/**
	 * Returns the count as text, so 42 becomes "42".
	 */
	public String getChapterCount() {
		return String.valueOf(chapcount);
	}

	public boolean getIsVip() {
		return isvip;
	}

	public boolean getIsww() {
		return isww;
	}

	/**
	 * Formats the raw lastupdatetime on each call through DataApplication.getDateTime with flag
	 * true.
	 */
	public String getDataTime() {
		return DataApplication.getDateTime(dateTime, true);
	}

	public String getIntro() {
		return intro;
	}

	public int getNovelCount() {
		return novelcount;
	}

	/**
	 * A true isseries selects WELVITEC_BOOK_SERISE and false selects WELVITEC_BOOK_COMPLEME;
	 * wap_isseries plays no part.
	 */
	public String getBookState() {
		return getIsseries() ? DataApplication.res
				.getString(R.string.WELVITEC_BOOK_SERISE)
				: DataApplication.res
						.getString(R.string.WELVITEC_BOOK_COMPLEME);
	}

	public boolean getIsseries() {
		return isseries;
	}

	public boolean getWapIsseries() {
		return wap_isseries;
	}

	public String getCoverimage() {
		return coverimage;
	}

	public int getPrice() {
		return price;
	}
}
