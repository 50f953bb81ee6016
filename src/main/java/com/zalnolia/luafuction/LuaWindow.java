package com.zalnolia.luafuction;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.HashMap;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

/**
 * Binds this object to the Lua global luawindow and defines the Lua table window. Key handlers
 * are kept in Utils.keyHash_, which the back key of EMPView reads.
 */
public class LuaWindow {

	public LuaWindow() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luawindow");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			String last = "window = {}; "
					.concat("function window:close() luawindow:close(); end;")
					.concat("function window:setKeyListener(key, fn) luawindow:setKeyListener(key, fn); end;");
			Component.LUASTATE.LdoString(last);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/** 关闭当前窗口。 */
	public void close() {
		if (AppGlobals.currentActivity != null) {
			AppGlobals.currentActivity.finish();
		}
	}

	/** 为物理键(如"backspace")注册lua回调。 */
	public void setKeyListener(String key, LuaObject callback) {
		if (Utils.keyHash_ == null) {
			Utils.keyHash_ = new HashMap<String, LuaObject>();
		}
		Utils.keyHash_.put(key, callback);
	}
}
