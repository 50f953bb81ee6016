// Stand-in for the Baidu location SDK (no registry serves it): receives location reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
