/*
 * Lazily creates one shared wrapper around the private airport preferences file, which SDKInit
 * also uses, and stores a single advertisement timestamp in it.
 */
package com.valdato.android.mapsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	private static final String SharedPreferences_Name = "airport";
	private static final String AD_TIMESTAMP_TAG = "ADTimestamp";
	private SharedPreferences preferences;
	private static SharedPreferencesUtil instance;

	private SharedPreferencesUtil(Context context) {
		preferences = context.getSharedPreferences(SharedPreferences_Name,
				Context.MODE_PRIVATE);
	}

	/**
	 * Only the context passed on the first call opens the file; contexts passed later are ignored.
	 */
	public static SharedPreferencesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreferencesUtil(context);
		}
		return instance;
	}

	private synchronized void setLong(String tag, long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(tag, value);
		// commit writes synchronously, so the value is stored before setADTimestamp returns.
		editor.commit();
	}

	private synchronized long getLong(String tag, long value) {
		return preferences.getLong(tag, value);
	}

	public void setADTimestamp(long value) {
		setLong(AD_TIMESTAMP_TAG, value);
	}

	public long getADTimestamp() {
		// Returns -1 when no timestamp has been saved.
		return getLong(AD_TIMESTAMP_TAG, -1);
	}
}
