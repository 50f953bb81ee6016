/*
 * Animates a map zoom by changing the shared static zoomScale on each tick and applying a scale
 * matrix about the pivot point. zoomTo starts the animation, or restarts it from the running
 * target when called mid-animation. setup derives the per-tick step from interval and duration.
 * onFinish commits the target level, recenters the marker store around the zoom, then resets both
 * shared scales to 1.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.animation.Animation;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

class ZoomAnimator extends DelayedTask
{
	private Animation.AnimationListener listener = null;
	public int targetLevel = -1;
	public boolean updateCenter = false;
	public MapView mapView = null;
	/**
	 * Static, so it persists between animations; onFinish and setup are the only places that reset
	 * it.
	 */
	static float zoomScale = 1.0f;
	private float zoomStep;
	/**
	 * true only while zoomTo restarts a running animation, so an onFinish during that window skips
	 * teardown.
	 */
	private boolean animating = false;
	private float startZoom;
	private boolean zoomIn;
	private float targetZoom;
	public float pivotX;
	public float pivotY;

	public ZoomAnimator(MapView mapView, Animation.AnimationListener listener)
	{
		super(160, 40);
		this.mapView = mapView;
		this.listener = listener;
	}

	@Override
	protected void onTick()
	{
		if (zoomIn)
			zoomScale = zoomScale + zoomStep;
		else
			zoomScale = zoomScale - zoomStep;
		Matrix matrix = new Matrix();
		matrix.setScale(zoomScale, zoomScale, pivotX, pivotY);
		mapView.b().a(zoomScale);
		mapView.b().b(matrix);
	}

	@Override
	protected void onFinish()
	{
		if (!animating)
		{
			// The first refresh uses the pivot's GeoPoint before the level change. The second,
			// after a_3, recenters on the view center.
			mapView.a().overlayManager.zooming = false;

			if (updateCenter)
			{
				Point targetPoint;
				GeoPoint center;
				targetPoint = new Point((int) pivotX, (int) pivotY);
				center = mapView.getProjection().a((int) pivotX, (int) pivotY);
				mapView.a().markerStore.centerTile = mapView.a().markerStore.toTile(center);
				mapView.a().markerStore.setOffset(targetPoint);
				mapView.a().mapHost.refresh(false, false);
			}

			mapView.getController().a_3(targetLevel);
			listener.onAnimationEnd(null);

			if (updateCenter)
			{
				Point targetPoint;
				GeoPoint center;
				targetPoint = new Point(mapView.a().mapHost.getWidth() / 2, mapView.a().mapHost.getHeight() / 2);
				center =
					mapView.getProjection().a(
						mapView.a().mapHost.getWidth() / 2,
						mapView.a().mapHost.getHeight() / 2);
				mapView.a().markerStore.centerTile = mapView.a().markerStore.toTile(center);
				mapView.a().markerStore.setOffset(targetPoint);
				mapView.a().mapHost.refresh(false, false);
			}

			mapView.a(0);
			zoomScale = 1.0f;
			MultiTouchHandler.scale = 1.0f;
		}
	}

	public void setup(float inZoom, int level, boolean deep, float x, float y)
	{
		this.zoomIn = deep;
		this.pivotX = x;
		this.pivotY = y;
		this.startZoom = inZoom;
		zoomScale = this.startZoom;
		if (zoomIn)
		{
			// If interval is 40 and duration 160 with startZoom 1, the step is 0.25, and four
			// ticks reach targetZoom 2.0. Zooming out uses half that step and ends at 0.5.
			zoomStep = this.startZoom * this.interval / this.duration;
			targetZoom = this.startZoom * 2.0f;
		}
		else
		{
			zoomStep = this.startZoom * 0.5f * this.interval / this.duration;
			targetZoom = 0.5f * startZoom;
		}
	}

	public void zoomTo(int level, boolean deep, float x, float y)
	{
		// c_10 holds the previous and the requested level; a request equal to the previous one
		// returns without animating.
		mapView.c_10[0] = mapView.c_10[1];
		mapView.c_10[1] = level;

		if (mapView.c_10[0] == mapView.c_10[1])
		{
			return;
		}

		mapView.getZoomMgr().c();

		if (!this.isRunning())
		{
			this.duration = 160;
			setup(mapView.b().a_4(), level, deep, x, y);

			mapView.a().overlayManager.setSuspended(true);
			mapView.a().overlayManager.zooming = true;
			listener.onAnimationStart(null);
			super.start();
		}
		else
		{
			animating = true;
			this.stop();
			// Restarts from the previous target, so a second zoom scales on from where the first
			// would have ended.
			setup(this.targetZoom, level, deep, x, y);
			mapView.a().overlayManager.setSuspended(true);
			mapView.a().overlayManager.zooming = true;
			listener.onAnimationStart(null);
			super.start();
			animating = false;
		}

	}
}
