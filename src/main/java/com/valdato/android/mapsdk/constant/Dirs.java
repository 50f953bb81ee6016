/*
 * Builds the storage paths for map data under the external storage root, each derived from one
 * folder name. The defaults use a fixed folder name, and init rebuilds every non-final path for
 * another name; SD_CADR_ROOT is final and never changes.
 */
package com.valdato.android.mapsdk.constant;

import android.os.Environment;

public class Dirs {

	/** SD卡根目录 */
	public static final String SD_CADR_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/** 默认机场地图 **/
	public static String AIRPORT_ROOT = SD_CADR_ROOT
			+ "/PalmIndoorMap";

	/** 本地地图位置 **/
	public static String LOCAL_MAP_BASE_DIR = AIRPORT_ROOT
			+ "/localMap";

	/** 机场地图存放一级目录 **/
	public static String CACHE_DIR = AIRPORT_ROOT
			+ "/AirportCache";

	public static String CACHE_DIR_IN = CACHE_DIR
			+ "/Airport";

	public static String CACHE_DIR_INTER = CACHE_DIR
			+ "/AirportInter";

	/** 机场地图下载地址目录地址 **/
	public static String CACHE = "PalmIndoorMap/AirportCache";

	/** 默认机场地图code **/
	public static String AIRPORT = "PalmIndoorMap";

	/** 配置文件路径 */
	public static String CONFIG_JSON = AIRPORT_ROOT + "/config.json";

	/** 类目信息文件 */
	public static String CATEGORIES = AIRPORT_ROOT + "/category.json";

	
	
	/**
	 * Reassigns each path in dependency order: AIRPORT_ROOT first, then CACHE_DIR before its two
	 * subfolders, because each line reads the value set just above it. For example, init("X")
	 * gives CACHE_DIR_IN = root + "/X/AirportCache/Airport", while CACHE becomes "X/AirportCache",
	 * which has no storage root.
	 */
	public static void init(String airport) {
		Dirs.AIRPORT_ROOT = SD_CADR_ROOT + "/" + airport;
		Dirs.LOCAL_MAP_BASE_DIR = AIRPORT_ROOT
				+ "/localMap";
		Dirs.CACHE_DIR = AIRPORT_ROOT + "/AirportCache";
		Dirs.CACHE_DIR_IN = CACHE_DIR + "/Airport";
		Dirs.CACHE_DIR_INTER = CACHE_DIR + "/AirportInter";
		Dirs.CACHE = airport + "/AirportCache";
		Dirs.AIRPORT = airport;
		Dirs.CONFIG_JSON = AIRPORT_ROOT + "/config.json";
		Dirs.CATEGORIES = AIRPORT_ROOT + "/category.json";
	}
}
