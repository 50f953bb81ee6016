/*
 * A serializable pair of primary and sub category strings. Both have setters and no getters, so
 * nothing here reads them.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class PoiCategory implements Serializable {
	private String primary;
	private String sub;

	public void setPrimary(String primary) {
		this.primary = primary;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}
}
