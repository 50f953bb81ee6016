/*
 * Holds one airport record read from JSON. getAirports turns a JSON array string into a list of
 * these records. getExistsAirports keeps the records whose exist string is exactly "true".
 */
package com.valdato.android.mapsdk;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Airport {
	private int type;
	private String code;
	private String code4;
	private String name;
	private String exist;

	private String defTerminal;

	private String defFloor;

	private String hot;

	
	public Airport() {
		
	}
	
	/**
	 * A missing key gives optString's default of an empty string; type is not read here and stays
	 * 0.
	 */
	public Airport(JSONObject object) {
		this.code = object.optString("code");
		this.code4 = object.optString("code4");
		this.name = object.optString("name");
		this.exist = object.optString("exist");
		this.defTerminal = object.optString("defTerminal");
		this.defFloor = object.optString("defFloor");
		this.hot = object.optString("hot");
	}
	
	/**
	 * On JSONException the stack trace is printed and the list built so far is returned, which may
	 * be empty.
	 */
	public static ArrayList<Airport> getAirports(String json) {
		ArrayList<Airport> airports = new ArrayList<Airport>();
		
		try {
			JSONArray jsonArray = JSONArrayInstrumentation.init(json);
			int size = jsonArray.length();
			for (int i=0; i<size; i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Airport airport = new Airport(jsonObject);
				airports.add(airport);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return airports;
	}
	
	public static ArrayList<Airport> getExistsAirports(ArrayList<Airport> airports) {
		ArrayList<Airport> existsAirports = new ArrayList<Airport>();
		for (Airport airport : airports) {
			Log.i("info", airport.code + " "+ airport.exist);
			// Case-sensitive exact match, so "True" or "1" is dropped; the constant-first equals
			// also handles a null exist.
			if ("true".equals(airport.getExist())) {
				existsAirports.add(airport);
			}
		}
		
		return existsAirports;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public String getCode4() {
		return code4;
	}
	
	public void setCode4(String code4) {
		this.code4 = code4;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getExist() {
		return exist;
	}
	
	public void setExist(String exist) {
		this.exist = exist;
	}
	
	public String getDefTerminal() {
		return defTerminal;
	}
	
	public void setDefTerminal(String defTerminal) {
		this.defTerminal = defTerminal;
	}
	
	public String getDefFloor() {
		return defFloor;
	}
	
	public void setDefFloor(String defFloor) {
		this.defFloor = defFloor;
	}
	
	public String getHot() {
		return hot;
	}
	
	public void setHot(String hot) {
		this.hot = hot;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
}
