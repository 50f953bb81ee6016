/*
 * Lets Lua scripts redraw or replace the current page: the constructor binds this object as the
 * global lualocation and defines a Lua table location, where replace with one argument calls
 * replace and with two calls replaces. Replacing unescapes the page text, sends a proxy error
 * message to EMPView.appCore.openPage, and otherwise parses the XML with an AtomParser, after
 * which the new view is read from ComponentCopy.COMPONENT. replace installs that view as the
 * activity content, while replaces animates a CutoverView from the old view to the new one.
 */
package com.zalnolia.luafuction;

import android.util.Xml;
import android.view.View;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.ui.AtomParser;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.ui.CutoverView;
import com.zalnolia.tools.utils.Utils;

import org.keplerproject.luajava.LuaState;
import org.xml.sax.SAXException;

import unnamed.AppGlobals;

public class LuaLocation {

	public LuaLocation() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("lualocation");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			// 创建lua全局的location 对象
			String perfix = "location = {}; ";
			// lua方法reload
			String reloadLuaMethod = "function location:reload(...) if arg.n == 0 then    lualocation:reload();"
					+ "elseif arg.n == 1 then lualocation:reload(arg[1]);  end;  end;";
			// lua方法replace
			String replaceLuaMethod = "function location:replace(...) if arg.n == 1 then lualocation:replace(arg[1]); elseif arg.n == 2 then lualocation:replaces(arg[1], arg[2]); end; end;";
			// 连接lua
			String last = "";
			last = last.concat(perfix).concat(reloadLuaMethod)
					.concat(replaceLuaMethod);
			// 运行生成的lua代码
			Component.LUASTATE.LdoString(last);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	public void replaces(String url, int cutoverType) {
		CutoverView cutoverView = new CutoverView(AppGlobals.currentActivity);
		cutoverView.setCutoverType(cutoverType);
		// The old view is captured before parsing, because getLPView is read again afterwards to
		// obtain the new view.
		View original = ComponentCopy.COMPONENT.getLPView();
		if (original != null) {
			cutoverView.addOriginalView(original);
		}
		boolean successCreate = createNewbornView(url);
		// If parsing failed or the text was an error message, no transition starts.
		if (successCreate) {
			cutoverView
					.addNewbornView(ComponentCopy.COMPONENT.getLPView());
			// 开启覆盖视图的切换动画
			cutoverView.startCutover(AppGlobals.currentActivity);
		}
	}

	/**
	 * 解析报文生成新视图，成功时返回 true
	 */
	private boolean createNewbornView(String url) {
		boolean successCreate = false;
		url = Utils.unescapeHTML(url);
		url = Utils.insteadOfSpecillCharacter(url, true);
		if (url != null && url.toString().contains("ewp_proxy_err_msg=")) {
			// The marker ewp_proxy_err_msg= is 18 characters, so this takes the text after it when
			// the marker starts the string.
			String errMsg = url.toString().substring(18);
			if (errMsg != null && !errMsg.equals("")) {
				EMPView.appCore.openPage(AppGlobals.currentActivity,
						errMsg, false);
			}
		} else if (url != null) {
			AtomParser atomHandler;
			// Text containing body selects AtomParser mode 0, anything else mode 1.
			if (url.contains("body")) {
				atomHandler = new AtomParser(AppGlobals.currentActivity, 0,
						"false");
			} else {
				atomHandler = new AtomParser(AppGlobals.currentActivity, 1,
						"false");
			}
			try {
				Xml.parse(url.trim(), atomHandler);
				successCreate = true;
			} catch (SAXException e) {
				Utils.printException(e);
			}
		}

		return successCreate;
	}

	/**
	 * 解析报文并将生成的视图设为当前页面
	 */
	public static final void replace(String url) {
		url = Utils.unescapeHTML(url);
		url = Utils.insteadOfSpecillCharacter(url, true);
		if (url != null && url.toString().contains("ewp_proxy_err_msg=")) {
			String errMsg = url.toString().substring(18);
			if (errMsg != null && !errMsg.equals("")) {
				EMPView.appCore.openPage(AppGlobals.currentActivity,
						errMsg, false);
			}
		} else if (url != null) {
			AtomParser atomHandler;
			if (url.contains("body")) {
				atomHandler = new AtomParser(AppGlobals.currentActivity, 0,
						"false");
			} else {
				atomHandler = new AtomParser(AppGlobals.currentActivity, 1,
						"false");
			}
			try {
				// Empty text skips parsing, yet the current view is still set as content below.
				if (!url.equals(""))
					Xml.parse(url.trim(), atomHandler);
				// setContentView must run on the UI thread; the view is fetched inside the
				// Runnable, so it is whatever getLPView returns at that moment.
				AppGlobals.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						AppGlobals.currentActivity
								.setContentView(ComponentCopy.COMPONENT
										.getLPView());
					}
				});

			} catch (SAXException e) {
				Utils.printException(e);
			}

		}
	}

	public void reload() {
		// postInvalidate only schedules a redraw and can be called off the UI thread.
		AppGlobals.currentActivity.getWindow().getDecorView().postInvalidate();
	}

	/**
	 * Every argument, null or true included, ends in the same redraw request.
	 */
	public final void reload(Object object) {
		if (object == null) {
			AppGlobals.currentActivity.getWindow().getDecorView()
					.postInvalidate();
		} else {
			if (object instanceof Boolean
					&& (((Boolean) object).booleanValue() == true)) {

			}
			AppGlobals.currentActivity.getWindow().getDecorView()
					.postInvalidate();
		}
	}

}
