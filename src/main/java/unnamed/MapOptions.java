package unnamed;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.GeoPoint.EnumMapProjection;

public class MapOptions {

	public double centerLon = 0.0;
	public double centerLat = 0.0;
	public EnumMapProjection projection = GeoPoint.EnumMapProjection.projection_900913;
	public double resolution = 0;
	
	public int zoom = 0; // tile row origin mode: 0 counts rows downward from maxY, 1 upward
	public double minX = 0;
	public double maxY = 0;
	
	/**
	 * Zoom fields of zero are still applied, so untouched defaults allow only zoom 0.
	 */
	public int minZoom = 0;
	public int maxZoom = 0;
	
	public int defaultZoom = 0;
}
