/*
 * Base activity shared by the app's pages, giving each one a sliding menu, shake-to-share,
 * screen-size bookkeeping, a small image cache and error dialogs. onCreate sets the soft-input
 * mode and estimates the usable screen height into Component.SCREENHEIGHT, then prepares the
 * secret key, a process-wide random id, a SlidingActivityHelper and the share and shake
 * controllers. All content-view, find, menu and key-up calls go through that helper, so it must
 * exist before any of them run. Shake listening is added in onResume and removed in onPause when a
 * stored preference flag is true. The image cache keeps rows in SQLite and a running byte total in
 * PreferenceDB, which sqlDataManager uses to evict the oldest rows.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.hardware.SensorEvent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zalnolia.tools.R;
import com.zalnolia.tools.androidpn.client.ServiceManager;
import com.zalnolia.tools.datastorage.PreferenceDB;
import com.zalnolia.tools.datastorage.SqlDb;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.offstore.OffStoreDownload;
import com.zalnolia.tools.parserwidgets.ParseWidgets;
import com.zalnolia.tools.utils.Utils;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

import org.xml.sax.SAXException;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityBase;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * 所有activity页面的基类，包括表单生成的页面，查询、辅助等功能页面。
 * 调取系统接口权限等
 * 
 */
@NBSInstrumented
public class BaseView extends Activity implements SlidingActivityBase {
	Handler cameraHandler_;
	public static final String CERTIFICATE = "ceair.png";
	byte[] ivTemp_;
	byte[] keyTemp_;

	private String errorStr;
	private String errorType;
	private String errorCode;
	private String errorConfirm;
	private String errorRelogin;
	private String errorCancel;
	private boolean haveTop_;

	/**
	 * The static fields below are shared by every BaseView instance, so each activity's onCreate
	 * or initObject overwrites them for all pages.
	 */
	public LPLayout layout;
	public View view;
	public static boolean UNITTESTFLAG = false;
	public static OffStoreDownload OFFSTORED;
	public static String imei;
	public static ActivityManager activityManager;

	/**
	 * 友盟 摇一摇的控制器*
	 */
	public static UMShakeService mShakeController = null;

	public UMSocialService controller = null;

	/**
	 * Reports share results as toasts: code 200 counts as success and any other code as failure.
	 * Of the buttons, only cancel produces a toast.
	 */
	public UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			if (eCode == 200) {
				Toast.makeText(BaseView.this, "分享成功.", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(BaseView.this, "分享失败。", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onActionComplete(SensorEvent event) {
		}

		@Override
		public void onButtonClick(UMSensor.WhitchButton button) {
			if (button == UMSensor.WhitchButton.BUTTON_CANCEL) {
				Toast.makeText(BaseView.this, "取消分享", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 重写该方法，进行一些变量初始化操作。 重写该方法必须首先调用
	 * 
	 * @see Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle arg0) {
		// super.onCreate runs first so the window exists before its soft-input mode and display
		// metrics are used.
		super.onCreate(arg0);
		// 防止Activity被软件盘顶出的问题
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// First estimate of the usable height, taken before layout; onWindowFocusChanged later
		// replaces it with the measured visible frame.
		getStatusBarHeight();

		Utils.initCustomerSecretKey(this);
		activityManager = ActivityManager.getActivityManager();
		// The id is static and only generated while still null, so one value lasts for the life of
		// the process: a random UUID with its four dashes removed, 32 hex characters.
		if (imei == null)
			imei = newRandomUUID();
		// The helper must be created here, because onPostCreate, findViewById, setContentView and
		// onKeyUp all dereference mHelper.
		mHelper = new SlidingActivityHelper(this);
		mHelper.onCreate(arg0);

		// 用友盟分享的时候需要
		mShakeController = UMShakeServiceFactory.getShakeService("Android");
		controller = UMServiceFactory.getUMSocialService("Android",
				RequestType.SOCIAL);
		// Sets the social SDK's app key globally on every onCreate, using the value held in Utils.
		SocializeConstants.APPKEY = Utils.umengAppId;
	}

	/**
	 * 摇一摇的初始化
	 */
	public void regUm() {
		// Does the same registration as onResume but skips the preference check, so the caller
		// decides whether shake is wanted.
		if (mShakeController == null) {
			return;
		}
		// 添加微信平台
		configSocialSdk();
		UMAppAdapter appAdpter = new UMAppAdapter(this);
		// 添加要监听的平台
		List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
		platforms.add(SHARE_MEDIA.TENCENT);
		platforms.add(SHARE_MEDIA.SINA);
		platforms.add(SHARE_MEDIA.WEIXIN);
		platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
		// 设置分享内容
		mShakeController.setShareContent(Utils.sharecontent);

		mShakeController.registerShakeListender(this, appAdpter, platforms,
				mSensorListener);

	}

	/**
	 * 在activity的onDestory方法中调用，释放资源。
	 */
	public void unregUm() {
		// Pair with regUm; safe to call when no shake controller was created.
		if (mShakeController != null) {
			mShakeController.unregisterShakeListener(this);
		}
	}

	/**
	 * 配置微信分享
	 */
	public void configSocialSdk() {
		controller.getConfig().supportWXPlatform(this, "YOUR_WEIXIN_APP_ID",
				"http://www.umeng.com/social");
		controller.getConfig().supportWXCirclePlatform(this, "YOUR_WEIXIN_APP_ID",
				"http://www.umeng.com/social");

	}

	/**
	 * Re-read from preferences on every pause and resume; it defaults to false, so shake stays off
	 * until the preference has been stored as true.
	 */
	boolean openOrCloseYaoyiyao;;

	/**
	 * 重写方法，暂停摇一摇功能。 重写该方法必须首先调用super.onPause();
	 */
	@Override
	protected void onPause() {
		SharedPreferences settings = getSharedPreferences("sharedprefrence",
				Context.MODE_PRIVATE);
		openOrCloseYaoyiyao = settings.getBoolean("openOrCloseYaoyiyao", false);
		// Unregistering here and registering again in onResume keeps the sensor listener active
		// only while the page is in the foreground.
		if (mShakeController != null && openOrCloseYaoyiyao) {
			mShakeController.unregisterShakeListener(this);
		}
		super.onPause();
	}

	/**
	 * 重写activity的 onResume方法，初始化摇一摇功能。 重写该方法必须首先调用super.onResume();
	 */
	@Override
	protected void onResume() {
		SharedPreferences settings = getSharedPreferences("sharedprefrence",
				Context.MODE_PRIVATE);
		openOrCloseYaoyiyao = settings.getBoolean("openOrCloseYaoyiyao", false);
		// Registration order matters: platforms are configured before the listener is attached, so
		// the listener sees the configured share targets.
		if (mShakeController != null && openOrCloseYaoyiyao) {
			// 添加微信平台
			configSocialSdk();
			UMAppAdapter appAdpter = new UMAppAdapter(this);
			// 添加要监听的平台
			List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
			platforms.add(SHARE_MEDIA.TENCENT);
			platforms.add(SHARE_MEDIA.SINA);
			platforms.add(SHARE_MEDIA.WEIXIN);
			platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			// 设置分享内容
			mShakeController.setShareContent(Utils.sharecontent);

			mShakeController.registerShakeListender(this, appAdpter, platforms,
					mSensorListener);
		}
		super.onResume();
	}

	/**
	 * 获取android中notification bar的高度。
	 */
	private void getStatusBarHeight() {
		// Both the class name and the field name come from asset config; the field holds a
		// dimension resource id, which is turned into pixels and subtracted from the display
		// height. Example: heightPixels 1920 with a 72 px bar gives SCREENHEIGHT 1848. Any
		// failure, such as missing config, class or field, is logged and leaves SCREENHEIGHT as it
		// was.
		try {
			String statusBarClass = Utils.getConfigStringFormAsset(this,
					"cominternal");
			Class<?> c = Class.forName(statusBarClass);
			Object obj = c.newInstance();
			String statusBarHeight = Utils.getConfigStringFormAsset(this,
					"statusbarheight");
			Field field = c.getField(statusBarHeight);
			int x = Integer.parseInt(field.get(obj).toString());
			int statusBarHeight2 = getResources().getDimensionPixelSize(x);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			Component.SCREENHEIGHT = dm.heightPixels - statusBarHeight2;
		} catch (Exception e1) {
			Utils.printException(e1);
		}
	}

	/**
	 * 
	 * android获取到窗口的高度，重新给Component.SCREENHEIGHT，进行赋值，并动赋值，只赋值一次。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// haveTop_ is per instance, so each activity measures once, at its first focus change.
		// Height is frame.bottom minus frame.top; for example, top 72 and bottom 1920 give 1848.
		if (!haveTop_) {
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int statusBarHeight = frame.top;
			Component.SCREENHEIGHT = frame.bottom - statusBarHeight;
			haveTop_ = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 获取手机网络
	 * 
	 * @param mActivity
	 */
	public void openNetworkByModel(Activity mActivity) {
		// Does nothing when the active network is Wi-Fi or none is available. Otherwise it scans
		// every network: the first entry whose extra info matches the listed CDMA markers starts
		// feature "*". Failing that, the first CONNECTED entry chooses "wap" for a TD_HSDPA
		// subtype or for extra info containing "wap", setting HttpManager.CONNECTYPE to 1, and
		// "cmnet" otherwise. The loop stops at the first choice, and any exception is logged.
		try {
			ConnectivityManager cmgr = (ConnectivityManager) mActivity
					.getApplicationContext().getSystemService(
							Activity.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cmgr.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {
				String name = activeNetInfo.getTypeName();
				int type = activeNetInfo.getType();
				if (name.equalsIgnoreCase("wifi")) {
				} else {
					NetworkInfo[] infos = cmgr.getAllNetworkInfo();
					if (infos != null)
						for (int i = 0; i < infos.length; i++) {
							String name2 = infos[i].getTypeName();
							String extra2 = infos[i].getExtraInfo();
							if (extra2.indexOf("ctnet") != -1
									|| extra2.indexOf("ctwap") != -1
									|| extra2.equalsIgnoreCase("#777:CDMA")) {
								cmgr.startUsingNetworkFeature(0, "*");
								break;
							}
							NetworkInfo localNetworkInfo = infos[i];
							NetworkInfo.State localState = localNetworkInfo.getState();
							if (localState == NetworkInfo.State.CONNECTED) {
								String desc = localNetworkInfo.getSubtypeName();
								if (desc.equalsIgnoreCase("TD_HSDPA")) {
									cmgr.startUsingNetworkFeature(0, "wap");
									HttpManager.CONNECTYPE = 1;
									break;
								} else if (extra2.contains("wap")) {
									cmgr.startUsingNetworkFeature(0, "wap");
									HttpManager.CONNECTYPE = 1;
									break;
								} else {
									cmgr.startUsingNetworkFeature(0, "cmnet");
									break;
								}
							}
						}
				}
			}
		} catch (Exception e) {
			Utils.printException(e);
		}
	}

	/**
	 * 初始化方法，activity以操作方式分
	 */
	public void initObject(Activity activity) {
		// The order is kept so that hideSystemBar requests the no-title feature before any content
		// view is set. Screen size is computed before widget definitions are read, and the
		// offline-store root path is set before the downloader is built. The push service starts
		// only when the "usePush" config value, trimmed, equals "true" ignoring case.
		Component.ACTIONV = new Stack<String>();
		BaseView.UNITTESTFLAG = false;
		Utils.setPrint(activity);
		Utils.getAppName(activity);
		Utils.getPlatform(activity);
		Utils.readTextClolr(activity);
		openNetworkByModel(activity);
		hideSystemBar(activity);
		Utils.calculateScreenSize(activity);
		readWidget();
		OffStoreDownload.setRootPath();
		Component.DIALOGHASH = new HashMap<String, Dialog>();
		OFFSTORED = new OffStoreDownload(activity);
		String notifition = Utils.getConfigStringFormAsset(this,
				"usePush");
		if (notifition != null && notifition.trim().equalsIgnoreCase("true")) {
			ServiceManager serviceManager = new ServiceManager(activity);
			int notficationicon = Utils.getResourcesId(activity,
					"icon", "drawable");
			serviceManager.setNotificationIcon(notficationicon);
			serviceManager.startService();
		}
	}

	private void catchException() {
		// Replaces the default handler for every thread in the process; it only logs the
		// throwable's message.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread arg0, Throwable arg1) {
				Utils.printOutToConsole("uncaughtException-->");
				Utils.printOutToConsole(arg1.getMessage());
			};

		});
	}

	private String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		return uuidRaw.replaceAll("-", "");
	}

	/**
	 * 销毁activity时调用的方法
	 */

	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 隐藏标题栏
	 */
	protected void hideSystemBar(Activity activity) {
		try {
			// requestWindowFeature throws once content has been added to the window; that case is
			// caught and printed instead of crashing the page.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	protected void initScreenManager() {
		hideSystemBar(this);
	}

	/**
	 * Swaps the stored width and height so that landscape has width ≥ height and portrait has
	 * height ≥ width. Example: 1080×1848 with landscape becomes 1848×1080. Equal values, or values
	 * already in the right order, are left unchanged.
	 */
	public void changeScreenWidthHeight(int screenOrientation) {
		int xx = Component.SCREENWIDTH;
		int yy = Component.SCREENHEIGHT;
		if (Configuration.ORIENTATION_LANDSCAPE == screenOrientation) {
			if (yy > xx) {
				Component.SCREENWIDTH = yy;
				Component.SCREENHEIGHT = xx;

			}
		} else if (Configuration.ORIENTATION_PORTRAIT == screenOrientation) {
			if (yy < xx) {
				Component.SCREENWIDTH = yy;
				Component.SCREENHEIGHT = xx;
			}
		}
	}

	/**
	 * 点击外链超链接时调用该方法，默认不做处理。
	 * 
	 * @param URLData
	 *            超链接值。
	 * @param activity
	 *            启动外链超链接的页面
	 */
	public void dealWithLink(String URLData, BaseView activity) {

	}

	/**
	 * 获取本地存储的图片。
	 * 
	 * @param key
	 *            图片的key 。
	 * @param netIP
	 *            图片的ip。
	 * @return 如果本地有缓存的图片，则返回图片；否则返回空。
	 */
	public byte[] get_local_content(String key, String netIP) {
		// Rows use column 0 for the key, 1 for the address, 2 for the bytes and 3 for a time value
		// read by sqlDataManager. Each call opens the database and selects every row, then
		// searches by key. A hit is returned only when the stored address also equals netIP, and
		// that row is rewritten through update with its own bytes. A null key or address, an empty
		// table or a miss returns null.
		byte[] b_temp = null;
		if (key == null || netIP == null) {
			Utils.printOutToConsole("In get_local_content(), id or version is null.");
			return b_temp;
		}
		SqlDb sqliteDb_ = new SqlDb(BaseView.this, "donghang_emp_db", null, 1);
		Cursor selCursor = sqliteDb_.select();
		if (selCursor.getCount() > 0) {
			int iPosition = getRowById(key, selCursor);
			if (iPosition >= 0) {
				selCursor.moveToPosition(iPosition);
				if (key.equals(selCursor.getString(0))
						&& netIP.equals(selCursor.getString(1))) {
					b_temp = selCursor.getBlob(2);
					sqliteDb_.update(key, netIP, b_temp);
					selCursor.close();
					sqliteDb_.close();
					return b_temp;
				}
			}
		}
		selCursor.close();
		sqliteDb_.close();
		return b_temp;
	}

	/**
	 * 在获取到响应时，把对应的图片保存到数据库
	 * 
	 * @param key
	 * @param netIP
	 * @param bItem
	 */
	public void save_local_content(String key, String netIP, byte[] bItem,
			PreferenceDB preferenceDB) {

		// The running total in "resSize" is parsed from preferences, or 0 when absent. An existing
		// key subtracts the new length before the shared addition below; for example, a total of
		// 5000 with a 300-byte update stays at 5000. A new key inserts a row, and the same 300
		// bytes raise the total to 5300.
		if (key == null || netIP == null || bItem == null) {
			Utils.printOutToConsole("In save_local_content(), id or version or byte is null.");
			return;
		}
		int resSize = 0;
		String resSizeStr = preferenceDB.get("resSize");
		if (resSizeStr != null)
			resSize = Integer.parseInt(resSizeStr);
		SqlDb sqliteDb_ = new SqlDb(BaseView.this, "donghang_emp_db", null, 1);
		Cursor selCursor = sqliteDb_.select();
		int isRecord = getRowById(key, selCursor);
		if (isRecord != -1) {
			selCursor.moveToPosition(isRecord);
			resSize = resSize - bItem.length;
			sqliteDb_.update(key, netIP, bItem);
		} else {
			sqliteDb_.insert(key, netIP, bItem);
		}
		selCursor.close();
		sqliteDb_.close();
		resSize = resSize + bItem.length;
		preferenceDB.save("resSize", Integer.toString(resSize));

	}

	/**
	 * If the all saved images is over 10000000 bytes, then delete the least
	 * recently used records.
	 * 
	 * @param preferenceDB
	 */
	public void sqlDataManager(PreferenceDB preferenceDB) {
		// Nothing happens below 10,000,000 bytes, and an unparsable total is logged and treated as
		// 0. Each pass reopens the database and finds the row with the smallest column-3 value. It
		// subtracts that row's byte length and deletes it by key, repeating while the total is
		// still above the limit. Example: a total of 10,000,500 with an 800-byte oldest row drops
		// to 9,999,700 and stops after one deletion.
		int resSize = 0;
		String resSizeStr = preferenceDB.get("resSize");
		if (resSizeStr != null) {
			try {
				resSize = Integer.parseInt(resSizeStr);
			} catch (Exception e) {
				Utils.printException(e);
			}
		}

		if (resSize < 10000000)
			return;
		int temp = 0;
		do {
			long todaytime = System.currentTimeMillis();
			long localtimecash = 0;
			SqlDb sqliteDb_ = new SqlDb(BaseView.this, "donghang_emp_db", null, 1);
			Cursor selCursor = sqliteDb_.select();
			int rCount = selCursor.getCount();
			for (int i = 0; i < rCount; i++) {
				selCursor.moveToPosition(i);
				localtimecash = selCursor.getLong(3);
				if (localtimecash < todaytime) {
					todaytime = localtimecash;
					temp = i;
				}
			}
			selCursor.moveToPosition(temp);
			resSize = resSize - selCursor.getBlob(2).length;
			sqliteDb_.delete(selCursor.getString(0));
			selCursor.close();
			sqliteDb_.close();
		} while (resSize > 10000000);
	}

	/**
	 * 从本地数据库中查询一个记录。id是图片数据库中的主键。
	 * 
	 * @param key
	 *            主键
	 * @param selCursor
	 *            光标
	 * @return 记录所在的位置，未找到时返回-1。
	 */
	private int getRowById(String key, Cursor selCursor) {
		// Linear scan from the first row. It returns the position of the first row whose column 0
		// equals key, or -1. The cursor is left on the match or past the last row, so callers move
		// it again before reading.
		int res;
		selCursor.moveToFirst();
		while (!selCursor.isAfterLast()) {
			String id = selCursor.getString(0);
			if (id.equals(key)) {
				res = selCursor.getPosition();
				return res;
			}
			selCursor.moveToNext();
		}
		res = -1;
		return res;
	}

	/**
	 * 系统提示弹出对话框。
	 * 
	 * @param appTool
	 *            当前对话框所在的父容器activity
	 * @param errorInfo
	 *            提示信息内容。
	 */
	static void exitSystem(final BaseView appTool, String errorInfo) {
		// The positive button closes the wait dialog and ends the process through the instance
		// exitSystem. The negative button only lets the dialog close.
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(appTool).setTitle("提示")
				.setMessage(errorInfo).setCancelable(true);

		builder = builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 退出系统。
						WaitDialog.cancelProgressBar(appTool);
						appTool.exitSystem();

					}
				});
		builder = builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}
				});

		builder.show();
	}

	private void readWidget() {
		try {
			// widget.xml is read from assets and handed to the ParseWidgets SAX handler; a parse
			// failure is logged and the page continues without those widget definitions.
			Xml.parse(Utils.getStringFormAsset(this, "widget.xml"),
					new ParseWidgets());
		} catch (SAXException e) {
			Utils.printException(e);
		}
	}

	public void exitSystem() {
		Intent intent = new Intent();
		// The stop intent uses the runtime subclass's package name as its action, kept to this app
		// (Android 5+ refuses an implicit service intent). System.exit then ends the process
		// without finishing activities normally.
		intent.setAction(this.getClass().getPackage().getName());
		intent.setPackage(getPackageName());
		stopService(intent);
		System.exit(0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (1001 == requestCode) {
			Message msg = new Message();
			// The handler gets 1 on success and 2 otherwise, so cameraHandler_ must be set before a
			// 1001 request is started.
			if (resultCode == Activity.RESULT_OK) {
				msg.what = 1;
				cameraHandler_.sendMessage(msg);
			} else {
				msg.what = 2;
				cameraHandler_.sendMessage(msg);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	};

	private SlidingActivityHelper mHelper;

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mHelper.onPostCreate(savedInstanceState);
	}

	@Override
	public View findViewById(int id) {
		// Views are looked up in the activity first and then through the helper, so views in the
		// sliding menu can still be found.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return mHelper.findViewById(id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mHelper.onSaveInstanceState(outState);
	}

	/**
	 * Each setContentView overload ends in the three-argument form, which gives the view to both
	 * the activity and the helper.
	 */
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}

	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		mHelper.setContentView(v, params);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	public void setBehindContentView(View v) {
		setBehindContentView(v, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * The behind view goes only to the helper, which places it in the sliding menu rather than in
	 * the activity's own content.
	 */
	public void setBehindContentView(View v, LayoutParams params) {
		mHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	public void toggle() {
		mHelper.toggle();
	}

	public void showContent() {
		mHelper.showContent();
	}

	public void showMenu() {
		mHelper.showMenu();
	}

	public void showSecondaryMenu() {
		mHelper.showSecondaryMenu();
	}

	public void setSlidingActionBarEnabled(boolean b) {
		mHelper.setSlidingActionBarEnabled(b);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The helper sees key-up first, for example to close an open menu. The activity's own
		// handling runs only when the helper returns false.
		boolean b = mHelper.onKeyUp(keyCode, event);
		return b ? b : super.onKeyUp(keyCode, event);
	}

	public void onCreateAirportDateDialog(String topdate, View v, String above,
			String under, int position) {

		// The date strings set the calendar's bounds and position. The view v is attached to the
		// calendar, and the dialog is stored in dl_ so the calendar can dismiss it.
		LPCalendarMain yearView = new LPCalendarMain(this, topdate, above,
				under, position); // 传入日历的最大时间,和最小时间
		yearView.setOldBrother(v);
		LinearLayout llt = new LinearLayout(this);
		llt.addView(yearView);
		Dialog dl = new Dialog(this, R.style.dialog);
		dl.setContentView(llt);
		yearView.dl_ = dl;
		Window win = dl.getWindow();
		win.setGravity(Gravity.CENTER | Gravity.FILL);
		win.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Android throws BadTokenException when a dialog is shown for an activity that is
		// finishing, so showing is skipped then.
		if (!isFinishing())
			dl.show();

	}

	// 新AlertDialog
	AlertDialog dialog;

	/**
	 * 异常处理，显示错误提示框并提供选择继续操作和退出操作。
	 * 
	 * @param exception
	 */
	public void handleException(String exception) {
		// XML-style responses are recognised by "err_msg"; attributes are cut out up to the next
		// double quote. With errorcode="E01" and err_msg = "x", the message becomes
		// "错误码:E01\n错误信息:x". Without a code, the message is just the raw err_msg value. Missing
		// confirm, relogin and cancel attributes get fixed defaults.
		if (exception != null && exception.indexOf("err_msg") != -1) {
			String err_msg = Utils.getXMLResponseAttribute(exception,
					"err_msg = \"", 0, '"');
			errorStr = "错误信息:" + err_msg;
			errorType = Utils.getXMLResponseAttribute(exception, "type=\"", 0,
					'"');
			errorCode = Utils.getXMLResponseAttribute(exception,
					"errorcode=\"", 0, '"');
			errorConfirm = Utils.getXMLResponseAttribute(exception,
					" confirm=\"", 0, '"');
			errorRelogin = Utils.getXMLResponseAttribute(exception,
					"relogin=\"", 0, '"');
			errorCancel = Utils.getXMLResponseAttribute(exception, "cancel=\"",
					0, '"');
			if (this.errorConfirm == null) {
				this.errorConfirm = "tui";
			}
			if (this.errorRelogin == null) {
				this.errorRelogin = "重新";
			}
			if (this.errorCancel == null) {
				this.errorCancel = "cancel";
			}
			if (errorCode != null) {
				errorCode = "错误码:" + errorCode + "\n";
			} else {
				errorCode = "";
			}
			if (!errorCode.equals("")) {
				errorStr = errorCode + errorStr;
			} else {
				errorStr = err_msg;
			}
			showErrorDailog("normal");
		} else if (exception != null && !"".equals(exception)) {
			// Plain text containing ".NullPoi" is replaced by the configured "httpError" text, and
			// any other non-empty text is shown as is. A null or empty string shows nothing.
			if (exception.contains(".NullPoi")) {
				errorStr = Utils.getConfigStringFormAsset(Utils.getActivity(),
						"httpError");
			} else {
				errorStr = exception;
			}
			showErrorDailog("normal");
		}
	}

	/**
	 * 显示错误提示框
	 * 
	 * @param type
	 */
	public void showErrorDailog(String type) {
		// "normal" gives one button that simply closes the dialog. "timeout" is not cancelable:
		// its relogin button dismisses the dialog, and its cancel button ends the process. Any
		// other type shows the message with no buttons.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示").setMessage(errorStr);
		if (type.equals("normal")) {
			builder.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}

					});
		} else if (type.equals("timeout")) {
			builder.setCancelable(false);
			builder.setPositiveButton("relogin",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitSystem();
							BaseView.this.dialog.cancel();
						}
					});
		}
		if (builder != null) {
			// The builder is made on the calling thread, but show() is posted to the UI thread, so
			// this can be called from a worker thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (builder != null) {
						builder.show();
					}
				}
			});

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The monitor is told after super.onStart, so the activity has started when it is counted;
		// onStop mirrors this after super.onStop.
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
