package com.valdato.android.mapsdk.constant;

/**
 * The constants below are fixed at class load by appending a path to BASE_URL; callers join
 * BASE_URL and the path at the call, so they follow the value SDKInit sets.
 */
public class Urls{

	
	/**
	 * Holds the same address as BASE_URL, but no constant in this class is built from it.
	 */
	public static final String AIRPORT_BACK_BASE_URL = "http://api.indoormaps.example/";

	public static final String AIRPORT_TEST_BASE_URL = "http://api.indoormaps.example/";

	/** 正式服务器: set by SDKInit to the host app's server (asset config SERVER_URI) + "/map/" */
	public static String BASE_URL = "http://api.indoormaps.example/";

	public static final String AIRPORT_BASE_URL = BASE_URL
			+ "/AirPort";
	
	public static final String AIRPORT_AD_URL = BASE_URL
			+ "airportAd/airport.html";
	
	public static final String CHECK_URL = BASE_URL
			+ "/airportAd/check.html";
	/** 查询产品类型列表URL */
	public static final String QUERY_ALLPRODUCT_INFO = BASE_URL
			+ "commodity/queryListByType.html";

	/** 查询单个产品列表URL */
	public static final String QUERY_PRODUCT_INFO = BASE_URL
			+ "commodity/queryInfo.html";
	/** 查询产品列表详细信息URL */
	public static final String QUERY_PRODUCT_DETAIL = BASE_URL
			+ "/commodity/queryCommodityInfo.html";

	/** 推荐点查询URL */
	public static final String PROMOTION = BASE_URL
			+ "/promotion/querybypoiid.html";

	/** 获取POI信息 **/
	public static final String POI_LIST = BASE_URL + "/pois.html";
	/** 获取POI详细信息 **/
	public static final String POI_DETAIL = BASE_URL + "/poi.html";
	
	/** 获取地图版本列表 **/
	public static final String VERSION_LIST = BASE_URL
			+ "/mapPackage/versionList.html";

	public static final String MAP_VERSION = BASE_URL
			+ "/mapPackage/mapVersion.html";
	
	public static final String CONFIG = BASE_URL + "/sdk/config.html";

	/** 获取地图下载地址信息 **/
	public static final String MAP_DOWNLOAD_BASE_URL = BASE_URL;

	public static final String COMMENT_ADD = BASE_URL
			+ "/poiComment/add.html";
	public static final String COMMENT_LIST_QUERY = BASE_URL
			+ "/poiComment/query.html";
}
