/*
 * Groups the app's named PreferenceDB stores and the key strings used inside them, opening every
 * store from one Activity when the object is built. Callers pass one of these stores plus a key to
 * storeString or readString, which simply delegate to that store; initStorage prepares four of the
 * stores and records that it ran in isInitStorage_.
 */
package com.zalnolia.ceair;

import android.app.Activity;

public class PackageManagerAndroid {
	private String cookie_ =null;
	private boolean loggedIn_ = false;
	static final int COOKIE= 1;
    static final String MSGSUM_DB = "LP_MESSAGE_LIST";
    static final String PERM_DB = "LightPole_DB"; 
    static final String SESSION_DB = "LP_SESSION";
    static final String MAP_DB ="LP_MAP_DB";
    static final String POI_DB = "LP_POI";
    static final int CHANNELS_HISTORY_SIZE = 5;
    static final String CHANNEL_HISTORY_DB = "LP_CHANNEL_HISTORY";
    static final String LOGIN_DB = "LP_LOGIN_DB";
    static final String USERCODE_DB = "UserCode_DB";
    static final String IMEI_DB = "Imei_DB";
    static final String CITY_DB = "City_DB" ;
    static final String PHONENUMBER_DB = "PhoneNumber_DB";
    static final String AUTOTEXT_DB = "AutoText_DB";
    static final String SAVEPROPERTY_DB = "SAVEPROPERTY_DB";
    
    
    /**
     * None of these keys is tied to a store here; the caller picks the store when it calls
     * storeString or readString.
     */
    static final String RMSKEY_CURRENTMAP = "map";
    static final String RMSKEY_LOCATION = "initlocation";
    static final String RMSKEY_LOCATION_HISTORY = "location_history";
    static final String RMSKEY_MESSAGE_LIST = "messages_list";
    static final String RMSKEY_POI = "initpoi";
    static final String RMSKEY_GATEWAY = "gateway";
    static final String RMSKEY_COOKIE = "cookie";
    static final String RMSKEY_CHANNELID = "initchannel";
    static final String RMSKEY_CHANNELSORT = "chsort";
    static final String RMSKEY_CHANNEL_APP = "app_channels";
    static final String RMSKEY_CHANNEL_REALID = "channeRealId";
    static final String RMSKEY_CHANNEL_DEFAULT = "chDefShows";
    static final String RMSKEY_ZOOM_LEVEL="defZoomL";
    static final String RMSKEY_FIRST_LOGIN="isFirstLogin";
    static final String RMSKEY_USERID="userid";
    static final String RMSKEY_LAUNCH_SCREEN = "isShowLS";
    static final String RMSKEY_LOGINKEY = "loginkey";
    static final String RMSKEY_LOGODATA = "gogo_data";
    static final String RMSKEY_QUERY_STRING = "queryString";
    static final String RMSKEY_CHANNEL_USERNAME = "channelUser";
    static final String RMSKEY_CHANNEL_PASSWORD = "channelPassword";
    

    final PreferenceDB permDB_;
    final PreferenceDB messageSummaryDB_;
    final PreferenceDB sessionDB_;
    final PreferenceDB poiDB_;
    final PreferenceDB channelHistoryDB_;
    final PreferenceDB userCodeDB_;
    final PreferenceDB imeiDB_ ;
    final PreferenceDB movieCityDB_ ;
    final PreferenceDB phoneNumberDB_;
    final PreferenceDB autoTextDB_;
    final PreferenceDB SAVEPROPERTYDB_;
    boolean isInitStorage_ = false;
    
    /**
     * Opens eleven stores, all bound to the same Activity; if any PreferenceDB constructor throws,
     * the exception propagates and no manager is built.
     */
    PackageManagerAndroid(Activity app) throws Exception {
        permDB_ = new PreferenceDB(app,PERM_DB);
        messageSummaryDB_ = new PreferenceDB(app,MSGSUM_DB);
        sessionDB_ = new PreferenceDB(app,SESSION_DB);
        poiDB_ = new PreferenceDB(app,POI_DB);
        channelHistoryDB_ = new PreferenceDB(app,CHANNEL_HISTORY_DB);
        userCodeDB_ = new PreferenceDB(app,USERCODE_DB);
        imeiDB_ =  new PreferenceDB(app,IMEI_DB);
        movieCityDB_ =  new PreferenceDB(app,CITY_DB);
        phoneNumberDB_ = new PreferenceDB(app,PHONENUMBER_DB);
        autoTextDB_ = new PreferenceDB(app,AUTOTEXT_DB);
        SAVEPROPERTYDB_ = new PreferenceDB(app,SAVEPROPERTY_DB);
    }
    
    /**
     * Returns whatever the store's readAndDestroy gives for the key, with no check or default
     * added here.
     */
    public String readString(final PreferenceDB prefDB, final String key) throws Exception {
        return prefDB.readAndDestroy(key);
    }
    
    /**
     * The flag is set before the init calls, so it reads true even if one of them throws partway;
     * only the message summary, session, POI and channel history stores are initialised, in that
     * order.
     */
    void initStorage() throws Exception {
        isInitStorage_ = true;
        messageSummaryDB_.init();
        sessionDB_.init();
        poiDB_.init();
        channelHistoryDB_.init();
    }
    
   void storeString(final PreferenceDB prefDB, final String key, final String str)  throws Exception {
        // A null string writes nothing, so any value already stored under the key stays as it was.
        if (str != null) { 
            prefDB.write(key,str);
        }
    }
}
