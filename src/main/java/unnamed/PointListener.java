/*
 * Callbacks for each changed GeoPoint and for completion.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;

public interface PointListener {
	public abstract void onPointChanged(GeoPoint p);
	public abstract void onFinished();
}
