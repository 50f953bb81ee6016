/*
 * Plain Serializable holder with no validation: the setters accept any value, and a new instance
 * reads 0 for latitude, longitude and radius until they are set.
 */
package com.valdato.android.mapsdk.map.model;

import java.io.Serializable;

/** A located position: degrees and accuracy radius in metres. */
public class BDLocationData implements Serializable {
	private double latitude;
	private double longitude;
	private float radius;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
