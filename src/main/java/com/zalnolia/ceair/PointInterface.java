/*
 * Coordinate accessors that let Point.getArea bound any located item, not just Point.
 */
package com.zalnolia.ceair;

interface PointInterface {
	boolean hasLocation();

	int lat();

	int lon();
}
