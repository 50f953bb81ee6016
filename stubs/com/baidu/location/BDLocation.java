// Stand-in for the Baidu location SDK (no registry serves it): one location report.
package com.baidu.location;

public class BDLocation {

	int locType;

	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return null;
	}

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public String getCity() {
		return null;
	}

	public String getAddrStr() {
		return null;
	}

	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
