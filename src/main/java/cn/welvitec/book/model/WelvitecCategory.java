/*
 * Wraps one category parsed from JSON: its integer id, its title and its recommended flag.
 */
package cn.welvitec.book.model;

import cn.welvitec.book.util.Tag;

import org.json.JSONException;
import org.json.JSONObject;

public class WelvitecCategory implements Tag {
	private int id;
	private String title;
	private boolean isrecommend;

	/**
	 * Each key must be present with the right type, or JSONException is thrown and no object is
	 * built.
	 */
	public WelvitecCategory(JSONObject itemObject) throws JSONException {
		id = itemObject.getInt("id");
		title = itemObject.getString("title");
		isrecommend = itemObject.getBoolean("isrecommend");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public boolean getIsRecommend() {
		return isrecommend;
	}
}
