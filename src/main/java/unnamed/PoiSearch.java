/*
 * Builds POI searches from a keyword/category query and an optional area bound. SearchQuery checks
 * its terms. SearchBound turns a circle, two corners or a map view into a corner rectangle with a
 * center. search wraps the query and bound in a SearchRequest, hands it to a PagedRequest with
 * keys read from the context, fetches page 1 and returns a PagedResult that caches further pages.
 */
package unnamed;

import android.content.Context;

import com.amap.mapapi.core.AMapException;
import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.PoiItem;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;

/**
 * POI的类
 * 
 */
public class PoiSearch {
	
	/**
	 * 设定查询的关键字
	 * 
	 */
	public static class SearchQuery {
		private String keyword ;
		private String category ;
		private String city ;

		public SearchQuery(String keyword, String category) {
			this(keyword, category, null);
		}

		public SearchQuery(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
			// At least one of keyword and category must be non-empty by GeoUtils.isEmpty, or
			// construction fails.
			if (!isValid()) throw new IllegalArgumentException(
					"Empty  query and catagory");
		}

		private boolean isValid() {
			return !GeoUtils.isEmpty(keyword) || !GeoUtils.isEmpty(category);
		}

		public String getKeyword() {
			return keyword;
		}

		public String getCategory() {
			String r = category ;
			// A null category, "00" or "00|" is swapped for the default category.
			if (r == null || r.equals("00") || r.equals("00|")) {
				 r = getDefaultCategory() ;
			} 
			return  r;
		}
		
		String getDefaultCategory() {
			return "";
		}

		public String getCity() {
			return city;
		}

	
	}

	/**
	 * 查询的范围(边界范围),圆形, 多边形， 矩形
	 * 
	 */
	public static class SearchBound {
		
		public static final String TYPE_BOUND = "bound";
		public static final String TYPE_POLYGON = "Polygon";
		public static final String TYPE_RECTANGLE = "Rectangle";
		public static final String TYPE_ELLIPSE = "Ellipse";
		private String shapeType = TYPE_BOUND;
		private GeoPoint lowerLeft;
		private GeoPoint upperRight;
		
		private GeoPoint center ;
		
		private int radius ;


		/**
		 * The shape type stays TYPE_BOUND. The radius is turned into a span for each axis, and
		 * setCornersFromCenter puts half of it on each side of the center.
		 */
		public SearchBound(GeoPoint center, int radius) {
			this.radius = radius ;
			this.center = center ;
			setCornersFromCenter(center, GeoUtils.distanceToSpan(radius), GeoUtils
					.distanceToSpan(radius));
		}
		
		public SearchBound(GeoPoint lowerLeft, GeoPoint upperRight) {
			shapeType = TYPE_RECTANGLE;
			setCorners(lowerLeft, upperRight);
		}
		
		
		/**
		 * Lower-left comes from the screen point (0, height) and upper-right from (right, 0), both
		 * passed through the map view's projection.
		 */
		public SearchBound(MapView mapView) {
			shapeType = TYPE_RECTANGLE;
			int right = com.amap.mapapi.core.b.g ;
			int height = com.amap.mapapi.core.b.h ;
			setCorners(mapView.getProjection().a(0, height), mapView.getProjection().a(right,0));
 
		}
		
		
		private void setCorners(GeoPoint lowerLeft, GeoPoint upperRight) {
			this.lowerLeft = lowerLeft;
			this.upperRight = upperRight;
			// Both b_3 and a_3 of the lower-left must be strictly smaller than those of the
			// upper-right; equal corners are rejected too.
			if (this.lowerLeft.b_3() >= this.upperRight.b_3()
					|| this.lowerLeft.a_3() >= this.upperRight.a_3()) { throw new IllegalArgumentException(
					"invalid rect "); }
			// The center is the midpoint of each component, for example b_3 values 10 and 30 give
			// 20.
			center = new GeoPoint((this.lowerLeft.b_3() + this.upperRight
					.b_3()) / 2L, (this.lowerLeft.a_3() + this.upperRight
					.a_3()) / 2L);
		}

		private void setCornersFromCenter(GeoPoint center, int defaultSpan,
				int defaultSpan2) {
			// Integer halving: a span of 1001 gives an offset of 500, so the rectangle is 1000
			// wide.
			int spanLon = defaultSpan / 2;
			int spanLat = defaultSpan2 / 2;
			long centerGeoLongitude = center.b_3();
			long centerGeoLatitude = center.a_3();
			setCorners(new GeoPoint(centerGeoLongitude - spanLon,
					centerGeoLatitude - spanLat), new GeoPoint(centerGeoLongitude
					+ spanLon, centerGeoLatitude + spanLat));
		}

		public GeoPoint getLowerLeft() {
			return lowerLeft;
		}

		public GeoPoint getUpperRight() {
			return upperRight;
		}

		public GeoPoint getCenter() {
			return center ;
		}
		
		public int getLatSpan() {
			return GeoUtils.spanToDistance(upperRight.a() - lowerLeft.a());
		}
		
		public int getLonSpan() {
			return GeoUtils.spanToDistance(upperRight.b() - lowerLeft.b());
		}
	
		public int getRadius() {
			
			return radius ;
		}

		public String getShapeType() {
			return shapeType;
		}
	}

	private Context context;
	private SearchQuery query;
	private SearchBound bound;
	/**
	 * Used when no size is set; it is applied to each request made by search.
	 */
	private int pageSize = 20;

	/**
	 * Both constructors set up ActivityUtils with the context before storing it. The context later
	 * supplies the app and user keys.
	 */
	public PoiSearch(Context context, String writeKey, SearchQuery query) {
		ActivityUtils.init(context);
		this.context = context;
		setQuery(query);
	}


	public PoiSearch(Context context, SearchQuery query) {
		ActivityUtils.init(context);
		this.context = context;
		setQuery(query);
	}



	/**
	 * The bound may be null if setBound was never called. PagedResult reads the page size from the
	 * request when it counts pages, so setPageSize must run before create.
	 */
	public PagedResult search() throws AMapException {
		SearchRequest r = new SearchRequest(query, bound);
		PagedRequest request = new PagedRequest(
				r, GeoUtils.getAppKey(context), GeoUtils.getUserKey(context),null);
		
		request.loadPage(1);
		request.setPageSize(pageSize);
		return PagedResult.create(request, (ArrayList<PoiItem>) request.getResult());
	}

	public void setPageSize(int size) {
		pageSize = size;
	}
	
	@Deprecated
	public void setPageSizeLegacy(int size){
		setPageSize(size) ;
	}

	public void setQuery(SearchQuery query) {
		this.query = query;
	}

	public void setBound(SearchBound region) {
		this.bound = region;
	}

	public SearchQuery getQuery() {
		return query;
	}

	public SearchBound getBound() {
		return bound;
	}

}
