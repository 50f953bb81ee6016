/*
 * Draws a route result as one map overlay built from child overlays: a start marker, a polyline
 * per segment, a view or marker per node, and an end marker. addToMap builds the children once and
 * attaches them, and removeFromMap detaches them. Drawing and touches are relayed to the children.
 * Node taps go to registered listeners first and otherwise to performAction. Dragging an endpoint
 * marker counts as a route change, which blocks popups until reroute or refresh.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.ItemizedOverlay;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay2 {

	/**
	 * These are the action codes for performAction. NEXT and PREVIOUS move the selection, START
	 * and STOP close the popup and call zoomIn or zoomOut, and any other code only reopens the
	 * popup at the same index.
	 */
	public static final int ACTION_START = 0;
	public static final int ACTION_STOP = 1;
	public static final int ACTION_NEXT = 2;
	public static final int ACTION_PREVIOUS = 3;
	public static final int ACTION_END = 4;
	protected RouteList routeResult = null;
	/**
	 * This is null until createOverlays runs, so drawing and touch handling need addToMap first.
	 * Item 0 is the start marker and the last item is the end marker.
	 */
	List<MapOverlay> overlayItems = null;
	private InfoWindow popup = null;
	private boolean popupEnabled = true;
	private boolean editable = true;
	RouteTouchListener touchListener = new RouteTouchListener();
	private List<PoiTouchListener> routeListeners = new ArrayList();
	private MapView mapView = null;
	private int selectedIndex = 0;

	private boolean overlaysCreated = false;

	private boolean showInfoWindow = true;

	protected MapActivity activity;

	public RouteOverlay(MapActivity activity, RouteList routeResult) {
		// RouteConfig is set up before its static icons and paints are read while building the
		// children.
		RouteConfig.init(activity);
		this.activity = activity;
		this.routeResult = routeResult;
	}

	public RouteList getRouteResult() {
		return this.routeResult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return onTouchRelease(event, mapView);
	}

	@Override
	public boolean onTouchRelease(MotionEvent event, MapView mapView) {
		boolean handled = false;
		// Children are asked in list order, and the first one that returns true ends the loop.
		// With no taker, or an empty list, the result is false.
		for (MapOverlay overlay : overlayItems) {
			handled = ((MapOverlay) overlay).onTouchEvent(event, mapView);

			if (handled)
				break;
		}
		return handled;
	}

	public void setRoutePaint(Paint paint) {
		if (paint != null) {
			// A null paint is ignored, and any other paint is forced to STROKE so it outlines the
			// route. It is stored in a static RouteConfig field, which every RouteOverlay shares.
			if (!Paint.Style.STROKE.equals(paint.getStyle())) {
				paint.setStyle(Paint.Style.STROKE);
			}
			RouteConfig.routePaint = paint;
		}
	}

	public void setPassedPaint(Paint paint) {
		if (paint != null) {
			if (!Paint.Style.STROKE.equals(paint.getStyle())) {
				paint.setStyle(Paint.Style.STROKE);
			}
			RouteConfig.passedPaint = paint;
		}
	}

	public void setHighlightPaint(Paint paint) {
		if (paint != null) {
			if (!Paint.Style.STROKE.equals(paint.getStyle())) {
				paint.setStyle(Paint.Style.STROKE);
			}
			RouteConfig.highlightPaint = paint;
		}
	}

	@Override
	public void drawOverlay(Canvas canvas, MapView mapView, boolean shadow) {
		// Polylines are drawn in a first pass and all other children in a second, so markers and
		// node views sit above the lines.
		for (MapOverlay overlay : overlayItems) {
			if ((overlay instanceof PolylineOverlay))
				overlay.drawOverlay(canvas, mapView, shadow);
		}
		for (MapOverlay overlay : overlayItems) {
			if (!(overlay instanceof PolylineOverlay))
				overlay.drawOverlay(canvas, mapView, shadow);
		}
	}

	public void setPopupEnabled(boolean popupEnabled) {
		this.popupEnabled = popupEnabled;
		if (!this.popupEnabled)
			hidePopup();
	}

	public void setShowInfoWindow(boolean showInfoWindow) {
		this.showInfoWindow = showInfoWindow;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void addToMap(MapView mapView) {
		this.mapView = mapView;
		createOverlays(this.mapView);
		if (!this.mapView.getOverlays().contains(this))
			this.mapView.getOverlays().add(this);
		for (MapOverlay overlay : overlayItems)
			overlay.addTo(this.mapView);
	}

	private void createOverlays(MapView mapView) {
		// Children are built only once, and reroute clears this flag to force a rebuild.
		if (!this.overlaysCreated) {
			this.overlayItems = new ArrayList();
			this.overlayItems.add(new NodeMarker(this, 0, this.routeResult.nodeProvider.getNodePoint(0), ItemizedOverlay.a(RouteConfig.startIcon), this.touchListener, true));
			int nodeCount = this.routeResult.getNodeCount();
			for (int i = 0; i < nodeCount; i++) {
				// The first and last segments keep their own points. Each middle segment gets the
				// next segment's first point appended so the two lines meet; for example, 3 points
				// plus that point make a 4-point polyline.
				if ((i <= 0) || (i >= nodeCount - 1)) {
					this.overlayItems.add(new PolylineOverlay(this, this.routeResult.getSegment(i).getPoints(), this.routeResult.nodeProvider.getNodePaint(i)));
				} else {
					// Middle segments are extended to the first point of the next segment
					GeoPoint[] points1 = this.routeResult.getSegment(i).getPoints();
					GeoPoint[] points2 = this.routeResult.getSegment(i + 1).getPoints();
					GeoPoint[] points3 = new GeoPoint[points1.length + 1];
					System.arraycopy(points1, 0, points3, 0, points1.length);
					points3[(points3.length - 1)] = points2[0];
					this.overlayItems.add(new PolylineOverlay(this, points3, this.routeResult.nodeProvider.getNodePaint(i)));
				}
				// Without a custom node view, a marker for node i + 1 is added only when the route
				// config allows node markers.
				View nodeView = this.routeResult.nodeProvider.createNodeView(mapView, this.activity, this.touchListener, this, i);
				if (nodeView != null) {
					GeoPoint nodePoint = this.routeResult.nodeProvider.getNodePoint(i);
					MapView.LayoutParams params = new MapView.LayoutParams(-2, -2, nodePoint, 0, 0, 85);
					this.overlayItems.add(new ViewOverlay(this, i, nodePoint, nodeView, RouteConfig.createNodeIconView(this.activity), params));
				} else if (RouteList.hasNodeMarkers(this.routeResult.getConfig())) {
					this.overlayItems.add(new NodeMarker(this, i + 1, this.routeResult.nodeProvider.getNodePoint(i + 1), ItemizedOverlay.b(RouteConfig.nodeIcon), this.touchListener, false));
				}
			}
			// The end marker uses node point nodeCount, so node points are read for indices 0
			// through nodeCount.
			this.overlayItems.add(new NodeMarker(this, nodeCount, this.routeResult.nodeProvider.getNodePoint(nodeCount), ItemizedOverlay.a(RouteConfig.endIcon), this.touchListener, true));
			this.overlaysCreated = true;
		}
	}

	public void addRouteListener(PoiTouchListener listener) {
		this.routeListeners.add(listener);
	}

	public void removeRouteListener(PoiTouchListener listener) {
		this.routeListeners.remove(listener);
	}

	class RouteTouchListener implements PoiTouchListener {
		RouteTouchListener() {
		}

		@Override
		public boolean onSelect(MapView mapView, RouteOverlay overlay, int index, int action) {

			boolean handled = false;
			// Listeners are tried in the order they were added. The default performAction runs
			// only when none of them returns true, and its outcome is not part of the return
			// value.
			for (PoiTouchListener listener : RouteOverlay.this.routeListeners) {
				handled = listener.onSelect(mapView, overlay, index, action);
				if (handled)
					break;
			}
			if (!handled)
				RouteOverlay.this.performAction(mapView, index, action);
			return handled;
		}

		private boolean updateNodePosition(MapView mapView, RouteOverlay overlay, int index, GeoPoint point) {
			// With editing off, the move is ignored and the listeners are not told about it.
			if (!RouteOverlay.this.editable)
				return false;
			RouteOverlay.this.hidePopup();
			// Index 0 moves the start marker, and any other index moves the end marker.
			RouteOverlay.this.getEndpointOverlay(index).setPoint(point);
			mapView.invalidate();
			return true;
		}

		@Override
		public void onPointerEvent(MapView mapView, RouteOverlay overlay, int index, GeoPoint point) {
			if (updateNodePosition(mapView, overlay, index, point))
				for (PoiTouchListener listener : RouteOverlay.this.routeListeners)
					listener.onPointerEvent(mapView, overlay, index, point);
		}

		@Override
		public void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint point) {
			if (updateNodePosition(mapView, overlay, index, point))
				for (PoiTouchListener listener : RouteOverlay.this.routeListeners)
					listener.onDrag(mapView, overlay, index, point);
		}

		@Override
		public void onDrop(MapView mapView, RouteOverlay overlay, int index, GeoPoint point) {
			if (updateNodePosition(mapView, overlay, index, point))
				for (PoiTouchListener listener : RouteOverlay.this.routeListeners)
					listener.onDrop(mapView, overlay, index, point);
		}
	}

	protected void performAction(MapView mapView, int index, int action) {
		// The resulting index is shown in the popup and stored as the selection.
		int i = index;
		switch (action) {
		case ACTION_NEXT:
			i = this.routeResult.nodeProvider.getNextIndex(index);
			break;
		case ACTION_PREVIOUS:
			i = this.routeResult.nodeProvider.getPreviousIndex(index);
			break;
		case ACTION_START:
			// Zoom actions keep the index, so showPopupAt reopens the popup at the same node.
			hidePopup();
			zoomIn(mapView, index);
			break;
		case ACTION_STOP:
			hidePopup();
			zoomOut(mapView, index);
		}

		showPopupAt(i);
		this.selectedIndex = i;
	}

	/**
	 * This does nothing without a route, or when the selection is at or past nodeCount. The step
	 * uses ACTION_PREVIOUS, and so getPreviousIndex.
	 */
	public void selectNext() {
		if (this.routeResult == null)
			return;
		if (this.selectedIndex >= this.routeResult.getNodeCount())
			return;
		performAction(this.mapView, this.selectedIndex, ACTION_PREVIOUS);
	}

	/**
	 * This does nothing at index 0, and the step uses ACTION_NEXT.
	 */
	public void selectPrevious() {
		if (this.selectedIndex <= 0)
			return;
		performAction(this.mapView, this.selectedIndex, ACTION_NEXT);
	}

	private void zoomIn(MapView mapView, int index) {
		mapView.getController().b_4();
	}

	private void zoomOut(MapView mapView, int index) {
		mapView.getController().a_4();
	}

	public boolean removeFromMap(MapView mapView) {
		// Teardown happens only when the overlay was in the map's list: the popup closes, the
		// stored map is cleared and each child detaches. Otherwise nothing changes and false is
		// returned.
		boolean removed = mapView.getOverlays().remove(this);
		if (removed) {
			hidePopup();
			this.mapView = null;
			for (MapOverlay item : this.overlayItems)
				item.removeFrom(mapView);
		}
		return removed;
	}

	public boolean showPopupAt(int index) {
		// Returns false when popups are off, when an endpoint was dragged, or when the provider
		// gives no view. Throws when the overlay is not on a map.
		if (!this.popupEnabled)
			return false;
		if (isRouteChanged())
			return false;

		if (this.mapView == null) {
			throw new UnsupportedOperationException("routeoverlay must be added to map frist!");
		}
		View view = createPopupView(this.mapView, index);
		if (view == null)
			return false;
		GeoPoint point = this.routeResult.nodeProvider.getNodePoint(index);

		// The popup is centered only when the map's mRouteCtrl.a_5 flag is set.
		if (this.mapView.mRouteCtrl.a_5)
			centerOnPoint(this.mapView, point);

		this.popup = new InfoWindow(this.mapView, view, point, this, index);
		this.popup.setShowInfoWindow(this.showInfoWindow);
		return true;
	}

	public void hidePopup() {
		if (this.popup != null) {
			this.popup.close();
		}
		this.popup = null;
	}

	protected View createPopupView(MapView mapView, int index) {
		return this.routeResult.nodeProvider.createInfoView(mapView, this.activity, this.touchListener, this, index);
	}

	public boolean isRouteChanged() {
		// Compares the markers' current points with the route result using GeoPoint.equals.
		return (!getStartPoint().equals(this.routeResult.getStartPoint())) || (!getEndPoint().equals(this.routeResult.getEndPoint()));
	}

	public void refresh(MapView mapView) {

		// The overlay is detached, its end markers are put back on the route's points, and it is
		// attached again. The children are not rebuilt, because overlaysCreated stays true.
		removeFromMap(mapView);

		getEndpointOverlay(0).point = this.routeResult.getStartPoint().a_5();
		getEndpointOverlay(this.routeResult.getNodeCount()).point = this.routeResult.getEndPoint().a_5();

		addToMap(mapView);
	}

	public void reroute(MapView mapView) throws AMapException {

		// The overlay is detached before the query runs, so a failing query leaves it off the map
		// while the AMapException propagates.
		removeFromMap(mapView);

		this.overlaysCreated = false;
		if (isRouteChanged()) {
			// A new route is requested only after an endpoint moved. It is built from the markers'
			// points with mode 0 and the old config, and its first result is kept.
			this.routeResult = ((RouteList) RouteList.queryRoute(this.activity, new RouteList.RouteQuery(getStartPoint(), getEndPoint(), 0), this.routeResult.getConfig()).get(0));
		}
		addToMap(mapView);
	}

	public GeoPoint getStartPoint() {
		return getEndpointOverlay(0).point;
	}

	public GeoPoint getEndPoint() {
		return getEndpointOverlay(this.routeResult.getNodeCount()).point;
	}

	private void centerOnPoint(MapView mapView, GeoPoint point) {
		Point pt = toScreenPoint(mapView, point);
		// A point within 30 pixels of an edge, or off screen, is recentered.
		if (!isPointVisible(mapView, pt, 30)) {
			// x is shifted left by a quarter of the map width, for example 200 pixels on an
			// 800-pixel-wide map, before going back through the projection.
			pt.x -= mapView.getWidth() / 4;
			mapView.getController().b(mapView.getProjection().a(pt.x, pt.y));
		}
	}

	/**
	 * The bounds are strict: with margin 30 on a 480-pixel-wide map, x must lie between 31 and
	 * 449. A null point counts as not visible.
	 */
	static boolean isPointVisible(MapView mapView, Point pt, int margin) {
		if (pt == null)
			return false;
		int w = mapView.getWidth() - margin;
		int h = mapView.getHeight() - margin;
		return (pt.x > margin) && (pt.x < w) && (pt.y > margin) && (pt.y < h);
	}

	static Point toScreenPoint(MapView mapView, GeoPoint point) {
		return mapView.getProjection().a(point, null);
	}

	private NodeMarker getEndpointOverlay(int index) {
		if (index == 0)
			return (NodeMarker) this.overlayItems.get(0);
		else
			return (NodeMarker) this.overlayItems.get(this.overlayItems.size() - 1);
	}
}
