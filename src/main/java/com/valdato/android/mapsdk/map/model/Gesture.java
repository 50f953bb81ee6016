package com.valdato.android.mapsdk.map.model;

/** A touch on the map as the native engine reads it: MotionEvent action, pointer count, first and second pointer. */
public class Gesture {
	public int action;
	public int pointerCount;
	public float x;
	public float y;
	public float x2;
	public float y2;
}
