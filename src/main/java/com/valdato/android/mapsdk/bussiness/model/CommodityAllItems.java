/*
 * A serializable list item of a commodity: id, name, original and current price, and thumbnail.
 * Each is a string set through its setter.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class CommodityAllItems implements Serializable {
	private String id;
	private String name;
	/**
	 * Prices stay strings; no numeric parsing happens here.
	 */
	private String originPrice;
	private String price;
	private String thumb;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
