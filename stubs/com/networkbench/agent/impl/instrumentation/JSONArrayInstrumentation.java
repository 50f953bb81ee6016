// Stand-in for the NetworkBench agent SDK (no registry serves it): passes the call on to JSONArray unchanged.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayInstrumentation {

	public static JSONArray init(String json) throws JSONException {
		return new JSONArray(json);
	}
}
