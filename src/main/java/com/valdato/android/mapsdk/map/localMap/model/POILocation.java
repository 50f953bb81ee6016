/*
 * Places a POI by airport, terminal and floor ids plus latitude and longitude, all kept as
 * strings; being Serializable, it can be put in Intent extras.
 */
package com.valdato.android.mapsdk.map.localMap.model;

import java.io.Serializable;
import org.json.JSONObject;

public class POILocation implements Serializable {
	private String airportId;
	private String terminalId;
	private String floorId;
	private String latitude;
	private String longitude;

	/**
	 * Leaves every field null, whereas the JSON constructor stores "" for missing keys.
	 */
	public POILocation() {
	}

	/**
	 * Each key is read with optString, so a missing key gives "" rather than null and no
	 * JSONException is thrown; a null object throws NullPointerException.
	 */
	public POILocation(JSONObject object) {
		airportId = object.optString("airportId");
		terminalId = object.optString("terminalId");
		floorId = object.optString("floorId");
		latitude = object.optString("latitude");
		longitude = object.optString("longitude");
	}

	public String getAirportId() {
		return airportId;
	}

	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
