package com.zalnolia.ceair;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.regex.Pattern;

/** Checks and reads for the push service: tag/alias form, the app key, the app version. */
public class ExampleUtil {

	private static final String KEY_APP_KEY = "JPUSH_APPKEY";

	/** Letters, digits, '_', '-' and Chinese characters only. */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]*$");

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}

	/** The push app key from the manifest's meta-data, or null when there is none. */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(KEY_APP_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The app's versionName, or "Unknown" when the package can't be read. */
	public static String GetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}
}
