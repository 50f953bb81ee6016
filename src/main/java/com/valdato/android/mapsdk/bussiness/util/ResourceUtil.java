package com.valdato.android.mapsdk.bussiness.util;

import android.content.Context;

/**
 * Resource ids by name, looked up in the host app's package, so the SDK can run inside any app that
 * carries its resources. Returns 0 when the name is not there.
 */
public class ResourceUtil {

	private static int get(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getStringId(Context context, String name) {
		return get(context, name, "string");
	}

	public static int getStringArray(Context context, String name) {
		return get(context, name, "array");
	}

	public static int getAnimId(Context context, String name) {
		return get(context, name, "anim");
	}
}
