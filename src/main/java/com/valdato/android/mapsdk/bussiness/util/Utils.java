package com.valdato.android.mapsdk.bussiness.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.valdato.android.mapsdk.map.activity.Key;

public class Utils {

	/** A dialog not yet shown; callers show and dismiss it. */
	public static ProgressDialog showProgressDialog(Context context, String title, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		return dialog;
	}

	/** Logs the app's signing certificate (hex) and its public key. */
	public static void getSingInfo(Context context) {
		Log.i("info", "sign: " + Key.getKey2(context));
		Log.i("info", "key: " + Key.getKey(context));
	}
}
