package com.zalnolia.ceair;

import com.baidu.location.LocationClient;

import unnamed.DatabaseHelper;

/**
 * The app's Application: the older generation's global variables, plus the location client the
 * home screen starts, the recent-flight table, and a static handle on the application (a()).
 */
public class BCMApplication extends ApplicationGlobalVariable {

	private static BCMApplication instance;

	public LocationClient locationClient;

	public static BCMApplication a() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		locationClient = new LocationClient(this);
		DatabaseHelper.initDatabase();
	}
}
