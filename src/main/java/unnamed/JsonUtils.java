/*
 * Null-tolerant JSON helpers. Each opt method returns null, or "" for strings, when the key is
 * missing, the value is JSON null, the value has another type, or jsonObject itself is null,
 * because each one catches every Exception.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static JSONObject optJsonObject(JSONObject jsonObject, String key) {
		JSONObject json = null;
		try {
			if (jsonObject.has(key) && !jsonObject.isNull(key)) {
				json = jsonObject.getJSONObject(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return json;

	}

	public static String optString(JSONObject jsonObject, String key) {
		String value = "";
		try {
			if (jsonObject.has(key) && !jsonObject.isNull(key)) {
				// Android's getString converts non-string values, so a number 5 comes back as "5".
				value = jsonObject.getString(key);
				if (value == null) {
					value = "";
				}
			}
		} catch (Exception e) {

		}
		return value;
	}
	
	public static JSONArray optJsonArray(JSONObject jsonObject, String key) {
		JSONArray json = null;
		try {
			if (jsonObject.has(key) && !jsonObject.isNull(key)) {
				json = jsonObject.getJSONArray(key);
			}
		} catch (Exception e) {
			
		}
		return json;
	}

	public static boolean hasItems (JSONArray jArray) {
		return jArray != null && jArray.length() > 0;
	}

	/**
	 * Out-of-range indexes and non-array entries give false. A null array is not caught and
	 * throws.
	 */
	public static boolean isJsonArrayAt (JSONArray jsonArray, int index) {
		try {
			jsonArray.getJSONArray(index);
		} catch (JSONException e) {
			return false;
		}
		return true;
	}
}
