/*
 * Lets Lua scripts ask for the device location. The constructor publishes this object as the Lua
 * global luagps and defines a gps table whose method forwards to getCurrentLocation. That method
 * answers through the Lua callback with whatever EmpGPS.lastLocation returns for the current
 * activity.
 */
package com.zalnolia.luafuction;

import android.location.Location;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.jsfunction.EmpGPS;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * Binds this object to the Lua global luagps and defines the Lua table gps.
 */
public class LuaGPS {

	public LuaGPS() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luagps");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// The colon syntax passes gps as self, which the wrapper drops, so Java receives only
			// the callback.
			Component.LUASTATE.LdoString("gps = {}; "
					.concat("function gps:getCurrentLocation(callback) luagps:getCurrentLocation(callback); end;"));
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/** 回调 callback(latitude, longitude)，取不到位置时 callback(nil, nil)。 */
	public void getCurrentLocation(LuaObject callback) {
		Location location = EmpGPS.lastLocation(AppGlobals.currentActivity);
		try {
			if (location == null) {
				// The second argument is the number of results kept, so anything the callback
				// returns is discarded.
				callback.call(new Object[] { null, null }, 0);
			} else {
				callback.call(new Object[] { location.getLatitude(), location.getLongitude() }, 0);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}
}
