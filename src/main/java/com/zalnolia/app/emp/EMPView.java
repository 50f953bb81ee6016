/*
 * Hosts the main screen: it parses an XML page description into components, shows the resulting
 * view, and turns form components back into a URL-encoded post body for submission. Form values
 * may go through a public-key step and an AES step. The AES key and IV are negotiated with the
 * server once per instance and then reused. Results from other activities (payment plugin, city,
 * calendar, airport and contact pickers) go to the first matching component in the shared
 * Component.VWIDGETARRAY list. Lifecycle methods register the wallet receiver, report to analytics
 * and push services, and release component bitmaps and properties when a page is replaced or the
 * activity is destroyed.
 */
package com.zalnolia.app.emp;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jaldevel.tools.ui.LPComment;
import com.jaldevel.tools.ui.LPContacts;
import com.jaldevel.tools.ui.LPFlightList;
import com.jaldevel.tools.ui.LPPayListView;
import com.jaldevel.tools.ui.LPSelect;
import com.jaldevel.tools.ui.LPSelectWeather;
import com.jaldevel.tools.ui.LPSumsungButton;
import com.jaldevel.tools.ui.LPTitleCityButton;
import com.jaldevel.tools.ui.LPbeneficiarylist;
import com.jaldevel.tools.ui.LPpassengers;
import com.zalnolia.ceair.R;
import com.zalnolia.ceair.wxapi.SnsWXEntryActivity;
import com.zalnolia.luafuction.LuaHistory;
import com.zalnolia.luafuction.LuaLib;
import com.zalnolia.samsungwallet.WalletReceiver;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.crypto.Base64_tools;
import com.zalnolia.tools.crypto.HMac;
import com.zalnolia.tools.crypto.hsmcli;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.AtomParser;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.ComponentCopy;
import com.jaldevel.tools.ui.LPButton;
import com.zalnolia.tools.ui.LPCheckBox;
import com.zalnolia.tools.ui.LPDateField;
import com.zalnolia.tools.ui.LPHidden;
import com.zalnolia.tools.ui.LPLabel;
import com.zalnolia.tools.ui.LPLayout;
import com.zalnolia.tools.ui.LPRadio;
import com.zalnolia.tools.ui.LPSegment;
import com.zalnolia.tools.ui.LPSwitchCopy;
import com.zalnolia.tools.ui.LPTextField;
import com.zalnolia.tools.ui.WaitProgressDialog;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.PushPolicy;
import unnamed.SharePopupWindow;
import unnamed.EmpViewAliasHandler;
import unnamed.LoadErrorOkListener;
import unnamed.LoginSubmitTask;
import unnamed.FormSubmitTask;
import unnamed.ResetFlagTask;
import unnamed.YinLianCancelListener;
import unnamed.DismissDialogListener;
import unnamed.EmpViewAliasCallback;
import unnamed.FinishActivityTask;
import unnamed.StartDateSetListener;
import unnamed.EndDateSetListener;
import unnamed.PayResultHandler;
import unnamed.ShareMenuListener;
import unnamed.ShareResultCallback;
import unnamed.SharePostListener;

/**
 * 程序入口
 */
public class EMPView extends BaseView{
	
	/**
	 * Static, so it is shared by every instance and is overwritten with
	 * AppController.getInstance() in each onCreate.
	 */
	public  static AppController appCore;
	public  static LuaLib luaLib;
	public SharePopupWindow viewController ;
	
	
	/**
	 * Null until the first encryptValue call whose mode asks for AES. From then on it holds the
	 * negotiated key for the life of this instance, so a new instance negotiates again.
	 */
	public byte[] aesKey;
	public byte[] aesIv;
	
	/**
	 * Armed by the first back press in handleExit; a second press while it is true exits the app.
	 * A timer task is scheduled 2000 ms after arming.
	 */
	private static Boolean exitArmed = false;
	
	/**
	 * The new LuaLib is not stored here, so any effect comes from its constructor alone.
	 */
	public static void initLuaLib(){

		new LuaLib();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// All setup runs on every create, also for a recreated activity with saved state,
		// including loading the page.
		{
			socialService = UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL);
			com.umeng.socialize.common.SocializeConstants.APPKEY=Utils.umengAppId;
			// The sliding-menu back layer gets the splash layout, and the front page is set
			// further down.
			setBehindContentView(R.layout.splashscreen_act_layout);
			getSlidingMenu().setTouchModeAbove(2);

			// 标记当前活动窗口
			AppGlobals.currentActivity = this;
			appCore = AppController.getInstance();
			// The activity manager keeps this instance in its stack, while
			// AppGlobals.currentActivity points at it as the active window.
			this.activityManager.pushActivity(this);
			if(mainHandler==null)
				mainHandler = new Handler();
			initObject(this);
			// Goes through the overridden setContentView, so the outgoing page's accelerometer is
			// stopped before the placeholder layout is shown. loadXmlView later replaces it with
			// the parsed page.
			setContentView(R.layout.step_view);
			// 取未来一年时间
			Date now = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(now);
			SimpleDateFormat formart_yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
			cal.add(Calendar.YEAR, 1);
			// Stored as yyyy-MM-dd, one year ahead of now. onCreateDialog strips the dashes and
			// uses it as the default for the expiry-date picker.
			oneYearLaterDate = formart_yyyyMMdd.format(cal.getTime());
			
			// Runs last, so the handler, the placeholder layout and oneYearLaterDate are all set
			// before the page's scripts can run.
			loadXmlView();
		}

	}
	
	/**
	 * The initial page comes from AppGlobals.initialPageXml. Text without the error marker goes to
	 * the parser.
	 */
	public void loadXmlView(){
		// 初始化LuaLib
		if(AppGlobals.luaLib == null) {
			// Created only once per process, so a recreated activity keeps the existing Lua
			// library.
			AppGlobals.luaLib = new LuaLib();
		}
		LPLayout.onScroll = false;
		String initXml = AppGlobals.initialPageXml;
		//加载接口异常
		if(initXml != null && initXml.toString().contains("ewp_proxy_err_msg=")) {
			// Drops the first 18 characters, which is the marker's length. When the text starts
			// with the marker, only the message after it remains; an empty message shows no dialog
			// at all.
			String errorMsg = initXml.toString().substring(18);
			if((errorMsg != null) && !errorMsg.equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(EMPView.this);
				builder.setTitle("温馨提示").setMessage(errorMsg)
				.setPositiveButton("确定", new LoadErrorOkListener(this));			
				builder.create().show();
			}
		}else {
			
			// The page text is recorded in the Lua history before parsing, so it is recorded even
			// if parsing fails.
			LuaHistory.add(initXml);
			AtomParser atomParser = new AtomParser(this, 0, "false");
			try {
				Xml.parse(initXml,atomParser);
				if(ComponentCopy.COMPONENT == null) {
					// A parse that leaves no root component is turned into an exception. The catch
					// below then logs it, and the placeholder layout stays on screen.
					throw new Exception();
				}
				setContentView(ComponentCopy.COMPONENT.getLPView());			
			} catch (SAXException e) {
				Utils.printException(e);
			} catch (Exception e) {
				Utils.printException(e);
			}
		}
	}
	

	
	/*
	 * 窗口焦点变化时回调。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 查找当前获得焦点的submit类型按钮，并提交其所在的表单。
	 */
	private void submitFocusedButton() {
		// Only the first shown, focused button whose type is "submit" (in any letter case) submits
		// its form; the break stops the scan after that.
		if (Component.VWIDGETARRAY != null) {
			// 将当前焦点所在的按钮找出并提交。
			for (int i = 0, size = Component.VWIDGETARRAY.size(); i < size; i++) {
				Object tempComponent = Component.VWIDGETARRAY.get(i);
				if(tempComponent instanceof LPButton) {
					LPButton button = ((LPButton)tempComponent);
					if (button.isShown()) {						
						if (button.isFocused()) {
							// 确认类型是type=submit的按钮
							String type = button.getPropertyByName("type");
							if(type != null && type.equalsIgnoreCase("submit")){
								// 提交父窗口
								submitParentForm(button);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The action is trimmed and given a leading slash, so "login.do" and "/login.do" both become
	 * "/login.do". A missing or empty action submits nothing. The request runs as a foreground
	 * WaitDialog task.
	 */
	public void submitLayout(LPLayout layout) {
		if(layout!=null){
			String action = layout.getPropertyByName("action");
			if(action!=null&&!action.equals("")){
				action=action.trim();
				String submitUrl = action.startsWith("/")?action:"/".concat(action);
				new WaitDialog().addFgTask(this, null, 0, 0, 0, new FormSubmitTask(this, 0, layout, submitUrl));
			}
		}
	}
	
	/**
	 * Same URL rule as submitLayout, but the task is a LoginSubmitTask, which also receives the
	 * caller's data string.
	 */
	public void submitLayoutWithData(LPLayout layout,String data) {
		if(layout!=null){
			String action = layout.getPropertyByName("action");
			if(action!=null&&!action.equals("")){
				action=action.trim();
				String submitUrl = action.startsWith("/")?action:"/".concat(action);
				new WaitDialog().addFgTask(this, null, 0, 0, 0, new LoginSubmitTask(this, 0, layout, submitUrl,data));
			}
		}
	}
	
	/**
	 * Appends one "name=value&" pair for a supported component type. Other types append nothing.
	 * Every pair ends in "&", so the finished buffer carries a trailing "&". An exception is
	 * logged, and the buffer is returned as it was before this component.
	 */
	public StringBuffer appendComponentParam(Component component,StringBuffer postdata,String nameorencryptMode,WaitDialog.Task currentTask){		
		// Saved so the catch below can cut off a half-written "name=" and leave no dangling pair
		// in the body.
		int startLength = postdata.length();
		try	{
			if(component instanceof LPTextField){
				LPTextField textField = ((LPTextField)component);
				postdata.append(textField.getPropertyByName("name"));
				postdata.append("=");
				String inputText = "";
				
				// For a field named birthday, any dashes are removed first. The valueformat step
				// below may add them back.
				if(textField.getPropertyByName("name").equalsIgnoreCase("birthday")){
					inputText = textField.getContentText().trim();
					if(inputText.contains("-")){
						inputText = inputText.replace("-", "");
					}
				}else {
					inputText = textField.getContentText().trim();
				}

				// A dashed format turns eight digits into a dashed date, e.g. 19800101 becomes
				// 1980-01-01. Text shorter than six characters throws at substring, and the catch
				// below then drops the field.
				if(textField.getPropertyByName("valueformat").contains("-")){
					if(!inputText.contains("-")){
						inputText =new StringBuilder()
			            .append(inputText.substring(0, 4)).append("-")
			            .append(inputText.substring(4, 6)).append("-")
			            .append(inputText.substring(6)).toString();
					}
				}else {
					if(inputText.contains("-")){
						inputText = inputText.replace("-", "");
					}
				}
				
				// The value is encrypted according to the field's encryptMode before escaping, so
				// the escape also covers the Base64 output.
				postdata.append(Utils.escapeURIComponent(encryptValue(textField.getPropertyByName("encryptMode"),inputText,currentTask)));
				postdata.append("&");
				
			}else if (component instanceof LPDateField) {
				LPDateField textField = ((LPDateField) component);
				// The date field is named by attrName_ instead of its name property.
				postdata.append(textField.attrName_);
				postdata.append("=");
				String date = textField.getContentText().trim();
				if(date != null && !date.equals("")) {
					date = Utils.adjustDate(date);
					postdata.append(Utils.escapeURIComponent(encryptValue(textField.getPropertyByName("encryptMode"),date, currentTask)));
					postdata.append("&");
				} else {
					// An empty date is sent as "name=" with no encryption or escaping.
					postdata.append(date);
					postdata.append("&");
				}
			} else if (component instanceof LPCheckBox && ((LPCheckBox) component).isChecked()) {
				LPCheckBox checkbox = (LPCheckBox) component;
				postdata.append(checkbox.getPropertyByName("name"));
				postdata.append("=");
				// A checked box sends its fixed value property raw, without trimming, encryption
				// or escaping. An unchecked box sends nothing.
				postdata.append(checkbox.getPropertyByName("value"));
				postdata.append("&");
			} else if (component instanceof LPRadio && ((LPRadio) component).isChecked()) {
				LPRadio radio = (LPRadio)component;
				postdata.append(radio.getPropertyByName("name"));
				postdata.append("=");
				postdata.append(Utils.escapeURIComponent(encryptValue(radio.getPropertyByName("encryptMode"),radio.getContentText().trim(), currentTask)));
				postdata.append("&");
			} else if (component instanceof LPSelect) {
				LPSelect select = (LPSelect) component;
				postdata.append(select.getPropertyByName("name"));
				postdata.append("=");
				// Select and comment values are escaped but not encrypted.
				postdata.append(Utils.escapeURIComponent(select.getPropertyByName("value")));
				postdata.append("&");
			} else if (component instanceof LPLabel) {
				LPLabel lpLabel = (LPLabel)component;
				// This overwrites only the local copy of the parameter. A label with no name
				// contributes no pair.
				nameorencryptMode = lpLabel.getPropertyByName("name");
				if (nameorencryptMode != null && !"".equalsIgnoreCase(nameorencryptMode)) {
					postdata.append(nameorencryptMode);
					postdata.append("=");
					postdata.append(Utils.escapeURIComponent(encryptValue(lpLabel.getPropertyByName("encryptMode") ,lpLabel.getPropertyByName("value").trim(),currentTask)));
					postdata.append("&");
				}
			} else if(component instanceof LPHidden) {
				LPHidden lphidden = (LPHidden) component;
				postdata.append(lphidden.getPropertyByName("name"));
				postdata.append("=");
				// The hidden value is not trimmed, unlike label and switch values.
				postdata.append(Utils.escapeURIComponent(encryptValue(lphidden.getPropertyByName("encryptMode") , lphidden.getPropertyByName("value"), currentTask)));
				postdata.append("&");
			} else if (component instanceof LPSegment && ((LPSegment) component).isChecked()) {
				LPSegment lpSegement =(LPSegment)component;
				postdata.append(lpSegement.getPropertyByName("name"));
				postdata.append("=");
				postdata.append(Utils.escapeURIComponent(encryptValue(lpSegement.getPropertyByName("encryptMode"),lpSegement.getContentText().trim(),currentTask)));
				postdata.append("&");
			} else if (component instanceof LPSwitchCopy && ((LPSwitchCopy) component).isChecked()) {
				LPSwitchCopy lpSwitch = (LPSwitchCopy)component;
				postdata.append(lpSwitch.getPropertyByName("name"));
				postdata.append("=");
				postdata.append(Utils.escapeURIComponent(encryptValue(lpSwitch.getPropertyByName("encryptMode"),lpSwitch.getPropertyByName("value").trim(),currentTask)));
				postdata.append("&");
			} else if (component instanceof LPComment) {
				LPComment lpComment = (LPComment)component;
				postdata.append(lpComment.getPropertyByName("name"));
				postdata.append("=");
				postdata.append(Utils.escapeURIComponent(lpComment.getContentText()));
				postdata.append("&");
			}else if ((component instanceof LPpassengers)||(component instanceof LPbeneficiarylist)||(component instanceof LPContacts)) {
				// Each of the three list types joins the entries whose select flag is "1" with
				// commas. Flags 1, 0, 1 on values a, b, c give "a,c". The joined text is not
				// escaped.
				if(component instanceof LPpassengers){
					LPpassengers lpselet = (LPpassengers) component;
					String select="";
					for (int i = 0; i < lpselet.list_selcet.size(); i++) {
						if(lpselet.list_selcet.get(i).select.equals("1")){
							select +=lpselet.list_selcet.get(i).value+",";
						}
					}
					if(!select.equals("")){
						//去掉最后一个逗号
						select = select.substring(0, select.length()-1);
					}
					postdata.append(lpselet.getPropertyByName("name"));
					postdata.append("=");
					postdata.append(select);
					postdata.append("&");
					
					
				}else if((component instanceof LPbeneficiarylist)){
					LPbeneficiarylist lpselet = (LPbeneficiarylist) component;
					String select="";
					for (int i = 0; i < lpselet.list_selcet.size(); i++) {
						if(lpselet.list_selcet.get(i).select.equals("1")){
							// Beneficiary lists send each entry's info field, while passengers and
							// contacts send value.
							select +=lpselet.list_selcet.get(i).info+",";
						}
					}
					
					if(!select.equals("")){
						//去掉最后一个逗号
						select = select.substring(0, select.length()-1);
					}
					
					postdata.append(lpselet.getPropertyByName("name"));
					postdata.append("=");
					postdata.append(select);
					postdata.append("&");
					
					
				}else if((component instanceof LPContacts)){
					LPContacts lpselet = (LPContacts) component;
					String select="";
					for (int i = 0; i < lpselet.list_selcet.size(); i++) {
						if(lpselet.list_selcet.get(i).select.equals("1")){
							select +=lpselet.list_selcet.get(i).value+",";
						}
					}
					
					if(!select.equals("")){
						//去掉最后一个逗号
						select = select.substring(0, select.length()-1);
					}
					
					postdata.append(lpselet.getPropertyByName("name"));
					postdata.append("=");
					postdata.append(select);
					postdata.append("&");
				}
				
			}
			
		
		}catch (Exception e) {			
			Utils.printException(e);
			postdata.setLength(startLength);
		}
		
		return postdata;
	}
	
	/**
	 * Walks children in order, depth first. A child that is not VISIBLE is skipped, and for a
	 * layout that skips its whole subtree. The same buffer is passed down and returned.
	 */
	public StringBuffer appendLayoutParams(LPLayout currentLayout,StringBuffer buffer,String key,WaitDialog.Task currentTask){
		int i = 0;
		int cnt = currentLayout.getChildCount();
		while (i < cnt) {
			// 效验子组件
			Component viewComposite = currentLayout.getChildAt(i);
			// 隐藏状态下的不进行提交
			if(viewComposite.getVisibility() == View.VISIBLE) {
				if(viewComposite instanceof LPLayout) {
					// Nested layouts recurse, so fields inside sub-layouts join the same post
					// body.
					buffer = appendLayoutParams((LPLayout) viewComposite, buffer, key, currentTask);
				} else {
					buffer = appendComponentParam(viewComposite, buffer, key, currentTask);
				}
			}
			i++;
		}
		return buffer;
	}	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back is handed to the Lua "backspace" handler when a key table exists. A missing
				// handler throws, the catch logs it, and the key still counts as handled.
				if(Utils.keyHash_ != null) {
					Utils.keyHash_.get("backspace").call(null, 0);
					return true;
				}else{
					// Without a key table, the default back handling runs, but true is returned
					// regardless of its result.
					super.onKeyDown(keyCode, event);
					return true;
				}	
			default:
				return super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
		return true;
	}
	
	/**
	 * 加密过程
	 * @param encryptMode 01 - 不做公钥加密；A0/A1 - 公钥加密PIN；E0/E1 - 公钥加密EPIN；AE0/AE1 - 公钥加密PIN和EPIN。
	 *        01、A1、E1、AE1在尚无AES密钥时先与服务器协商密钥；已有AES密钥时结果再经AES加密。
	 * @param v String 待加密的值
	 * @param task 当前任务
	 * @return String 密文
	 * @throws Exception 
	 */
	public String encryptValue(String encryptMode,String v,WaitDialog.Task task) throws Exception {
		boolean useAES = true;  // 尚无AES密钥时是否先与服务器协商密钥
		// A null value or null mode returns the value unchanged, and so does an unknown mode
		// (useAES false, no public-key step).
		if (v != null && encryptMode != null) {
			if (encryptMode.equals("01")) // 不做公钥加密
			{
				useAES = true;
			} else if (encryptMode.equals("A0")) // 仅加密PIN；
			{
				useAES = false;

				v = hsmcli.PkEncryptAPin(v);
			} else if (encryptMode.equals("A1")) // 加密PIN并使用AES
			{
				useAES = true;

				v = hsmcli.PkEncryptAPin(v);
			} else if (encryptMode.equals("E0")) // 仅加密EPIN；
			{
				useAES = false;

				v = hsmcli.PkEncryptEPin(v);
			} else if (encryptMode.equals("E1")) // 加密EPIN并使用AES
			{
				useAES = true;

				v = hsmcli.PkEncryptEPin(v);
			} else if (encryptMode.equals("AE0")) // 加密PIN和EPIN；
			{
				useAES = false;

				// The two ciphertexts are concatenated PIN first, then EPIN, with no separator.
				v = hsmcli.PkEncryptAPin(v) + hsmcli.PkEncryptEPin(v);
			} else if (encryptMode.equals("AE1")) // 加密PIN和EPIN并使用AES
			{
				useAES = true;

				v = hsmcli.PkEncryptAPin(v) + hsmcli.PkEncryptEPin(v);
			} else {
				useAES = false;
			}

			String ret="";
			// The handshake runs only when the mode asks for AES and neither key nor IV exists
			// yet. After it, key and IV stay on this instance and every later call whose mode asks
			// for AES takes the next branch.
			if(useAES && aesKey == null && aesIv == null){
				// 没有生成AES的key 和 IV，需要生成并将他们保存。
				// 用于生成随机数
				byte[] clientTime = Utils.getClientGMTUnixTime();

				// 生成客户端随机数
				byte[] clientRandom = ClientHello.getClientRandom(28);

				// 合并clientTime与clientRandom成为客户端随机数
				byte[] clientReRandom = new byte[32];
				System.arraycopy(clientTime, 0, clientReRandom, 0, clientTime.length);
				System.arraycopy(clientRandom, 0, clientReRandom, clientTime.length, clientRandom.length);

				// 客户端随机数 base64
				String clientRandom_b64 = Base64_tools.encode(clientReRandom);

				// 和服务器握手，协商密钥
				HttpManager http = new HttpManager(this);						
				// The client random goes to SERVER_URI plus SESSION_KEY from the asset config as
				// the escaped form field clientrandom. It runs on the current task, so it blocks
				// that task until the server answers.
				String serverRandom_xml = (String) http.sendPostRequest(
						Utils.getConfigStringFormAsset(this, "SERVER_URI") 
						+ Utils.getConfigStringFormAsset(this, "SESSION_KEY"), 
						"clientrandom=" + Utils.escapeURIComponent(clientRandom_b64),
						task, null,null
						);

				if (serverRandom_xml == null) {
					throw new NullPointerException("通讯异常。请咨询000000。");
				}
				// An error reply is thrown with the text of its string attribute, so the caller's
				// submit fails and no key is stored.
				if (serverRandom_xml.indexOf("<error") != -1) {
					String errorMessage = Utils.getXMLResponseAttribute(serverRandom_xml, "string=\"" ,0,'"');
					throw new Exception(errorMessage);
				}
				// 服务器端随机数
				String serverRandom_b64 = Utils.getXMLResponseAttribute(
						serverRandom_xml, "serverrandom=\"" ,0,'"');
				byte[] serverRandom = Base64_tools.decodeToBytes(serverRandom_b64);
				byte[] seed = new byte[clientReRandom.length + serverRandom.length];

				System.arraycopy(clientReRandom, 0, seed, 0, clientReRandom.length);
				System.arraycopy(serverRandom, 0, seed, clientReRandom.length, serverRandom.length);

				// The seed is the 32 client bytes followed by the server bytes. It is expanded to
				// 48 bytes, and the AES key and IV are cut from that output.
				byte[] shared_out = HMac.PRF(ClientHello.PMS2_,
						HMac.TLS_ONCE_SECRET_CONST(), seed, 48);

				byte[] newKey = ClientHello.getAESKey(shared_out);
				byte[] newIv = ClientHello.getAESIv(shared_out);
				// Key and IV are set together here, so later calls see both present.
				aesKey = newKey;
				aesIv = newIv;
				ret = Base64_tools.encode(
						AESCipher.encrypt(v.getBytes("UTF-8"), 
								newKey, newIv));
			} else if(useAES && aesKey!= null && aesIv!= null){
				// 已经生成了AES的key 和 IV。
				ret = Base64_tools.encode(
						AESCipher.encrypt(v.getBytes("UTF-8"), 
								aesKey, aesIv));
			} else {
				// Reached when the mode does not ask for AES. The value keeps any public-key step
				// but gets no AES.
				ret = v;
			}
			return ret;
		} else {
			return v;
		}
	}
	
	public void submitParentForm(Component component){
		// findparentForm locates the enclosing form layout. When none is found, submitLayout
		// receives null and does nothing.
		LPLayout rootView = component.findparentForm(component);
		submitLayout(rootView);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new WalletReceiver is registered on every start for the three wallet result actions.
		IntentFilter filter = new IntentFilter();
		filter.addAction(LPSumsungButton.walletTicketidResult);
		filter.addAction(LPSumsungButton.walletDownloadticketResult);
		filter.addAction(LPSumsungButton.walletViewticketResult);
		walletReceiver = new WalletReceiver();
		//注册广播
		registerReceiver(walletReceiver, filter);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Android calls onRestart before onStart, so the receiver from the previous start is
		// removed before onStart registers a fresh one.
		unregisterReceiver(walletReceiver);
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		// The receiver is unregistered before the view tree is released. Release frees component
		// bitmaps and properties, and removeAllViews below detaches the views.
		unregisterReceiver(walletReceiver);
		View view = getWindow().getDecorView();
		this.release(view);
		Utils.releaseObject(cachedBitmap);
		if (AppGlobals.currentActivity != null) {
			// Cleared only when it still points at this instance, so a newer activity that has
			// taken over stays current.
			if(AppGlobals.currentActivity == this) {
				Utils.printOutToConsole("当前currentView是EMPView。");
				AppGlobals.currentActivity = null;
			}
		}
		if(AppGlobals.initialPageXml != null) {
			// The initial page text is dropped, so a later loadXmlView in another instance reads
			// null unless the text is set again.
			AppGlobals.initialPageXml = null;
		}
		if(view instanceof ViewGroup) {
			((ViewGroup)view).removeAllViews();
		}
	}

	@Override
	public void setContentView(View view) {
		if(Component.ACTIONV!=null){
			// With more than one entry in ACTIONV, the current window's components are released
			// before the new view replaces them.
			if(Component.ACTIONV.size()>1){
				View view2 = getWindow().getDecorView();
				this.release(view2);
			}
		}
		// The accelerometer of the outgoing page is stopped before the new view is shown. Its key
		// handlers were already dropped by AtomParser before the new page's scripts ran.
		if(Component.LUASTATE!=null){
			Component.LUASTATE.LdoString("accelerometer:stopAccelerometer();");
		}	
		super.setContentView(view);
	}
	
	
	/**
	 * Recurses through view groups. A child that wraps a component has that component released,
	 * and release does not descend into it. The walk stops as soon as the global widget list is
	 * null or empty; this is checked for each child.
	 */
	public  void  release(View view){
		if(view instanceof ViewGroup){
    		ViewGroup viewGroup = (ViewGroup) view;
    		for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View chilView = viewGroup.getChildAt(i);
				if(Component.VWIDGETARRAY==null || Component.VWIDGETARRAY.size()==0){
					return;
				}
				Component component = getCompositedComponent(chilView);
				if(component!=null){
					releaseComponentResources(component);
				}else {
					release(chilView);
				}
				
			}
    		
    	} 
	}
	
	public Component getCompositedComponent(Object view) {
		if (view instanceof Component.CompositedComponent){
			// Only views implementing CompositedComponent yield a component; any other view gives
			// null, and release recurses into it instead.
			return ((Component.CompositedComponent) view).composited();
		}else {
			return null;
		}
	}
	public void  releaseComponentResources(Component component){
		// Only direct children of an AbsoluteLayout are released here, each through its own
		// releaseResource.
		if(component.realView_ instanceof AbsoluteLayout){
    		AbsoluteLayout absoluteLayout = (AbsoluteLayout) component.realView_;
    		for (int i = 0; i < absoluteLayout.getChildCount(); i++) {
    			Component composited = getCompositedComponent(absoluteLayout.getChildAt(i));
    			if (composited != null){
    			composited.releaseResource(composited);
    			}
			}
    	}
    	if(component.focusImg_ != null) {
    		// Bitmaps are recycled only if not yet recycled, so releasing twice does not recycle
    		// twice.
    		if(component.focusImg_.isRecycled() == false) {
    			component.focusImg_.recycle();
    		}
    	}
    	component.focusImg_ = null;
    	if(component.unFocusImg_ != null) {
    		if(component.unFocusImg_.isRecycled() == false) {
    			component.unFocusImg_.recycle();
    		}
    	}
    	component.unFocusImg_ = null;
    	if(component.property_ != null) {
    		component.property_.clear();
    	}
    	// After this, the component has no properties or parent links, so reading its properties
    	// is no longer possible.
    	component.property_ = null;
		component.parent_ = null;
		component.parentComponent_ = null;
		component.attributes_ = null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resuming makes this the current activity again, which onDestroy checks before clearing
		// it.
		AppGlobals.currentActivity = this;

		// The UnionPay flag is reset every time this screen comes back to the front.
		Utils.isYinLianPay = false;
		//umeng 应用统计
		MobclickAgent.onResume(this);
		// Paired with the analytics and push calls in onPause, so each resume is matched by a
		// pause.
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();	

		//umeng 应用统计
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
	private void handleExit() {
		if (!exitArmed) {
			exitArmed = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer t = new Timer();
			// The task runs once, 2000 ms after the first press, on a timer thread.
			t.schedule(new ResetFlagTask(this), 2000L);
		} else {
			//关闭等待
			WaitDialog.cancelProgressBar(this);
			// The "sure" preference is written with commit, which is synchronous, so it is on disk
			// before exitSystem runs.
			SharedPreferences sureppreferences = getSharedPreferences("sure",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sureppreferences.edit();
			editor.putBoolean("sure", true);
			editor.commit();
			exitSystem();
		}
	}
	
	private void loadMainLayout() {
		String initXml = "";
		initLuaLib();
		// The test flag selects a local sample page, and only that page is recorded in the Lua
		// history.
		if(UNITTESTFLAG){
			initXml = Utils.getStringFormAsset(this, "FullSLoading1.xml");   //加载本地 xml测试
			LuaHistory.add(initXml);
		}else{
			initXml = Utils.getStringFormAsset(this, "main_login.xml");
		}
		AtomParser atomParser = new AtomParser(this, 0, "false");
		// Only SAXException is caught here, and unlike loadXmlView there is no check that the
		// parser produced a root component.
		try {
			Xml.parse(initXml,atomParser);
			setContentView(ComponentCopy.COMPONENT.getLPView());			
		} catch (SAXException e) {
			Utils.printException(e);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
	
		// With no result intent, nothing is handled and super.onActivityResult is not called.
		if(data!=null){
			//银联
			if (requestCode == 10 && data != null) {
				//支付插件返回支付结果
				String result="";
				// Any other pay_result value leaves result empty, and the dialog below shows a
				// title with no message.
				String pay_result = data.getExtras().getString("pay_result");
				
				//处理返回
				if (pay_result.equalsIgnoreCase("success")) {
					result="您已成功提交支付申请，支付成功后我们将为您完成出票，稍后请返回订单管理页面，关注当前订单状态变化。";
					
				}  
				else if (pay_result.equalsIgnoreCase("fail")) {
					result="很抱歉，支付失败，请您重新尝试。";
				}
				else if (pay_result.equalsIgnoreCase("cancel")) {
					result="用户取消了支付。";
				}
				
				if(pay_result.equalsIgnoreCase("success"))
				{
					// On success, no dialog is shown and the page's pay-success callback request
					// is sent.
					sendPaySuccessRequest();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(EMPView.this); 
					
					builder.setTitle("支付结果"); 
					builder.setMessage(result); 
					builder.setInverseBackgroundForced(true); 
					
					builder.setNegativeButton("确定", new YinLianCancelListener(this)); 
					
					builder.create().show(); 
				}
			}
			
			// The English city name (the picker's weather key) goes to the first LPSelectWeather on
			// the page. The Chinese name is read but not used.
			if (requestCode == 105 && data != null) {
				data.getStringExtra("citycn");
				String cityEn = data.getStringExtra("weatherkey");
				ArrayList componentArray = Component.VWIDGETARRAY;
				if (componentArray != null && componentArray.size() > 0) {
					for (int i = 0; i < componentArray.size(); i++) {
						Object object = componentArray.get(i);
						if (object instanceof LPSelectWeather) {
							((LPSelectWeather) object).goaction(cityEn);
							break;
						}
					}
				}
			}
			//日历
			if(requestCode == 333){
				Bundle extras = data.getExtras();// 获取intent里面的bundle对象

				String date = extras.getString("calendar_flightlisttime");
				ArrayList componentArray = Component.VWIDGETARRAY;
				
				if (componentArray != null && componentArray.size() > 0) {
					for (int i = 0; i < componentArray.size(); i++) {
						Object object = componentArray.get(i);
						if (object instanceof LPFlightList) {
							// The first LPFlightList on the page is kept in the field. If none
							// exists, the field keeps its previous value.
							flightListView = ((LPFlightList) object);
							break;
						}
					}
				}
				
				flightListView.sendData(date);
			
			  //机场
				}else if(requestCode==180){
				
						String airportCode=data.getStringExtra("airportcode");
						
						ArrayList componentArray = Component.VWIDGETARRAY;
						if (componentArray != null && componentArray.size() > 0) {
							for (int i = 0; i < componentArray.size(); i++) {
								Object object = componentArray.get(i);
								if (object instanceof LPTitleCityButton) {
									((LPTitleCityButton) object).goaction(airportCode);
									break;
								}
							}
						}
			//联系人
			}else if (requestCode == 101 && resultCode == -1){
					Cursor contactCursor = null;
					Cursor phoneCursor = null;
					try {
							Uri contactData = null; 
							if (data != null) {
								contactData = data.getData();
							}
							Cursor cursor = null; 
							if (contactData != null) {
								cursor = getContentResolver().query(contactData,null, null, null, null);
								contactCursor = cursor;
							} 
							if (cursor != null) { 
								cursor.moveToFirst(); 				   
							String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); //读取联系人姓名
							String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));  //获取联系人ID
							Cursor phone =getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
							  	    null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"="+contactId,null,null);
							phoneCursor = phone;
							String usermobile="";
							 // Each phone row overwrites the previous one, so a contact with
							 // several numbers yields the last row returned.
							 while (phone.moveToNext()) {
								 usermobile = phone
										.getString(phone
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							}
							        boolean b=false;       	       	
											       
									ArrayList componentArray = Component.VWIDGETARRAY;
									if (componentArray != null && componentArray.size() > 0) {
										for (int i = 0; i < componentArray.size(); i++) {
											Object object = componentArray.get(i);
											if (object instanceof LPContacts) {
												addContactsView = ((LPContacts) object).lpadd;
									if(addContactsView!=null){
										if(!usermobile.equals("")&&!username.equals("")){
																							
											// For a number with dashes, they are removed. A "+"
											// number longer than 13 characters keeps its last 11.
											// A "+" followed by 11 digits (14 characters in all)
											// becomes those 11 digits, while shorter "+" numbers
											// are rejected.
											if(usermobile.indexOf('-')!=-1){
												 usermobile = usermobile.replaceAll("-","");
											}
											if(usermobile.startsWith("+")){										
												if(usermobile.length()>13){
												usermobile=usermobile.substring((usermobile.length()-11), usermobile.length()); 
												}else{
													b=true;
													showWarning("通讯录中联系人电话不正确。",this);
												}
											}
											
											if(!b){
												// The first character is parsed as a digit. A
												// non-digit throws, and the catch below shows the
												// read-failure warning.
												int  usrmobi =Integer.parseInt(usermobile.substring(0,1));
												for(int j=0;j<addContactsView.contactList.size();j++){
													// The contact is a duplicate when both the name and
													// the normalised number match an existing entry.
													if(addContactsView.contactList.get(j).contactname.equals(username)&&addContactsView.contactList.get(j).contacttel.equals(usermobile)){
														b=true;
														break;
													}
												}
												if(b){
													  showWarning(" 不能添加相同的联系人. ",this);
												}else{
														// The checks run in order: name rules, length 11,
														// first digit 1, digits only. Only the first failing
														// check is reported.
														String checkResult = validatePassengerName(username);
														if(!checkResult.equals("正确")){
															b=true;
															showWarning(checkResult,this);
														}else if(usermobile.length()!=11){
															b=true;
															showWarning(" 联系人电话号码需为11位. ",this);
														}else if(usrmobi!=1){
															b=true;
															showWarning(" 联系人电话号码第一位数需为1. ",this);
														}else if(isAllDigits(usermobile)){
															b=true;
															showWarning(" 电话号码需为数字. ",this);
														}
														
														
												}
											
												if (!b&&!username.equals("")&&!usermobile.equals("")) {
													if(usermobile.indexOf('-')!=-1){
														usermobile = usermobile.replaceAll("-","");
													}
													addContactsView.runFgTask(username,usermobile);
													addContactsView.adapter.notifyDataSetChanged();
													addContactsView.postInvalidate();
												} 
											}	
										}else{
											 showWarning("选择通讯录中联系人需保证姓名及电话不为空。",this);
										}
									}
												// Only the first LPContacts on the page receives the
												// contact, whether or not it was added.
												break;
											}
										}
									}
							// On SDK levels below 14, both cursors are closed here. The finally
							// block closes any that are still open.
							if(Integer.parseInt(Build.VERSION.SDK) < 14){
								cursor.close();
								phone.close();
								}
							}  
						} catch (Exception ex) {
							showWarning("读取通讯录联系人失败。",this);
						} finally {
							if (contactCursor != null && !contactCursor.isClosed()) {
								contactCursor.close();
							}
							if (phoneCursor != null && !phoneCursor.isClosed()) {
								phoneCursor.close();
							}
						}
				}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


		
	/**
	 * 银联支付回调
	 */
	public void sendPaySuccessRequest(){
		ArrayList componentArray = Component.VWIDGETARRAY;
		if (componentArray != null && componentArray.size() > 0) {
			for (int i = 0; i < componentArray.size(); i++) {
				Object object = componentArray.get(i);
				if (object instanceof LPPayListView) {
					// The callback comes from the first LPPayListView. If none exists, the
					// previous value is kept, which is empty at first.
					paySuccessCallback =  ((LPPayListView)object).paysuccesscallback;
					break;
				}
			}
		}
		
		AppController.getInstance().userManager.sendHttpRequest((BaseView)AppGlobals.currentActivity
				,paySuccessCallback, null);
	}
	
	public static String validatePassengerName(String currentName)		{
		
		String NAME_REGEX= "^[a-zA-Z]+[/][a-zA-Z]+" ;
		Pattern NAME_PATTERN = Pattern.compile(NAME_REGEX);
		Pattern p = Pattern.compile("[a-zA-Z]");
		Pattern p2 = Pattern.compile("[0-9]");
		
		// The checks run in order: spaces, digits, then the Latin or non-Latin rules. The first
		// failure returns its message, and a valid name returns "正确".
		for(int i=0;i<currentName.length();i++)
		{
			char c = currentName.charAt(i);
			if(c == ' ')
			{
				return (" 名字中不允许有空格. ");
			}
		}
		
		for(int i=1;i<=currentName.length();i++)
		{
			Matcher m = p2.matcher(currentName.substring(i-1,i));
			if(m.matches())
			{
				return (" 名字中不允许有数字. ");
			}
		}
		
		boolean isEngName = false;
		for(int i=0;i<currentName.length();i++)
		{
			Matcher m = p.matcher(currentName.substring(i,i+1));
			if(m.matches())
			{
				isEngName = true;
				break;
			}
		}
		if(isEngName)	{
			// Names with a Latin letter pass at once when they are 1 to 8 CJK ideographs followed
			// by 1 to 30 Latin letters, with nothing else.
			if (currentName.matches("^[一-龥]{1,8}[a-zA-Z]{1,30}$"))	{
			
					return "正确";
				
			}		else 		{
				
				Matcher m = NAME_PATTERN.matcher(currentName);
				// Otherwise the whole name must be letters, one slash, then letters, and longer
				// than 3 characters. "AB/CDE" passes, while "A/BCD" fails because the surname has
				// one letter.
				if(m.matches()&& currentName.length()>3) {
					String lastName = currentName.substring(0, currentName.indexOf("/"));
					if(lastName.length()<2) {
						return ("输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.");
					}
					else {
						
						String strings[] = currentName.split("/");					
						if(strings[0].length()>20)
						{
							return ("输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.");
						}
						else if(strings[1].length()>30)
						{
							return ("输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.");
						}
						else
						{
							return "正确";
						}
					}
				}	else {
					return ("输入英文字母的姓名,姓与名之间需用斜线（/）分开（中文姓名无此限制）旅客姓名均应由26 个字母组成,每个旅客姓名最多只能有一个斜线（/）对于输入英文字母的姓名,姓不得少于两个字母,不得多于20个字母.英文名最多30个字母.");
				}
				
			}
		}	else {
			// Names without Latin letters must have no slash, be 2 to 8 characters, and consist
			// only of CJK ideographs in the common range. An empty name is rejected here for
			// length.
			if(currentName.indexOf("/")!=-1)
			{
				return (" 姓名中不能有斜杠. ");
			}
			if(currentName.length()<2)
			{
				return (" 姓名中长度不能小于2. ");
			}
		
			
				if(currentName.matches("^[一-龥]+$"))		
				{
					if(currentName.length()>8)
					{
						return (" 姓名中长度不能大于8. ");
					}
					else
					{
						return "正确";
					}
				}	else	{
					return (" 姓名填写有误. ");
				}		
		}
		
	}

	
	
	
	
	// 含有非数字字符时返回true
	public static boolean isAllDigits(String str)
	{
		// Counts digit characters and compares with the length. "138a" gives 3 against 4, so true;
		// an empty string gives 0 against 0, so false.
		int i = 0;
		for( int j = 0; j < str.length(); j++)
		{
			if(str.charAt(j)>='0' && str.charAt(j)<='9')
				i++;
			
		}
	return (i!=str.length());
	}
 /** 
  * 传入当前时间毫秒数
  * 与偏移天数
  * 返回相隔几天的时间pattern为yyyyMMdd
  */
 public static String formatDateWithOffset(long curTime,int offsetDay){
        int hours = 3600 * 24;  
        // offsetDay is cast to long before multiplying, so large offsets do not overflow int. An
        // offset of 2 adds 172,800,000 ms.
        long longlTimes = (long) offsetDay * hours * 1000;  
        long newtimes = curTime + longlTimes;  
        return formatDateMillis(newtimes);
 }
 public static String formatDateMillis(long timemillis){
	        // Uses the default time zone, so the same millisecond value can give a different day
	        // on devices set to different zones.
	        SimpleDateFormat format =  new SimpleDateFormat("yyyyMMdd");  
	        Date date = new Date(timemillis);  
	        return format.format(date);  
 }

	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				// Nulled after dismissing, so a second call does nothing. An exception from
				// dismiss is printed and the field keeps its value.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 日期选择区域处理
	 */
	
	DatePickerDialog.OnDateSetListener birthDateListener = new StartDateSetListener(this);
	DatePickerDialog.OnDateSetListener returnDateListener = new EndDateSetListener(this);
	
	/**
	 * The month is zero-based, as DatePicker gives it, so 1 is added. Month 0 with day 5 gives
	 * "01" and "05", appended after the year with no separators.
	 */
	public String formatYearMonthDay(int strYear, int strMonth, int strDay) {
		String fStrYear = "" + strYear;
		String fStrMonth = "" + (strMonth + 1);
		String fStrDay = "" + strDay;
		if((strMonth + 1) < 10 && fStrMonth.length() < 2) {
			fStrMonth = "0" + fStrMonth;
		}
		if(fStrDay.length() < 2) {
			fStrDay = "0" + fStrDay;
		}
		return fStrYear + fStrMonth + fStrDay;
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		switch (id) {
		// The default picker date is overridden by the birthday text with dashes removed. The
		// yyyyMMdd text is split and the month reduced by 1 for DatePickerDialog.
		case 3: { // 常旅客出生日期
			String date_dflt = "19800101";  // 日期控件默认选中日期
			if(addPassengerDetailView != null && !TextUtils.isEmpty(addPassengerDetailView.birthdayText.getText())) {
				date_dflt = addPassengerDetailView.birthdayText.getText().toString().replace("-", "");
			}
			return new DatePickerDialog(this, birthDateListener, Integer.parseInt(date_dflt.substring(0, 4)),
					Integer.parseInt(date_dflt.substring(4, 6)) - 1, Integer.parseInt(date_dflt.substring(6)));
		}
		case 4: { // 证件有效期
			String date_dflt = oneYearLaterDate.replace("-", "");
			if(addPassengerDetailView != null) {
				// When a passenger detail view exists, its expiry text replaces the one-year
				// default, even if that text is empty.
				date_dflt = addPassengerDetailView.expiryText.getText().toString().replace("-", "");
			}
			return new DatePickerDialog(this, returnDateListener, Integer.parseInt(date_dflt.substring(0, 4)),
					Integer.parseInt(date_dflt.substring(4, 6)) - 1, Integer.parseInt(date_dflt.substring(6)));
		}
		}
		// Ids other than 3 and 4 create no dialog.
		return null;
	}

	public void showWarning(String msg, Context context) {
		// The builder uses the given context, while the dismiss listener is always bound to this
		// activity.
		showAlertDialog(context, "温馨提示：", msg, "确定", new DismissDialogListener(this), null, null);
	}

	public void showAlertDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		if (message != null && message.length() > 0) {
			builder.setMessage(message);
		}
		// A button is added only when both its text and its listener are given. A null message or
		// title leaves that part out.
		if (positiveText != null && positiveListener != null) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (negativeText != null && negativeListener != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		builder.create().show();
	}
	
	
	
	
	/**
	 * Built in the constructor with this instance and returned to other classes through
	 * getTagAliasCallback.
	 */
	private final TagAliasCallback tagAliasCallback; // 极光推送标签任务回调
	/**
	 * The message code under which setAlias posts an alias to messageHandler.
	 */
	private static final int MSG_SET_TAGS = 1001; // 极光推送设置事件的ID
	public final String platform = "Android";  // 上传中的平台标识
	private WaitProgressDialog waitDialog = null;
	private Handler mainHandler = null;
	public UMSocialService socialService = null;  // 友盟分享类对象
	public String pendingResult = null;
	public String paySuccessCallback = "";
	ProgressDialog progressDialog = null;	
	
	/**
	 * 极光推送设置处理Handler
	 */
	private final Handler messageHandler;

	private Runnable finishRunnable;
	
	/**
	 * The push helpers and the finish task are created here, not as field initialisers, because
	 * the final fields need this instance.
	 */
	public EMPView() {
		super();		
		messageHandler = new EmpViewAliasHandler(this);
		tagAliasCallback = new EmpViewAliasCallback(this);
		finishRunnable = new FinishActivityTask(this);
	}
	
	static PopupWindow popupWindow;
	static Button  backButton;
	static Button  bottomButton;
	static Button  nextButton;
	static String currentUrl;
	LPFlightList flightListView;
	public LPAddPassengerDetial addPassengerDetailView;
	public LPAddContacts addContactsView;
	public LPAddContactDetial addContactDetailView;
	public  WalletReceiver walletReceiver;
	Bitmap cachedBitmap;
	/**
	 * Static accessors like this give other classes access to this instance's private state.
	 */
	public static WaitProgressDialog getWaitDialog(EMPView empView) {
		return empView.waitDialog;
	}

	public static void setWaitDialog(EMPView empView, WaitProgressDialog waitDialog) {
		empView.waitDialog = waitDialog;
	}

	public static void setExitArmed(Boolean exitArmed) {
		EMPView.exitArmed = exitArmed;
	}

	public static Handler getMessageHandler(EMPView empView) {
		return empView.messageHandler;
	}

	public static TagAliasCallback getTagAliasCallback(EMPView empView) {
		return empView.tagAliasCallback;
	}

	public static void setAlias(EMPView empView, String alias) {
		empView.setAlias(alias);
	}

	private void setAlias(String alias) {
		// Empty aliases and those PushPolicy rejects are dropped. A valid alias is posted to
		// messageHandler as the message object under MSG_SET_TAGS.
		if (!TextUtils.isEmpty(alias) && PushPolicy.isValidAlias(alias)) {
			messageHandler.sendMessage(messageHandler.obtainMessage(MSG_SET_TAGS, alias));
		}
	}
	
	public static void shareViaEmailOrSms(EMPView empView, boolean forEmail, String msg) {
		empView.shareViaEmailOrSms(forEmail, msg);
	}
	
	private void shareViaEmailOrSms(boolean forEmail, String msg) {
		if(!forEmail) {			
			// The SMS path opens the messaging app with the text as sms_body and no recipient.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", msg);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
		} else {
			// The email path fills two fixed recipients, a subject from resources and the text as
			// body, then lets the user pick the mail app.
			Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
			intent.setType("plain/text"); 
			String emailReciver = "user1@mail.example";
			String emailReciver2 = "user2@mail.example";
			String emailSubject = getResources().getString(R.string.share_email_title);  
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,  new String[]{emailReciver,emailReciver2}); 
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject); 
			intent.putExtra(android.content.Intent.EXTRA_TEXT, msg); 
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_email_software_choose))); 
		}
	}

	public Handler uiHandler = new PayResultHandler(this);
	
	/**
	 * 分享menu点击监听事件
	 */
	public View.OnClickListener clickListener = new ShareMenuListener(this);
	
	/**
	 * 监听微信分享返回结果
	 */
	public SnsWXEntryActivity.ResultCallback wxEntryCallback = new ShareResultCallback(this);

	/**
	 * 友盟分享结果监听
	 */
	public SocializeListeners.SnsPostListener snsPostListener = new SharePostListener(this);
	
	/**
	 * Set in onCreate. onCreateDialog reads it for the expiry picker default, so it must be set
	 * before that dialog is created.
	 */
	public String oneYearLaterDate = null; 
	
}
