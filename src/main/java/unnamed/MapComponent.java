/*
 * A map Component that centers on a latitude and longitude passed in the host activity's intent
 * extras, then draws a pin and a title at that point. showLocation reads the extras, stores point
 * and title in fields, and adds a MarkerOverlay whose draw reads those same fields.
 * getCurrentLocation returns the last known GPS fix and also registers a listener for further GPS
 * updates.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ImageRepository;

public class MapComponent extends Component {

	public class MapContainerView extends MapView implements Component.CompositedComponent {
		public MapContainerView(Context context) {
			super(context, "YOUR_MAPS_API_KEY");
			setBuiltInZoomControls(true);
			displayZoomControls(true);
			setEnabled(true);
			setClickable(true);
		}

		@Override
		public Component composited() {
			return MapComponent.this;
		}
	}

	class MarkerOverlay extends Overlay {

		@Override
		public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
			super.draw(canvas, mapView, shadow, when);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			Point myPoint = new Point();
			// Converts the stored point to pixels for the current pan and zoom. The pin's top-left
			// corner and the title's baseline are both placed at that pixel.
			mapView.getProjection().toPixels(point, myPoint);
			paint.setStrokeWidth(1);
			paint.setARGB(255, 255, 0, 0);
			// The pin bitmap is loaded from assets again on every draw pass.
			Bitmap image = ImageRepository.getImageFromAssetFile(getContext(),
					"map_red_pin.png");
			canvas.drawBitmap(image, myPoint.x, myPoint.y, paint);
			canvas.drawText(title, myPoint.x, myPoint.y, paint);
			return true;
		}
	}

	GeoPoint point;

	String title;

	String latitude;

	String longitude;

	@Override
	public Context getContext() {
		return realView_.getContext();
	}

	protected boolean shouldShowMyLocation() {
		return false;
	}

	/**
	 * The match ignores case. Any value other than road or satellite turns on traffic.
	 */
	protected void setMapMode(String modes) {
		MapContainerView mapView = (MapContainerView) this.realView_;
		if (modes.equalsIgnoreCase("road")) {
			mapView.setStreetView(true);
		} else if (modes.equalsIgnoreCase("satellite")) {
			mapView.setSatellite(true);
		} else {
			mapView.setTraffic(true);
		}
	}

	protected void setScrollEnabled(boolean enabled) {
		MapContainerView mapView = (MapContainerView) this.realView_;
		mapView.setHorizontalScrollBarEnabled(enabled);
		mapView.setVerticalScrollBarEnabled(enabled);
	}

	protected void showLocation() {
		MapContainerView mapView = (MapContainerView) this.realView_;
		MapController control = getController2();
		Intent intent = ((Activity) mapView.getContext()).getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, the map keeps its default view and no marker is added. When extras
		// exist, latitude and longitude must be present and numeric, or parsing throws.
		if (bundle != null) {
			latitude = bundle.getString("latitude");
			longitude = bundle.getString("longitude");
			title = bundle.getString("title");
			if (title == null) {
				title = "位置";
			}
			// GeoPoint takes microdegrees
			Double dLatitude = Double.parseDouble(latitude) * 1E6;
			Double dLongitude = Double.parseDouble(longitude) * 1E6;
			this.point = new GeoPoint(dLatitude.intValue(), dLongitude.intValue());
			control.setCenter(this.point);
			control.setZoom(17);
			control.animateTo(this.point);
			this.postInvalidate();
			MarkerOverlay mo = new MarkerOverlay();
			mapView.getOverlays().add(mo);
		}
	}

	private MapController getController2() {
		return ((MapContainerView) this.realView_).getController();
	}

	/**
	 * Returns {latitude, longitude}. The array stays {0, 0} when both providers are disabled or
	 * GPS has no last fix. Even when only the network provider is enabled, just GPS is read and
	 * registered. The listener asks for updates every 2000 ms with no minimum distance and
	 * receives this same array.
	 */
	public double[] getCurrentLocation() {
		double[] coordinate = new double[2];
		LocationManager locationMg = (LocationManager) this.getContext().getSystemService(
				Context.LOCATION_SERVICE);
		if (locationMg.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationMg
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Location currentLocation = locationMg.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (currentLocation != null) {
				coordinate[0] = currentLocation.getLatitude();
				coordinate[1] = currentLocation.getLongitude();
			}
			locationMg.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0,
					new LocationUpdateListener(this, coordinate));
		}

		return coordinate;
	}
}
