/*
 * Plain holder for a name string and an action string, set directly.
 */
package com.zalnolia.ceair;

class FlightCar
{

	String	name;
	String	action;

}
