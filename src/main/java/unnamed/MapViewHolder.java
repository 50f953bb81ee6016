/*
 * Holds a MapView reference, which stays null until setMapView is called.
 */
package unnamed;

import com.amap.mapapi.map.MapView;

public class MapViewHolder {

	private MapView mapView = null;

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

}
