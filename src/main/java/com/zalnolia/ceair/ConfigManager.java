package com.zalnolia.ceair;

import android.content.Context;
import android.os.Build;

import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;

/**
 * Settings and state shared by the screens. The server addresses come from the asset config the
 * rest of the app reads (SERVER_URI, SERVER_URI_NO_PORT, SESSION_KEY, GET_PIC_URI), and the
 * handshake and login paths are the app's (AppGlobals), written in the forms these screens join
 * them: SERVER_URI ends in '/', the paths after it have no leading '/', and the request paths end
 * in '?' so that parameters follow with '&'.
 */
public class ConfigManager {

	/** Font sizes of small, medium and large page text, before scaling (LPUtils.getScaledValue). */
	public static final int SIZE_SMALL = 20, SIZE_MEDIUM = 24, SIZE_LARGE = 30;

	/** Root certificate (in assets/rootCA/) the server's certificate is checked against. */
	public static final String ROOT_CA = "ceair.png";

	/** Value of the Android-Version request header. */
	public static final String LIGHTPOLE_USERAGENT = "Android " + Build.VERSION.RELEASE;

	public static String SERVER_URI, SERVER_URI_NO_PORT, SERVER_URI_LOGIN, LOGIN_URI;
	public static String CLIENT_HELLO, CLIENT_KEY_EXCHANGE, CLIENT_FACILITY_HELLO;
	public static String SESSION_KEY, ASK_PHONE_NUM, RUNAPP_URI, GET_PIC_URI;

	/** The screen in front. */
	public static BaseView currentView_;

	/** Number of the native screen showing a page (its replies are decrypted), or -1. */
	public static int isStaticPageFlag = -1;
	public static int STATUSBAR_INDEX;
	public static int contactSelectIndex;

	public static boolean USE_PRESET_LOCATION;
	public static int PRESET_LOCATION_LON, PRESET_LOCATION_LAT;

	public static boolean isGameVersion, isFzcmVersion;

	/** Weather line of the home screen, from the login reply or a weather search. */
	public static String weatherCityName = "", weather = "", temperature = "", weatherIcon = "";
	public static String weatherCityCode_ = "", longitudeAndLatitude_ = "";
	public static boolean needGetWeather;

	/** Database update offered by the login reply. */
	public static String DATEBASE_VERSION_, DATEBASE_URL_;

	/** Promotions and notices of the login reply, "n#title#date#img#content…" each. */
	public static ArrayList<String> promotionValueList = new ArrayList<String>();
	public static ArrayList<String> noticeValueList = new ArrayList<String>();
	public static String promotiontitle, web_view_title_;

	/** Dates chosen on the search screens (yyyyMMdd). */
	public static String str_airport_time_ = "", str_airport_back_time_ = "", str_airport_old_time_ = "",
			str_airport_old_back_time_ = "";

	public static boolean hasLogin_, isFromServer, isNoTitleBar, isBirthday, createTabBar_, isClickWithOut_,
			isTabClicked, isTabClickedFromMain, TMS_CLEARED_USERINFO;

	/** Reads the server addresses from the asset config. */
	static void init(Context context) {
		SERVER_URI = Utils.getConfigStringFormAsset(context, "SERVER_URI") + "/";
		SERVER_URI_NO_PORT = Utils.getConfigStringFormAsset(context, "SERVER_URI_NO_PORT") + "/";
		SESSION_KEY = path(Utils.getConfigStringFormAsset(context, "SESSION_KEY"));
		GET_PIC_URI = path(Utils.getConfigStringFormAsset(context, "GET_PIC_URI")) + "?";
		CLIENT_HELLO = SERVER_URI + path(AppGlobals.PATH_HELLO);
		CLIENT_KEY_EXCHANGE = SERVER_URI + path(AppGlobals.PATH_EXCHANGE);
		CLIENT_FACILITY_HELLO = SERVER_URI + path(AppGlobals.PATH_HANDSHAKE);
		LOGIN_URI = path(AppGlobals.PATH_LOGIN);
		SERVER_URI_LOGIN = SERVER_URI + path(AppGlobals.PATH_GETUI);
		ASK_PHONE_NUM = path(AppGlobals.PATH_ASK_PHONE);
		RUNAPP_URI = path(AppGlobals.PATH_APP_RUN);
	}

	/** The path without its leading '/', to follow SERVER_URI. */
	private static String path(String p) {
		return p.startsWith("/") ? p.substring(1) : p;
	}
}
