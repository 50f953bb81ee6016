/*
 * Builds a request token from query parameters: every pair except token becomes key=value, and the
 * pairs are sorted so HashMap order does not matter. They are joined with commas and MD5-hashed.
 * The digest's first and last characters are then swapped, the appId appended, and the result
 * hashed again.
 */
package com.valdato.android.mapsdk.util;

import com.valdato.android.mapsdk.encode.Encryption;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Verify {
	/**
	 * 得到一个token
	 */
	public static String getToken(HashMap<String, String> params, String appId) {
		String result = "";
		// An empty map, or a missing MD5 algorithm, yields an empty string.
		if (params.size() > 0) {
			Iterator<String> iterator = params.keySet().iterator();
			List<String> key_value = new ArrayList<String>();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = params.get(key);
				if (!key.equals("token")) {
					key_value.add(key + "=" + value);
				}
			}
			Collections.sort(key_value);
			
			String md5KeyValue = "";
			for (String string : key_value) {
				md5KeyValue += string + ",";
			}
			
			try {
				// Drops the trailing comma, so the map {b=2, a=1} hashes the string a=1,b=2.
				md5KeyValue = Encryption.md5(md5KeyValue.substring(0,md5KeyValue.length()-1));
				// For a digest abcd the rearranged string is dbca, followed by appId.
				md5KeyValue = Encryption.md5(md5KeyValue.substring(md5KeyValue.length()-1, md5KeyValue.length())+md5KeyValue.substring(1, md5KeyValue.length()-1)+md5KeyValue.substring(0, 1)+appId);
				result = md5KeyValue;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
