/*
 * Converts between geographic points, projected map coordinates and screen pixels, and lists the
 * 256-pixel tiles that cover the screen. applyOptions copies a MapOptions into the fields and
 * stores the projection in the shared com.amap.mapapi.core.b.a_4, which every conversion branches
 * on. It also builds one resolution per zoom level and projects the start center. The projected
 * center and centerPixel are the reference point for tile listing and scrolling, and scrollBy
 * moves center in place. resolutions, center and bounds stay null until applyOptions runs.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.GeoPoint.EnumMapProjection;

import java.util.ArrayList;

public class TileProjector {

	private double longitude = 116.39716;
	private double latitude = 39.91669;
	/**
	 * Projected units per pixel at zoom 0. applyOptions halves it per level, so zoom 10 gets
	 * 156543.0339 / 1024, about 152.87.
	 */
	double resolution = 156543.0339;
	int originMode = 0; // 0: tile rows counted downward from maxY, 1: counted upward
	/**
	 * applyOptions overwrites minX and maxY with the options' values whenever options is set, even
	 * when those values are 0.
	 */
	double minX = -2.003750834E7;
	double maxY = 2.003750834E7;

	public int minZoom = 3;

	public int maxZoom = 18;

	public int zoom = 10;

	public double[] resolutions = null;

	public MapOptions options = null;

	public GeoPoint center = null;
	public GeoPoint centerShifted = null;
	public Point centerPixel = null;

	public Bounds bounds = null;

	MapContext.MapViewHolder mapView = null;

	public TileProjector(MapContext.MapViewHolder mapView) {
		this.mapView = mapView;
	}

	public void setOptions(MapOptions op) {
		options = op;

		applyOptions();
	}

	private double degToRad = 0.01745329251994329;
	public void applyOptions()
	{
		// The center replaces the defaults only when positive, and the zoom limits only when
		// non-negative, so a MapOptions left at its zero defaults sets minZoom, maxZoom and zoom
		// to 0.
		if(options != null)
		{
			if(options.centerLon > 0)
				longitude = options.centerLon;
			
			if(options.centerLat > 0)
				latitude = options.centerLat;
			
			com.amap.mapapi.core.b.a_4 = options.projection;
			
			if(options.resolution > 0)
				resolution = options.resolution;
			originMode = options.zoom;
			minX = options.minX;
			maxY = options.maxY;
			
			if(options.minZoom >= 0)
				minZoom = options.minZoom;
			
			if(options.maxZoom >= 0)
				maxZoom = options.maxZoom;
			
			if(options.defaultZoom >= 0)
				zoom = options.defaultZoom;
		}
		
		// resolutions[i] = resolution / 2^i for i from 0 to maxZoom: with resolution 1000 and
		// maxZoom 2, the array is 1000, 500, 250.
		resolutions = new double[maxZoom+1];
		for(int i = 0; i <= maxZoom; i++)
		{
			double r = resolution/power(2, i);
			resolutions[i] = r;
		}
		
		GeoPoint startCenter = null;
		
		if(com.amap.mapapi.core.b.a_4==EnumMapProjection.projection_900913)
		{
			startCenter = new GeoPoint(latitude, longitude, true);
			GeoUtils.mercatorMode = true;
		}
		else
		{
			startCenter = new GeoPoint(latitude ,longitude, false);
			GeoUtils.mercatorMode = false;
		}
		
		center = toProjected(startCenter);
		centerShifted = center.a_5();
		
		centerPixel = new Point(mapView.getWidth()/2, mapView.getHeight()/2);
		
		bounds = new Bounds();
		
		// Bounds are filled only for the 900913 projection, the only case in which the wrapping
		// loops read them.
		if(com.amap.mapapi.core.b.a_4==EnumMapProjection.projection_900913)
		{
			bounds.minX = -2.0037508E7f;
			bounds.maxX = 2.0037508E7f;
			bounds.maxY = 2.0037508E7f;
			bounds.minY = -2.0037508E7f;
		}
	}
	
	public void setCenterPixel(Point point) {
		this.centerPixel = point;
	}

	private int power(int base, int power)
	{
		int result = 1;
		for(int i = 0; i < power; i++)
			result *= base;
		return result;
	}
	
	/**
	 * A null input, or a projection other than Beijing54 and 900913, yields null. For 900913, a()
	 * and b() are read as microdegrees and mapped to spherical mercator metres: longitude 90 gives
	 * x 10018754.17, and latitude 0 gives y 0.
	 */
	public GeoPoint toProjected(GeoPoint point)
	{
		GeoPoint result = null;
		if(point != null)
		{
			if(com.amap.mapapi.core.b.a_4==EnumMapProjection.projection_custBeijing54)
				result = point.a_5();
			else if(com.amap.mapapi.core.b.a_4==EnumMapProjection.projection_900913)
			{
				double latitude = point.b()/1e6;
				double longitude = point.a()/1e6;
				double x = longitude * 20037508.34 /180;
				double y = Math.log(Math.tan((90+latitude)*Math.PI/360))/(Math.PI/180);
				y = y * 20037508.34/180;
				result = new GeoPoint(y,x,false);
			}
		}
		return result;
	}
	
	/**
	 * Subtracting y turns north-growing projected y into down-growing screen y. At resolution 10,
	 * a point 1000 units north of center lands 100 pixels above centerPoint.
	 */
	PointF projectToScreen(GeoPoint point, GeoPoint center, Point centerPoint, double resolution)
	{
		PointF result = new PointF();
		result.x = (float) ((point.a_4() - center.a_4()) / resolution + centerPoint.x);
		result.y = (float) (centerPoint.y - (point.b_4() - center.b_4()) / resolution);
		
		return result;
	}

	/**
	 * Inverse of toProjected for 900913, computed in float and truncated to whole microdegrees.
	 * Beijing54 builds the point from the projected values directly.
	 */
	public GeoPoint fromProjected(GeoPoint point)
	{
		GeoPoint result;
		if(com.amap.mapapi.core.b.a_4 == EnumMapProjection.projection_custBeijing54)
		{
			result = new GeoPoint(point.b_4(), point.a_4(), (long)point.b_4(), (long)point.a_4());
		}
		else if(com.amap.mapapi.core.b.a_4==EnumMapProjection.projection_900913)
		{
			float lon = (float) (point.a_4()*180.0/20037508.34);
			float lat = (float) (point.b_4()*180.0/20037508.34);
			lat = (float) (180/Math.PI*(2*Math.atan(Math.exp(lat*Math.PI/180))-Math.PI/2));
			result = new GeoPoint((int)(lat*1e6), (int)(lon*1e6));
		}
		else
			result = null;
		return result;
	}
	
	public GeoPoint screenToGeo(PointF screenPoint, GeoPoint center, Point centerPoint, double resolution, Bounds bounds)
	{
		return fromProjected(screenToGeoWrapped(screenPoint, center, centerPoint, resolution, bounds));
	}
	
	/**
	 * The pixel offset from centerPoint, taken after fromScreenPoint and times resolution, is
	 * added to the raw center. For 900913 the result wraps by world widths: x 2.1E7 becomes about
	 * -1.9075E7.
	 */
	GeoPoint screenToGeoWrapped(PointF screenPoint, GeoPoint centerRaw, Point centerPoint, double resolution, Bounds bounds)
	{
		PointF toScreenPoint = mapView.getProjection().fromScreenPoint(screenPoint);
		float screenDx = toScreenPoint.x - centerPoint.x;
		float screenDy = toScreenPoint.y - centerPoint.y;
		
		double projectX = screenDx*resolution + centerRaw.a_4();
		double projectY = centerRaw.b_4() - screenDy*resolution;
		
		if(com.amap.mapapi.core.b.a_4 == EnumMapProjection.projection_900913)
		{
			while(projectX < bounds.minX)
				projectX += (bounds.maxX-bounds.minX);
			while(projectX > bounds.maxX)
				projectX -= (bounds.maxX-bounds.minX);
			while(projectY < bounds.minY)
				projectY += (bounds.maxY-bounds.minY);
			while(projectY > bounds.maxY)
				projectY -= (bounds.maxY-bounds.minY);
		}
		
		return new GeoPoint(projectY,projectX, false);
	}

	public PointF geoToScreen(GeoPoint geoPoint, GeoPoint center, Point centerPoint, double resolution)
	{
		GeoPoint projected = toProjected(geoPoint);

		PointF screenPoint = projectToScreen(projected, center, centerPoint, resolution);

		PointF native_p = mapView.getProjection().toScreenPoint(screenPoint);
		
		return native_p;
	}
	
	/**
	 * The column counts 256-pixel tiles from minX, and the row counts from maxY, downward in mode
	 * 0 and upward in mode 1. The int cast truncates toward zero.
	 */
	public MarkerItem getCenterTile()
	{
		double r = resolutions[zoom];
		int x = (int) ((center.a_4()-minX)/(256*r));
		int y = 0;
		if(originMode==0)
			y = (int) ((maxY - center.b_4())/(256*r));
		else if(originMode==1)
			y = (int) ((center.b_4() - maxY)/(256*r));
		return new MarkerItem(x,y,zoom,-1);
	}
	
	/**
	 * Places the top-left corner (x2, y2) of the center's tile on screen relative to centerPixel.
	 * That tile is always returned first, whether visible or not.
	 */
	public ArrayList<MarkerItem> getTilesAround(GeoPoint center, int margin, int screenWidth, int screenHeight)
	{
		double r = resolutions[zoom];
		int x = (int) ((center.a_4()-minX)/(256*r));
		double x2 = minX + x*256*r;
		double y2 = 0;
		int y = 0;
		if(originMode==0)
		{
			y = (int) ((maxY - center.b_4())/(256*r));
			y2 = maxY - y*256*r;
		}
		else if(originMode==1)
		{
			y = (int) ((center.b_4() - maxY)/(256*r));
			y2 = maxY + (y + 1)*256*r;
		}
		
		GeoPoint shift = new GeoPoint(y2, x2, false);
		PointF screenPoint = projectToScreen(shift, center, centerPixel, r);
		MarkerItem mi = new MarkerItem(x,y,zoom,-1);
		mi.screenPoint = screenPoint;
		
		ArrayList<MarkerItem> result = new ArrayList<MarkerItem>();
		result.add(mi);
		
		// walk outward ring by ring until a ring has no visible tile
		int n = 1;
		while(true)
		{
			boolean flag = false;
			// Ring n takes rows y+n and y-n from x-n to x+n, then columns x+n and x-n without the
			// corners, so no tile is added twice.
			for(int i = x-n; i <= x+n; i++)
			{
				PointF tilePoint = tileToScreen(i, y+n, x, y, screenPoint, screenWidth, screenHeight);
				if(tilePoint != null)
				{
					if(!flag)
						flag = true;
					MarkerItem imi = new MarkerItem(i,y+n,zoom,-1);
					imi.screenPoint = tilePoint;
					result.add(imi);
				}
				tilePoint = tileToScreen(i, y-n, x, y, screenPoint, screenWidth, screenHeight);
				if(tilePoint != null)
				{
					if(!flag)
						flag = true;
					MarkerItem imi = new MarkerItem(i,y-n,zoom,-1);
					imi.screenPoint = tilePoint;
					result.add(imi);
				}
			}
			for(int i = (y+n)-1; i > (y-n); i--)
			{
				PointF tilePoint = tileToScreen(x+n, i, x, y, screenPoint, screenWidth, screenHeight);
				if(tilePoint != null)
				{
					if(!flag)
						flag = true;
					MarkerItem imi = new MarkerItem(x+n, i, zoom, -1);
					imi.screenPoint = tilePoint;
					result.add(imi);
				}
				tilePoint = tileToScreen(x-n, i, x, y, screenPoint, screenWidth, screenHeight);
				if(tilePoint != null)
				{
					if(!flag)
						flag = true;
					MarkerItem imi = new MarkerItem(x-n, i, zoom, -1);
					imi.screenPoint = tilePoint;
					result.add(imi);
				}
			}
			
			if(!flag)
				break;
			n++;
		}
		return result;
	}

	/**
	 * Top-left pixel of tile (x, y), 256 pixels per tile from the reference corner, or null when
	 * the tile misses the screen. With the corner at x 100, tile xCenter+2 sits at 612 and is
	 * rejected on a screen 480 wide.
	 */
	PointF tileToScreen(int x, int y, int xCenter, int yCenter, PointF centerPoint, int screenWidth, int screenHeight)
	{
		PointF point = new PointF();
		point.x = x-xCenter;
		point.x = point.x*256+centerPoint.x;
		// Mode 1 counts rows upward, so a larger row index moves the tile up the screen.
		if(originMode==0)
		{
			point.y = y-yCenter;
			point.y = point.y*256+centerPoint.y;
		}
		else if(originMode==1)
		{
			point.y = centerPoint.y-(y-yCenter)*256;
		}
		
		if(point.x + 256 <= 0 || point.x >= screenWidth || (point.y + 256 <= 0 || point.y >= screenHeight))
			return null;
		else
			return point;
	}
	
	/**
	 * Moves center by the projected difference from p1's position to p2's, using the given zoom's
	 * resolution rather than the zoom field, then wraps the result for 900913.
	 */
	public void scrollBy(PointF p1, PointF p2, int zoom)
	{
		double r = resolutions[zoom];
		
		GeoPoint p1g = screenToGeoWrapped(p1, center, centerPixel, r, bounds);
		GeoPoint p2g = screenToGeoWrapped(p2, center, centerPixel, r, bounds);
		
		double dx = p2g.a_4() - p1g.a_4();
		double dy = p2g.b_4() - p1g.b_4();
		
		double x = center.a_4() + dx;
		double y = center.b_4() + dy;
		
		if(com.amap.mapapi.core.b.a_4 == EnumMapProjection.projection_900913)
		{
			while(x < bounds.minX)
				x += bounds.maxX-bounds.minX;
			while(x > bounds.maxX)
				x -= bounds.maxX-bounds.minX;
			while(y < bounds.minY)
				y += bounds.maxY-bounds.minY;
			while(y > bounds.maxY)
				y -= bounds.maxY-bounds.minY;
		}
		
		center.b(y);
		center.a(x);
	}
	
	static class Bounds
	{
		float minX;
		float maxX;
		float maxY;
		float minY;
	}
	
	/**
	 * Both points go through GeoUtils.toDegrees, are scaled by degToRad and become unit vectors.
	 * Two equator points 90 degrees apart have chord sqrt 2, and asin(0.707) = π/4, about 10007543
	 * metres.
	 */
	public float distance(GeoPoint p1, GeoPoint p2) {
		double lon1RAD = GeoUtils.toDegrees(p1.a_3());
		double lat1RAD = GeoUtils.toDegrees(p1.b_3());
		double lon2RAD = GeoUtils.toDegrees(p2.a_3());
		double lat2RAD = GeoUtils.toDegrees(p2.b_3());
		
		double X1 = lon1RAD * degToRad;
		double Y1 = lat1RAD * degToRad;
		double X2 = lon2RAD * degToRad;
		double Y2 = lat2RAD * degToRad;
		
		double sinX1 = Math.sin(X1);
		double sinY1 = Math.sin(Y1);
		double cosX1 = Math.cos(X1);
		double cosY1 = Math.cos(Y1);
		
		double sinX2 = Math.sin(X2);
		double sinY2 = Math.sin(Y2);
		double cosX2 = Math.cos(X2);
		double cosY2 = Math.cos(Y2);
		
		double[] c1 = new double[3];
		double[] c2 = new double[3];
		
		c1[0] = cosX1 * cosY1;
		c1[1] = cosY1 * sinX1;
		c1[2] = sinY1;

		c2[0] = cosX2 * cosY2;
		c2[1] = cosY2 * sinX2;
		c2[2] = sinY2;

		// arc length from the chord between the unit vectors, scaled by the Earth's diameter in metres
		return (float) (Math.asin(Math.sqrt((c1[0] - c2[0])* (c1[0] - c2[0]) 
		                                        + (c1[1] - c2[1])* (c1[1] - c2[1])
		                                        + (c1[2] - c2[2])* (c1[2] - c2[2]))/2)
                        * 12742001.5798544);
	}

}
