/*
 * Builds a single comma-separated description of the device model, SDK level, OS release and this
 * app's version name, with a Chinese label before each value.
 */
package com.valdato.android.mapsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class Info {
	public static  String getHandSetInfo(Context context){
		String str = 
		    "手机型号:" + android.os.Build.MODEL + 
		    ",SDK版本:" + android.os.Build.VERSION.SDK   + 
		    ",系统版本:" + android.os.Build.VERSION.RELEASE+",软件版本:" + getAppVersionName(context);
		return str;
	}	
	/**
	 * Returns an empty string when the version name is null or empty, or when the package lookup
	 * throws.
	 */
	private static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
