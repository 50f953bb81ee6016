// Stand-in for the Baidu location SDK (no registry serves it): the options of a location request; with no device here none changes the answer.
package com.baidu.location;

public class LocationClientOption {

	public void setOpenGps(boolean open) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void disableCache(boolean disable) {
	}

	public void setServiceName(String name) {
	}

	public void setPoiExtraInfo(boolean extra) {
	}

	public void setPriority(int priority) {
	}

	public void setPoiNumber(int number) {
	}
}
