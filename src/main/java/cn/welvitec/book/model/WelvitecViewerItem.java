/*
 * Holds the result of one chapter view parsed from a JSON object. It covers the registration,
 * login and VIP flags, the balances before and after, the cost and sufficiency flag, the book and
 * chapter names and ids, the chapter text and word count, and the neighbouring chapter ids. All
 * values are read once in the constructor and exposed only through getters.
 */
package cn.welvitec.book.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecViewerItem {

	private boolean isregister;
	private boolean islogin;
	private boolean isviper;
	private boolean isenough;
	private int beforemoney;
	private int aftermoney;
	private String novelclass;
	private int novelclassid;
	private String title;
	private int titleid;
	private String chaptitle;
	private int chaptitleid;
	private boolean isvipchap;
	private String content;
	private int chapwords;
	private int needmoney;
	private int chapcount;
	private int prevbid;
	private int nextbid;

	/**
	 * All 19 keys are required. A missing key, or a value that cannot be converted to the
	 * requested type, throws JSONException, and no item is created.
	 */
	public WelvitecViewerItem(JSONObject itemObject) throws JSONException {
		isregister = itemObject.getBoolean("isregister");
		islogin = itemObject.getBoolean("islogin");
		isviper = itemObject.getBoolean("isviper");
		isenough = itemObject.getBoolean("isenough");
		beforemoney = itemObject.getInt("beforemoney");
		aftermoney = itemObject.getInt("aftermoney");
		novelclass = itemObject.getString("novelclass");
		novelclassid = itemObject.getInt("novelclassid");
		title = itemObject.getString("title");
		titleid = itemObject.getInt("titleid");
		chaptitle = itemObject.getString("chaptitle");
		chaptitleid = itemObject.getInt("chaptitleid");
		isvipchap = itemObject.getBoolean("isvipchap");
		content = itemObject.getString("content");
		chapwords = itemObject.getInt("chapwords");
		needmoney = itemObject.getInt("needmoney");
		chapcount = itemObject.getInt("chapcount");
		prevbid = itemObject.getInt("prevbid");
		nextbid = itemObject.getInt("nextbid");
	}

	public boolean getIsRegister() {
		return isregister;
	}

	public boolean getIslogin() {
		return islogin;
	}

	public boolean getIsviper() {
		return isviper;
	}

	public boolean getIsenough() {
		return isenough;
	}

	public int getBeforemoney() {
		return beforemoney;
	}

	public int getAftermoney() {
		return aftermoney;
	}

	public String getNovelclass() {
		return novelclass;
	}

	public int getNovelclassid() {
		return novelclassid;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleId() {
		return titleid;
	}

	public String getChaptitle() {
		return chaptitle;
	}

	public int getChaptitleid() {
		return chaptitleid;
	}

	/**
	 * Taken directly from the JSON isvipchap key. LocalWelvitecViewerItem instead derives the same
	 * flag from the config chapter-type table.
	 */
	public boolean getIsvipchap() {
		return isvipchap;
	}

	public String getContent() {
		return content;
	}

	public int getChapwords() {
		return chapwords;
	}

	public int getNeedmoney() {
		return needmoney;
	}

	public int getChapcount() {
		return chapcount;
	}

	public int getPrevbid() {
		return prevbid;
	}

	public int getNextbid() {
		return nextbid;
	}
}
