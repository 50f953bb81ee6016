/*
 * Shows toast messages: a short one for ordinary notices, and a long one for replies that carry no
 * usable data.
 */
package com.valdato.android.mapsdk.bussiness.util;

import android.content.Context;
import android.widget.Toast;

public class ShowInfoUtils {

	public static void showInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/** For replies that carry no usable data. */
	public static void showNoUseInfo(Context context, String info) {
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
}
