/*
 * Works out which map-package items an airport, identified by its three-letter code, still needs,
 * and starts downloading them. getRequiredDownLoadList compares the server's key-to-version table
 * in a MapVersion with the client versions stored through MapVersionDao. It also adds any keys
 * MapPackageService reports missing. It then turns those keys into MapDownloadItem entries by
 * matching download addresses. downLoadByMapVersionResult runs a DownLoadTask on that list and
 * writes the new version record through the dao only once the task finishes. The remaining helpers
 * filter items by terminal and floor, compare a server JSON string with the local mapVersion.json,
 * and prefix relative paths with the base URL.
 */
package com.valdato.android.mapsdk.map.localMap;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.MapVersionDao;
import com.valdato.android.mapsdk.map.localMap.model.MapVersion;
import com.valdato.android.mapsdk.map.model.MapDownloadItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {
	public static final int SUCCESS = 0;
	public static final int FAILED = 1;

	/**
	 * 提供下载requiredDownLoadList，机场地图sk包参数，可以执行下载
	 * 
	 * @param mapVersionResult
	 * @param requiredDownLoadList
	 * @param szm
	 * @param dao
	 * @param context
	 * @param loadlistener
	 * @param progressDialog
	 */
	public static DownLoadTask downLoadByMapVersionResult(final MapVersion mapVersionResult, final ArrayList<MapDownloadItem> requiredDownLoadList, final String szm, final MapVersionDao dao, final Context context,
			final MapPackageService.MapDownLoadlistener loadlistener, final ProgressDialog progressDialog) {
		// Counts the entries in the server version table. With 10 entries and 3 required items,
		// the task receives 10 and 7.
		final int total = mapVersionResult.getTemporary().size();
		DownLoadTask checkAndDownLoadMapTask = null;
		if (requiredDownLoadList != null && requiredDownLoadList.size() > 0) {
			checkAndDownLoadMapTask = new DownLoadTask(context, szm, requiredDownLoadList, total, total - requiredDownLoadList.size(), new DownLoadTask.TaskCallBack() {
				@Override
				public void onTaskFinished() {
					// The version record is written only after success, so a failed run keeps the
					// old client versions and the same items are requested again next time.
					dao.insert(mapVersionResult);
					progressDialog.dismiss();
					loadlistener.success();
				}

				@Override
				public void onTaskFailed() {
					// The dialog is dismissed on both outcomes before the listener is told.
					progressDialog.dismiss();
					loadlistener.fail();
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(String name, int count) {
				}

				@Override
				public void onAbort(int position) {
				}
			});
			checkAndDownLoadMapTask.start();
		} else {
			Log.i("info", "已存在，不用下载");
		}
		// Returns null when the list is null or empty, so callers must check for null before using
		// the task.
		return checkAndDownLoadMapTask;
	}

	/**
	 * 检查需要下载的地图包
	 * 
	 * @param mapVersion
	 * @param szm
	 * @param dao
	 * @param context
	 * @return 需要下载的列表,如果为空则不用更新
	 */
	public static ArrayList<MapDownloadItem> getRequiredDownLoadList(MapVersion mapVersion, String szm, MapVersionDao dao, Context context) {
		// Client versions are keyed the same way as the server's temporary table, and these keys
		// later double as download addresses.
		HashMap<String, String> clientVersions = dao.getDownLoadListByThreeCode(szm);
		ArrayList<String> keyList = new ArrayList<String>();
		if (mapVersion.getTemporary() != null) {
			keyList = getRequiredUpdateList(mapVersion.getTemporary(), clientVersions);
		}
		Log.i("info", "需要更新：" + keyList.size());
		MapPackageService service = new MapPackageService(context);
		ArrayList<String> temp = service.ckeckPackageDateWithCode(szm);
		Log.i("info", "缺少：" + temp.size());
		// Merges the missing-package keys into the version-based keys, skipping duplicates.
		if (temp != null && temp.size() > 0) {
			for (String str : temp) {
				if (!keyList.contains(str)) {
					keyList.add(str);
				}
			}
		}

		return getDownLoadItemList(keyList, mapVersion);
	}

	/**
	 * 
	 * @param allList
	 * @param szm
	 * @param airTeminal
	 * @param floorNo
	 * @return 根据条件从总列表筛选出需外界下载列表
	 */
	public static ArrayList<MapDownloadItem> getDownloadItems(ArrayList<MapDownloadItem> allList, String szm, String airTeminal, String floorNo) {
		// For airTeminal "t2" and floorNo "f1" this gives "/T2/F1", and any item whose address
		// contains that substring is kept.
		String urlPath = "/" + airTeminal.toUpperCase() + "/" + floorNo.toUpperCase();
		ArrayList<MapDownloadItem> result = new ArrayList<MapDownloadItem>();
		for (MapDownloadItem item : allList) {
			if (item.getDownloadAdress().contains(urlPath)) {
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * 本地与服务器相比，返回需要更新的列表(key) szm mapversion.json不应当为""
	 * 
	 * @param serverTemporary
	 * @param szm
	 */
	public static ArrayList<String> getRequiredUpdateList(String serverTemporary, String szm) {
		ArrayList<String> result = null;
		try {
			// Parses the server string and the local manifest into maps. If the local manifest is
			// absent, its map is null and every server key is returned. A JSON error returns null.
			result = getRequiredUpdateList(mapVersionTemporaryToMap(JSONObjectInstrumentation.init(serverTemporary)), mapVersionTemporaryToMap(getManifestBySZM(szm)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads <LOCAL_MAP_BASE_DIR>/<SZM in upper case>/mapVersion.json. Returns null when the file
	 * is missing or cannot be read or parsed.
	 */
	private static JSONObject getManifestBySZM(String szm) {
		JSONObject local = null;
		String mapPackagesPath = new StringBuilder().append(Dirs.LOCAL_MAP_BASE_DIR).toString();
		String mapVersionPath = new StringBuilder().append(mapPackagesPath).append("/").append(szm.toUpperCase()).append("/mapVersion.json").toString();
		File file = new File(mapVersionPath);
		if (file.exists()) {
			try {
				local = JSONObjectInstrumentation.init(FileSystemAPI.inputStreamToString(new FileInputStream(mapVersionPath)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return local;
	}

	/**
	 * Expects the shape result.rsObject.temporary and copies each name with its string value. A
	 * null input gives a null map, and an empty object gives an empty map.
	 */
	private static HashMap<String, String> mapVersionTemporaryToMap(JSONObject temporary) throws JSONException {
		if (temporary != null) {
			HashMap<String, String> result = new HashMap<String, String>();
			JSONObject temporaryObject = temporary.getJSONObject("result").getJSONObject("rsObject").getJSONObject("temporary");
			JSONArray keyArray = temporaryObject.names();
			int len = keyArray == null ? 0 : keyArray.length();
			for (int i = 0; i < len; i++) {
				String key = keyArray.get(i).toString();
				result.put(key, temporaryObject.getString(key));
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 对比，拿到更新的key列表
	 * 
	 * @param serverTemp
	 * @param clientTemp
	 */
	public static ArrayList<String> getRequiredUpdateList(HashMap<String, String> serverTemp, HashMap<String, String> clientTemp) {
		// A server key is listed when the client lacks it, holds null for it, or holds a different
		// version string. Keys found only on the client are ignored. For example, server {a:2,
		// b:1} against client {a:1, b:1} gives [a].
		ArrayList<String> result = new ArrayList<String>();
		Set<String> serverKeys = serverTemp.keySet();
		if (clientTemp == null || clientTemp.size() == 0) {
			for (String serverKey : serverKeys) {
				result.add(serverKey);
			}
			return result;
		} else {
			for (String serverKey : serverKeys) {
				String clientVersion = clientTemp.get(serverKey);
				if (clientTemp.containsKey(serverKey) && clientVersion != null) {
					if (!clientVersion.equals(serverTemp.get(serverKey))) {
						result.add(serverKey);
					}
				} else {
					result.add(serverKey);
				}
			}
		}
		return result;
	}

	private static void print(HashMap<String, String> map) {
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				Log.i("info", key + ":" + map.get(key));
			}
			Log.i("info", "=================================");
		} else {
			Log.i("info", "map为空");
		}
	}

	/**
	 * 上传路径转成完整url
	 * 
	 * @param downloadItems
	 */
	public static void listToUrls(ArrayList<String> downloadItems) {
		// Rewrites the list in place with no separator added, so "x.zip" becomes BASE_URL +
		// "x.zip".
		int size = downloadItems.size();
		for (int i = 0; i < size; i++) {
			downloadItems.set(i, Urls.BASE_URL + downloadItems.get(i));
		}
	}

	/**
	 * 选出需下载地图包项
	 * 
	 * @param urlOrKeys
	 * @param mapversionResult
	 */
	public static ArrayList<MapDownloadItem> getDownLoadItemList(ArrayList<String> urlOrKeys, MapVersion mapversionResult) {
		// Matching is exact list membership on the download address. The result keeps the order of
		// mapversionResult's items, not the order of the keys.
		ArrayList<MapDownloadItem> items = mapversionResult.getDownloadItems();
		ArrayList<MapDownloadItem> result = new ArrayList<MapDownloadItem>();
		for (MapDownloadItem item : items) {
			if (urlOrKeys.contains(item.getDownloadAdress())) {
				result.add(item);
			}
		}
		return result;
	}
}
