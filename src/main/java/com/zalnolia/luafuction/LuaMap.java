/*
 * Forwards map commands from Lua scripts to a map widget on the current page: the constructor
 * binds this object as the global luamap and defines a Lua table map whose functions call the
 * matching methods here. Each setter scans Component.VWIDGETARRAY in order and acts on the first
 * LPAmap it finds, so with several maps only the first changes, and with none the call does
 * nothing.
 */
package com.zalnolia.luafuction;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPAmap;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaState;

public class LuaMap {

	public LuaMap() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luamap");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// 创建lua全局的map对象
			String perfix = "map = {}; ";
			// lua方法setCenter
			String setCenter = "function map:setCenter(la,lo) luamap:setCenter(la,lo); end;";
			
			String getUserCurrentLocation = "function map:getUserCurrentLocation() local a1 = luamap:getUserCurrentLocation(); return a1; end;";
			
			String addAnnotation = "function map:addAnnotation(latitude, longitude, title, subtitle) luamap:addAnnotation(latitude, longitude, title, subtitle);  end;";
			
			String setMapScrollEnabled = "function map:setMapScrollEnabled(enabled) luamap:setMapScrollEnabled(enabled); end;";
			
			String setMapZoomEnabled = "function map:setMapZoomEnabled(enabled) luamap:setMapZoomEnabled(enabled); end;";
			
			String setMapType = "function map:setMapType(mapType) luamap:setMapType(mapType); end;";

			// The Lua functions keep the Java names and argument order, so map:setCenter takes
			// latitude then longitude.
			String last = perfix
					.concat(setCenter)
					.concat(getUserCurrentLocation).concat(addAnnotation)
					.concat(setMapScrollEnabled).concat(setMapZoomEnabled)
					.concat(setMapType);

			// 运行生成的lua代码
			Component.LUASTATE.LdoString(last);
		} catch (LuaException e) {
			Utils.printException(e);
		}
	}
	
	public void setCenter(double latitude, double longitude) {
		int vCount = Component.VWIDGETARRAY.size();
		for (int i = 0; i < vCount; i++) {
			Object vObj = Component.VWIDGETARRAY.get(i);
			if (vObj instanceof LPAmap) {
				((LPAmap) vObj).setCenter(latitude, longitude);
				break;
			}
		}
	}
	
	public void setMapType(String mapType){
		int vCount = Component.VWIDGETARRAY.size();
		for (int i = 0; i < vCount; i++) {
			Object vObj = Component.VWIDGETARRAY.get(i);
			if (vObj instanceof LPAmap) {
				((LPAmap) vObj).setMapType(mapType);
				break;
			}
		}
	}
	
	/**
	 * No location is looked up; Lua callers always receive an empty string.
	 */
	public String getUserCurrentLocation(){
		return "";
	}
	
	/**
	 * Title and subtitle pass through unchanged to the first LPAmap only.
	 */
	public void addAnnotation(double latitude, double longitude, String title, String subtitle){
		int vCount = Component.VWIDGETARRAY.size();
		for (int i = 0; i < vCount; i++) {
			Object vObj = Component.VWIDGETARRAY.get(i);
			if (vObj instanceof LPAmap) {
				((LPAmap) vObj).addAnnotation(latitude, longitude, title, subtitle);
				break;
			}
		}
	}
	
	public void setMapScrollEnabled(boolean enabled){
		int vCount = Component.VWIDGETARRAY.size();
		for (int i = 0; i < vCount; i++) {
			Object vObj = Component.VWIDGETARRAY.get(i);
			if (vObj instanceof LPAmap) {
				((LPAmap) vObj).setMapScrollEnabled(enabled);
				break;
			}
		}
	}
	
	public void setMapZoomEnabled(boolean enabled){
		int vCount = Component.VWIDGETARRAY.size();
		for (int i = 0; i < vCount; i++) {
			Object vObj = Component.VWIDGETARRAY.get(i);
			if (vObj instanceof LPAmap) {
				((LPAmap) vObj).setMapZoomEnabled(enabled);
				break;
			}
		}
	}

}
