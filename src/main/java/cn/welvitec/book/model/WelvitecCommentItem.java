/*
 * Holds one comment parsed from JSON: its id, text, time, author id and author name. The time is
 * kept raw and formatted only when read.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.application.DataApplication;
import cn.welvitec.book.util.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecCommentItem implements Tag {
	private int commentid;
	private String content;
	private String addtime;
	private int userid;
	private String username;

	/**
	 * All five keys are required; the first one that is missing or mistyped throws JSONException.
	 */
	public WelvitecCommentItem(JSONObject itemObject) throws JSONException {
		commentid = itemObject.getInt("commentid");
		content = itemObject.getString("content");
		addtime = itemObject.getString("addtime");
		userid = itemObject.getInt("userid");
		username = itemObject.getString("username");

	}

	public int getCommentId() {
		return commentid;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Formats on every call through DataApplication.getDateTime with flag true, leaving addtime as
	 * the raw server string.
	 */
	public String getAddTime() {
		return DataApplication.getDateTime(addtime, true);
	}

	public int getUserId() {
		return userid;
	}

	public String getUserName() {
		return username;
	}
}
