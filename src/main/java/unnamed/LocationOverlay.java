/*
 * Draws the device's last known position on a map as an icon with an accuracy circle and, when
 * turned on, a compass needle, fed by location and sensor callbacks. enableMyLocation picks a
 * provider and registers this object with a LocationRelay built over a LocationHelper.
 * onLocationChanged stores the fix, asks the map state's overlay listener to redraw, and starts
 * any tasks queued by runWhenLocated. Sensor callbacks update heading and invalidate only the
 * compass region, and draw paints both parts from the stored fields. The compass is switched
 * through the controller found at index 2 of the map state's overlay list.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorListener;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

import java.util.LinkedList;
import java.util.List;

/**
 * 位置图层，显示位置及指南针方向.
 * 
 */
public class LocationOverlay extends Overlay2 implements SensorEventListener,
		SensorListener, LocationListener, Overlay2.PointHitListener {
	/**
	 * Draws the needle; its bounds and offset also give the screen region invalidated on each
	 * sensor change.
	 */
	private CompassDrawer compassDrawer;

	/**
	 * First value of the latest sensor event, passed to compassDrawer on each draw; starts at 0.
	 */
	private float heading;

	private LocationIcon locationIcon;

	private Criteria criteria;

	/**
	 * Last non-null fix; disableMyLocation does not clear it, so getMyLocation still returns it
	 * after location is turned off.
	 */
	private Location lastLocation;

	private LocationHelper locationSource;

	/**
	 * Tasks queued by runWhenLocated while no fix is available; drained and cleared on the next
	 * fix.
	 */
	private final LinkedList<Runnable> pendingRunnables;

	private OverlayController overlayController;

	/**
	 * Set true only when a location request succeeds; it gates both drawing the icon and tap
	 * handling.
	 */
	private boolean locationEnabled = false;
	private boolean compassEnabled = false;
	/**
	 * Provider picked by chooseProvider; onStatusChanged reacts only to status reports for this
	 * name.
	 */
	private String provider;

	/**
	 * Non-null once enableMyLocation has run, and enableMyLocation returns false while it is set.
	 */
	private LocationRelay locationUpdater;

	private MapContext mapViewState;

	private Context context;

	/**
	 * 创建一个位置图层对象.
	 * 
	 * @param context
	 * @param view
	 *            地图视图对象
	 */
	public LocationOverlay(Context context, MapView view) {
		pendingRunnables = new LinkedList<Runnable>();

		if (view == null) {
			// Every projection and redraw path goes through the view's map state, so a null view
			// is rejected at once.
			throw new RuntimeException("MapView 不能为空！");
		}

		this.context = context;

		mapViewState = view.a();

		// Index 2 of the overlay list must hold an OverlayController, or the get or the cast
		// throws.
		overlayController = (OverlayController) mapViewState.overlays.get(2);

		heading = 0;

		compassDrawer = new CompassDrawer(mapViewState);

		locationIcon = new LocationIcon(
				0xFFFFFFFF,
				1000,
				mapViewState,
				new Bitmap[] {
						com.amap.mapapi.core.b.a_3.a(com.amap.mapapi.core.b.a.eloc1.ordinal()),
						com.amap.mapapi.core.b.a_3.a(com.amap.mapapi.core.b.a.eloc1.ordinal()) });

		// disable intially
		if (locationUpdater != null) {
			disableMyLocation();
		}

		// criteria must exist before enableMyLocation calls chooseProvider.
		initCriteria();

		// stop compass
		stopCompass();

	}

	/**
	 * 返回当前方向.
	 * 
	 * @return 角度
	 */
	public float getHeading() {
		return heading;
	}

	/**
	 * 停止指南针.
	 */
	public void stopCompass() {
		overlayController.disable();
		compassEnabled = false;
	}

	/**
	 * 打开指南针.
	 * 
	 * @return 成功或失败
	 */
	public boolean startCompass() {
		boolean result = true;

		// compassEnabled becomes true only when the controller accepts this listener; on failure
		// the flag keeps its previous value.
		if (overlayController.enable(this)) {
			compassEnabled = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 获得指南针开启状态.
	 * 
	 * @see #startCompass()
	 * @see #stopCompass()
	 * @return 指南针开启状态
	 */
	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	/**
	 * 获得定位状态.
	 * 
	 * @see #disableMyLocation()
	 * @see #enableMyLocation()
	 * @return 定位状态
	 */
	public boolean isLocationEnabled() {
		return locationEnabled;
	}

	/**
	 * 取消位置监听.
	 * 
	 * @see #enableMyLocation()
	 */
	public void disableMyLocation() {
		// Calling this when already disabled only resets the fields to null and false.
		if (locationUpdater != null) {
			locationUpdater.release();
		}

		locationUpdater = null;
		locationEnabled = false;

		if (locationSource != null) {
			locationSource.release();
		}

		locationSource = null;

	}

	void onReset() {
	}

	/**
	 * 通过位置监听获取位置.
	 * 
	 * @see #disableMyLocation()
	 * @return 是否成功开启位置监听，已开启时返回false
	 */
	public boolean enableMyLocation() {
		// A second call while listening returns false without registering again; call
		// disableMyLocation first to restart.
		if (locationUpdater == null) {

			// initialize
			if (locationSource == null) {
				locationSource = LocationHelper.getInstance(context);
			}
			// create update
			locationUpdater = new LocationRelay(locationSource);

			provider = chooseProvider();
			boolean requestResult = false;
			// The "lbs" provider is requested through a separate method that also takes the
			// provider name; both paths pass the same 10000 and 5 arguments.
			if ("lbs".equals(provider)) {
				requestResult = locationUpdater.requestLbsUpdates(this,
						10000, 5, provider);
			} else {
				requestResult = locationUpdater.requestUpdates(this, 10000, 5);
			}

			// locationUpdater stays assigned even when the request fails, so a retry needs
			// disableMyLocation first.
			if (requestResult) {
				locationEnabled = true;
			}

			return requestResult;
		} else {
			return false;
		}
	}

	/**
	 * Uses the best enabled provider for the criteria; failing that, it scans the enabled list,
	 * where the last GPS or network entry wins, so [gps, network] yields network. It may return
	 * null.
	 */
	private String chooseProvider() {
		String provider = null;
		provider = locationSource.getBestProvider(criteria, true);
		if (provider == null) {
			List<String> providerList = locationSource.getProviders(true);
			for (String p : providerList) {
				if (LocationManager.GPS_PROVIDER.equals(p)) {
					provider = p;
				} else if (LocationManager.NETWORK_PROVIDER.equals(p)) {
					provider = p;
				}
			}
		}
		Log.d("MyLocationOverlay", "getProvider " + provider);
		return provider;
	}

	/**
	 * Coarse accuracy and medium power, with no altitude or bearing.
	 */
	private void initCriteria() {
		criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
	}

	/**
	 * 取最近的位置数据.
	 * 
	 * @return {@link Location} 对象
	 */
	public Location getLastLocation() {
		return lastLocation;
	}

	/**
	 * 取当前地址.
	 * 
	 * @return 地址
	 */
	public GeoPoint getMyLocation() {
		Location location = getLastLocation();
		return toGeoPoint(location);
	}

	/**
	 * Returns null for a null location, which callers use to mean the position is unknown.
	 */
	private GeoPoint toGeoPoint(Location location) {
		return location != null ? new GeoPoint(GeoUtils.toE6(location
				.getLatitude()), GeoUtils.toE6(location.getLongitude())) : null;
	}

	/**
	 * 当前位置图标在屏幕上的区域，位置未知时为null.
	 */
	private Rect getMyLocationBounds() {
		// The box is the icon's size centred on the projected fix; a 20x30 icon at (100, 200)
		// gives (90, 185, 110, 215).
		Rect bounds = null;
		GeoPoint myLocation = getMyLocation();
		if (myLocation != null) {
			int halfWidth = locationIcon.getWidth() / 2;
			int halfHeight = locationIcon.getHeight() / 2;
			Point center = mapViewState.projection.toPixels(myLocation, null);
			bounds = new Rect(center.x - halfWidth, center.y - halfHeight,
					halfWidth + center.x, center.y + halfHeight);
		}
		return bounds;
	}

	/**
	 * 绘画上一次位置及指针.
	 */
	@Override
	public boolean draw(Canvas canvas, MapView view, boolean shadow,
			long drawTime) {
		// don't draw if shadow is drawing
		if (shadow) {
			// The shadow pass draws nothing, and every path returns false.
			return false;
		}

		// draw icon if need to draw the icon
		if (locationEnabled) {
			Location location = getLastLocation();
			if (location != null) {
				drawLocation(canvas, mapViewState.controller.getMapView(),
						location, toGeoPoint(location), drawTime);
			}
		}

		if (compassEnabled) {
			// The compass is drawn whether or not location is enabled.
			drawHeading(canvas, heading);
		}

		return false;
	}

	/**
	 * 绘画上一次位置（不含指针）.
	 * 
	 * @param canvas
	 *            {@link Canvas} 对象
	 * @param mapView
	 *            {@link MapView} 对象
	 * @param lastFix
	 *            {@link Location} 对象
	 * @param myLocation
	 *            地址
	 * @param when
	 *            时间
	 */
	protected void drawLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {
		// translate the GeoPoint to screen pixels
		Point screenPts = mapViewState.projection.toPixels(myLocation, null);

		// default accuracy radius
		float v = 500;
		
		// One paint is reused: first a fill at alpha 40, then a full-alpha anti-aliased outline of
		// the same radius.
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setAlpha(40);
		
		MultiTouchHandler multiTouchHandler = mapView.b().a();
		// Radius v stays 500 for "lbs" fixes or fixes without a positive accuracy. Otherwise it is
		// accuracy times MultiTouchHandler.scale while a pointer is down, else times
		// MapScale.zoomScale: accuracy 30 at zoomScale 1.5 gives 45. v then goes through the
		// projection's a method and is truncated to int.
		if (!"lbs".equals(lastFix.getProvider()) && lastFix.hasAccuracy()) {
			if (lastFix.getAccuracy() > 0) {
				if (multiTouchHandler.pointerDown) {
					v = MultiTouchHandler.scale * lastFix.getAccuracy();
				} else {
					v = MapScale.zoomScale * lastFix.getAccuracy();
				}
			}
		}

		canvas.drawCircle(screenPts.x, screenPts.y, (int)mapView.getProjection().a(v), paint);
		paint.setAlpha(255);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		canvas.drawCircle(screenPts.x, screenPts.y, (int)mapView.getProjection().a(v), paint);

		// The icon is drawn last so it sits above both circles.
		locationIcon.draw(canvas, screenPts.x, screenPts.y);

	}

	/**
	 * 绘画指针.
	 * 
	 * @param canvas
	 * @param heading
	 */
	protected void drawHeading(Canvas canvas, float heading) {
		compassDrawer.setHeading(heading);
		compassDrawer.draw(canvas,
				mapViewState.controller.getMapView(), false, 0);
	}

	/**
	 * 点击当前位置图标时是否处理该点击事件.
	 * 
	 * @return true 表示处理该次点击， false 表示不处理
	 */
	protected boolean isConsumeTap() {
		// Subclasses override this to claim taps on the icon; the default lets them pass through.
		return false;
	}

	/**
	 * Reacts only while location is enabled and a fix exists; the tap is projected to pixels and
	 * tested against the icon bounds.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		boolean result = false;

		// is location enabled
		if (locationEnabled) {
			Rect bounds = getMyLocationBounds();

			if (bounds != null) {
				// check bounds
				Point s = mapViewState.projection.toPixels(point, null);
				if (bounds.contains(s.x, s.y)) {
					result = isConsumeTap();
				}
			}
		}

		return result;
	}

	/**
	 * 如果定位已经获取, 则在后台线程中运行特定任务，否则等待地位结束.
	 * 
	 * @param runnable
	 *            要执行的任务
	 * @return 如果已执行运行任务,则返回true,否则等待定位返回再执行
	 */
	public boolean runWhenLocated(Runnable runnable) {
		// Runs the task at once on a new thread only when a fix exists and updates are active;
		// otherwise it is queued for the next fix.
		if (lastLocation != null && locationUpdater != null) {
			new Thread(runnable).start();
			return true;
		} else {
			pendingRunnables.addLast(runnable);
			return false;
		}
	}

	
	/**
	 * Writes the projected fix into hitPoint and counts a hit within 8 pixels (squared distance
	 * under 64). For example, dx 5 and dy 6 gives 61 and is a hit, while dx 6 and dy 6 gives 72
	 * and misses. hitPoint is left untouched when no fix exists.
	 */
	@Override
	public boolean hitTest(int x, int y, Point hitPoint, MapView mapView) {
		boolean result = false;
		GeoPoint myLocation = getMyLocation();

		// if not null then I know my location
		if (myLocation != null) {
			Point center = mapView.getProjection().a(myLocation,
					null);
			hitPoint.x = center.x;
			hitPoint.y = center.y;
			double dx = x - center.x;
			double dy = y - center.y;
			result = dx * dx + dy * dy < 64.0;
		}

		return result;
	}

	public void onLocationChanged(Location location) {
		Log.d("MyLocationOverlay", "onLocationChanged "
				+ location.getLatitude() + "," + location.getLongitude());
		if (location != null) {
			// The fix is stored before notifying, so the redraw it triggers sees the new position.
			lastLocation = location;
			// invalidate overlay
			if (mapViewState.overlayListener != null) {
				mapViewState.overlayListener.notifyChanged();
			}

			if (pendingRunnables != null && pendingRunnables.size() > 0) {
				// process runnable
				for (Runnable runnable : pendingRunnables) {
					if (runnable != null) {
						new Thread(runnable).start();
					}
				}
				// Cleared after every task has started, so each queued task runs once, each on its
				// own thread.
				pendingRunnables.clear();

			}

		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.d("MyLocationOverlay", "onStatusChanged " + provider + " " + status);
		// When the current provider goes out of service or becomes temporarily unavailable, it
		// picks a provider again and re-requests on the same relay.
		if (locationEnabled && provider != null && provider.equals(this.provider)) {
				if (status == LocationProvider.OUT_OF_SERVICE
						|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
					this.provider = chooseProvider();
					if ("lbs".equals(this.provider)) {
						locationUpdater.requestLbsUpdates(this, 10000,
								5, this.provider);
					} else {
						locationUpdater.requestUpdates(this, 10000, 5);
					}

				}
        }
	}

	public void onProviderEnabled(String provider) {
		Log.d("MyLocationOverlay", "onProviderEnabled " + provider);
	}

	public void onProviderDisabled(String provider) {
		Log.d("MyLocationOverlay", "onProviderDisabled " + provider);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	/**
	 * The invalidated rectangle runs from the compass bounds' left and top to the compass view's
	 * width and height plus its offset.
	 */
	public void onSensorChanged(SensorEvent event) {
		heading = event.values[0];
		// invalidate overlay region
		if (mapViewState.overlayListener != null) {
			mapViewState.overlayListener.invalidate(
					compassDrawer.getBounds().left,
					compassDrawer.getBounds().top, compassDrawer.view.getWidth() + compassDrawer.getOffset().x,
					compassDrawer.view.getHeight() +
					compassDrawer.getOffset().y);
		}
	}

	/**
	 * Legacy listener form; it does the same as the SensorEvent version.
	 */
	public void onSensorChanged(int sensor, float[] values) {
		heading = values[0];
		if (mapViewState.overlayListener != null) {
			mapViewState.overlayListener.invalidate(
					compassDrawer.getBounds().left,
					compassDrawer.getBounds().top, compassDrawer.view.getWidth() + compassDrawer.getOffset().x,
					compassDrawer.view.getHeight() +
					compassDrawer.getOffset().y);
		}
	}

}
