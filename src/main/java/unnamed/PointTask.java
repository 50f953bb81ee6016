/*
 * MapOverlay subclass that adds a level and a GeoPoint and passes the RouteOverlay to super.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;

class PointTask extends MapOverlay {

	protected int level;
	protected GeoPoint point;

	public PointTask(RouteOverlay OL, int level, GeoPoint point) {
		super(OL);
		this.level = level;
		this.point = point;
	}

}
