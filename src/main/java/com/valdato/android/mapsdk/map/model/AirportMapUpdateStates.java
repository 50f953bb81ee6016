/*
 * A single shared store that maps string keys to string state values, intended for airport map
 * update states; the map is created together with the instance on the first getInstance call.
 */
package com.valdato.android.mapsdk.map.model;

import java.util.HashMap;

/**
 * 记载机场地图的更新状态
 */
public final  class AirportMapUpdateStates {

	private HashMap<String, String> states;
	private AirportMapUpdateStates() {

	}
	private static AirportMapUpdateStates uniqueInstance = null;

	/**
	 * Lazily creates the instance and its map on first use and returns the same object afterwards,
	 * so all callers share one set of states.
	 */
	public static AirportMapUpdateStates getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new AirportMapUpdateStates();
			uniqueInstance.states = new HashMap<String, String>();
		}

		return uniqueInstance;
	}

	public boolean hasAirportState(String key) {
		return uniqueInstance.states.containsKey(key);
	}

	public void put(String key,String value) {
		uniqueInstance.states.put(key, value);
	}
	
	public void remove(String key){
		uniqueInstance.states.remove(key);
	}

	public String get(String key) {
		return uniqueInstance.states.get(key);
	}

	/**
	 * Removing and then putting leaves the same mapping as a plain put would.
	 */
	public void changeValue(String key, String value) {
        uniqueInstance.states.remove(key);
        uniqueInstance.states.put(key, value);
	}
	
	
}
