package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class WheelDate implements Serializable {
	private String dateStr;
	private String value;

	public WheelDate() {
	}

	public WheelDate(String dateStr, String value) {
		this.dateStr = dateStr;
		this.value = value;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
}
