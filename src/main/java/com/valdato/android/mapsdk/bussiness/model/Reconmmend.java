package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class Reconmmend implements Serializable {
	private String id;
	private TheLocation location;
	private String thumb;
	private String area;
	private String icon;
	private String level;
	private String numStar;
	private String promotion;
	private String title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public TheLocation getLocation() {
		return location;
	}

	public void setLocation(TheLocation location) {
		this.location = location;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNumStar(String numStar) {
		this.numStar = numStar;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
