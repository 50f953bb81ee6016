/*
 * Serializable, mutable record of where to fetch one file, its hash string, its map version and
 * the threeCode it belongs to; every field starts null.
 */
package com.valdato.android.mapsdk.map.model;

import java.io.Serializable;

/** One file of a map package to download. */
public class MapDownloadItem implements Serializable {
	private String downloadAdress;
	private String hashCode;
	private String mapVersion;
	private String threeCode;

	public String getDownloadAdress() {
		return downloadAdress;
	}

	public void setDownloadAdress(String downloadAdress) {
		this.downloadAdress = downloadAdress;
	}

	/**
	 * Returns the stored hash string; it is unrelated to Object.hashCode(), which this class does
	 * not override.
	 */
	public String getHashCode() {
		return hashCode;
	}

	public void setHashCode(String hashCode) {
		this.hashCode = hashCode;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public String getThreeCode() {
		return threeCode;
	}

	public void setThreeCode(String threeCode) {
		this.threeCode = threeCode;
	}
}
