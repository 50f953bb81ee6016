/*
 * Groups what is known about one airport's map package: its threeCode and version, a
 * string-to-string map, the list of download entries and a list of content strings. It is a plain
 * holder with no checks; every field starts null until its setter runs.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import com.valdato.android.mapsdk.map.model.MapDownloadItem;
import java.util.ArrayList;
import java.util.HashMap;

public class MapPackageData {
	private String threeCode;
	private String mapVersion;
	private HashMap<String,String> downLoadMap;
	private ArrayList<MapDownloadItem> downloadItems;
	private ArrayList<String> contents;

	public String getThreeCode() {
		return threeCode;
	}

	public void setThreeCode(String threeCode) {
		this.threeCode = threeCode;
	}

	public String getMapVersion() {
		return mapVersion;
	}

	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	public HashMap<String,String> getDownLoadMap() {
		return downLoadMap;
	}

	public void setDownLoadMap(HashMap<String,String> downLoadMap) {
		this.downLoadMap = downLoadMap;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public ArrayList<MapDownloadItem> getDownloadItems() {
		return downloadItems;
	}

	public void setDownloadItems(ArrayList<MapDownloadItem> downloadItems) {
		this.downloadItems = downloadItems;
	}

	public void setContents(ArrayList<String> contents) {
		this.contents = contents;
	}
}
