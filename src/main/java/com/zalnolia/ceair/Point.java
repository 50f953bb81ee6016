/*
 * A coordinate pair stored as ints, with Integer.MIN_VALUE marking an unset value, plus static
 * helpers that compute the bounding box and the average center of a vector of points. hasLocation
 * looks at the latitude only.
 */
package com.zalnolia.ceair;

import java.util.Vector;

class Point implements PointInterface {
	int lat_;
	int lon_;

	Point() {
		lat_ = Integer.MIN_VALUE;
		lon_ = Integer.MIN_VALUE;
	}

	Point(int lon, int lat) {
		lon_ = lon;
		lat_ = lat;
	}

	public int lon() {
		return lon_;
	}

	public int lat() {
		return lat_;
	}

	public boolean hasLocation() {
		return (lat_ == Integer.MIN_VALUE) ? false : true;
	}

	public final void setPoint(int lon, int lat) {
		// Values at or below -360000000 are stored as unset.
		if (lon > -360000000)
			lon_ = lon;
		else
			lon_ = Integer.MIN_VALUE;
		if (lat > -360000000)
			lat_ = lat;
		else
			lat_ = Integer.MIN_VALUE;
	}

	public final void setPoint(Point p) {
		lat_ = p.lat_;
		lon_ = p.lon_;
	}

	// e.g. "39.36208,116.12683"
	public final void setPoint(String point) throws NumberFormatException {
		String s = point.trim();
		// Latitude comes first in the string, followed by a comma or, failing that, a space; a
		// missing separator or one at position 0 throws, as does an unset latitude after
		// conversion.
		int idx = s.indexOf(",");
		if (idx == -1)
			idx = s.indexOf(" ");
		if (idx <= 0)
			throw new NumberFormatException("位置格式错误！");
		final String lat = s.substring(0, idx).trim();
		final String lon = s.substring(idx + 1).trim();
		setPoint(LPUtils.strCoordToInt(lon), LPUtils.strCoordToInt(lat));
		if (!hasLocation())
			throw new NumberFormatException("位置无效！");
	}

	public int distanceTo(int lon, int lat) {
		// Returns the squared distance of the differences, each divided by 1000; e.g. differences
		// of 5000 and 3000 give 25 + 9 = 34, and a difference under 1000 counts as 0.
		int lonLen = (lon - lon_);
		lonLen = lonLen / 1000;
		int latLen = (lat - lat_);
		latLen = latLen / 1000;
		int dist = lonLen * lonLen + latLen * latLen; // no need sqrt for
		// inner distance
		if (dist < 0)
			dist = Integer.MAX_VALUE; // dist overflow when large?
		return dist;
	}

	public final static BoundingBox getArea(Vector poiVec) {
		// Skips entries that are not PointInterface or have no location; returns null for an empty
		// vector or when none of the entries is located.
		if (poiVec.size() == 0)
			return null;
		BoundingBox box = null;
		int minLat = Integer.MAX_VALUE;
		int minLon = Integer.MAX_VALUE;
		int maxLat = Integer.MIN_VALUE;
		int maxLon = Integer.MIN_VALUE;
		boolean found = false;
		int sz = poiVec.size();
		for (int i = 0; i < sz; ++i) {
			Object pp = poiVec.elementAt(i);
			if (!(pp instanceof PointInterface))
				continue;
			PointInterface p = (PointInterface) pp;
			if (!p.hasLocation())
				continue;
			if (p.lat() < minLat)
				minLat = p.lat();
			if (p.lon() < minLon)
				minLon = p.lon();

			if (p.lat() > maxLat)
				maxLat = p.lat();
			if (p.lon() > maxLon)
				maxLon = p.lon();
			found = true;
		}
		if (found)
			box = new BoundingBox(minLon, minLat, maxLon, maxLat);
		return box;
	}

	public final static Point getCenter(Vector poiVec) {
		if (poiVec.size() == 0)
			return null;
		// Only Point instances with a location are averaged, and coordinates are summed in long. If
		// none qualifies, sz stays 0 and the division throws ArithmeticException.
		long lon = 0;
		long lat = 0;
		int sz = 0;
		for (int i = 0; i < poiVec.size(); ++i) {
			Object pp = poiVec.elementAt(i);
			if (!(pp instanceof Point))
				continue;
			Point p = (Point) pp;
			if (p.hasLocation()) {
				lon += p.lon();
				lat += p.lat();
				++sz;
			}
		}
		return new Point((int) (lon / sz), (int) (lat / sz));
	}

	public String toString() {
		// Prints latitude before longitude, the same order that setPoint(String) reads.
		StringBuffer buf = new StringBuffer();
		buf.append(LPUtils.intToFloatCoord(lat_));
		buf.append(',');
		buf.append(LPUtils.intToFloatCoord(lon_));
		return buf.toString();
	}
}
