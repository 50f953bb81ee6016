/*
 * Holds one floor record read from a JSON object, with the top-left corner coordinates stored as
 * strings and turned into doubles only when the Double getters are called.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import org.json.JSONObject;

public class FloorData {
	private String name;
	private String no;
	private String uid;
	private String alias;
	private String latitudeTopleft;
	private String longitudeTopleft;

	/**
	 * Leaves every field null; the setters fill them in one by one.
	 */
	public FloorData() {
	}

	/** Missing keys read as "", as in TerminalData. */
	public FloorData(JSONObject object) {
		name = object.optString("name");
		no = object.optString("no");
		uid = object.optString("uid");
		alias = object.optString("alias");
		latitudeTopleft = object.optString("latitudeTopleft");
		longitudeTopleft = object.optString("longitudeTopleft");
	}

	/**
	 * A null or empty string reads as 0, so a key missing from the JSON yields 0.0, while "31.2"
	 * yields 31.2. Any other non-numeric text makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public double getLatitudeTopleftDouble() {
		return latitudeTopleft == null || latitudeTopleft.length() == 0 ? 0 : Double.parseDouble(latitudeTopleft);
	}

	/**
	 * Same rules as the latitude getter, applied to the longitude string.
	 */
	public double getLongitudeTopleftDouble() {
		return longitudeTopleft == null || longitudeTopleft.length() == 0 ? 0 : Double.parseDouble(longitudeTopleft);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLatitudeTopleft() {
		return latitudeTopleft;
	}

	public void setLatitudeTopleft(String latitudeTopleft) {
		this.latitudeTopleft = latitudeTopleft;
	}

	public String getLongitudeTopleft() {
		return longitudeTopleft;
	}

	public void setLongitudeTopleft(String longitudeTopleft) {
		this.longitudeTopleft = longitudeTopleft;
	}
}
