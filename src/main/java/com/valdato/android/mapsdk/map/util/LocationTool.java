/*
 * Starts the Baidu location client to get the device position and passes each fix to a caller's
 * Handler. getLocation reads the SDK key from the app's manifest meta-data and then creates a
 * client on the application context. It registers a listener that wraps each non-null fix in a
 * BDLocationData message, applies the options and starts the client. The static isStart flag,
 * shared by every client, decides whether fixes are posted.
 */
package com.valdato.android.mapsdk.map.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.map.localMap.model.MapLocation;
import com.valdato.android.mapsdk.map.model.BDLocationData;

public class LocationTool {

	/**
	 * While false, fixes still arrive and one-time clients still stop, but no message is posted.
	 */
	public static boolean isStart = true;

	/**
	 * 获取用户当前位置
	 * 
	 * @param context
	 *            上下文，运行应用Activity
	 * @param handler
	 *            接收定位结果
	 */
	public static void getLocation(final Context context,
			final Handler handler, final boolean isOneTime,
			MapLocation loc) {
		String location_sdk_key = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Missing meta-data gives a null key; a null or empty key shows a prompt and returns
			// before any client exists.
			location_sdk_key = appInfo.metaData == null ? null
					: appInfo.metaData.getString("Location_SDK_Key");
			if (location_sdk_key == null || "".equals(location_sdk_key)) {
                ShowInfoUtils.showInfo(context, "请在清单文件中配置Location_SDK_Key");
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final LocationClient client = new LocationClient(
				context.getApplicationContext());

		client.setAK(location_sdk_key);
		/* 注册定位监听 */
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					BDLocationData lonLat = new BDLocationData();
					lonLat.setLongitude(location.getLongitude());
					lonLat.setLatitude(location.getLatitude());
					// The reported radius is halved, so 30.0 becomes 15.0f.
					lonLat.setRadius((float) (location.getRadius() * 0.5));

					if(isStart){
					Message msg = Message.obtain();
					msg.obj = lonLat;
					handler.sendMessage(msg);
					}
					// With isOneTime set, the client stops after the first non-null fix, whether
					// or not it was posted.
					if (isOneTime) {
						client.stop();
					}
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}
		});
		// Options are applied before start so that the first request uses them.
		setLocationOption(client);
		/* 启动百度定位sdk */
		client.start();
		/* 开始定位 */
		if (client != null && client.isStarted()) {
			client.requestLocation();
		} else {
			Log.i("msg", "locClient is null or not started");
		}
	}

	/**
	 * 开始定位前的一些设置
	 * 
	 * @param client
	 */
	private static void setLocationOption(LocationClient client) {
		// Turns on GPS, asks for full address data and gcj02 coordinates, sets a scan span of 5000
		// and disables the cache.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(5000);
		option.disableCache(true);
		client.setLocOption(option);
	}
}
