/*
 * Holds a route segment's type list, address, polygon points, a second name and a code, each
 * stored and returned as given with no copying or checks.
 */
package unnamed;

import com.amap.mapapi.core.GeoPoint;

public class DistrictItem extends RouteSegment {
	protected String[] types;
	protected String address;
	protected GeoPoint[] polygonPoints;
	protected String name2;
	protected String code;

	/**
	 * Requires polygonPoints to be set first; on null this throws NullPointerException.
	 */
	public int getPolygonPointCount() {
		return polygonPoints.length;
	}

	public void setPolygonPoints(GeoPoint[] polygonPoints) {
		this.polygonPoints = polygonPoints;
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Needs a non-empty types array, or it throws; getLastType has the same need.
	 */
	public String getFirstType() {
		return types[0];
	}

	public String[] getTypes() {
		return types;
	}

	public void setTypes(String[] types) {
		this.types = types;
	}

	public String getLastType() {
		return types[types.length - 1];
	}

}
