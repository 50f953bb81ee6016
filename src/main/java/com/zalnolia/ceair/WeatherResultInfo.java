package com.zalnolia.ceair;

/** One day of a weather search result (page tag weatheritem). */
public class WeatherResultInfo {
	String data, weather, icon, temperature, humidity;
}
