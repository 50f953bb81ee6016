/*
 * Callbacks for selecting, pressing, dragging and dropping the point at a given index of a
 * RouteOverlay on a map view.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

public interface PoiTouchListener
{
	public void onSelect(MapView mapView, RouteOverlay routeOverlay, int index, GeoPoint point);
	
	public boolean onPointerEvent(MapView mapView, RouteOverlay routeOverlay, int index, int eventAction);
	
	public void onDrag(MapView mapView, RouteOverlay routeOverlay, int index, GeoPoint point);
	
	public void onDrop(MapView mapView, RouteOverlay routeOverlay, int index, GeoPoint point);
}
