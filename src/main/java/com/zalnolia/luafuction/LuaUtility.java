/*
 * Bridges Lua scripts to string helpers, password encryption, session setup and callbacks. The
 * constructor publishes the instance as the Lua global luautility and defines a table utility
 * whose methods forward to it; utility:tls calls relogin, utility:escapeURL calls escapeURI, and
 * utility:doLuaString runs a Lua function through setParamsToLuaFuction. Methods that read Lua
 * tables walk the stack of the shared Component.LUASTATE with next and must leave it balanced. tls
 * and post queue their work on a WaitDialog; the results reach Lua callbacks, or end the app
 * through exitSystem.
 */
package com.zalnolia.luafuction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.zalnolia.app.emp.EMPView;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.datastorage.PackageManagerAndroid;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.AtomParser;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.zalnolia.tools.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import unnamed.AppGlobals;
import unnamed.AppController;

public class LuaUtility {

	public int arraySize_;
	public ArrayList array_;
	private Timer timer_;

	public LuaUtility() {
		try {
			Component.LUASTATE.pushObjectValue(this);
			Component.LUASTATE.setGlobal("luautility");
			Component.LUASTATE.gc(LuaState.LUA_GCCOLLECT, 0);
			StringBuffer localfuction=new StringBuffer();
			localfuction.append("utility = {}; ");
			localfuction.append("function utility:tls(object,callback) luautility:relogin(); end;");
			localfuction.append("function utility:base64Encode(name) local a1 = luautility:base64Encode(name); return a1; end;");
			localfuction.append("function utility:escapeURI(name) local a1 = luautility:escapeURI(name); return a1; end;");
			localfuction.append("function utility:trim(name) local a1 = luautility:trim(name); return a1; end;");
			localfuction.append("function utility:passwordEncryption(passwords,modes,callback) luautility:passwordEncryption(passwords,modes,callback); end;");
			localfuction.append("function utility:escapeURL(name) local a1 = luautility:escapeURI(name); return a1; end;");
			localfuction.append("function utility:base64Decode(name) local a1 = luautility:base64Decode(name); return a1; end;");
			localfuction.append("function utility:unescapeURI(name) local a1 = luautility:unescapeURI(name); return a1; end;");
			localfuction.append("function utility:length(name) local a1 = luautility:length(name); return a1; end;");
			localfuction.append("function utility:doLuaString(callback) luautility:setParamsToLuaFuction(callback); end;");
			String f=localfuction.toString();
			Component.LUASTATE.LdoString(f);
		} catch (Exception e) {
			Utils.printException(e);
		}	
	}

	/**
	 * 密码加密
	 * @param passwords LuaTable格式 密码
	 * @param modes LuaTable格式  加密的iv和key值
	 * @param callback LuaFuction格式  加密后的password
	 */
	public void passwordEncryption(LuaObject passwords, LuaObject modes, LuaObject callback) {
		// Lua table walk: with the table pushed and nil as the first key, each next(-2) pushes a
		// key and a value. Popping only the value leaves the key for the next step. The loop ends
		// when next returns 0, having popped the key, so the final pop removes the table.
		passwords.push();
		Component.LUASTATE.pushNil();
		ArrayList keyTemp = new ArrayList(2);
		ArrayList valueTemp = new ArrayList(2);
		while (Component.LUASTATE.next(-2) != 0) {
			String key = "";
			// Number keys are read with toNumber rather than toString, because converting a key to
			// a string in place would break next; key 1 becomes "1.0". Values that are neither
			// numbers nor strings are stored as "".
			if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {
				double value = Component.LUASTATE.toNumber(-2);
				key = Double.toString(value);
			} else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING.intValue()) {
				key = Component.LUASTATE.toString(-2);
			}
			String value = "";
			if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
				value = Double.toString(Component.LUASTATE.toNumber(-1));
			} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING.intValue()) {
				value = Component.LUASTATE.toString(-1);
			} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TTABLE.intValue()) {
			}
			valueTemp.add(value);
			keyTemp.add(key);
			Component.LUASTATE.pop(1);
		}
		Component.LUASTATE.pop(1);
		// iv 和 key值
		modes.push();
		Component.LUASTATE.pushNil();
		ArrayList modekeyTemp = new ArrayList(2);
		ArrayList modevalueTemp = new ArrayList(2);
		while (Component.LUASTATE.next(-2) != 0) {
			String key = "";
			if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {
				double value = Component.LUASTATE.toNumber(-2);
				key = Double.toString(value);
			} else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING.intValue()) {
				key = Component.LUASTATE.toString(-2);
			}
			String value = "";
			if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
				value = Double.toString(Component.LUASTATE.toNumber(-1));
			} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING.intValue()) {
				value = Component.LUASTATE.toString(-1);
			} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TTABLE.intValue()) {
			}
			modevalueTemp.add(value);
			modekeyTemp.add(key);
			Component.LUASTATE.pop(1);
		}
		Component.LUASTATE.pop(1);
		ArrayList passwordTemp = new ArrayList(keyTemp.size());
		int sizeValue = keyTemp.size();
		Component.IVTEMP = null;
		Component.KEYTEMP = null;
		try {
			// The i-th password is encrypted with the i-th mode value, so both tables must iterate
			// in matching order. If modes has fewer entries, get throws, the exception is logged
			// below and the callback never runs. Each ciphertext is URI-escaped.
			for (int i = 0; i < sizeValue; i++) {
				passwordTemp.add(Utils.escapeURIComponent(Component.encryptValue((String)modevalueTemp.get(i),(String)valueTemp.get(i), null)));
			}
			// The new table is kept as a LuaObject reference, popped, then pushed back so that
			// setTable(-3) finds it beneath each key and value. Keys go back as the collected
			// strings, so a password under key 1 returns under "1.0".
			Component.LUASTATE.newTable();
			LuaObject value = Component.LUASTATE.getLuaObject(-1);
			Component.LUASTATE.pop(1);
			value.push();
			for (int i = 0; i < sizeValue; i++) {
				Component.LUASTATE.pushObjectValue(keyTemp.get(i));
				Component.LUASTATE.pushObjectValue(passwordTemp.get(i));
				Component.LUASTATE.setTable(-3);
			}
			Component.LUASTATE.pop(1);
			callback.call(new Object[] { value }, 0);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 重新登录: a new session, whose handshake content is the home's data, opens the home
	 * (UserManager.handleFirstReq, as a retry's RetryClickListener does).
	 */
	public void relogin() {
		// A missing exchangeVersion preference is passed on as an empty string.
		String exchangeVersion = AppGlobals.currentActivity.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("exchangeVersion", "");
		AppController.getInstance().userManager.handleFirstReq(AppGlobals.currentActivity, false, exchangeVersion);
	}

	/**
	 * 链接服务端，进行会话交互
	 * @param table 要交互的LuaTable
	 * @param callObject 交互成功后的LuaFuction
	 */
	public void tls(final LuaObject table, final Object callObject) {
		
		EMPView.appCore.waitDialog.addBgTask(new WaitDialog.Task(0) {
			ClientHello clientHello;
			@Override
			public void run(WaitDialog wdlg) {

				getLuaTable(table);
				try {
					clientHello = new ClientHello(
							AppGlobals.currentActivity,
							AppGlobals.serverUri, EMPView.appCore.versionName,
							AppGlobals.PATH_HELLO, AppGlobals.PATH_EXCHANGE,
							AppGlobals.PATH_HANDSHAKE, "ceair.png",
							"","");
				} catch (Exception e) {
					Utils.printException(e);
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onSuccess(WaitDialog wdlg) {
				// While HttpManager reports an upgrade, the user sees only a blocking dialog that
				// exits the app, and the callback is not called.
				if (HttpManager.isAppUpgrading) {
					exitSystem("服务升级中，请稍后再试 !");
					return;
				}
				try {
					// The Lua callback runs first, with no arguments, before the returned page is
					// parsed.
					if (callObject != null && callObject instanceof LuaObject) {
						LuaObject callback = (LuaObject) callObject;
						if (callback.isFunction()) {
							callback.call(null);
						}
					}
					if (Component.ACTIONV == null) {
						Component.ACTIONV = new Stack<String>();
					}
					String text = Utils.insteadOfSpecillCharacter(
							Utils.unescapeHTML(ClientHello.getText()), true);
					// A response carrying the ewp_proxy_err_msg= marker is treated as an error:
					// the text after the marker is opened as a page, an empty remainder does
					// nothing, and super.onSuccess is not called on this path.
					if (text != null
							&& text.toString().contains("ewp_proxy_err_msg=")) {
						// 18 is the length of "ewp_proxy_err_msg=", so this keeps what follows the
						// marker wherever it appears.
						String errMsg = text.toString().substring(text.toString().indexOf("ewp_proxy_err_msg=") + 18);
						if (errMsg != null && !errMsg.equals("")) {
							EMPView.appCore.openPage(AppGlobals.currentActivity,
									errMsg, false);
						}
					} else {
						// Otherwise the text is pushed onto the ACTIONV stack and parsed as XML by
						// AtomParser, and the activity content is then set on the UI thread from
						// ComponentCopy.COMPONENT's getLPView.
						AtomParser pro = new AtomParser(AppGlobals.currentActivity, 0,"false");
						Component.ACTIONV.add(text);
						Xml.parse(text.trim(), pro);
						AppGlobals.currentActivity.runOnUiThread(new Runnable(){
							
							@Override
							public void run() {
								AppGlobals.currentActivity.setContentView(ComponentCopy.COMPONENT.getLPView());								
							}
						});
						String value = PackageManagerAndroid.ANDROIDDB
								.get("ISFIRST_DB");
						// ISFIRST_DB counts passes through this path: absent or empty stores "1",
						// and a stored "3" becomes "4". A non-numeric value throws
						// NumberFormatException and ends in the exit dialog below.
						int appNumber = 1;
						if (value != null && !value.equals("")) {
							appNumber = Integer.parseInt(value);
							appNumber = appNumber + 1;
						}
						String numberStr = String.valueOf(appNumber);
						PackageManagerAndroid.ANDROIDDB.save(
								"ISFIRST_DB", numberStr);
						super.onSuccess(wdlg);
					}
				} catch (Exception e) {
					Utils.printException(e);
					super.onSuccess(wdlg);
					// Exceptions whose text names NullPointerException, such as one from a null
					// page text, show the configured httpError message; any other exception shows
					// its own text. In both cases the app exits once the dialog is confirmed.
					if(e.toString().contains(".NullPoi")){
						String httpError = Utils.getConfigStringFormAsset(Utils.getActivity(),"httpError");
						exitSystem(httpError);
					}else{
						exitSystem(e.toString());
					}
				}
			}

			@Override
			public void onFailure(WaitDialog wdlg) {
				super.onFailure(wdlg);
				String msg = getErrMsg();
				exitSystem(msg);
			}

		});
			
	}

	/**
	 * Flattens a Lua table into a query-style string with one &key=value entry per pair and no
	 * escaping. For example, {a="x", n=2} gives "&a=x&n=2.0", in whatever order next yields. Other
	 * value types add an empty value, and a null table gives "".
	 */
	protected String getLuaTable(final LuaObject table) {
		if (table != null) {
			String param = "";
			table.push();
			Component.LUASTATE.pushNil();
			while (Component.LUASTATE.next(-2) != 0) {
				String key = "";
				if (Component.LUASTATE.type(-2) == LuaState.LUA_TNUMBER.intValue()) {
					double value = Component.LUASTATE.toNumber(-2);
					key = Double.toString(value);
						
				} else if (Component.LUASTATE.type(-2) == LuaState.LUA_TSTRING.intValue()) {
					key = Component.LUASTATE.toString(-2);
				}
				String value = "";
				if (Component.LUASTATE.type(-1) == LuaState.LUA_TNUMBER.intValue()) {
					value = Double.toString(Component.LUASTATE.toNumber(-1));
				} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TSTRING.intValue()) {
					value = Component.LUASTATE.toString(-1);
				} else if (Component.LUASTATE.type(-1) == LuaState.LUA_TTABLE.intValue()) {
					
				}
				param = param.concat("&").concat(key).concat("=").concat(value);
				Component.LUASTATE.pop(1);
			}
			Component.LUASTATE.pop(1);
			return param;
		} else
			return "";
	}
	
	/**
	 * Shows a non-cancelable alert whose only button stops the service whose intent action is this
	 * class's package name, com.zalnolia.luafuction, and then ends the process with
	 * System.exit(0). The dialog is built here but shown on the UI thread, and it is not shown at
	 * all if the activity is finishing.
	 */
	protected void exitSystem(String mssage){
		final AlertDialog.Builder dialog = new AlertDialog.Builder(AppGlobals.currentActivity);
		dialog.setTitle("提示").setMessage(mssage).setCancelable(false).setNegativeButton("确定", new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(getClass().getPackage().getName());
				AppGlobals.currentActivity.stopService(intent);
				System.exit(0);
			}					
		});
		if(!AppGlobals.currentActivity.isFinishing()){
			AppGlobals.currentActivity.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					dialog.show();									
				}
			});
		}
	}
	
	public String trim(String value) {
		if (value != null) {
			return value.trim();
		} else
			return null;

	}
	
	/**
	 * Encodes the string's bytes in the platform default charset; a null value throws
	 * NullPointerException.
	 */
	public String base64Encode(String value) {
		return Base64_tools.encode(value.getBytes());

	}
	
	public String base64Decode(String value) {
		return Base64_tools.decodeToString(value);

	}
	
	public String escapeURI(String value) {
		return Utils.escapeURIComponent(value);
	}

	public String unescapeURI(String value) {
		return Utils.unescapeURIComponent(value);
	}
	
	/**
	 * Queues a foreground task that POSTs body to serverUri followed by url. A non-null response
	 * is handed to the Lua callback as its single string argument; a null response calls nothing.
	 * callback must be a LuaObject.
	 */
	public void post(final String url, final String body, final Object callback,boolean useNEBe){
		AppController.getInstance().waitDialog.addFgTask(AppGlobals.currentActivity,
				null, 0, 0, 0, new WaitDialog.Task(0) {
					
					@Override
					public void run(WaitDialog dlg) throws Exception {
						String currentSessionId = (String) AppController.getInstance().httpManager.sendPostRequest(AppGlobals.serverUri.concat(url), body, this, null, null);
						if (currentSessionId != null) {
							setParamsToLuaFuction((LuaObject) callback,currentSessionId);
						}
					}
				});
	}
	
	/**
	 * Returns null when array_ is null or empty; otherwise sid must be a valid index, or get
	 * throws.
	 */
	public Object getElementAt(int sid){
		Object value=null;
		if(array_!=null&&array_.size()>0){
			value=array_.get(sid);
		}
		return value;	
	}
	/**
	 * Callback回调luafuction
	 * @param callback
	 */

	public void setParamsToLuaFuction(LuaObject callback) {
		// Callbacks that are not functions are skipped; Lua errors are logged, not rethrown.
		if(callback.isFunction()){
			try {
					callback.call(new Object[]{}, 0);
			} catch (LuaException e) {
				Utils.printException(e);
			}
		}
	}
	protected void setParamsToLuaFuction(LuaObject callback,String param) {
		if(callback.isFunction()){
			try {
					callback.call(new Object[]{param}, 0);
			} catch (LuaException e) {
				Utils.printException(e);
			}
		}
	}

	/**
	 * Counts UTF-16 code units; null gives -1, which Lua can tell apart from the 0 of an empty
	 * string.
	 */
	public int length(String value) {
		if (value != null) {
			return value.length();
		} else
			return -1;
	}

	
	/**
	 * 根据类型打开指定路径的文件(office)
	 * 
	 * @param urlStr
	 *            文件的绝对路径
	 * @param type 文件类型 word excel ppt pdf
	 */
	public void openOfficeFile(String urlStr, String type) {
		if (!TextUtils.isEmpty(urlStr) && !TextUtils.isEmpty(type)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Uri uri = Uri.fromFile(new File(urlStr));
				// Type matching ignores case; any other type leaves the intent without data or a
				// MIME type.
				if (type.equalsIgnoreCase("word")) {
					intent.setDataAndType(uri, "application/msword");
				} else if (type.equalsIgnoreCase("excel")) {
					intent.setDataAndType(uri, "application/vnd.ms-excel");
				} else if (type.equalsIgnoreCase("ppt")) {
					intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
				} else if (type.equalsIgnoreCase("pdf")) {
					intent.setDataAndType(uri, "application/pdf");
				}
				// A failure here, such as no app that can open the type, is logged by the catch
				// below.
				AppGlobals.currentActivity.startActivity(intent);
			} catch (Exception e) {
				Utils.printException(e);
			}
		}
	}

}
