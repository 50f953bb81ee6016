/*
 * Holds one stretch of a route as an array of points with a type and a name. It works out the
 * bounding corners from the points on first request and finds neighbouring segments by locating
 * itself in its RouteList, so setRoute must be called before getPrevious or getNext.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;

public class RouteSegment {
	
	/***
	 * 定义了表示一段路的点序列和route，以及type信息
	 */
	protected RouteList route;//对应的RouteList
	protected GeoPoint[] points;
	protected int type;
	private GeoPoint lowerLeft = null;
	private GeoPoint upperRight = null;
	protected String name = ""; 
	
	/**
	 * get 道路名
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * 设置道路名
	 */
	public void setName(String name){
		this.name = name;
	}
	
	/**
	 * 求点集的边框
	 */
	private void computeBounds()
	{
		// Extremes start at opposite ends of the int range so the first point sets all four; an
		// empty array leaves these sentinels in the corners.
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		
		for(GeoPoint p : points)
		{
			int x = p.a();
			int y = p.b();
			
			if(x > maxx)  maxx = x;
			if(x < minx)  minx = x;
			if(y > maxy)  maxy = y;
			if(y < miny)  miny = y;
		}
		
		// Each corner takes the b() extreme first and the a() extreme second, e.g. points
		// (a=3,b=7) and (a=5,b=2) give lowerLeft(2,3) and upperRight(7,5).
		lowerLeft = new GeoPoint(miny,minx);
		upperRight = new GeoPoint(maxy,maxx);
	}
	
	public GeoPoint getLowerLeft(){
		// Corners are computed once, on first request; a later setPoints does not clear them.
		if( lowerLeft == null){
			computeBounds();
		}
		return lowerLeft;
	}
	
	public GeoPoint getUpperRight(){
		if( upperRight == null){
			computeBounds();
		}
		return upperRight;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int t){
		 type = t;
	}
	
	public void setRoute(RouteList r){
		route = r;
	}
	
	public void setPoints(GeoPoint[] p){
		points = p;
	}
	
	public GeoPoint[] getPoints() {
		return points;
	}
	
	//找到this对象所在Route的index标号，便于为get前后线对象的方法做准备。
	private int indexInRoute(){
		// The position comes from the RouteList's own lookup, so a segment missing from its route
		// throws here.
		int i = route.indexOf(this);
		if(i < 0){
			throw new IllegalArgumentException("this segment is not in the route !"); 
		}
		return i;
	}
	
	/**
	 * 获取前一个侧线对象
	 */
	public RouteSegment getPrevious(){
		int i = indexInRoute();
		if(i == 0){
			return null;
		}else{
			return route.getSegment(i-1);
		}
	}
	
	/**
	 * 获取后一个侧线对象
	 */
	public RouteSegment getNext(){
		int i = indexInRoute();
		// The last segment has no successor, so null is returned, as getPrevious does for index 0.
		if(i == route.getSegmentCount() - 1){
			return null;
		}else{
			return route.getSegment(i+1);
		}
	}
	
	

	public GeoPoint getFirstPoint(){
		return points[0];
	}
	
	public GeoPoint getLastPoint(){
		return points[points.length - 1];
	}
	

}
