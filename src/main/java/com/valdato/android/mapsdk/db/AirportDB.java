/*
 * Holds one airport row of four text fields, filled either field by field or from a JSON object,
 * where optString turns missing keys into empty strings.
 */
package com.valdato.android.mapsdk.db;

import org.json.JSONObject;

public class AirportDB {
	public String threeCode;
	public String airportname;
	public String airportShort;
	public String fourCode;

	public AirportDB() {

	}

	public AirportDB(JSONObject obj) {
		threeCode = obj.optString("threeCode");
		airportname = obj.optString("airportname");
		airportShort = obj.optString("airportShort");
		fourCode = obj.optString("fourCode");
	}
}
