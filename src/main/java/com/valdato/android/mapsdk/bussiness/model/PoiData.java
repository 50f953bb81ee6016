/*
 * A serializable list entry of a place: id, area, location, star count, promotion, thumbnail,
 * title, category, icon and paging values. Most fields have a getter and a setter; category, icon
 * and the three paging fields are only set.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class PoiData implements Serializable {
	private String id;
	private String area;
	/**
	 * Kept by reference: setLocation assigns the given object without copying it.
	 */
	private TheLocation location;
	/**
	 * The star count is kept as a string, so a caller needing a number parses it.
	 */
	private String numStar;
	private String promotion;
	private String thumb;
	private String title;
	private PoiCategory category;
	private String icon;
	/**
	 * The paging values are carried on each entry, not on a list wrapper.
	 */
	private String pageIndex;
	private String pageSize;
	private String pageTotal;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public TheLocation getLocation() {
		return location;
	}

	public void setLocation(TheLocation location) {
		this.location = location;
	}

	public String getNumStar() {
		return numStar;
	}

	public void setNumStar(String numStar) {
		this.numStar = numStar;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCategory(PoiCategory category) {
		this.category = category;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageTotal(String pageTotal) {
		this.pageTotal = pageTotal;
	}
}
