/*
 * Drives map navigation for a MapContext: d-pad keys pan by pixels, and centering, zoom levels,
 * fit-to-area and fit-to-points write into mapContext.mapState and its projection. Stepwise zooms
 * go through zoomByLevels to ZoomAnimationListener, which owns one ZoomAnimator and starts queued
 * animations as each ends. Animated moves go through MoveGestureHandler, which runs a MoveAnimator
 * and recenters the map on every point it reports. viewWidth and viewHeight keep an area handed to
 * zoomToFit while the view has no size.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.bc;

import java.util.LinkedList;
import java.util.List;

/**
 * 与MapView相关的控制事件在这里处理
 * 
 */
public final class MapController2 implements View.OnKeyListener {

	private MapContext mapContext = null;

	/** handles animated moves of the map center */
	private MoveGestureHandler touchController = null;

	private ZoomAnimationListener zoomAnimator = null;

	/**
	 * Set by ignoreNextKey and consumed by the next panBy call, which then does not move the map.
	 */
	private boolean skipKeyEvent;

	/**
	 * Area stored by zoomToFit while the view reports zero size, exposed through the getters
	 * below.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public void setViewWidth(int width) {
		viewWidth = width;
	}

	public void setViewHeight(int height) {
		viewHeight = height;
	}

	public MapController2(MapContext ctx) {
		this.mapContext = ctx;
		skipKeyEvent = false;
		zoomAnimator = new ZoomAnimationListener();
		touchController = new MoveGestureHandler();
	}

	/** mapcontoller key listener */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		int moveSpeed = 10;
		boolean handled = false;
		// Only key-down d-pad presses are consumed, each moving the map 10 pixels; key-up events
		// and other keys return false so other listeners can take them.
		if (action == KeyEvent.ACTION_DOWN) {
			handled = true;
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				panBy(0, moveSpeed);
				break;

			case KeyEvent.KEYCODE_DPAD_UP:
				panBy(0, -moveSpeed);
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				panBy(moveSpeed, 0);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				panBy(-moveSpeed, 0);
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}

	/**
	 * 设置地图中心点
	 * 
	 * @param point
	 *            中心点
	 */
	public void centerOn(GeoPoint point) {
		mapContext.mapState.setCenter(point);
		// In VMapMode the view's centerX and centerY also follow the point: its b() and a()
		// values, in that order, are divided by 1,000,000 and converted by TileCoder at level 20.
		if (mapContext.mapState.getMapView().VMapMode) {
			bc tilePoint = TileCoder.toTileCoordinates(point
					.b() / 1000000d, point.a() / 1000000d,
					20);
			mapContext.mapState.getMapView().centerX = tilePoint.a;
			mapContext.mapState.getMapView().centerY = tilePoint.b;
		}
	}

	/**
	 * Sets the zoom level.
	 * 
	 * @param level
	 *            the desired zoom level.
	 * @return the actual zoom level set
	 */
	public int setZoomLevel(int level) {
		MapView mapView = mapContext.mapState.getMapView();
		// The requested level is passed through mapView.b, and the level it returns is what gets
		// set and returned.
		int zoomLevel = mapView.b(level);
		int oldZoomLevel;
		// Outside VMapMode the previous level comes from the projection, in VMapMode from
		// mapView.mapLevel.
		if (!mapContext.mapState.getMapView().VMapMode) {
			oldZoomLevel = mapContext.projection.zoomLevel;
			mapContext.mapState.setZoomLevel(zoomLevel);
		} else {
			oldZoomLevel = mapView.mapLevel;
			mapContext.mapState.setZoomLevel(zoomLevel);
		}
		if (mapView.d != null) {
			MapZoomController.ZoomStateListener zsl = mapView.getZoomButtonsController()
					.getZoomStateListener();
			// The zoom state listener hears true when the level rose and false when it fell; an
			// unchanged level sends nothing.
			if (oldZoomLevel < zoomLevel && zsl != null) {
				zsl.onZoomOutStateChanged(true);
			}
			if (oldZoomLevel > zoomLevel && zsl != null) {
				zsl.onZoomOutStateChanged(false);
			}
		}
		return zoomLevel;
	}

	/**
	 * Sets zoom level so that the given area fits the display size.
	 * 
	 * @param width
	 *            width of the desired covered area.
	 * @param height
	 *            height of the desired covered area.
	 */
	public void zoomToFit(int width, int height) {
		if (width <= 0 || height <= 0)
			return;
		int minZoom = mapContext.mapState.getMinZoom();
		int maxZoom = mapContext.mapState.getMaxZoom();
		int currentZoom = mapContext.mapState.getZoomLevel();

		int heightPixel = mapContext.viewSize.getHeight();
		int widthPixel = mapContext.viewSize.getWidth();
		if (heightPixel == 0 && widthPixel == 0) {
			/*
			 * Obviously means we aren't on screen, so store the width and we'll
			 * use this when we are on screen.
			 */
			viewWidth = width;
			viewHeight = height;
			return;
		}

		int zoomLevel = minZoom;
		// scale is the larger of requested size over view size on the two axes, e.g. width 2000 on
		// a 500-pixel-wide view gives 4.
		float scaleHeight = width / (float) widthPixel;
		float scaleWidth = height / (float) heightPixel;
		float scale = Math.max(scaleHeight, scaleWidth);
		// Above 1 the area is too large: zoom out by zoomLevelForScale(scale), 4 giving 3 levels,
		// but not below minZoom. Below 0.5 zoom in by zoomLevelForScale(1/scale) - 1, so 0.2 gives
		// 5, then 3, then 2 levels, but not above maxZoom. From 0.5 to 1 the level stays.
		if (scale > 1) {
			zoomLevel = currentZoom - zoomLevelForScale(scale);
			if (zoomLevel <= minZoom)
				zoomLevel = minZoom;
		} else if (scale < 0.5) {
			zoomLevel = currentZoom + zoomLevelForScale(1 / scale) - 1;
			if (zoomLevel >= maxZoom)
				zoomLevel = maxZoom;
		} else {
			zoomLevel = currentZoom;
		}
		setZoomLevel(zoomLevel);
	}

	/**
	 * 把可视区域调整到刚好容纳所有的点
	 * 
	 * @param points
	 */
	public void zoomToBounds(List<GeoPoint> points) {
		// Needs at least two points; null or shorter lists leave the map unchanged.
		if (points == null || points.size() < 2)
			return;

		// Bounds start at the opposite extremes so the first point sets all four.
		int bottom = Integer.MAX_VALUE, top = Integer.MIN_VALUE;
		int left = Integer.MAX_VALUE, right = Integer.MIN_VALUE;

		for (int i = 0; i < points.size(); i++) {
			GeoPoint p = points.get(i);
			int x = p.a();
			int y = p.b();
			if (x < left) {
				left = x;
			}
			if (y < bottom) {
				bottom = y;
			}
			if (x > right) {
				right = x;
			}
			if (y > top) {
				top = y;
			}
		}
		// Integer division truncates the midpoint, e.g. 3 and 6 give 4.
		int centerX = (left + right) / 2;
		int centerY = (bottom + top) / 2;

		int dx = right - left;// width
		int dy = top - bottom;// height
		// GeoPoint takes the y midpoint first; zoomToFit then receives the vertical span as its
		// width argument and the horizontal span as its height.
		centerOn(new GeoPoint(centerY, centerX));
		zoomToFit(dy, dx);
	}

	public static float calculateDistance(GeoPoint p1, GeoPoint p2) {
		double lng1 = GeoUtils.toDegrees(p1
				.a_3());
		double lat1 = GeoUtils.toDegrees(p1
				.b_3());
		double lng2 = GeoUtils.toDegrees(p2
				.a_3());
		double lat2 = GeoUtils.toDegrees(p2
				.b_3());
		// 0.01745329251994329 is pi/180, turning degrees into radians.
		lng1 *= 0.01745329251994329;
		lat1 *= 0.01745329251994329;
		lng2 *= 0.01745329251994329;
		lat2 *= 0.01745329251994329;
		double sinLng1 = Math.sin(lng1);
		double sinLat1 = Math.sin(lat1);
		double cosLng1 = Math.cos(lng1);
		double cosLat1 = Math.cos(lat1);
		double sinLng2 = Math.sin(lng2);
		double sinLat2 = Math.sin(lat2);
		double cosLng2 = Math.cos(lng2);
		double cosLat2 = Math.cos(lat2);
		// unit vectors of both points on the sphere
		double[] v1 = new double[3];
		double[] v2 = new double[3];
		v1[0] = cosLng1 * cosLat1;
		v1[1] = cosLat1 * sinLng1;
		v1[2] = sinLat1;
		v2[0] = cosLat2 * cosLng2;
		v2[1] = cosLat2 * sinLng2;
		v2[2] = sinLat2;
		// chord length turned into the arc length on the earth (diameter in meters)
		float distance = (float) (Math.asin(Math.sqrt((v1[0] - v2[0]) * (v1[0] - v2[0])
				+ (v1[1] - v2[1]) * (v1[1] - v2[1]) + (v1[2] - v2[2]) * (v1[2] - v2[2])) / 2.0)
				* 1.27420015798544E07);
		return distance;
	}

	/**
	 * Counts the doublings of 1 needed to exceed dx: 4 gives 3 (1, 2, 4, then 8), 5 gives 3, 0.7
	 * gives 0.
	 */
	private int zoomLevelForScale(float dx) {
		int level = 0;
		int factor = 1;
		while (true) {
			if (factor > dx)
				break;
			factor *= 2;
			level += 1;
		}
		return level;
	}

	public boolean zoomIn() {
		return zoomIn(1);
	}

	public boolean zoomIn(int level) {
		// Zooms about the middle of mapState's area without moving the center.
		return zoomByLevels(mapContext.mapState.getWidth() / 2,
				mapContext.mapState.getHeight() / 2, true, false, level);
	}

	public boolean zoomOut(int level) {
		return zoomByLevels(mapContext.mapState.getWidth() / 2,
				mapContext.mapState.getHeight() / 2, false, false, level);
	}

	public boolean zoomOut() {
		return zoomOut(1);
	}

	public boolean zoomInAt(int x, int y) {
		// Zooms one level about the given screen point with updateCenter set.
		return zoomByOneLevel(x, y, true, true);
	}

	public boolean zoomOutAt(int x, int y) {
		return zoomByOneLevel(x, y, false, true);
	}

	public void animateTo(GeoPoint point) {
		touchController.moveTo(point, null, null);
	}

	public void animateTo(GeoPoint point, Message msg) {
		touchController.moveTo(point, msg, null);
	}

	public void animateTo(GeoPoint point, Runnable runnable) {
		touchController.moveTo(point, null, runnable);
	}

	/**
	 * Clears queued zoom animations and stops the current move animation; a zoom animation already
	 * running is not stopped here.
	 */
	public void stopAnimations(boolean jumpToFinish) {
		zoomAnimator.clearPending();
		touchController.stop();
	}

	public void panBy(int distX, int distY) {
		// A pending skip swallows this call entirely; a zero offset neither pans nor refreshes.
		if (skipKeyEvent) {
			skipKeyEvent = false;
		} else if (distX != 0 || distY != 0) {
			// pan the projection by the given pixel offset
			if (com.amap.mapapi.core.b.b_4) {
				PointF targetPixels = new PointF(distX, distY);
				PointF curPixels = new PointF(0, 0);
				mapContext.projection.pan(curPixels,
						targetPixels, mapContext.mapState.getZoomLevel());
			}
			mapContext.mapState.refresh(false, false);
		}
	}

	/**
	 * Cause the key handler to ignore the next key event. Useful if the key
	 * event also gets handled by someone else in addition to the map controller
	 * so that the map controller doesn't cause the map to scroll after we've
	 * moved the focused view. This resets after each key event.
	 */
	public void ignoreNextKey() {
		skipKeyEvent = true;
	}

	public void animateZoom(int x, int y, int zoomLevel, boolean zoomIn,
			boolean updateCenter) {
		zoomAnimator.startZoom(x, y, zoomLevel, zoomIn, updateCenter);
	}

	private boolean zoomByLevels(int x, int y, boolean zoomIn,
			boolean updateCenter, int zoomLevels) {
		boolean done = false;
		int level;
		if (zoomIn) {
			level = mapContext.mapState.getZoomLevel() + zoomLevels;
		} else {
			level = mapContext.mapState.getZoomLevel() - zoomLevels;
		}
		// Returns true and animates only when mapView.b maps the target to a level other than the
		// current one; zooming in by 1 from 10 does nothing if the result is still 10.
		int newZoomLevel = mapContext.mapState.getMapView().b(level);
		if (newZoomLevel != mapContext.mapState.getZoomLevel()) {
			animateZoom(x, y, newZoomLevel, zoomIn, updateCenter);
			done = true;
		}
		return done;
	}

	private boolean zoomByOneLevel(int x, int y, boolean zoomIn,
			boolean updateCenter) {
		return zoomByLevels(x, y, zoomIn, updateCenter, 1);
	}

	public boolean isAnimating() {
		// Reflects the zoom animator only; move animations are not counted.
		return zoomAnimator.zoomAnimation != null
				&& zoomAnimator.zoomAnimation.isAnimating();
	}

	/*
	 * handle the zoom animation
	 */
	class ZoomAnimationListener implements Animation.AnimationListener {
		private LinkedList<Animation> pendingAnimations;
		private boolean animating;
		private ZoomAnimator zoomAnimation;

		ZoomAnimationListener() {
			pendingAnimations = new LinkedList<Animation>();
			animating = false;
			zoomAnimation = null;
		}

		public void clearPending() {
			pendingAnimations.clear();
		}

		public void startZoom(int x, int y, int newZoomLevel, boolean zoomIn,
				boolean updateCenter) {
			if (!zoomIn) {
				startZoomOut(newZoomLevel, x, y, updateCenter);
			} else {
				startZoomIn(newZoomLevel, x, y, updateCenter);
			}
		}

		private void startZoomOut(int newZoomLevel, int x, int y,
				boolean updateCenter) {
			if (zoomAnimation == null) {
				zoomAnimation = new ZoomAnimator(mapContext.mapState
						.getMapView(), this);
			}

			zoomAnimation.updateCenter = updateCenter;
			zoomAnimation.targetLevel = newZoomLevel;
			zoomAnimation.zoomTo(newZoomLevel, false, x, y);
			animating = true;
		}

		private void startZoomIn(int newZoomLevel, int x, int y,
				boolean updateCenter) {
			if (zoomAnimation == null) {
				zoomAnimation = new ZoomAnimator(mapContext.mapState
						.getMapView(), this);
			}
			zoomAnimation.targetLevel = newZoomLevel;
			zoomAnimation.updateCenter = updateCenter;

			// For a zoom-in about a point, the geo point under (x, y) is turned back into a pixel
			// and stored as the projection anchor before setAnchor gets the raw screen point.
			if (zoomAnimation.updateCenter) {
				Point anchor = new Point(x, y);
				GeoPoint finalPoint = mapContext.mapState.getMapView()
						.getProjection().a(x, y);
				mapContext.projection.anchor = mapContext.projection
						.toPixel(finalPoint);
				mapContext.projection.setAnchor(anchor); // reset anchor
			}
			zoomAnimation.zoomTo(newZoomLevel, true, x, y);
			animating = true;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * With the queue empty the zoom ends: the flag clears, the zoom manager is called with
		 * true and the animation state is told it finished; otherwise the next queued animation
		 * starts on mapView.b() and this runs again when it ends.
		 */
		public void onAnimationEnd(Animation animation) {
			MapView mapView = mapContext.mapState.getMapView();
			if (pendingAnimations.size() == 0) {
				animating = false;

				mapView.getZoomMgr().a(true);
				mapContext.animationState.onAnimationFinished();
			} else {
				Animation a = pendingAnimations.remove();
				mapView.b().startAnimation(a);
			}
		}
	}

	/*
	 * handle the move animation
	 */
	class MoveGestureHandler implements PointListener {

		private MoveAnimator scroller = null;
		private Message pendingMessage = null;
		private Runnable pendingAction = null;

		public void moveTo(GeoPoint destinationPoint, Message msg,
				Runnable action) {
			// isMoving is set and the target center recorded before any previous animator is
			// stopped and replaced.
			mapContext.mapStatus.isMoving = true;
			mapContext.projection.targetCenter = destinationPoint.a_5();
			stop();
			scroller = createScroller(destinationPoint);
			this.pendingMessage = msg;
			this.pendingAction = action;
			scroller.start();
		}

		private MoveAnimator createScroller(GeoPoint finalGeoPoint) {
			// Each animator starts from the projection anchor at the current zoom level, with the
			// fixed arguments 500 and 10, and reports back to this handler.
			return new MoveAnimator(500, 10, mapContext.projection.anchor,
					finalGeoPoint, mapContext.mapState.getZoomLevel(), this);
		}

		private void clearState() {
			scroller = null;
			pendingMessage = null;
			pendingAction = null;
		}

		public void stop() {
			if (scroller != null) {
				scroller.stop();
			}
		}

		public void onPointChanged(GeoPoint gp) {
			if (gp != null) {
				// A point whose coordinate fields are not Long.MIN_VALUE is used directly;
				// otherwise it goes through projection.toGeoPoint first. Null points are ignored.
				if (gp.b_3() != Long.MIN_VALUE
						&& gp.a_3() != Long.MIN_VALUE) {
					centerOn(gp);
				} else {
					GeoPoint finalGeoPoint = mapContext.projection.toGeoPoint(gp);
					centerOn(finalGeoPoint);
				}
			}
		}

		public void onFinished() {
			// The message goes to its own target handler and the runnable runs on the thread
			// calling onFinished; both are cleared afterwards so each fires once.
			if (pendingMessage != null) {
				this.pendingMessage.getTarget().sendMessage(this.pendingMessage);
			}
			if (pendingAction != null) {
				pendingAction.run();
			}
			clearState();
			if (mapContext.mapStatus != null) {
				mapContext.mapStatus.isMoving = false;
			}
		}
	}
}
