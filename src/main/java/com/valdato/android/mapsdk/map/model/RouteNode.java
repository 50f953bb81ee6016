package com.valdato.android.mapsdk.map.model;

/** An end of a route, as the native engine reads it. */
public class RouteNode {
	public String terminalName;
	public String floorName;
	public String name;
	public double latitude;
	public double longitude;
}
