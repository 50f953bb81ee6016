/*
 * Lets the user pick a city or airport. initFromIntent reads the search parameters, queries
 * CityDataHelper according to searchType, and builds a CitySearchView from the results.
 * initContentViews then places that view beside an optional help and toggle column. Static
 * accessors let the listener classes read and replace this activity's view and result lists.
 * onResume and onPause register and unregister shake-to-share only while the "openOrCloseYaoyiyao"
 * preference is true, and onDestroy clears the view and drops the lists.
 */
package com.zalnolia.app.emp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.ActivityManager;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import unnamed.CityAirportItem;
import unnamed.AppGlobals;
import unnamed.CityDataHelper;
import unnamed.ProfileData;
import unnamed.CitySearchView;
import unnamed.CitySearchHelpClickListener;
import unnamed.CitySearchBackClickListener;
import unnamed.ShareResultListener;
import unnamed.AirportToggleClickListener;

/**
 * 城市和机场选择页面，根据传入的类型实例化 CitySearchView 显示不同的搜索内容。
 */
@NBSInstrumented
public class BOCSearchCityAndAirport extends Activity {
	
	public String code;
	public String goCode = "";
	/**
	 * searchType comes from the "id" extra; 3, 14, 11 and 9 are tested, and any other value uses
	 * the default route query.
	 */
	public int searchType; // 搜索类型
	public ImageView toggleButton;// 摇一摇开关
	public UMSensor.OnSensorListener shakeListener = new ShareResultListener(this);
	boolean shakeEnabled;// 摇一摇功能是否开启
	/**
	 * This field is static, so every instance shares it, and each onCreate replaces it.
	 */
	public static UMShakeService shakeService;// 摇一摇服务
	public UMSocialService socialService = null;
	public static ActivityManager activityManager;
	ImageButton leftButton;
	ImageButton rightButton;
	TextView titleView;
	public ImageView helpButton;
	private CitySearchView cityListView;// 显示城市界面View
	private Context context;
	private Vector<ProfileData> cityItems = new Vector<ProfileData>();// 城市信息
	private Vector<ProfileData> airportItems = new Vector<ProfileData>();// 机场信息
	private Vector<CityAirportItem> hotAirports = new Vector<CityAirportItem>();// 机场信息
	private Vector<CityAirportItem> airports = new Vector<CityAirportItem>();// 机场信息
	private RelativeLayout titleLayout;
	String payType = "";
	String location = "";

	public static CitySearchView getScreen(BOCSearchCityAndAirport airport) {
		return airport.cityListView;
	}

	public static Context getContext(BOCSearchCityAndAirport airport) {
		return airport.context;
	}

	public static void setCityResults(BOCSearchCityAndAirport airport, Vector<ProfileData> cityItems) {
		airport.cityItems = cityItems;
	}

	public static Vector<ProfileData> getCityResults(BOCSearchCityAndAirport airport) {
		return airport.cityItems;
	}

	/**
	 * This returns airportItems, not cityItems.
	 */
	public static Vector<ProfileData> getCityList(BOCSearchCityAndAirport airport) {
		return airport.airportItems;
	}

	/**
	 * This returns hotAirports, not the airports list that setAirportResults replaces.
	 */
	public static Vector<CityAirportItem> getAirportList(BOCSearchCityAndAirport airport) {
		return airport.hotAirports;
	}

	public static void setAirportResults(BOCSearchCityAndAirport airport, Vector<CityAirportItem> airports) {
		airport.airports = airports;
	}

	public static Vector<CityAirportItem> getAirportResults(BOCSearchCityAndAirport airport) {
		return airport.airports;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobals.currentActivity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.page_template);
		context = this;
		// The shake and social services must exist before onResume, which uses them to register
		// shake sharing.
		shakeService = UMShakeServiceFactory.getShakeService("Android");
		socialService = UMServiceFactory.getUMSocialService("Android", RequestType.SOCIAL);
		SocializeConstants.APPKEY = Utils.umengAppId;
		// This must run before initContentViews, because it creates the cityListView that
		// initContentViews adds to the page.
		initFromIntent();
		leftButton = (ImageButton) findViewById(R.id.left);
		rightButton = (ImageButton) findViewById(R.id.right);
		// 设置两个按钮的大小
		RelativeLayout.LayoutParams leftLP = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(leftLP);
		leftLP.addRule(RelativeLayout.CENTER_VERTICAL);
		leftLP.setMargins((int) (10 * Utils.density), 0, 0, 0);
		RelativeLayout.LayoutParams rightLP = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(rightLP);
		rightLP.addRule(RelativeLayout.CENTER_VERTICAL);
		rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLP.setMargins(0, 0, (int) (10 * Utils.density), 0);

		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.FILL_PARENT,
				AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(llparam);
		titleView = (TextView) findViewById(R.id.btnTitle);
		rightButton.setVisibility(View.GONE);
		titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		titleView.setText("城市选择");
		leftButton.setOnClickListener(new CitySearchBackClickListener(this));
		initContentViews();
	}

	@Override
	protected void onPause() {
		// 统计时长
		 MobclickAgent.onPause(this);
		//极光推送
		JPushInterface.onPause(this);
		// The flag is read again here instead of reusing the value from onResume, so unregistering
		// follows the current preference.
		shakeEnabled = getSharedPreferences("sharedprefrence", MODE_PRIVATE).getBoolean(
				"openOrCloseYaoyiyao", false);
		if (shakeService != null && shakeEnabled) {
			//注销摇一摇监听
			shakeService.unregisterShakeListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 统计时长
		 MobclickAgent.onResume(this);
		//极光推送
		JPushInterface.onResume(this);
		shakeEnabled = getSharedPreferences("sharedprefrence", MODE_PRIVATE).getBoolean(
				"openOrCloseYaoyiyao", false);
		// When sharing is on, the shake listener is registered with four share targets and the
		// shared content from Utils.sharecontent.
		if (shakeService != null && shakeEnabled) {
			
			//注册微信逻辑，摇一摇分享功能接入
			configureWeChat();
			// 添加支持平台
			UMAppAdapter appAdapter = new UMAppAdapter(this);
			List<SHARE_MEDIA> targets = new ArrayList<SHARE_MEDIA>();
			targets.add(SHARE_MEDIA.TENCENT);
			targets.add(SHARE_MEDIA.SINA);
			targets.add(SHARE_MEDIA.WEIXIN);
			targets.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			shakeService.setShareContent(Utils.sharecontent);
			shakeService.registerShakeListender(this, appAdapter, targets,
					shakeListener);
		}
		super.onResume();
	}
	
	/**
	 * 配置微信好友、朋友圈分享平台
	 */
	public void configureWeChat() {
		// 微信appId
		String appid = "YOUR_WECHAT_APP_ID";
		// Friend sharing and circle sharing use the same appid and URL.
		socialService.getConfig().supportWXPlatform(this, appid,
				"http://www.umeng.com/social");
		socialService.getConfig().supportWXCirclePlatform(this, appid,
				"http://www.umeng.com/social");
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cityListView != null) {
			// The view's results are cleared before Utils.releaseObject is handed the view.
			cityListView.clearResults();
		}
		Utils.releaseObject(cityListView);
		if (cityItems != null) {
			cityItems = null;
		}
		if (airportItems != null) {
			airportItems = null;
		}
		if (hotAirports != null) {
			hotAirports = null;
		}
		if (airports != null) {
			airports = null;
		}
	}

	/*
	 * 读取上一页传入的参数，并按搜索类型查询数据创建城市列表
	 */
	private void initFromIntent() {
		Intent intent = getIntent();
		// If the "id" extra is missing, it defaults to 0, which takes the final else branch.
		searchType = intent.getIntExtra("id", 0);
		goCode = intent.getStringExtra("gocode");
		code = intent.getStringExtra("code");
		location = intent.getStringExtra("location");
		payType = intent.getStringExtra("paytype");
		CityDataHelper helper = new CityDataHelper(this);
		helper.open();
		Vector citys = null;
		// Type 3 loads airports with routes using an empty filter, then queryAirports narrows them
		// by the country of code. Type 14 lists airports in region "CN".
		if (searchType == 3) {
			citys = helper.queryAirportsWithRoutes("");
			citys = queryAirports(citys, goCode, code);
		} else if(searchType == 14){
			citys = helper.queryAirportsByRegion("CN");
		}else {
			// With an empty code, the list is every "CN" airport with routes. Otherwise,
			// AppGlobals.searchExpanded chooses between that full list and the arrivals reachable
			// from code.
			if (code.equals("")) {
				if (searchType == 9) {
					citys = helper.queryAirportsWithRoutes("CN");
				} else {
					citys = helper.queryAirportsWithRoutes("CN");
				}
			} else {
				if (searchType == 11) {
					if (AppGlobals.searchExpanded) {
						citys = helper.queryAirportsWithRoutes("CN");
					} else {
						citys = helper.queryArrivalsFrom(code, "CN");
					}
				} else {
					if (AppGlobals.searchExpanded) {
						citys = helper.queryAirportsWithRoutes("CN");
					} else {
						citys = helper.queryArrivalsFrom(code, "CN");
					}
				}
			}
		}

		// The helper is closed before the view is built, so the view receives only the query
		// result already in memory.
		helper.close();
		cityListView = new CitySearchView(this, searchType, null,citys, goCode, code, "", "0", payType);

	}

	/**
	 * 初始化城市和机场的选择控件
	 */

	private void initContentViews() {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LinearLayout.LayoutParams linarLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		llContent.addView(mainLayout);

		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setVisibility(View.GONE);// 不显示摇一摇界面
		// The column is 50 px wide and stays hidden whatever buttons it holds.
		tableLayout.setLayoutParams(new ViewGroup.LayoutParams(50, ViewGroup.LayoutParams.FILL_PARENT));
		tableLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		tableLayout.setPadding(0, 0, 0, 20);
		tableLayout.setOrientation(LinearLayout.VERTICAL);

		// Type 14 gets no help or toggle buttons, so the hidden column is left empty.
		if (searchType != 14) {
			helpButton = new ImageView(this);
			helpButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			helpButton.setImageResource(R.drawable.open_help_button);
			helpButton.setOnClickListener(new CitySearchHelpClickListener(this));
			toggleButton = new ImageView(this);
			toggleButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The toggle image follows AppGlobals.searchExpanded, the same flag that decided the
			// query in initFromIntent.
			if (AppGlobals.searchExpanded) {
				toggleButton.setImageResource(R.drawable.open_button);
			} else {
				toggleButton.setImageResource(R.drawable.close_button);
			}

			// For type 3, the buttons are still created and added, but they stay invisible.
			if (searchType == 3) // 机场界面 隐藏
			{
				helpButton.setVisibility(View.GONE);
				toggleButton.setVisibility(View.GONE);
			}
			toggleButton.setOnClickListener(new AirportToggleClickListener(this));
			// 开关和帮助
			tableLayout.addView(helpButton);
			tableLayout.addView(toggleButton);

		}

		mainLayout.addView(tableLayout);
		// The column is added before the list, so it sits to the left, and the list fills the rest
		// of the layout.
		mainLayout.addView(cityListView, linarLayoutParams);

	}

	/**
	 * 根据城市编码找到所属国家编码，再查询机场信息
	 */

	public Vector<CityAirportItem> queryAirports(Vector<CityAirportItem> cityItems,
			String goCode, String code) {
		String countryCode = "";
		Vector<CityAirportItem> airPorts = new Vector<CityAirportItem>();
		// The loop scans for the first item whose code equals code, ignoring case, and takes its
		// region as the country. For example, code "sha" matching an item "SHA" with region "CN"
		// gives queryAirportsByArrival(goCode, "CN"). With no match, countryCode stays "".
		int size = cityItems.size();
		for (int i = 0; i < size; i++) {
			if (code.equalsIgnoreCase(cityItems.elementAt(i).code)) {
				countryCode = cityItems.elementAt(i).region;
				break;
			}
		}
		CityDataHelper helper = new CityDataHelper(this);
		helper.open();
		airPorts = helper.queryAirportsByArrival(goCode, countryCode);
		helper.close();
		return airPorts;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity directly and consumes the event; every other key goes
		// to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}
}
