/*
 * Models one comment, filled either through its setters or from a JSON object whose keys are
 * mapped onto the fields.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentData implements Serializable{
	
	private String targetId;
	private String text;
	private String user;
	private String avgFee;
	private CommentDataTimeStamp timestamp;
	private String startNum;
	private String poiId;
	public CommentData() {
		super();
	}
	/**
	 * object must be non-null, and only keys present in it are read, so a missing key leaves its
	 * field null. Some JSON names differ from the field names: author fills user, id fills
	 * targetId and numStar fills startNum. A JSONException from any read is printed and ends
	 * parsing, so the fields after the failing key stay null. For example, a timestamp that is not
	 * an object fails last, after all the other fields are set.
	 */
	public CommentData(JSONObject object) {
		try {
			if(object.has("author")){
				this.user=object.getString("author");
			}
			if(object.has("avgFee")){
				this.avgFee=object.getString("avgFee");
			}
			if(object.has("id")){
				this.targetId=object.getString("id");
			}
			if(object.has("numStar")){
				this.startNum=object.getString("numStar");
			}
			if(object.has("poiId")){
				this.poiId=object.getString("poiId");
			}
			if(object.has("text")){
				this.text=object.getString("text");
			}
			if(object.has("timestamp")){
				JSONObject obj = object.getJSONObject("timestamp");
				this.timestamp=new CommentDataTimeStamp(obj);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public String getTargetId() {
		return targetId;
	}
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public String getText() {
		return text;
	}
	public String getAvgFee() {
		return avgFee;
	}
	public void setAvgFee(String avgFee) {
		this.avgFee = avgFee;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public CommentDataTimeStamp getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(CommentDataTimeStamp timestamp) {
		this.timestamp = timestamp;
	}
	public String getStartNum() {
		return startNum;
	}
	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}
	public String getPoiId() {
		return poiId;
	}
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	
}
