package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class PriceListItem implements Serializable {
	private String time;
	private String price;

	public PriceListItem(String time, String price) {
		this.time = time;
		this.price = price;
	}

	public String getTime() {
		return time;
	}

	public String getPrice() {
		return price;
	}
}
