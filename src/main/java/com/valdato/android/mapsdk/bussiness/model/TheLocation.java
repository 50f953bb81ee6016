package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class TheLocation implements Serializable {
	private String airportCode;
	private String airportName;
	private String floorName;
	private String terminalName;
	private String airportId;
	private String floorId;
	private String latitude;
	private String locationName;
	private String longitude;
	private String terminalId;

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
}
