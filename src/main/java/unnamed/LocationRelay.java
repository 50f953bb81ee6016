/*
 * Relays Android location callbacks from a LocationHelper to one client listener at a time. A
 * request method stores the client and registers this relay with the helper for the chosen
 * providers; each callback is then forwarded only while a client is set, and release unregisters
 * the relay and drops the client.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationRelay implements LocationListener {
	private LocationListener listener = null;
	private LocationHelper providerManager;

	public LocationRelay(LocationHelper manager) {
		providerManager = manager;
	}

	public boolean requestLbsUpdates(LocationListener listener,
			long minTime, float minDistance, String provider) {
		boolean gpsOk = false;
		// The client is stored even when provider is not "lbs" and nothing is registered, so
		// callbacks from earlier registrations of this relay reach it.
		this.listener = listener;
		if ("lbs".equals(provider)) {
			providerManager.requestLocationUpdates(provider,
					minTime, minDistance, this);
			gpsOk = true;
		}
		return gpsOk;
	}

	/**
	 * 注册location更新
	 * 
	 * @return 是否注册了gps或network定位更新
	 */
	public boolean requestUpdates(LocationListener listener,
			long minTime, float minDistance) {
		boolean gpsOk = false;
		this.listener = listener;
		// Returns true if at least one listed GPS or network provider was registered; any other
		// provider name is skipped.
		for (String provider : providerManager.getProviders(true)) {
			if (LocationManager.GPS_PROVIDER.equals(provider)
					|| LocationManager.NETWORK_PROVIDER.equals(provider)) {
				providerManager.requestLocationUpdates(provider,
						minTime, minDistance, this);
				gpsOk = true;
			}
		}
		return gpsOk;
	}

	public void release() {
		if (providerManager != null) {
			providerManager.removeUpdates(this);
		}
		listener = null;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (listener != null) {
			listener.onStatusChanged(provider, status, extras);
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (listener != null) {
			listener.onProviderEnabled(provider);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (listener != null) {
			listener.onProviderDisabled(provider);
		}
	}
}
