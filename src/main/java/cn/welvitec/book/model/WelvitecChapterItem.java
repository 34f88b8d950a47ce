/*
 * Holds one chapter entry parsed from JSON: its id, its title, whether it is a VIP chapter, and
 * its word count. All are read once in the constructor.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.util.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecChapterItem implements Tag {
	private int chtitleid;
	private String chtitle;
	private boolean isvipchap;
	private int chapwords;

	/**
	 * An absent key or a wrong type, such as "chapwords":"abc", makes the constructor throw
	 * JSONException.
	 */
	public WelvitecChapterItem(JSONObject itemObject) throws JSONException {
		chtitleid = itemObject.getInt("chtitleid");
		chtitle = itemObject.getString("chtitle");
		isvipchap = itemObject.getBoolean("isvipchap");
		chapwords = itemObject.getInt("chapwords");
	}

	public int getChtitleId() {
		return chtitleid;
	}

	public String getChTitle() {
		return chtitle;
	}

	public boolean getIsVipchap() {
		return isvipchap;
	}

	public int getChapWords() {
		return chapwords;
	}
}
