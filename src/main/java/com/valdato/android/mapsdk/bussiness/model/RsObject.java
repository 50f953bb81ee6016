/*
 * Holds an optional CommodityData and an optional CommdityAll side by side, and the two fields are
 * set and read independently.
 */
package com.valdato.android.mapsdk.bussiness.model;

public class RsObject {
	CommodityData rsObject;

	public CommodityData getRsObject() {
		return rsObject;
	}

	public void setRsObject(CommodityData rsObject) {
		this.rsObject = rsObject;
	}
	CommdityAll commAll;

	public CommdityAll getCommAll() {
		return commAll;
	}

	public void setCommAll(CommdityAll commAll) {
		this.commAll = commAll;
	}
	
}
