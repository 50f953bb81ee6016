/*
 * Plain holder of four string fields with getters and setters and no parsing or validation, so
 * each value is returned exactly as it was set.
 */
package com.valdato.android.mapsdk.bussiness.model;

public class PoiPosition {
	private String logo;
	private String commame;
	private String sale;
	private String allprice;
	
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getCommame() {
		return commame;
	}
	public void setCommame(String commame) {
		this.commame = commame;
	}
	public String getSale() {
		return sale;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public String getAllprice() {
		return allprice;
	}
	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	
	
}
