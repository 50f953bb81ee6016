// Stand-in for the Baidu location SDK (no registry serves it): with no GPS, cell or wifi here, each location attempt reports a fix of type 62 (no location found).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	static final int NO_LOCATION = 62;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setAK(String key) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = new BDLocation();
				location.locType = NO_LOCATION;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
