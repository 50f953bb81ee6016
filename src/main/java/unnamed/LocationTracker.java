/*
 * Keeps a process-wide tracker that polls for the device position and delivers each new fix to
 * registered listeners on the handler's thread. Callers add ListenerRequest entries with
 * requestUpdates, which starts GPS updates into gpsListener when the first entry arrives. run()
 * loops on whatever thread executes it: it takes the newest entry, decides whether it is due, asks
 * the lbs client when no recent GPS fix is held, and posts the result. Removal is routed through
 * the handler, and stop() ends the loop and resets the singleton.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class LocationTracker implements Runnable {
	private Context context;
	private static LocationTracker instance = null;
	/** 定位信息更新消息。 */
	private static int MSG_UPDATE_LOCATION = 100;
	private static int MSG_RESERVED = 102; // 保留，未使用。
	private static int MSG_REMOVE_LISTENER = 103;
	/** lbs客户端对象。 */
	private LbsClient lbsClient = null;
	/** 处理定位更新的handler。 */
	private LocationHandler handler = null;
	/** 用于控制定位更新线程运行 */
	private volatile boolean running = true;
	/** 后台更新线程对象。 */
	private Thread workerThread = null;
	private ArrayList<ListenerRequest> listeners = null;
	private LocationManager locationManager = null;
	/** 最后的定位信息。 */
	private Location lastLocation = null;

	private boolean gpsActive = false; // 如果determine过长时间内没有任何收获，gps不是active的
	Location gpsLocation = null; // 当前通过gps获取的定位信息

	private float minDistance = 20;// default 20 meter
	private long updateInterval = 2000;// default 2 s
	private long pollInterval = 5000; // default 5s

	private LocationListener gpsListener = new GpsLocationListener(this);

	/**
	 * Handles two messages: an update sends the location carried by the posted ListenerRequest to
	 * every registered listener, not only the one that request belongs to; a removal deletes every
	 * entry whose listener equals msg.obj and, once the list is empty, stops GPS updates.
	 */
	class LocationHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_UPDATE_LOCATION) {
				Iterator<ListenerRequest> iter = listeners.iterator();
				while (iter.hasNext()) {
					ListenerRequest req = iter.next();
					req.listener
							.onLocationChanged(((ListenerRequest) msg.obj).location);
				}
			} else if (msg.what != MSG_RESERVED && msg.what == MSG_REMOVE_LISTENER) {
				LocationListener ll = (LocationListener) msg.obj;
				synchronized (listeners) {
				int size = listeners.size();
				for (int i = 0; i < size; i++) {
					ListenerRequest req = listeners.get(i);
					if (ll.equals(req.listener)) {
						listeners.remove(req);
						// Shrinking size and stepping i back keeps the loop on the element that
						// slid into the removed slot, so consecutive matches are all removed.
						size -= 1;
						i -= 1;
					}
				}
				}
				if (locationManager != null) {
					if (listeners.size() == 0) {
						locationManager.removeUpdates(gpsListener);
					}
				}
			}
		}
	}

	/**
	 * 私有的构造函数，单例模式。
	 */
	private LocationTracker(Context context, LocationManager locationManager) {
		this.context = context;
		this.locationManager = locationManager;
		// The no-argument Handler binds to the looper of the thread that first calls getInstance,
		// so update and removal messages are handled there.
		handler = new LocationHandler();
		lbsClient = LbsClientFactory.getInstance(context
				.getApplicationContext());
		lbsClient.setSdkName("yun_droid_mapsdk");
		lbsClient.setKey("YOUR_LBS_KEY");
		listeners = new ArrayList<ListenerRequest>();
	}

	/**
	 * Only the first call's context and manager are used; later calls return the same instance
	 * until stop() clears it.
	 */
	public static synchronized LocationTracker getInstance(Context context,
			LocationManager manager) {
		if (instance == null) {
			instance = new LocationTracker(context, manager);
		}
		return instance;
	}

	/**
	 * running is cleared before the interrupt so the woken loop fails its condition; instance and
	 * handler are nulled, so the next getInstance builds a new tracker and removeUpdates on this
	 * one does nothing.
	 */
	public void stop() {
		running = false;
		if (workerThread != null) {
			workerThread.interrupt();
		}

		if (locationManager != null) {
			locationManager.removeUpdates(gpsListener);
		}
		if (handler != null) {
			handler.removeMessages(MSG_UPDATE_LOCATION);
		}
		if (lbsClient != null) {
			lbsClient.close();
		}
		synchronized (listeners) {
			listeners.clear();
		}
		lbsClient = null;
		instance = null;
		lastLocation = null;
		handler = null;
	}

	/**
	 * Request location update with minTime less than 5s will still use 5s
	 */
	public void requestUpdates(long minTime, float minDistance,
			LocationListener listener) {
		ListenerRequest req = new ListenerRequest(minTime, minDistance,
				listener);
		synchronized (listeners) {
		listeners.add(req);

		// GPS updates start only when the list goes from empty to one entry, using the
		// tracker-wide interval and distance rather than this request's values.
		if (locationManager != null && listeners.size() == 1) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					updateInterval, this.minDistance, gpsListener);
			gpsActive = true;
		}
		}
	}

	public void removeUpdates(LocationListener listener) {
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = MSG_REMOVE_LISTENER;
			msg.obj = listener;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Falls back to GeoUtils.getLastKnownLocation(context) while run() has produced no fix since
	 * construction or stop().
	 */
	public Location getLastKnownLocation() {
		return lastLocation != null ? lastLocation : GeoUtils
				.getLastKnownLocation(context);
	}

	@Override
	public void run() {
		while (running) {
			workerThread = Thread.currentThread();
			// With no listeners the loop only naps 100 ms and checks again; an interrupt restores
			// the flag and the loop keeps going until running is false.
			if (listeners.size() == 0) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					Thread.currentThread().interrupt();
				}
				continue;
			}
			ListenerRequest request;
			synchronized (listeners) {
				if (listeners.isEmpty()) {
					continue;
				}
				// Only the most recently added request drives each pass.
				request = listeners.get(listeners.size() - 1);
			}
			{
				long now = GeoUtils.currentTimeMillis();

				// Both values only shrink: each pass keeps the smaller of the current value and
				// the request's, so a request with minTime 1000 lowers updateInterval from 2000 to
				// 1000 for good.
				minDistance = minDistance > request.minDistance ? request.minDistance
						: minDistance;
				updateInterval = updateInterval > request.minTime ? request.minTime
						: updateInterval;

				if (request != null) {
					// The pause between passes never drops below 5 s: minTime 3000 gives 5000,
					// minTime 8000 gives 8000.
					pollInterval = request.minTime < 5 * 1000 ? 5 * 1000
							: request.minTime;

					if (now - request.lastUpdateTime >= request.minTime) {
						request.due = true;
					}

					if (request.due) {
						if (handler == null) {
							continue;
						}
						Message msg = handler.obtainMessage();
						LbsLocation lbsLocation = null;
						// GPS counts as active while lastLocationTime is no older than ten update
						// intervals, 20 s with updateInterval 2000.
						if (System.currentTimeMillis() - lastLocationTime > updateInterval * 10) {
							gpsActive = false;
						} else {
							gpsActive = true;
						}

						try {
							// The lbs client is queried only when no GPS fix is held or GPS is
							// inactive; a thrown exception leaves the request due so a later pass
							// retries.
							if (gpsLocation == null || !gpsActive) {
								lbsLocation = lbsClient.requestLocation((Location) null);
							}
						} catch (Exception e) {
							if (request != null) {
								request.due = true;
							}
						}
						if (lbsLocation != null || (gpsLocation != null && gpsActive)) {
							request.due = false;
							request.lastUpdateTime = now;
							Location sourceLocation;
							// An lbs fix is preferred; the GPS fix is used only when no lbs fix
							// was requested or returned.
							if (lbsLocation != null) {
								sourceLocation = locationFromLbs(lbsLocation);
							} else {
								// offsetLocation changes its argument in place, so it is given a
								// copy of gpsLocation.
								if (GeoUtils.needsOffset(
										gpsLocation.getLatitude(),
										gpsLocation.getLongitude())) {
									sourceLocation = offsetLocation(new Location(gpsLocation));
								} else {
									sourceLocation = gpsLocation;
								}
							}
							// An unchanged fix is neither posted nor saved, though the request's
							// timer was already reset above.
							if (!sourceLocation.equals(lastLocation)) {
								lastLocation = sourceLocation;
								request.location = sourceLocation;
								msg.what = MSG_UPDATE_LOCATION;
								// The request itself is the message object; the handler reads its
								// location field when the message arrives.
								msg.obj = request;
								if (handler == null) {
									continue;
								}
								handler.sendMessage(msg);
								GeoUtils.saveLocation(context, sourceLocation);
							}
						}
					}
				}

				try {
					// This sleep runs outside the synchronized block on listeners.
					Thread.sleep(pollInterval);
				} catch (Exception e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Converts the point through CoordinateRequest and writes the result back into the given
	 * Location; when conversion returns null the location comes back unchanged.
	 */
	private Location offsetLocation(Location location) {
		GeoPoint.b pt = new GeoPoint.b(location
				.getLongitude(), location.getLatitude());
		CoordinateRequest corReq = new CoordinateRequest(pt, null, null, null);
		GeoPoint.b offsetPt = corReq.convert();
		if (offsetPt != null) {
			location.setLatitude(offsetPt.b);
			location.setLongitude(offsetPt.a);
		}
		return location;
	}

	private Location locationFromLbs(LbsLocation lbsLocation) {
		Location location = new Location("");

		// The provider name "lbs" matches the one LocationRelay.requestLbsUpdates accepts.
		location.setProvider("lbs");
		location.setLatitude(lbsLocation.getLatitude());
		location.setLongitude(lbsLocation.getLongitude());
		location.setAccuracy((float) lbsLocation.getAccuracy());

		// keep the lbs city code and description in the location extras
		Bundle bundle = new Bundle();
		bundle.putString("citycode", lbsLocation.getCityCode());
		bundle.putString("desc", lbsLocation.getDescription());
		location.setExtras(bundle);
		return location;
	}

	/**
	 * Compared in run() with System.currentTimeMillis() to decide whether GPS is active.
	 */
	static long lastLocationTime;

	/**
	 * Holds one listener's settings and its polling state; due starts true so a new request is
	 * served on its first pass.
	 */
	public static class ListenerRequest {
		public long minTime;
		public float minDistance;
		public LocationListener listener;
		public long lastUpdateTime;
		public boolean due = true;
		public Location location = null;

		public ListenerRequest(long minTime, float minDistance,
				LocationListener listener) {
			this.minTime = minTime;
			this.minDistance = minDistance;
			this.listener = listener;
		}

		/**
		 * Equality and hash use only the listener, so two requests for the same listener with
		 * different times compare equal.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((listener == null) ? 0 : listener.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ListenerRequest other = (ListenerRequest) obj;
			if (listener == null) {
				if (other.listener != null)
					return false;
			} else if (!listener.equals(other.listener))
				return false;
			return true;
		}
	}
}
