/*
 * Gives zoom controls for a MapView through a touch-listener class. The constructor keeps the view
 * as the container and fetches its zoom manager once, and the enable and query methods forward to
 * that manager.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.map.MapView;

public class MapZoomController implements View.OnTouchListener {
	private ViewGroup container;

	private MapView.g zoomManager;

	private ZoomStateListener zoomStateListener;

	public MapZoomController(View mapView) {
		// Passing any view that is not a MapView makes this cast throw ClassCastException.
		this.container = ((MapView) mapView);
		this.zoomManager = ((MapView) mapView).getZoomMgr();
	}

	public ViewGroup getContainer() {
		return this.container;
	}

	public View getZoomView() {
		return null;
	}

	public void setZoomDuration(long duration) {
	}

	public void setZoomVisible(boolean visible) {
	}

	public boolean isZoomEnabled() {
		return false;
	}

	public void setMapControlEnabled(boolean enabled) {
	}

	public void setZoomInEnabled(boolean enabled) {
		this.zoomManager.a_5().setEnabled(enabled);
	}

	public boolean canZoom() {
		return this.zoomManager.a_3();
	}

	public void setZoomEnabled(boolean enabled) {
		this.zoomManager.a(enabled);
	}

	public void setZoomStateListener(ZoomStateListener listener) {
		// The listener is only stored here, and passing null clears it.
		this.zoomStateListener = listener;
	}

	public ZoomStateListener getZoomStateListener() {
		return this.zoomStateListener;
	}

	public void setZoomOutEnabled(boolean enabled) {
		this.zoomManager.b_4().setEnabled(enabled);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	public static abstract interface ZoomStateListener {
		public abstract void onZoomInStateChanged(boolean enabled);

		public abstract void onZoomOutStateChanged(boolean enabled);
	}
}
