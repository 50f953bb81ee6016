/*
 * A serializable detail of a place: name, ad images, business info, note, comment and star counts,
 * promotion, ptId, thumbnail, custom block, images and coordinates. The readable fields have
 * getters; id, cus, images, latitude and longitude are only set.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class PoiDetail implements Serializable {
	private String id;
	private String name;
	private String adImages;
	/**
	 * Nested by reference; the Business fields hold the address, hours and telephones.
	 */
	private Business business;
	private String note;
	private String numComment;
	private String numStar;
	private String promotion;
	private String ptId;
	private String thumb;
	/**
	 * A custom block with action text and grouped products, stored by reference.
	 */
	private Custom cus;
	private String images;
	/**
	 * The coordinates are strings; no numeric parsing happens here.
	 */
	private String latitude;
	private String longitude;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAdImages() {
		return adImages;
	}

	public void setAdImages(String adImages) {
		this.adImages = adImages;
	}

	public Business getBusiness() {
		return business;
	}

	public void setBusiness(Business business) {
		this.business = business;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNumComment() {
		return numComment;
	}

	public void setNumComment(String numComment) {
		this.numComment = numComment;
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

	public String getPtId() {
		return ptId;
	}

	public void setPtId(String ptId) {
		this.ptId = ptId;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setCus(Custom cus) {
		this.cus = cus;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
