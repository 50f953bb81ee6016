/*
 * Plain holder for date, temperature and icon strings, set directly.
 */
package com.zalnolia.ceair;

class FlightWheather
{
	String	date;
	String	temperature;
	String	icon;
}
