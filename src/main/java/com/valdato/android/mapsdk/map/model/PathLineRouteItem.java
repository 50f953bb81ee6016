package com.valdato.android.mapsdk.map.model;

/** One step of a route (one floor), as the native engine writes it. */
public class PathLineRouteItem {
	public int step;
	public String fromName;
	public String toName;
	public String fromTerminal;
	public String toTerminal;
	public String fromFloor;
	public String toFloor;
	public double length;
	public double costTime;
}
