package com.valdato.android.mapsdk.map.model;

/** A bitmap handed to the native engine: ARGB pixels and {width, height}. */
public class BitmapInfo {
	public int[] pixels;
	public int[] sizes;
}
