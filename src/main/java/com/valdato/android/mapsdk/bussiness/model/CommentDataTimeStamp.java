/*
 * A serializable wrapper of one time string.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import org.json.JSONObject;

public class CommentDataTimeStamp implements Serializable {
	private String time;

	public CommentDataTimeStamp() {
	}

	public CommentDataTimeStamp(JSONObject object) {
		// optString gives an empty string, not null, when "time" is missing; a null object throws.
		this.time = object.optString("time");
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
