/*
 * A LinearLayout that inflates a flight-status search form and queries either by airline plus
 * flight number (searchMode 0) or by departure and arrival airports (searchMode 1). The departure
 * and arrival are held in static parallel arrays, with index 0 for departure and index 1 for
 * arrival, and every instance shares them, so setAirport, the swap button and the second
 * constructor all change the same state. One click listener sends taps to dialogs for choosing the
 * airline, the day or the date, to a city-picker activity started for result on the host, or to
 * validation and then startSearch. startSearch builds a server URL from the mode, the shown date
 * and those arrays and passes it to the app's navigation. The host context must be a
 * BOCFlightDynamic activity that is also a BaseView, because the code casts it to both.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.app.emp.BOCFlightDynamic;
import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.LPPassengerDetialType;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 航班动态VIEW 航班查询和空港查询
 */
public class FlightDynamicView extends LinearLayout {

	LinearLayout flightLayout, airportLayout;

	public TextView dateLabel;

	TextView searchFlightTab, searchAirportTab, goCityText,
			reachCityText, flightIdText;

	// 日期，年月
	TextView goYearText;

	private TextView hiddenTitleText;

	// 出发机场的月份
	private TextView goTimeMonthText;

	/**
	 * Its text becomes the flightNo parameter and must not be empty for a search in mode 0.
	 */
	public EditText flightNoInput;

	public EditText secondaryInput;

	public PopupWindow popupWindow;

	RelativeLayout goTimeLayout, timeLayout;

	LinearLayout reachCityLayout;

	LinearLayout goCityLayout;

	private LinearLayout resultPanel;

	private LinearLayout emptyPanel;

	Button searchButton;

	ImageView voiceButton;

	ImageView swapIcon, switchCityButton;

	// 前一个城市和后一个城市
	public static String[] airportCodes = { "SHA", "PEK" }, countryCodes = { "CN", "CN" };

	/**
	 * Display names are paired by index with airportCodes and countryCodes, and because they are
	 * static, every instance reads and overwrites the same values.
	 */
	static String[] cityNames = { "上海", "北京" };

	boolean unusedFlag = false;

	/**
	 * These yyyyMMdd strings are filled by setGoDate and setReachDate, while startSearch takes its
	 * date from the text shown in goYearText.
	 */
	public String goDateCompact, reachDateCompact;

	// 交换城市时使用的临时数组
	public static String[] swappedAirportCodes = { "SHA", "PEK" };

	static String[] swappedCountryCodes = { "CN", "CN" };

	static String[] swappedCityNames = { "上海", "北京" };

	/**
	 * This class only ever sets it to true, in setAirport; nothing here sets it back.
	 */
	public static boolean isInternational = false;

	// 起飞年月日和到达年月日
	private String goDateDashed, reachDateDashed;

	// 搜索模式0是航班号。1是机场
	int searchMode = 0;

	// 时间选择的选项
	String[] timeOptions = new String[3];

	// 航空公司选择的选项
	String[] airlineOptions = new String[3];

	/**
	 * Scratch slot used by the city swap to hold the arrival weather key, while
	 * swappedReachWeatherKey holds the departure one.
	 */
	public static String swappedGoWeatherKey;

	public static String swappedReachWeatherKey;

	/**
	 * This is the host passed to the constructor, and the listeners cast it to BOCFlightDynamic
	 * and BaseView.
	 */
	Context context;
	
	public SimpleDateFormat dateFormat;

	/**
	 * todayText uses dateFormat (yyyy年MM月dd日 plus weekday), whereas yesterdayText and tomorrowText
	 * use the yyyy-MM-dd form from offsetDateString.
	 */
	public String todayText;

	String yesterdayText;

	String tomorrowText;

	Date now;

	private TextView unusedTextView;

	// 构造1
	public FlightDynamicView(Context context) {
		super(context, null);
		this.context = context;
		// 当前时间
		Time t = new Time("Asia/Shanghai");
		// Time months are 0-based like Calendar.MONTH, so the fields pass straight into setGoDate,
		// and both dates start as today in the Asia/Shanghai zone.
		t.setToNow();
		setGoDate(t.year, t.month, t.monthDay);
		setReachDate(t.year, t.month, t.monthDay);

		// 格式化当前时间
	    now = new Date();
		dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 EEE");
	    // updateDateDisplay writes todayText into goYearText, and startSearch later slices the
	    // date out of that text by fixed positions.
	    todayText = dateFormat.format(now.getTime());
	    // For -1 and 1, offsetDateString moves now back or forward by 86,400,000 ms.
	    yesterdayText = FlightDynamicView.offsetDateString(
				now.getTime(), -1);
		tomorrowText = FlightDynamicView.offsetDateString(
				now.getTime(), 1);

		// This call must come after the date strings are set, because initViews calls
		// updateDateDisplay, which reads todayText.
		initViews();
	}

	// 构造2 传入城市名、机场代码和国家代码
	public FlightDynamicView(Context context, String[] codes) {
		super(context, null);
		this.context = context;
		// Unless the host's exchangeVersion is B2G, codes must hold at least six entries: names at
		// 0 and 1, airport codes at 2 and 3, and country codes at 4 and 5, with departure first in
		// each pair.
		if (!((BOCFlightDynamic) context).exchangeVersion.equals("B2G")) {
			cityNames[0] = codes[0];
			cityNames[1] = codes[1];
			airportCodes[0] = codes[2];
			airportCodes[1] = codes[3];
			countryCodes[0] = codes[4];
			countryCodes[1] = codes[5];
		} else {
			// 如果是B2G，使用固定的默认值
			cityNames[0] = "上海虹桥";
			cityNames[1] = "北京首都";
			airportCodes[0] = "SHA";
			airportCodes[1] = "PEK";
			countryCodes[0] = "CN";
			countryCodes[1] = "CN";
		}
		
		// 当前时间
		Time t = new Time("Asia/Shanghai");
		t.setToNow();
		setGoDate(t.year, t.month, t.monthDay);
		setReachDate(t.year, t.month, t.monthDay);
		
		// 格式化当前时间
	    now = new Date();
		dateFormat = new SimpleDateFormat(
				"yyyy年MM月dd日 EEE");
		todayText = dateFormat.format(now.getTime());
		yesterdayText = FlightDynamicView.offsetDateString(
				now.getTime(), -1);
		tomorrowText = FlightDynamicView.offsetDateString(
				now.getTime(), 1);
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout is inflated with a null parent and then added, so its root becomes the single
		// child of this view.
		View v = inflater.inflate(R.layout.flight_dynimic_view, null);
		addView(v);

		flightLayout = (LinearLayout) v.findViewById(R.id.lin_flight);
		airportLayout = (LinearLayout) v.findViewById(R.id.lin_airport);
		// 显示航班、空港切换按钮
		searchFlightTab = (TextView) v.findViewById(R.id.search_flight);
		searchAirportTab = (TextView) v.findViewById(R.id.search_airport);

		// 出发城市
		goCityText = (TextView) v.findViewById(R.id.go_city);
		// 到达的城市
		reachCityText = (TextView) v.findViewById(R.id.arround_city);

		// 时间
		timeLayout = (RelativeLayout) v.findViewById(R.id.time);

		// 航班号文字
		flightIdText = (TextView) v.findViewById(R.id.text_idno);
		// 交换城市图标
		switchCityButton = (ImageView) v.findViewById(R.id.switch_city);
		// 查询按钮
		searchButton = (Button) v.findViewById(R.id.search_flightdynmic);
		// 语音图标
		voiceButton = (ImageView) v.findViewById(R.id.img_voice);
		flightNoInput = (EditText) v.findViewById(R.id.input_id);

		// 出发城市布局
		goCityLayout = (LinearLayout) v.findViewById(R.id.lin_gocity);

		// 到达城市布局
		reachCityLayout = (LinearLayout) v.findViewById(R.id.lin_reachcity);

		// 出发年
		goTimeLayout = (RelativeLayout) v.findViewById(R.id.go_time);
		// 显示的年月
		goYearText = (TextView) v.findViewById(R.id.go_year);
		// 出发的月份
		goTimeMonthText = (TextView) v.findViewById(R.id.go_month);
		// 无结果和结果界面
		emptyPanel = (LinearLayout) v.findViewById(R.id.lin_empty);
		resultPanel = (LinearLayout) v.findViewById(R.id.lin_result);

		// Both tabs share one params object with weight 1, which splits the row evenly at
		// AppGlobals.tabHeight.
		LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppGlobals.tabHeight, 1.0f);
		searchFlightTab.setLayoutParams(layout1);
		searchAirportTab.setLayoutParams(layout1);
		LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AppGlobals.buttonHeight, 1.0f);
		searchButton.setLayoutParams(layout3);
		// layout3 gets its margins after it is assigned, and they still apply because the button
		// holds the same params object and reads it at layout time.
		layout3.setMargins((int) (Utils.density * 20),
				(int) (Utils.density * 20), (int) (Utils.density * 20), 0);
		LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		voiceButton.setLayoutParams(layout4);
		layout4.setMargins(0, (int) (Utils.density * 20),
				(int) (Utils.density * 20), 0);

		// searchMode starts at 0, so the voice button begins hidden, and only the airport tab
		// shows it.
		if (searchMode == 0) {
			voiceButton.setVisibility(View.GONE);
		}
		
		// 设置城市信息
		goCityText.setText(cityNames[0]);
		reachCityText.setText(cityNames[1]);

		// 设置今天的信息
		updateDateDisplay();
		// The airline code shown, which is also sent as flightComp, comes from the
		// flight_dynamic_id preference and defaults to MU.
		SharedPreferences pref = context.getSharedPreferences("shared",
				Context.MODE_PRIVATE);
		// 获取航空公司名称
		flightIdText.setText(pref.getString("flight_dynamic_id", "MU"));

		voiceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BOCFlightDynamic) context).voiceDialog.show();
			}
		});

		// 航班号查询按钮
		searchFlightTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 0 makes startSearch send flightComp, flightNo and queryType=1.
				searchMode = 0;
				searchFlightTab.setTextColor(getResources().getColor(
						R.color.white));
				searchAirportTab.setTextColor(getResources().getColor(
						R.color.blue));
				searchAirportTab
						.setBackgroundResource(R.drawable.right_unfocus2);
				searchFlightTab.setBackgroundResource(R.drawable.left_focus2);
				airportLayout.setVisibility(View.VISIBLE);
				flightLayout.setVisibility(View.GONE);
				voiceButton.setVisibility(View.GONE);
			}
		});

		// 空港查询按钮
		searchAirportTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 1 makes the search button require a destination and makes startSearch send
				// orgCity, dstCity and queryType=0.
				searchMode = 1;
				searchAirportTab.setTextColor(getResources().getColor(
						R.color.white));
				searchFlightTab.setTextColor(getResources().getColor(
						R.color.blue));
				searchFlightTab
						.setBackgroundResource(R.drawable.left_unfocus2);
				searchAirportTab.setBackgroundResource(R.drawable.right_focus2);
				flightLayout.setVisibility(View.VISIBLE);
				airportLayout.setVisibility(View.GONE);
				voiceButton.setVisibility(View.VISIBLE);
			}
		});

		// The remaining seven controls share one listener that chooses its action by view id.
		goCityLayout.setOnClickListener(sharedClickListener);

		reachCityLayout.setOnClickListener(sharedClickListener);

		timeLayout.setOnClickListener(sharedClickListener);

		flightIdText.setOnClickListener(sharedClickListener);

		switchCityButton.setOnClickListener(sharedClickListener);

		goTimeLayout.setOnClickListener(sharedClickListener);

		searchButton.setOnClickListener(sharedClickListener);


	}

	/**
	 * 现在的时间字符串显示
	 */
	public void updateDateDisplay() {
		 // This resets the shown date to todayText and overwrites any date picked in the dialog,
		 // so a following search uses today.
		 goYearText.setText(todayText);
	}

	private View.OnClickListener sharedClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The host must be a BaseView, and several branches also cast it to BOCFlightDynamic.
			BaseView bv = (BaseView) context;
			switch (v.getId()) {
			case R.id.text_idno:
				airlineCompanySelect();
				break;
			case R.id.time:
				timeSelect();
				break;
			// 机场查询-始发地
			case R.id.lin_gocity:
				// Request 6 picks the departure and sends an empty code, while request 8 picks the
				// destination and passes the current departure code as the code extra.
				startCitySelect(6, "");
				break;
			// 机场查询-目的地
			case R.id.lin_reachcity:
				startCitySelect(8, airportCodes[0]);
				break;
			case R.id.go_time:
				// 回程日期 也是TextView，可以点击
				showPickerDialog(bv, goYearText);
				break;
			// 交换出发地的功能
			case R.id.switch_city:
				// A swap only happens once a destination is set. setAirport empties
				// airportCodes[1] when the departure changes without backToJourney.
				if (!airportCodes[1].equals("")) {
					// 交换起飞
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("flight_dynamic_go_name", cityNames[1])
							.commit();
					// The preferences are written already swapped: the go keys get the index 1
					// values, the reach keys get the index 0 values, and the two weather keys are
					// crossed the same way, with one commit per key.
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("flight_dynamic_go_code", airportCodes[1])
							.commit();
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit()
							.putString("flight_dynamic_go_region",
									countryCodes[1]).commit();
					// 交换达到
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("flight_dynamic_reach_name", cityNames[0])
							.commit();
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit()
							.putString("flight_dynamic_reach_code", airportCodes[0])
							.commit();
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit()
							.putString("flight_dynamic_reach_region",
									countryCodes[0]).commit();

					bv.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit()
							.putString("weather_dynamic_key_go",
									((BOCFlightDynamic) context).reachWeatherKey)
							.commit();
					bv.getSharedPreferences("shared", Context.MODE_PRIVATE)
							.edit()
							.putString("weather_dynamic_key_reach",
									((BOCFlightDynamic) context).goWeatherKey)
							.commit();

					// Both sides are copied into the swapped arrays before either original slot is
					// overwritten, so no value is lost; for example SHA/PEK becomes PEK/SHA, with
					// names and country codes moving alongside.
					swappedCityNames[0] = cityNames[1];
					swappedAirportCodes[0] = airportCodes[1];
					swappedCountryCodes[0] = countryCodes[1];

					swappedCityNames[1] = cityNames[0];
					swappedAirportCodes[1] = airportCodes[0];
					swappedCountryCodes[1] = countryCodes[0];

					// The host's two weather keys are exchanged through the static slots in the
					// same way.
					swappedGoWeatherKey = ((BOCFlightDynamic) context).reachWeatherKey;
					swappedReachWeatherKey = ((BOCFlightDynamic) context).goWeatherKey;

					((BOCFlightDynamic) context).goWeatherKey = swappedGoWeatherKey;
					((BOCFlightDynamic) context).reachWeatherKey = swappedReachWeatherKey;

					cityNames[0] = swappedCityNames[0];
					airportCodes[0] = swappedAirportCodes[0];
					countryCodes[0] = swappedCountryCodes[0];

					cityNames[1] = swappedCityNames[1];
					airportCodes[1] = swappedAirportCodes[1];
					countryCodes[1] = swappedCountryCodes[1];

					// Only the labels are refreshed here, and isInternational keeps its current
					// value.
					goCityText.setText(cityNames[0]);
					reachCityText.setText(cityNames[1]);

				}

				break;
			// The checks run in order, and the first that fails shows a toast and stops the
			// search: no destination in airport mode, then an empty flight number in flight mode,
			// then identical airport codes, which is checked in both modes.
			case R.id.search_flightdynmic:

				// 如果是机场查询，就必须到达地
				if (searchMode == 1 && "".equals(airportCodes[1])) {
					Toast.makeText(context.getApplicationContext(),
											"请选择到达机场!", Toast.LENGTH_SHORT)
									.show();
				} else if (searchMode == 0
						&& "".equals(flightNoInput.getText().toString())) {
					Toast.makeText(context.getApplicationContext(), "请输入航班号!",
							Toast.LENGTH_SHORT).show();
				} else if (airportCodes[0].equals(airportCodes[1])) {
					Toast.makeText(context, "出发城市和到达城市不能相同",
							Toast.LENGTH_SHORT).show();
				}

				else {
					// The analytics event is sent only after startSearch returns and is tagged by
					// the current mode.
					startSearch();
					if (searchMode == 1) {
						// 事件-航班动态-按航段查询
						MobclickAgent.onEvent(context,
								"event_fd_by_flightleg", "事件-航班动态-按航段查询");
					} else if (searchMode == 0) {
						// 事件-航班动态-按航班号查询
						MobclickAgent.onEvent(context,
								"event_fd_by_flightno", "事件-航班动态-按航班号查询");
					}
				}
				break;
			}
		}
	};

	/**
	 * 选择出发日期和选择回程日期
	 */
	protected void showPickerDialog(Activity activity, TextView yearView) {
		// The dialog is built with an OK button stacked above the date picker and is shown full
		// width at the bottom using the popupAnimation style.
		LinearLayout oMainLinearLayout = new LinearLayout(getContext());
		DatePickerView myDateePicker = new DatePickerView(context, yearView, "1");

		Utils.getResourcesId(getContext(),
				"whell_gray", "drawable");

		Button btn = new Button(getContext());
		btn.setText("确定");
		btn.setTextSize(16);
		btn.setGravity(Gravity.CENTER);
		myDateePicker
				.setBackgroundResource(Utils.getResourcesId(getContext(),
						"datebg", "drawable"));
		oMainLinearLayout.addView(btn);
		oMainLinearLayout.addView(myDateePicker);
		oMainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		oMainLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		oMainLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

		final Dialog myDialog = new Dialog(activity, Utils.getResourcesId(
				activity, "popupAnimation", "style"));
		myDialog.setContentView(oMainLinearLayout);
		myDialog.setCancelable(true);
		Window oWindow = myDialog.getWindow();
		oWindow.setWindowAnimations(Utils.getResourcesId(activity,
				"popupAnimation", "style"));
		oWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
		oWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The dialog is not shown while the activity is finishing, because a dialog cannot attach
		// to a window that is being torn down.
		if (!activity.isFinishing()){
			myDialog.show();
		}
		// The button only closes the dialog and reads nothing from the picker.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myDialog != null){
					myDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 开始查询
	 */
	public void startSearch() {

		StringBuilder url = new StringBuilder();

		// The base address comes from the SERVER_URI entry of the asset configuration and is
		// followed by a fixed path and the start of the query.
		url.append(Utils.getConfigStringFormAsset(
				(BaseView) context, "SERVER_URI"));
		url.append("/app/run/ch_hbdt?");

		// 去程年月日
		String yyyy_mm_dd = goYearText.getText().toString();

		// Digits are picked by position, so the shown text needs a 4-digit year, one separator, a
		// 2-digit month, one separator and a 2-digit day. In todayText, 0-4 is the year, 5-7 the
		// month after 年 and 8-10 the day after 月, which gives yyyyMMdd. Text shorter than ten
		// characters throws StringIndexOutOfBoundsException.
		StringBuilder compactTime = new StringBuilder();
		compactTime.append(yyyy_mm_dd.substring(0, 4));
		compactTime.append(yyyy_mm_dd.substring(5, 7));
		compactTime.append(yyyy_mm_dd.substring(8, 10));

		StringBuilder channelStr = new StringBuilder();
		// 航班号模式
		if (searchMode == 0) {
			channelStr.append("flightComp=");
			channelStr.append(flightIdText.getText().toString());
			channelStr.append("&flightNo=");
			channelStr.append(flightNoInput.getText().toString());
			channelStr.append("&departDate=");
			channelStr.append(compactTime);
			// %3f and %3d are the percent-encoded ? and =, so n carries tms.do?tranCode=TM0410 as
			// a single value.
			channelStr.append("&n=tms.do%3ftranCode%3dTM0410");
			channelStr.append("&queryType=1");
		}
		// 机场模式，需要出发地和目的地
		else {
			// Airport mode sends the two codes from the static arrays, departure first.
			channelStr.append("orgCity=");
			channelStr.append(airportCodes[0]);
			channelStr.append("&dstCity=");
			channelStr.append(airportCodes[1]);
			channelStr.append("&departDate=");
			channelStr.append(compactTime);
			channelStr.append("&n=tms.do%3ftranCode%3dTM0410");
			channelStr.append("&queryType=0");
		}

		// Navigation happens only when the controller instance exists, and otherwise the tap has
		// no effect; Component.ACTIONV is cleared first when it is not null.
		if (AppController.getInstance() != null) {
			if (Component.ACTIONV != null) {
				Component.ACTIONV.clear();
			}
			AppController.getInstance().userManager.gotoEmpViewFromHome(
					(BaseView) context, url.toString()
							+ channelStr.toString(), null);
		}

	}

	/**
	 * 开始选择城市，附带两个参数，一个是传的id 6是出发城市，8是到达城市 code是改变的时候代入的code
	 */
	private void startCitySelect(int id, String code) {
		// The host starts the picker with request code 0, and id and code travel as extras.
		Intent intent = new Intent(context, BOCSearchCityAndAirport.class);
		intent.putExtra("id", id);
		// 传的code
		intent.putExtra("code", code);
		((BOCFlightDynamic) context).startActivityForResult(intent, 0);
	}

	/**
	 * 去那选择航空公司
	 */
	private void airlineCompanySelect() {
		// 航班动态选择航空公司
		airlineOptions[0] = "MU";
		// The list always has three fixed codes, so the notice_dialog style and a window of screen
		// width minus 20 by half the screen height are chosen below.
		airlineOptions[1] = "KN";
		airlineOptions[2] = "FM";
		// The selector is given the options, the type value 8 (timeSelect passes 7), this view
		// through setOldBrother, and the dialog it sits in.
		LPPassengerDetialType mSelect = new LPPassengerDetialType(context, airlineOptions,
				8, null, null);
		mSelect.setOldBrother(FlightDynamicView.this);
		LinearLayout mLayout = new LinearLayout(context);

		LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mSelect.setTitleText("航班选择");
		mLayout.addView(mSelect, alp);

		Dialog mDialog;
		if (airlineOptions.length > 3) {
			mDialog = new Dialog(context, R.style.dialog);
		} else {
			mDialog = new Dialog(context, R.style.notice_dialog);
		}

		mDialog.setContentView(mLayout);
		mDialog.setCanceledOnTouchOutside(true);

		mSelect.dialog = mDialog;
		Window mWindow = mDialog.getWindow();

		mWindow.setGravity(Gravity.CENTER);
		if (airlineOptions.length > 3) {
			mWindow.setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		} else {
			mWindow.setLayout(UiUtils.screenWidth - 20,
					UiUtils.screenHeight / 2);
		}
		// A newly created dialog is not yet showing, so this call always shows it.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * 选择昨天、今天、明天按钮
	 */
	private void timeSelect(){
		// Each option pairs a day label with a date: yesterday and tomorrow in yyyy-MM-dd form and
		// today in the longer dateFormat form. All three were fixed in the constructor and stay
		// unchanged past midnight.
		timeOptions[0] = "昨天 "+yesterdayText;
		timeOptions[1] = "今天 "+todayText;
		timeOptions[2] = "明天 "+tomorrowText;
		LPPassengerDetialType mSelect = new LPPassengerDetialType(context, timeOptions,
				7, null, null);
		mSelect.setOldBrother(FlightDynamicView.this);
		LinearLayout mLayout = new LinearLayout(context);

		LinearLayout.LayoutParams alp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mSelect.setTitleText("时间选择");
		mLayout.addView(mSelect, alp);

		Dialog mDialog;
		if (timeOptions.length > 3) {
			mDialog = new Dialog(context, R.style.dialog);
		} else {
			mDialog = new Dialog(context, R.style.notice_dialog);
		}

		mDialog.setContentView(mLayout);
		mDialog.setCanceledOnTouchOutside(true);

		mSelect.dialog = mDialog;
		Window mWindow = mDialog.getWindow();

		mWindow.setGravity(Gravity.CENTER);
		if (timeOptions.length > 3) {
			mWindow.setLayout(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
		} else {
			mWindow.setLayout(UiUtils.screenWidth - 20,
					UiUtils.screenHeight / 2);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	/**
	 * 设置出发日期
	 */
	public void setGoDate(int year, int month, int day) {
		// The calendar starts from the current instant, and then year, month and day are
		// overwritten in GMT+8 while the time of day stays as it was. month is 0-based, and
		// out-of-range values roll over under the default lenient Calendar, so day 32 of a 31-day
		// month reads back as day 1 of the next month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		goDateCompact = formatCompactDate(calendar);
		goDateDashed = formatDashedDate(calendar);
	}

	/**
	 * 设置回程日期
	 */
	public void setReachDate(int year, int month, int day) {
		// This works like setGoDate but stores into the reach fields.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		reachDateCompact = formatCompactDate(calendar);
		reachDateDashed = formatDashedDate(calendar);
	}

	/**
	 * yyyyMMdd 格式的日期字符串
	 */
	private String formatCompactDate(Calendar calendar) {
		// The method adds 1 to the 0-based Calendar.MONTH and pads month and day to two digits, so
		// MONTH 0 and day 5 give 01 and 05 after the year.
		String calendarString = "";

		String year = calendar.get(Calendar.YEAR) + "";
		String month = calendar.get(Calendar.MONTH) + 1 + "";
		if (calendar.get(Calendar.MONTH) + 1 < 10 && month.length() < 2) {
			month = "0" + month;
		}
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() < 2) {
			day = "0" + day;
		}
		calendarString += year;
		calendarString += month;
		calendarString += day;

		return calendarString;
	}

	/**
	 * This follows the same steps as formatCompactDate but puts dashes between the parts, which
	 * gives yyyy-MM-dd.
	 */
	private String formatDashedDate(Calendar calendar) {
		String calendarString = "";
		String year = calendar.get(Calendar.YEAR) + "";
		String month = calendar.get(Calendar.MONTH) + 1 + "";

		if (calendar.get(Calendar.MONTH) + 1 < 10 && month.length() < 2) {
			month = "0" + month;
		}
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() < 2) {
			day = "0" + day;
		}
		calendarString += year;
		calendarString += "-";
		calendarString += month;
		calendarString += "-";
		calendarString += day;
		return calendarString;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * 结果界面
	 */
	public void showResultPanel(boolean val) {
		// The empty and result panels exclude each other, so exactly one is visible after every
		// call.
		if (val) {
			emptyPanel.setVisibility(View.GONE);
			resultPanel.setVisibility(View.VISIBLE);
		} else {
			emptyPanel.setVisibility(View.VISIBLE);
			resultPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示出发城市
	 * 
	 * @param address
	 */
	public void setGoAddress(String address) {
		// Only the label changes, and cityNames stays as it is, unlike in setAirport.
		goCityText.setText(address);
	}

	/**
	 * 显示日期的月
	 * 
	 * @param month
	 */
	public void setGoTimeMonth(String month) {
		// The method appends 月 to the given text, so "5" is shown as 5月.
		goTimeMonthText.setText(month + "月");
	}

	/**
	 * 显示到达城市
	 * 
	 * @param address
	 */
	public void setReachAddress(String address) {
		reachCityText.setText(address);
	}

	/**
	 * 表示改变了城市
	 * 
	 * @param id
	 *            6是出发地, 8是到达地
	 * @param cityName
	 *            名字
	 * @param code
	 *            机场代码
	 * @param region
	 *            国家代码
	 * @param backToJourney
	 *            为 false 时清空到达城市
	 */
	public void setAirport(int id, String cityName, String code,
			String region, Boolean backToJourney) {
		// Ids other than 6 and 8 leave everything unchanged.
		switch (id) {
		// 出发城市
		case 6:
			cityNames[0] = cityName;
			airportCodes[0] = code;
			countryCodes[0] = region;

			// 非中国、泰国的机场视为国际
			if (!"CN".equals(region) && !"TH".equals(region)) {
				// The region is checked on every pick of either end, and a CN or TH region leaves
				// the flag as it was.
				isInternational = true;
			}
			// 去程
			setGoAddress(cityNames[0]);
			// backToJourney is unboxed here, so it must not be null. false clears the whole
			// destination, which disables the swap button and blocks an airport-mode search until
			// a new destination is picked.
			if (!backToJourney) {
				cityNames[1] = "";
				airportCodes[1] = "";
				countryCodes[1] = "";
				setReachAddress("请选择");
			}
			break;
		case 8:
			cityNames[1] = cityName;
			airportCodes[1] = code;
			countryCodes[1] = region;

			// 非中国、泰国的机场视为国际
			if (!"CN".equals(region) && !"TH".equals(region)) {
				isInternational = true;
			}
			setReachAddress(cityNames[1]);
			break;
		}
	}

	/**
	 * 给一个时间，给其加上或者减去n天
	 * @param nowInMillis 时间毫秒数
	 * @param dayCount 增加或者减少的天数
	 * @return yyyy-MM-dd 格式的日期字符串
	 */
	public static String offsetDateString(long nowInMillis,
			int dayCount) {
		// The time moves in whole 24-hour days of milliseconds, so dayCount 1 adds 86,400,000.
		long offsetInMillis = nowInMillis
				+ dayCount * 3600 * 24 * 1000;
		return formatDate(offsetInMillis);
	}
	
	public static String formatDate(long nowInMillis) {
		// A new formatter is created on each call, and it uses the device's default time zone and
		// locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		return dateFormat.format(new Date(nowInMillis));
	}


}
