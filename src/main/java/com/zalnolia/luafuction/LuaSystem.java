/*
 * Exposes device information and link opening to Lua scripts. The constructor publishes the
 * instance as the Lua global luasystem and defines a Lua table system whose methods forward to it,
 * so scripts call system:getInfo(key) or system:openURL(url). Construction needs
 * AppGlobals.currentActivity and Component.LUASTATE to be ready, because it fetches the telephony
 * service and runs Lua at once. getInfo and both device-ID helpers share that one telephony
 * manager.
 */
package com.zalnolia.luafuction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaSystem {
	/**
	 * Keys accepted by getInfo, compared exactly and case-sensitively.
	 */
	private String DEVICEID = "deviceID";
	private String NAME = "name";
	private String MODEL = "model";
	private String ENVIRONMENT = "environment";
	private String PLATFORM = "platform";
	private String VERSION = "version";
	private TelephonyManager telephonyManager;

	public LuaSystem() {

		telephonyManager = (TelephonyManager) AppGlobals.currentActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luasystem");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT,0);
			StringBuffer localfuction=new StringBuffer();
			localfuction.append("system = {}; ");
			localfuction.append("function system:getInfo(name) local a1 = luasystem:getInfo(name); return a1; end;");
			localfuction.append("function system:openURL(url) luasystem:openURL(url); end;");
			String f=localfuction.toString();
			Component.LUASTATE.LdoString(f);
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}

	/**
	 * 打开外部链接调用默认浏览器
	 * 
	 */
	public void openURL(Object murl) {
		String url = String.valueOf(murl);
		// Only http, https, tel and mailto links reach an activity; any other string is ignored
		// without notice.
		if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("tel:") || url.startsWith("mailto:"))) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			AppGlobals.currentActivity.startActivity(intent);
		}
	}

	/**
	 * 获取当前硬件的一些信息
	 */
	public Object getInfo(Object type) {
		String device = null;
		// A key that is not a String, or that matches no constant, leaves the result null, which
		// Lua receives as nil.
		if (type instanceof String) {
			String typeTemp = (String) type;
			if (DEVICEID.equals(typeTemp)) {
				device = getDeviceId();
			} else if (NAME.equals(typeTemp)) {
				device = Utils.getName();
			} else if (MODEL.equals(typeTemp)) {
				device = Utils.getModel();
			} else if (ENVIRONMENT.equals(typeTemp)) {
				device = getEnvironment();
			} else if (PLATFORM.equals(typeTemp)) {
				device = Utils.getPlayform();
			} else if (VERSION.equals(typeTemp)) {
				device = Utils.getVersion();
			}
		}
		return device;
	}

	private String getEnvironment() {
		String device = "000000000000000";
		// The device ID is compared case-insensitively to a fixed constant; equalsIgnoreCase
		// returns false for null, so a missing ID yields "device".
		return device.equalsIgnoreCase(telephonyManager.getDeviceId()) ? "simulator" : "device";
	}

	private String getDeviceId() {
		return telephonyManager.getDeviceId();
	}
}
