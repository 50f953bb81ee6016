package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class Promote implements Serializable {
	private String dateAvailable;
	private String dateExpired;
	private String name;
	private String text;
	private String img;
	private String thumb;
	private String type;
	private String uid;

	public String getDateAvailable() {
		return dateAvailable;
	}

	public void setDateAvailable(String dateAvailable) {
		this.dateAvailable = dateAvailable;
	}

	public String getDateExpired() {
		return dateExpired;
	}

	public void setDateExpired(String dateExpired) {
		this.dateExpired = dateExpired;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
