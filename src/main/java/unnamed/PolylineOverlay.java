/*
 * Draws a route as one connected line of screen points and skips the shadow pass. collectPoints
 * projects each GeoPoint to the screen and merges consecutive points that lie within 2 pixels of
 * each other on both axes. drawPath strokes the remaining points with the given paint. It reuses
 * one Path object and resets it after each draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;

/**
 * 路线
 *
 */
class PolylineOverlay extends MapOverlay {
	
	private Path path;
	private Paint paint;
	private GeoPoint[] points;
	
	PolylineOverlay(RouteOverlay routeOverlay, GeoPoint[] points, Paint paint) {
		super(routeOverlay);
		this.paint = paint;
		this.points = points;
	}
	
	@Override
	public void drawOverlay(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) return;
		final ArrayList<Point> pts = new ArrayList<Point>();
		collectPoints(mapView, pts);
		// With fewer than two geo points the list stays empty, and nothing is drawn.
		if (pts.size() > 0) {
			drawPath(canvas, mapView, pts);
			pts.clear();
		}
	}
	
	private void drawPath(Canvas canvas, MapView mapView, ArrayList<Point> points) {
		if (path == null) {
			path = new Path();
		}
		
		boolean first = true;
		for (int i = 0, size = points.size(); i < size; i++) {
			Point p = points.get(i);
			if (first) {
				path.moveTo(p.x, p.y);
				first = false;
			}
			else {
				path.lineTo(p.x, p.y);
			}
		}
		
		canvas.drawPath(path, paint);
		path.reset();
	}
	
	private boolean isNear(Point p0, Point p1) {
		int d2 = 2; // 2px
		return Math.abs(p0.x - p1.x) <= d2 && Math.abs(p0.y - p1.y) <= d2;
	}
	
	/**
	 * 把精度较低的点过滤掉
	 * 
	 * @return 已访问过的点的次数
	 */
	private int collectPoints(MapView mapView, ArrayList<Point> points) {
		// this.points needs at least one element, because index 0 is read before the loop.
		Point point, p0 = RouteOverlay.toScreenPoint(mapView, this.points[0]);
		int counter = 0;
		while (counter < this.points.length - 1) {
			counter++;
			point = RouteOverlay.toScreenPoint(mapView, this.points[counter]);
			if (points.size() == 0) {
				points.add(p0);
				points.add(point);
			}
			else if (isNear(p0, point)) {
				// A near point replaces the last collected one instead of being appended: screen
				// points (0,0),(10,0),(11,1) collect as (0,0),(11,1). Each point is compared with
				// the point projected just before it, so a run of small steps collapses into its
				// last point.
				points.set(points.size() - 1, point); // 去掉重合，或则看起来相隔很近的点
			}
			else {
				points.add(point);
			}
			p0 = point;
		}
		
		// 如果前两点较近则去掉第二个点。
		if (points.size() > 2 && isNear(points.get(0), points.get(1))) {
			points.remove(1);
		}
		
		return counter;
	}
}
