/*
 * Parses a comment page reply into its code, its total size and a list holding one CommentData per
 * rsObject element.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentDatas implements Serializable {
	private String code;
	private int size;
	private ArrayList<CommentData> commentDatas;

	/** A page of comments: code, size (all comments of the shop) and the page in rsObject. */
	public CommentDatas(JSONObject result) {
		// Created before the null check, so getCommentDatas never returns null, even for a null
		// result.
		commentDatas = new ArrayList<CommentData>();
		if (result == null)
			return;
		code = result.optString("code");
		// optInt yields 0 when size is missing or not numeric.
		size = result.optInt("size");
		JSONArray array = result.optJSONArray("rsObject");
		if (array != null)
			for (int i = 0; i < array.length(); i++)
				commentDatas.add(new CommentData(array.optJSONObject(i)));
	}

	public String getCode() {
		return code;
	}

	public int getSize() {
		return size;
	}

	public ArrayList<CommentData> getCommentDatas() {
		return commentDatas;
	}
}
