/*
 * Keeps the names of the app's SharedPreferences files and keys, and opens a PreferenceDB for ten
 * of those files when an instance is built. Opening a store does not load it. Only initStorage
 * fills the in-memory tables, and it does so for just three stores. Reads through readString come
 * from those tables, while storeString writes straight to SharedPreferences, so the two paths meet
 * only when a store is loaded again.
 */
package com.zalnolia.tools.datastorage;

import android.app.Activity;

public class PackageManagerAndroid
{
	/* DB names */
	public static final String PERM_DB = "LightPole_DB";
	public static final String MSGSUM_DB = "LP_MESSAGE_LIST";
	public static final String SESSION_DB = "LP_SESSION";
	public static final String CHANNEL_HISTORY_DB = "LP_CHANNEL_HISTORY";
	public static final String POI_DB = "LP_POI";
	public static final String USERCODE_DB = "UserCode_DB";
	public static final String TMSUSERCODE_DB = "TmsUserCode_DB";
	public static final String BANKUSERCODE_DB = "BankUserCode_DB";
	public static final String AUTOTEXT_DB = "AutoText_DB";
	public static final String SAVEPROPERTY_DB = "SAVEPROPERTY_DB";
	public final String LUA_DB = "LUA_DB";
	public static final String ANDROID_DB = "ANDROID_DB";

	/* Key */
	public static final String RMSKEY_POI = "initpoi";
	public static final String RMSKEY_LOCATION = "initlocation";
	public static final String RMSKEY_USERID = "userid";
	public static final String RMSKEY_LOGINKEY = "loginkey";
	public static final String RMSKEY_COOKIE = "cookie";
	public static final String RMSKEY_CHANNELSORT = "chsort";
	public static final String RMSKEY_CHANNELID = "initchannel";
	public static final String RMSKEY_CHANNEL_USERNAME = "channelUser";
	public static final String RMSKEY_CHANNEL_PASSWORD = "channelPassword";
	public static final String RMSKEY_QUERY_STRING = "queryString";
	public static final String RMSKEY_LOGODATA = "gogo_data";// 存放logo
	public static final String RMSKEY_CHANNEL_REALID = "channeRealId";
	public static final String RMSKEY_CHANNEL_DEFAULT = "chDefShows";
	public static final String RMSKEY_CHANNEL_APP = "app_channels";
	public static final String RMSKEY_FIRST_LOGIN = "isFirstLogin";
	public static final String RMSKEY_LAUNCH_SCREEN = "isShowLS";
	public static final String RMSKEY_CURRENTMAP = "map";
	public static final String RMSKEY_LOCATION_HISTORY = "location_history";
	public static final String ISFIRST_DB = "ISFIRST_DB";
	public static final String MAP_DB = "LP_MAP_DB";
	public static final String LOGIN_DB = "LP_LOGIN_DB";
	/**
	 * Static, and reassigned by every constructor call, so it points at the store opened by the
	 * most recently built instance.
	 */
	public static PreferenceDB ANDROIDDB;
	// 存放lua的数据库
	public static PreferenceDB LUADB;
	public static final String RMSKEY_MESSAGE_LIST = "messages_list";
	public static final String RMSKEY_GATEWAY = "gateway";
	public static final int CHANNELS_HISTORY_SIZE = 5;

	static final int COOKIE = 1;
	public final PreferenceDB permDB_, messageSummaryDB_;
	public final PreferenceDB sessionDB_, poiDB_, userCodeDB_, autoTextDB_,
			SAVEPROPERTYDB_;

	private String cookie_ = null;
	private boolean loggedIn_ = false;
	/**
	 * Set before any store is loaded, so it shows that loading began, not that it finished.
	 */
	public boolean isInitStorage_ = false;
	
	public final PreferenceDB sqlSizeDB_;  // lua
	private String SQLSIZE_DB = "SQLSIZE_DB"; // lua

	public static final String RMSKEY_ZOOM_LEVEL = "defZoomL";

	/**
	 * Each store opens its SharedPreferences file here, but its record table stays empty, so
	 * readString returns null until that store's init has run.
	 */
	public PackageManagerAndroid(Activity listener) throws Exception
	{
		permDB_ = new PreferenceDB(listener, PERM_DB);
		messageSummaryDB_ = new PreferenceDB(listener, MSGSUM_DB);
		sessionDB_ = new PreferenceDB(listener, SESSION_DB);
		poiDB_ = new PreferenceDB(listener, POI_DB);
		userCodeDB_ = new PreferenceDB(listener, USERCODE_DB);
		autoTextDB_ = new PreferenceDB(listener, AUTOTEXT_DB);
		SAVEPROPERTYDB_ = new PreferenceDB(listener, SAVEPROPERTY_DB);
		// LUADB is static, so building a second instance replaces the store that earlier code may
		// still be holding.
		LUADB = new PreferenceDB(listener, LUA_DB); // lua
		sqlSizeDB_ = new PreferenceDB(listener, SQLSIZE_DB);
		ANDROIDDB = new PreferenceDB(listener, ANDROID_DB);
	}

	/**
	 * Reads only the in-memory record table, and removes the key from it, so a second read of the
	 * same key returns null. The stored preference stays in place. Values written through
	 * storeString go straight to SharedPreferences and are seen here only after the next init.
	 */
	public String readString(PreferenceDB db, String key) throws Exception
	{
		return db.readAndDestroy(key);
	}

	/**
	 * Only the message summary, session and POI stores are loaded. readString on any other store
	 * returns null until its own init runs.
	 */
	public void initStorage() throws Exception
	{
		isInitStorage_ = true;

		messageSummaryDB_.init();
		sessionDB_.init();
		poiDB_.init();
	}

	/**
	 * A null value is skipped and the stored value is left as it was. write commits to
	 * SharedPreferences only and leaves the in-memory table unchanged.
	 */
	public void storeString(PreferenceDB db, String key, String value)
			throws Exception
	{
		if (value != null)
			db.write(key, value);
	}
}
