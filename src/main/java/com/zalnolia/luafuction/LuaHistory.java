/*
 * Exposes a page-history stack to Lua scripts: the constructor binds this object as the global
 * luahistory and defines a Lua table history whose add, get, length and clear functions forward to
 * it. Every method works on the static Component.ACTIONV stack, newest page on top; add creates it
 * on first use, and the others do nothing on a null or empty stack.
 */
package com.zalnolia.luafuction;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.app.emp.BOCFlightDynamic;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.utils.Utils;

import java.util.Stack;

import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;

public class LuaHistory {

	public LuaHistory(){
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luahistory");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// 创建lua全局的history 对象
			String perfix = "history = {}; ";
			// lua方法add
			String addLuaMethod = "function history:add(content) luahistory:add(content); end;";
			// lua方法get
			String getLuaMethod = "function history:get(index) local a1 = luahistory:get(index); return a1; end;";
			//lua方法length
			String lengthLuaMethod = "function history:length() local a1 = luahistory:length(); return a1; end;";
			//lua方法clear
			String clearLuaMethod = "function history:clear(...) if arg.n == 1 then  luahistory:clear(arg[1]); elseif arg.n == 0 then  luahistory:clear(); end; end;";
			//连接lua 
			String last = "";
			// The clear wrapper counts arguments through arg.n, so history:clear() empties the
			// stack and history:clear(k) pops k entries.
			last = last.concat(perfix).concat(addLuaMethod).concat(getLuaMethod).concat(lengthLuaMethod).concat(clearLuaMethod);
			// 运行生成的lua代码
			Component.LUASTATE.LdoString(last);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}
	
	public void clear(int index){
		if (Component.ACTIONV != null && !Component.ACTIONV.isEmpty()) {
			int length = Component.ACTIONV.size();
			// An index in 0..size pops exactly that many entries, e.g. size 3 and clear(2) leaves
			// 1; any negative or larger index clears everything.
			if (index >= 0 && index <= length) {
				for (int i = 0; i < index; i++) {
					Component.ACTIONV.pop();
				}
			} else {
				Component.ACTIONV.clear();
			}
		}
	}
	public void clear(){
		if (Component.ACTIONV != null && !Component.ACTIONV.isEmpty()) {
			Component.ACTIONV.clear();
		}
	}
	
	public int length(){
		if (Component.ACTIONV != null && !Component.ACTIONV.isEmpty()) {
			return Component.ACTIONV.size();
		  }else{
			  return 0;
		  }
	}
	
	public static void add(String value) {
		if (Component.ACTIONV == null) {
			Component.ACTIONV = new Stack<String>();
		}
		if (value != null) {
			int endIndex = value.lastIndexOf("</body>");
			// A page containing hasrefresh replaces the top instead of stacking on it; this pop
			// happens before the error check, so an error page marked hasrefresh still removes the
			// top.
			if (value != null
					&& value.indexOf("hasrefresh") != -1
					&& Component.ACTIONV != null
					&& Component.ACTIONV.size() > 0) {
				Component.ACTIONV.pop();
			}
			if (!value.contains("ewp_proxy_err_msg=")) {
				Component.ACTIONV.add(value);
			}
		}
	}

	/**
	 * 读取历史记录，同时按索引回退历史栈
	 */
	public String get(int n) {
		String str = "";
		try {
			if (Component.ACTIONV != null && !Component.ACTIONV.isEmpty()) {
				// -9999 empties the history and, when the current screen is an EMPView, finishes
				// it (plus a BOCAirportSelect or BOCFlightDynamic parent) and returns an empty
				// string.
				if (n == -9999) {
					Component.ACTIONV.removeAllElements();
					if(AppGlobals.currentActivity instanceof EMPView){
						AppGlobals.currentActivity.finish();
						if(AppGlobals.parentActivity instanceof BOCAirportSelect){
							AppGlobals.parentActivity.finish();
						}
						if(AppGlobals.parentActivity instanceof BOCFlightDynamic){
							AppGlobals.parentActivity.finish();
						}
						return str;
					}				
				}
				int size = Component.ACTIONV.size();
				if (n < 0) {
					// A negative n counts back and keeps the returned entry on top: with 5
					// entries, n = -1 gives index 3, returns it and pops until 4 remain.
					int index = size + n - 1;
					if (index < 0) {
						Component.ACTIONV.removeAllElements();
						if(AppGlobals.currentActivity instanceof EMPView){
							AppGlobals.currentActivity.finish();
						}
					} else if (index >= 0) {
						str = Component.ACTIONV.get(index);
						for (; Component.ACTIONV.size() > index + 1; ) {
							Component.ACTIONV.pop();
						}
					}
				} else if (n <= 0) {
					str = Component.ACTIONV.get(size - 1);
				} else if (n > size) {
					str = Component.ACTIONV.get(size - 1);
					Component.ACTIONV.pop();
				} else {
					// A positive n is 1-based and the returned entry is removed too: with 5
					// entries, n = 2 returns element 1 and leaves 1 entry.
					str = Component.ACTIONV.get(n - 1);
					for (; Component.ACTIONV.size() > n - 1; ) {
						Component.ACTIONV.pop();
					}
				}
				// 当前页面不是 BaseView 时不重置滚动状态
				LPLayout layout = ((BaseView) AppGlobals.currentActivity).layout;
				LPLayout.onScroll = false;
			}
		} catch (Exception e) {
			// 出错时返回已读取到的记录
		}
		return str;
	}

}
