package com.valdato.android.mapsdk.map.localMap.model;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionListItem {

	private String code;// 相对机场的唯一标识
	private String mapVersion;// 地图版本
	private String name;// 名称
	private String size;// size
	private HashMap<String, String> manifest;// 地图文件清单

	public VersionListItem() {
	}

	/**
	 * Missing string fields come back from optString as empty strings, not null.
	 */
	public VersionListItem(JSONObject obj){
		this.setCode(obj.optString("code"));
		this.setMapVersion(obj.optString("mapVersion"));
		this.setName(obj.optString("name"));
		this.setSize(obj.optString("size"));
		// When "manifest" is absent or not an object, the manifest stays an empty map rather than
		// null.
		manifest = new HashMap<String, String>();
		JSONObject manifestObj = obj.optJSONObject("manifest");
		Log.i("info", "manifestObj=" + manifestObj);
		if (manifestObj != null) {
			// Each key of the manifest object is copied with its value converted to a string, so a
			// numeric or nested value is kept in its string form.
			JSONArray nameArr = manifestObj.names();
			int k = nameArr == null ? 0 : nameArr.length();
			for (int i = 0; i < k; i += 1) {
				String key = nameArr.optString(i);
				this.manifest.put(key, manifestObj.optString(key));
			}
		}

	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @return the mapVersion
	 */
	public String getMapVersion() {
		return mapVersion;
	}

	/**
	 * @param mapVersion
	 *            the mapVersion to set
	 */
	public void setMapVersion(String mapVersion) {
		this.mapVersion = mapVersion;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @return the manifest
	 */
	public HashMap<String, String> getManifest() {
		return manifest;
	}

	/**
	 * @param manifest
	 *            the manifest to set
	 */
	public void setManifest(HashMap<String, String> manifest) {
		this.manifest = manifest;
	}
}
