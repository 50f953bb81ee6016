/*
 * Connects an OpenGL ES 2 surface to GL2JNILib. The renderer callbacks pass surface size and frame
 * draws straight to the engine. loadMap pushes the current location's POIs and data paths to the
 * engine. It runs when the view is built, again on each onSurfaceCreated, and through queueEvent
 * whenever the location changes. Engine tap callbacks are moved onto the UI thread with post
 * before they touch AirportView's poiView or the listener. The is3D and orientation fields decide
 * whether incline toggles and heading updates reach the engine.
 */
package com.valdato.android.mapsdk.map.view;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valdato.android.mapsdk.map.GL2JNILib;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.Category;
import com.valdato.android.mapsdk.map.model.Gesture;
import com.valdato.android.mapsdk.map.model.PathLineRoute;
import com.valdato.android.mapsdk.map.model.RouteNode;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 地图视图：GL 画面由原生引擎绘制，本类把地图位置、POI、寻路与手势交给 GL2JNILib，
 * 并把引擎的点击回调转给 AirportView 与监听器。
 */
public class MapView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/** 地图事件监听，各方法均可选 */
	public interface MapViewListenerAdapter {
		default void singleTapAtNone(MapView mapView) {}
		default void doubleTapAtNone(MapView mapView) {}
		default void doubleTapAtMapView(MapView mapView) {}
		default void didClick() {}
		/**
		 * Because this defaults to true, a listener that overrides only didSelectPOI still gets
		 * the popup shown, with no info view, since showViewForDidSelectPOI defaults to null.
		 */
		default boolean needShowPoiInfoDidSelectPOI(POI poi) { return true; }
		default void didSelectPOI(POI poi) {}
		default View showViewForDidSelectPOI(POI poi) { return null; }
		default boolean hidePopViewDidTapPOIInfoView(POI poi, View view) { return true; }
		default void didLevelChange(int level) {}
	}

	/**
	 * The constructor casts its context to Activity, so a MapView can only be created with an
	 * Activity.
	 */
	Activity mMapActivity;
	private final AirportView mAirportView;
	private final GL2JNILib mLib;
	private MapLocation mapLocation;
	private MapViewListenerAdapter listenerAdapter;
	private View poiInfoView;
	/**
	 * Starts true; set3DFor2d and set2DFor3d call setIncline only when this flag actually changes.
	 */
	private boolean is3D = true;
	/**
	 * Starts false, so updateHeading drops every heading until startOrientation is called.
	 */
	private boolean orientation = false;

	public MapView(Context context, MapLocation mapLocation, AirportView airportView) {
		super(context);
		this.mMapActivity = (Activity) context;
		this.mAirportView = airportView;
		this.mapLocation = mapLocation;
		mLib = new GL2JNILib(new MapViewHelper(this));
		mLib.setShowSpecialMode(mapLocation.isShowSpecialMode());
		// GLSurfaceView requires the client version to be set before setRenderer, so these two
		// calls must stay in this order.
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Runs on the constructing thread before any surface exists; onSurfaceCreated calls
		// loadMap again once the GL context is ready.
		loadMap();
	}

	/** 把当前位置的地图数据、POI 交给引擎 */
	private void loadMap() {
		mLib.setPOIList(mapLocation.getPois(getContext()));
		// Special POIs are pushed only when the location has a non-null list.
		if (mapLocation.getSsPs() != null) {
			mLib.setShowSpecialPOIs(mapLocation.getSsPs());
		}
		mLib.onSurfaceCreated(mapLocation.getMapDataPath(), mapLocation.getMapStylePath(),
				mapLocation.getPoiPath(), "", "");
	}

	/**
	 * Runs on the GL thread each time the EGL context is created, so the map data is reloaded
	 * whenever the context is recreated.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		loadMap();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mLib.onSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		mLib.onDrawFrame();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A Gesture is filled from the event on each call.
		Gesture gesture = new Gesture();
		gesture.action = event.getActionMasked();
		gesture.pointerCount = event.getPointerCount();
		gesture.x = event.getX(0);
		gesture.y = event.getY(0);
		// The second pointer is read only when it exists, since getX(1) on a one-pointer event
		// throws; otherwise x2 and y2 stay 0.
		if (gesture.pointerCount > 1) {
			gesture.x2 = event.getX(1);
			gesture.y2 = event.getY(1);
		}
		mLib.onTouchEvent(gesture);
		// Returning true consumes every event, so the whole gesture stream, including moves and
		// ups, reaches the engine.
		return true;
	}

	/** 引擎回调：点在地图空白处 */
	void onClickMap(float x, float y) {
		// post runs the view changes on the UI thread, whatever thread the engine calls from.
		post(new Runnable() {
			public void run() {
				// The popup is hidden before any listener call, even when no listener is set.
				mAirportView.poiView.setVisibility(View.GONE);
				if (listenerAdapter != null) {
					listenerAdapter.didClick();
					listenerAdapter.singleTapAtNone(MapView.this);
				}
			}
		});
	}

	/** 引擎回调：点中 POI，弹出设为起点/终点视图 */
	void onClickPOI(final POI poi, float x, float y) {
		post(new Runnable() {
			public void run() {
				ViewGroup poiView = (ViewGroup) mAirportView.poiView;
				// The tag is set before the listener runs, so later handlers can read the tapped
				// POI from poiView.
				poiView.setTag(poi);
				if (listenerAdapter == null) {
					poiView.setVisibility(View.VISIBLE);
					return;
				}
				listenerAdapter.didSelectPOI(poi);
				if (listenerAdapter.needShowPoiInfoDidSelectPOI(poi)) {
					// The previous info view is removed before a new one is added, so the popup
					// holds at most one info view.
					poiView.removeView(poiInfoView);
					poiInfoView = listenerAdapter.showViewForDidSelectPOI(poi);
					if (poiInfoView != null) {
						poiView.addView(poiInfoView);
					}
					poiView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void setMapViewListenerAdapter(MapViewListenerAdapter adapter) {
		this.listenerAdapter = adapter;
	}

	public void setMapLocation(MapLocation mapLocation) {
		this.mapLocation = mapLocation;
		// The field is set first so that the queued loadMap, which runs on the GL thread, reads
		// the new location.
		queueEvent(new Runnable() {
			public void run() {
				loadMap();
			}
		});
	}

	public void setMapLocationDelayed(final MapLocation mapLocation) {
		// Waits 200 ms on the view's handler, then does the same as setMapLocation.
		postDelayed(new Runnable() {
			public void run() {
				setMapLocation(mapLocation);
			}
		}, 200);
	}

	/** 换机场：航站楼、楼层与数据全部重载 */
	public void changeAirportFromAllButAirport(MapLocation mapLocation) {
		// The resources are reset before the reload so that loadMap reads the reset paths.
		mapLocation.resetResource(getContext());
		setMapLocation(mapLocation);
	}

	public void addPMPoiViewToEngine(POI poi, boolean isStart) {
		mLib.addPMPoiViewToEngine(poi, isStart);
	}

	public void cleanStartAndEnd() {
		mLib.cleanStartAndEnd();
	}

	/** 进入寻路状态 */
	public void handleFindWayGo() {
		mAirportView.setIsFindWay(true);
	}

	public void changeMapStatusModel() {
		mLib.statusDidChangeFromSatus(mAirportView.mapStatusModel);
	}

	public void statusDidChangeFromSatus(int status) {
		mLib.statusDidChangeFromSatus(status);
	}

	public void updateLocation(double longitude, double latitude, float accuracy) {
		// This method takes longitude first but passes latitude first to the engine, so callers
		// must keep the parameter order as declared.
		mLib.updateLocation(latitude, longitude, accuracy);
	}

	/** 开始跟随指南针方向 */
	public void startOrientation() {
		orientation = true;
	}

	public void updateHeading(float heading) {
		if (orientation) {
			mLib.updateHeading(heading);
		}
	}

	public void setResultPOIs(ArrayList<POI> pois, boolean first) {
		mLib.setResultPOIs(pois, first);
	}

	public void setResultPOIs(ArrayList<POI> pois) {
		setResultPOIs(pois, true);
	}

	public void setResultPOI(POI poi, boolean first) {
		// A single POI is wrapped in a new one-element list and sent through the list overload.
		ArrayList<POI> pois = new ArrayList<POI>();
		pois.add(poi);
		setResultPOIs(pois, first);
	}

	public void setResultPOI(POI poi) {
		setResultPOI(poi, true);
	}

	public void setPoiFilterCats(ArrayList<Category> cats) {
		mLib.setPoiFilterCats(cats);
	}

	public void hideRouteLine() {
		mLib.hideRouteLine();
	}

	/** 显示路线第 step 段 */
	public void changePosByDirectSel(int step) {
		// Uses the current mapLocation's terminal and floor, and drops the int that
		// naviResultGoToLineStep returns.
		mLib.naviResultGoToLineStep(step, mapLocation.getTerminal(), mapLocation.getFloor());
	}

	public PathLineRoute routeFind(String airport, RouteNode start, RouteNode end, String startId, String endId) {
		return mLib.routeFind(airport, start, end, startId, endId);
	}

	public int naviResultGoToLineStep(int step, String indoorName, String code) {
		return mLib.naviResultGoToLineStep(step, indoorName, code);
	}

	public void naviDidEnd() {
		mLib.naviDidEnd();
	}

	public boolean is3DMap() {
		return is3D;
	}

	public void set3DFor2d() {
		// Starting from 3D, the first set3DFor2d calls setIncline and clears is3D; a second call
		// does nothing until set2DFor3d turns it back.
		if (is3D) {
			mLib.setIncline();
			is3D = false;
		}
	}

	public void set2DFor3d() {
		if (!is3D) {
			mLib.setIncline();
			is3D = true;
		}
	}

	public void destroy() {
		mLib.destroy();
	}
}
