package com.valdato.android.mapsdk.map.model;

/** A route found by the native engine: its steps, length in metres and time in minutes. */
public class PathLineRoute {
	public PathLineRouteItem[] items;
	public double length;
	public double costTime;
}
