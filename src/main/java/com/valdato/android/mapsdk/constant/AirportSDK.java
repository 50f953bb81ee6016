package com.valdato.android.mapsdk.constant;

public class AirportSDK {

	/** The host app's package name, set by SDKInit. */
	public static String APP_ID;

	/** The key from the manifest meta-data Airport_SDK_Key, set by SDKInit. */
	public static String APP_KEY;
}
