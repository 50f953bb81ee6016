/*
 * Performs one-time SDK setup: it prepares storage directories, takes the server base URL from an
 * asset config, copies bundled POI icons to local storage for the native library, reads the app
 * key from manifest metadata, seeds the airport table once per install and requests remote config
 * in the background. Results go into static fields of Urls and AirportSDK and into files under
 * Dirs, so Dirs and Urls must be initialised before getConfig runs. When remote config fails or
 * reports code -1, the bundled category.json supplies the categories file instead.
 */
package com.valdato.android.mapsdk.util;

import com.valdato.android.mapsdk.constant.Urls;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.R;
import com.valdato.android.mapsdk.bussiness.util.FileSystemAPI;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.constant.AirportSDK;
import com.valdato.android.mapsdk.constant.Dirs;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.GL2JNILib;
import com.valdato.android.mapsdk.map.util.FileUtil;
import com.valdato.android.mapsdk.map.util.StreamTool;
import com.zalnolia.tools.utils.Utils;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

public class SDKInit {
	/**
	 * Set before any setup step runs, so later calls do nothing even if an earlier call threw
	 * partway through.
	 */
	private static boolean isInited = false;
	public static synchronized void init(Context context){
		if(!isInited) {
			isInited = true;
			Dirs.init(context.getPackageName());
			Urls.BASE_URL = Utils.getConfigStringFormAsset(context, "SERVER_URI") + "/map/";
			FileUtil.copyAssetsDir(context.getApplicationContext(), "poi_icon", FileUtil.POI_Path);
			GL2JNILib.setPath(FileUtil.POI_Path);
			
			initAppId(context);
			initAirports(context);
			getConfig(context);
		}
	}
	/**
	 * Re-reads the package name and app key alone, without the isInited guard or any other setup.
	 */
	public static void initAppIDAndKey(Context context){
		initAppId(context);
	}
	
	private static void initAppId(Context context){
		AirportSDK.APP_ID = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		String appId = "";
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without metadata, or without this key, leaves appId null; the user is
			// then shown a prompt and APP_KEY is stored as null or empty.
			appId = applicationInfo.metaData != null ? applicationInfo.metaData.getString("Airport_SDK_Key") : null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(appId == null || "".equals(appId)){
			ShowInfoUtils.showInfo(context, "请在manifest.xml注册Airport_SDK_Key");
		}
		AirportSDK.APP_KEY = appId;
	}
	
	
	private static void getConfig(final Context context){
		HashMap<String, String> params = new HashMap<String, String>();
		String sdkVersion = "1.0";
		params.put("sdkVersion", sdkVersion);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/sdk/config.html", params, 0,
				new DataCallback() {

					// The body is Base64-decoded before JSON parsing; any thrown exception,
					// including a NullPointerException when the result object is absent, falls
					// back to the bundled categories.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseBody) {
						try {
							String resultDecode = Encryption.getStringFormBase64(responseBody);
							JSONObject json = JSONObjectInstrumentation.init(resultDecode).optJSONObject("result");
							if("-1".equals(json.optString("code"))){
								getCategoryFromAssets(context);
							}else {
								// Only the categories string goes to Dirs.CATEGORIES, while the
								// whole decoded response is kept at Dirs.CONFIG_JSON.
								InputStream cateresult = FileSystemAPI
										.stringToInputStream(json.optJSONObject("rsObject").getString("categories"));
								FileSystemAPI
										.writeDataToPath(cateresult, Dirs.CATEGORIES);

								InputStream configresult = FileSystemAPI
										.stringToInputStream(resultDecode);
								FileSystemAPI
										.writeDataToPath(configresult, Dirs.CONFIG_JSON);
							}
						} catch (JSONException e) {
							getCategoryFromAssets(context);
							e.printStackTrace();
						} catch (Exception e) {
							getCategoryFromAssets(context);
							e.printStackTrace();
						}
					}
				});
	}
	
	private static void initAirports(Context context){
		SharedPreferences sharedPreferences = 
				context.getSharedPreferences("airport", Context.MODE_PRIVATE);
		// The flag lives in the same airport preferences file that SharedPreferencesUtil uses and
		// is set only after the insert succeeds, so a failed insert is tried again on the next
		// process start.
		if(!sharedPreferences.getBoolean("isLoadAirports", false)){
			AirportDao airportDao = new AirportDao(context);
			try {
				airportDao.insertAllAirportToDB(context
						.getResources().getString(R.string.airportsJson));
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isLoadAirports", true);
				editor.commit();
				Log.i("info", "机场信息添加完毕");
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes the categories string from the bundled category.json, decoded as UTF-8, to the same
	 * Dirs.CATEGORIES file that the remote path writes; any failure is only logged.
	 */
	static void getCategoryFromAssets(Context context) {
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open("category.json");
			byte[] bs = StreamTool.readInputStream(is);
			JSONObject json = JSONObjectInstrumentation.init(new String(bs,"utf-8"));
			InputStream cateresult = FileSystemAPI
					.stringToInputStream(json.getString("categories"));
			FileSystemAPI.writeDataToPath(cateresult, Dirs.CATEGORIES);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
