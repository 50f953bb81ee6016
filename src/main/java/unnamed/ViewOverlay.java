/*
 * Point task that shows an Android View on a MapView. The constructor sets the background drawable
 * once, and addTo and removeFrom attach and detach the same view with the stored layout params.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

class ViewOverlay extends PointTask
{
	public ViewOverlay(RouteOverlay routeOverlay, int index, GeoPoint position,
		View view, Drawable background, MapView.LayoutParams layoutParam)
	{
		super(routeOverlay, index, position);
		this.view = view;
		this.view.setBackgroundDrawable(background);
		this.layoutParam = layoutParam;
	}

	private View view;
	private MapView.LayoutParams layoutParam;

	@Override
	public void addTo(MapView mapView)
	{
		mapView.addView(view, layoutParam);
	}

	@Override
	public void removeFrom(MapView mapView)
	{
		mapView.removeView(view);
	}
}
