/*
 * Map component that records the centre, map type, annotations and scroll and zoom switches in
 * public fields, with the map SDK's MapView as its view. The setters only store values, and only
 * addAnnotation also asks the view to redraw. initRealView must run before addAnnotation or
 * getUserLocation, because both use realView_.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.location.Location;

import com.amap.mapapi.map.MapView;
import com.zalnolia.tools.ui.jsfunction.EmpGPS;

import java.util.ArrayList;

/**
 * 地图控件(map)：中心点、地图类型、标注与手势开关记在控件上，视图为地图SDK的MapView。
 */
public class LPAmap extends Component {
	public double latitude_;
	public double longitude_;
	public String mapType_;
	public boolean scrollEnabled_ = true;
	public boolean zoomEnabled_ = true;
	/** 每项为 {纬度, 经度, 标题, 副标题} */
	public final ArrayList<String[]> annotations_ = new ArrayList<String[]>();

	@Override
	public void initRealView(Activity activity, String text) {
		// The map view is created before the base initRealView is called.
		realView_ = new MapView(activity);
		super.initRealView(activity, text);
	}

	public void setCenter(double latitude, double longitude) {
		latitude_ = latitude;
		longitude_ = longitude;
	}

	public void setMapType(String mapType) {
		mapType_ = mapType;
	}

	public void addAnnotation(double latitude, double longitude, String title, String subtitle) {
		// Coordinates are stored as text, so 39.5 becomes "39.5".
		addAnnotation(String.valueOf(latitude), String.valueOf(longitude), title, subtitle);
	}

	public void addAnnotation(String latitude, String longitude, String title, String subtitle) {
		annotations_.add(new String[] { latitude, longitude, title, subtitle });
		realView_.invalidate();
	}

	public void setMapScrollEnabled(boolean enabled) {
		scrollEnabled_ = enabled;
	}

	public void setMapZoomEnabled(boolean enabled) {
		zoomEnabled_ = enabled;
	}

	/** 用户当前位置，没有时为null。 */
	public Location getUserLocation() {
		// Null when no enabled provider has a last known fix.
		return EmpGPS.lastLocation(realView_.getContext());
	}
}
