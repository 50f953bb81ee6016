/*
 * Wraps the native "mapsdk" library as a Java facade for a map engine. The library loads once,
 * when the class is first used, and each instance binds itself to a MapViewHelper by passing it to
 * the native init in the constructor. Surface and frame callbacks, touch gestures, location and
 * heading updates, POI lists, and route and navigation commands all go straight to native methods.
 * Engine state therefore lives on the native side, and this class holds only the helper reference.
 */
package com.valdato.android.mapsdk.map;

import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.Category;
import com.valdato.android.mapsdk.map.model.Gesture;
import com.valdato.android.mapsdk.map.model.PathLineRoute;
import com.valdato.android.mapsdk.map.model.RouteNode;
import com.valdato.android.mapsdk.map.model.SSPoi;
import com.valdato.android.mapsdk.map.view.MapViewHelper;

import java.util.ArrayList;
import java.util.List;

public class GL2JNILib {
    /**
     * The helper is stored before init runs, so getMapViewHelper already returns it if native code
     * reads it during init.
     */
    public GL2JNILib(MapViewHelper mapViewHelper) {
        super();
        this.mMapViewHelper = mapViewHelper;
        init(mapViewHelper);
    }

    static {
		// Runs once per class load, before any constructor or static native method, so every
		// native declaration below has its library bound when first called.
		System.loadLibrary("mapsdk");
    }

    private MapViewHelper mMapViewHelper;

    public MapViewHelper getMapViewHelper() {
        return mMapViewHelper;
    }


    public native void init(MapViewHelper mapViewHelper);
    public static native void setPath(String path);
    public native void onSurfaceChanged(int width, int height);
    public native void onDrawFrame();
    public native void destroy();
    public native void onTouchEvent(Gesture gesture);
    public native void addPMPoiViewToEngine(POI poi, boolean i);
    public native void setShowSpecialPOIs(List<SSPoi> pois);
    public native void setPOIList(ArrayList<POI> pois);
    public native void setPoiFilterCats(ArrayList<Category> cats);

    public native void updateLocation(double latitude, double longitude, float accuracy);
    public native void updateHeading(float heading);
	public native void onSurfaceCreated(String mapPath, String dmpPath, String poiPath, String sceneidPath, String silPath);
	public native void setResultPOIs(ArrayList<POI> pois,boolean first);
    public native void setShowSpecialMode(boolean b);
    public native void statusDidChangeFromSatus(int status);
    public native void naviDidEnd();
    
    /**
     * 设置路径:包括起点终点还有楼层
     */
	public native PathLineRoute routeFind(String beginStr, RouteNode beginCoord, RouteNode endCoord,String startid,String endid);

    public native void hideRouteLine();
    public native int naviResultGoToLineStep(int step, String indoorName, String code);
    public native void cleanStartAndEnd();
    public native void setIncline();


    /**
     * Both are static, so they can be called without creating an instance and without an engine
     * bound to a MapViewHelper.
     */
    public static native int xdesdecode(String path, String md5);
    public static native byte[] serializeMapDataFolder(String path);

}
