/*
 * Gives Lua scripts a screen table with reflash, width, height and dpi, forwarding through the
 * global luascreen to this object.
 */
package com.zalnolia.luafuction;

import android.util.DisplayMetrics;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaScreen {

	public LuaScreen() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luascreen");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// 创建lua全局的screen 对象
			String perfix = "screen = {}; ";
			// lua方法reflash
			String reflashLuaMethod = "function screen:reflash() luascreen:reflash(); end;";
			// lua方法width
			String widthLuaMethod = "function screen:width() local width = luascreen:width(); return width; end;";
			// lua方法height
			String heightLuaMethod = "function screen:height() local height = luascreen:height(); return height; end;";
			String dpiLuaMethod = "function screen:dpi() local dpi = luascreen:dpi(); return dpi; end;";
			// 连接lua
			String last = "";
			last = last.concat(perfix).concat(reflashLuaMethod)
					.concat(widthLuaMethod).concat(heightLuaMethod).concat(dpiLuaMethod);
			// 运行生成的lua代码
			Component.LUASTATE.LdoString(last);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * reflash only requests a window redraw; it does not reload the page.
	 */
	public void reflash() {
		AppGlobals.currentActivity.getWindow().getDecorView().postInvalidate();
	}

	public int width() {
		// Width and height return values stored in Component rather than querying the display.
		return Component.SCREENWIDTH;
	}

	public int height() {
		return Component.SCREENHEIGHT;
	}
	
	public int dpi(){
		// DPI is queried from the current activity's default display on every call.
		DisplayMetrics displayMetrics=new DisplayMetrics();
		AppGlobals.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.densityDpi;
	}

}
