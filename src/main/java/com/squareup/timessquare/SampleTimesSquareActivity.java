/*
 * Shows a calendar screen that picks either one date or a departure/return date range. The
 * starting dates come from date strings in AppGlobals or from the launching intent. onCreate sizes
 * the title bar, reads time_id and reach_go from the intent, and parses yyyyMMdd strings into
 * Dates. It then starts the CalendarPickerView between today (or the departure date) and a bound
 * one year ahead, and attaches one of two selection listeners. Public fields and static accessors
 * let the listener and handler classes read and change this activity's views and dates. onResume
 * and onPause register and release a shake-to-share listener when a stored preference turns it on.
 */
package com.squareup.timessquare;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.ActivityManager;
import com.zalnolia.tools.utils.Utils;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.SharePlatformListener;
import unnamed.CalendarHandler;
import unnamed.CalendarBackClickListener;
import unnamed.DepartureDateClickListener;
import unnamed.ReturnDateClickListener;
import unnamed.DepartureDateSelectListener;
import unnamed.FlightListDateSelectListener;
import unnamed.AppGlobals;

@NBSInstrumented
public class SampleTimesSquareActivity extends Activity {

	private static final String TAG = SampleTimesSquareActivity.class
			.getSimpleName();
	private CalendarPickerView calendarView;
	private Calendar calendar;
	public UMSocialService socialService = null;
	public static UMShakeService shakeService;
	/**
	 * Static, so any call to formatDate overwrites it for every instance; it holds the Date of the
	 * most recent formatDate call.
	 */
	public static Date lastDate;
	/**
	 * Set together with lastDate by formatDate, in the display pattern rather than yyyyMMdd.
	 */
	public static String formattedDate;
	public Date startDate = null;
	Date endDate = null;

	/**
	 * Set from reach_go in onCreate: 16 gives 1 and 17 gives 2. Any other value leaves it at 0 and
	 * neither layout is highlighted.
	 */
	public int reachType = 0;// 0 默认，1--出发日期，2--到达日期
	/**
	 * Read from the time_id extra, which defaults to -1 when absent. Only 4 selects range mode;
	 * every other value, 15 included, takes the single-date path.
	 */
	public int timeId;// 时间选择的类型 1--单个日期，4--日期范围
	public int reachGo; // 16--出发日期，17--到达日期

	public SimpleDateFormat dateFormat;
	public SimpleDateFormat displayDateFormat;
	RelativeLayout titleBar;
	TextView titleText;
	ImageButton leftButton;
	ImageButton rightButton;
	public static ActivityManager activityManager;

	public LinearLayout godataLayout;
	public LinearLayout reachdataLayout;

	public TextView godataTime, godataYear, godataWeek;
	public TextView reachdataTime, reachdataYear, reachdataWeek;

	LinearLayout reachView;

	String dateString;
	boolean shakeEnabled;

	/**
	 * Holds one date, or two when the start is strictly before the end. It is filled only in range
	 * mode.
	 */
	public ArrayList<Date> selectedDates = new ArrayList<Date>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
				// Publishes this instance before anything else, so helper classes that read
				// AppGlobals.currentActivity see the new screen.
				AppGlobals.currentActivity = this;
		shakeService = UMShakeServiceFactory.getShakeService("Android");
		socialService = UMServiceFactory.getUMSocialService("Android",
				RequestType.SOCIAL);
		SocializeConstants.APPKEY = Utils.umengAppId;

		setContentView(R.layout.sample_calendar_picker);
		// The storage pattern used by every date string in AppGlobals and the intent; parsing
		// fails on text that does not match it.
		dateFormat = new SimpleDateFormat("yyyyMMdd");
		// The display pattern puts the four-digit year plus 年 at indexes 0-4, month and day at
		// 5-10 and a space at 11. The substrings in range mode depend on that layout.
		displayDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEE");

		leftButton = (ImageButton) this.findViewById(R.id.left);
		rightButton = (ImageButton) this.findViewById(R.id.right);
		titleText = (TextView) this.findViewById(R.id.btnTitle);

		reachView = (LinearLayout) findViewById(R.id.reach_view);
		godataLayout = (LinearLayout) this.findViewById(R.id.godata);
		reachdataLayout = (LinearLayout) this.findViewById(R.id.reachdata);

		godataTime = (TextView) this.findViewById(R.id.godata_time);
		godataYear = (TextView) this.findViewById(R.id.godata_time_year);
		godataWeek = (TextView) this.findViewById(R.id.godata_time_week);

		reachdataTime = (TextView) this.findViewById(R.id.reachdata_time);
		reachdataYear = (TextView) this.findViewById(R.id.reachdata_time_year);
		reachdataWeek = (TextView) this.findViewById(R.id.reachdata_time_week);

		// title view
		titleBar = (RelativeLayout) this.findViewById(R.id.rlTitle);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AppGlobals.titleBarHeight);
		titleBar.setLayoutParams(titleParams);

		LayoutParams leftParams = new LayoutParams(AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		leftButton.setLayoutParams(leftParams);
		leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
		leftParams.setMargins((int) (10 * Utils.density), 0, 0, 0);
		LayoutParams rightParams = new LayoutParams(AppGlobals.titleButtonSize,
				AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(rightParams);
		rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightParams.setMargins(0, 0, (int) (10 * Utils.density), 0);
		// Only the left button is used, as a back action.
		rightButton.setVisibility(View.GONE);

		titleText.getPaint().setTextSize(AppGlobals.titleTextSize);
		titleText.setText("日期选择");
		leftButton.setOnClickListener(new CalendarBackClickListener(this));

		// Every creation resets the shared start and end strings to the defaults, discarding dates
		// left in AppGlobals by earlier screens.
		AppGlobals.departureDate = AppGlobals.searchGoDate;
		AppGlobals.returnDate = AppGlobals.searchReturnDate;

		Intent intent = this.getIntent();
		timeId = intent.getIntExtra("time_id", -1);
		dateString = intent.getStringExtra("dateString");

		reachGo = intent.getIntExtra("reach_go", -1);

		// Only 4 shows the return-date row. With a missing extra (-1), no branch matches and the
		// row keeps its layout visibility.
		if (timeId == 1) {
			reachView.setVisibility(View.GONE);
		} else if (timeId == 4) {
			reachView.setVisibility(View.VISIBLE);
		} else if (timeId == 15) {
			reachView.setVisibility(View.GONE);
		}
		
		if (reachGo == 16) {
			reachType = 1;
			godataLayout.setBackgroundResource(R.drawable.time_blue);
		} else if (reachGo == 17) {
			reachType = 2;
			reachdataLayout.setBackgroundResource(R.drawable.time_blue);
		}
		godataLayout.setOnClickListener(new DepartureDateClickListener(this));
		reachdataLayout.setOnClickListener(new ReturnDateClickListener(this));

		Calendar.getInstance().add(Calendar.YEAR, 1);
		Calendar.getInstance().add(Calendar.YEAR, -1);
		// Set to the first of the current month, then moved 12 months on. Picking on the 20th of a
		// month gives the first of that same month next year as the picker's upper bound.
		calendar = Calendar.getInstance();

		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 12);

		calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);

		// 日期段选择
		if (timeId == 4) {
			AppGlobals.currentLegLabel = "出发";
			reachView.setVisibility(View.VISIBLE);
			try {
				String start = displayDateFormat.format(dateFormat
						.parse(AppGlobals.departureDate));
				// Splits the display string as year (0-5), month/day (5-11) and weekday (from 12,
				// after the space at 11) across three views.
				godataYear.setText(start.substring(0, 5));
				godataTime.setText(start.substring(5, 11));
				godataWeek.setText(start.substring(12));

				String end = displayDateFormat.format(dateFormat
						.parse(AppGlobals.returnDate));
				reachdataYear.setText(end.substring(0, 5));
				reachdataTime.setText(end.substring(5, 11));
				reachdataWeek.setText(end.substring(12));

			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}

			try {
				startDate = dateFormat.parse(AppGlobals.departureDate);
				endDate = dateFormat.parse(AppGlobals.returnDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Equal dates, or an end before the start, collapse to a single selected day.
			if (startDate.before(endDate)) {
				selectedDates.add(startDate);
				selectedDates.add(endDate);
			} else {
				selectedDates.add(startDate);
			}

			// 判断是触发那个时间选择器
			if (reachGo == 17) {
				calendarView.init(startDate, calendar.getTime())
						.inMode(SelectionMode.RANGE).withSelectedDates(selectedDates);
			} else {
				calendarView.init(new Date(),calendar.getTime())
						.inMode(SelectionMode.RANGE).withSelectedDates(selectedDates);
			}
			calendarView.setOnDateSelectedListener(new DepartureDateSelectListener(this));

		} else {
			// 日期单个选择
			if (timeId == 15) {
				try {
					startDate = dateFormat.parse(dateString);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			} else {
				AppGlobals.currentLegLabel = "出发";
				try {
					startDate = dateFormat.parse(AppGlobals.departureDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Date TodayDate = null;

			// Copies startDate into a new Date, so the picker gets its own object. If parsing
			// failed, null is passed and no day is preselected.
			if (startDate != null) {
				Long TodayDateLong = startDate.getTime();
				TodayDate = new Date(TodayDateLong);
			}

			calendarView.init(new Date(), calendar.getTime())
					.inMode(SelectionMode.SINGLE).withSelectedDate(TodayDate);

		}

		// Range mode already attached its own listener, so each mode ends up with exactly one
		// selection listener.
		if (timeId != 4) {
			calendarView.setOnDateSelectedListener(new FlightListDateSelectListener(this));
		}

	}

	/**
	 * Built during field initialization, before onCreate runs, and passed to the shake service in
	 * onResume.
	 */
	public UMSensor.OnSensorListener shakeListener = new SharePlatformListener(
			this);

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		// The flag is read again on every pause and resume, so registration follows the current
		// preference value.
		SharedPreferences mySharePerferences = this.getSharedPreferences(
				"sharedprefrence", MODE_PRIVATE);
		shakeEnabled = mySharePerferences.getBoolean("openOrCloseYaoyiyao",
				false);
		// Guarded by the same condition as onResume, so the listener is released only when it
		// would have been registered.
		if (shakeService != null && shakeEnabled) {
			shakeService.unregisterShakeListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		SharedPreferences mySharePerferences = this.getSharedPreferences(
				"sharedprefrence", MODE_PRIVATE);
		shakeEnabled = mySharePerferences.getBoolean("openOrCloseYaoyiyao",
				false);
		// WeChat support is configured before the platform list that includes WEIXIN and
		// WEIXIN_CIRCLE is registered with the shake service.
		if (shakeService != null && shakeEnabled) {
			setupWeChat();
			UMAppAdapter appAdapter = new UMAppAdapter(this);
			List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
			platforms.add(SHARE_MEDIA.TENCENT);
			platforms.add(SHARE_MEDIA.SINA);
			platforms.add(SHARE_MEDIA.WEIXIN);
			platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE);
			shakeService.setShareContent("美好瞬间，摇摇分享——来自友盟社会化组件摇一摇分享");
			shakeService.registerShakeListender(this, appAdapter, platforms,
					shakeListener);
		}
		super.onResume();

	}

	/**
	 * Registers both the WeChat chat and WeChat moments platforms on the social service's config,
	 * using the same app id.
	 */
	public void setupWeChat() {
		String appId = "YOUR_WECHAT_APP_ID"; // 微信的ID,需要通过微信申请注册!!!!!;
		// 添加微信平台
		socialService.getConfig().supportWXPlatform(this, appId,
				"http://www.umeng.com/social");
		// 添加微信朋友圈
		socialService.getConfig().supportWXCirclePlatform(this, appId,
				"http://www.umeng.com/social");
	}

	/**
	 * 基于输入时间和偏移天数的日期格式化 20140505 ，4 —>20140509
	 * 
	 * @param start 起始时间毫秒数
	 * @param offset 偏移天数
	 * @return yyyyMMdd 格式的日期字符串
	 */
	public static String formatDateWithOffset(long start, int offset) {
		// Adds whole 24-hour days in milliseconds: an offset of 4 adds 4 × 86,400,000 =
		// 345,600,000 ms. Negative offsets move backwards.
		long deltaMillis = 24L * 3600 * offset * 1000;
		// Goes through formatDate, so lastDate and formattedDate also change.
		return formatDate(start + deltaMillis);
	}

	/**
	 * 根据时间毫秒数获得日期字符串，同时更新 lastDate 和 formattedDate
	 * 
	 * @param mTime 时间毫秒数
	 * @return yyyyMMdd 格式的日期字符串
	 */
	public static String formatDate(long mTime) {
		// New formatters are made on each call instead of sharing the instance fields, because
		// this method is static.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		lastDate = new Date(mTime);
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 EEE");
		formattedDate = format1.format(lastDate);
		return format.format(lastDate);
	}

	/**
	 * Exposes the private picker so the listener and handler classes taking this activity can
	 * update it.
	 */
	public static CalendarPickerView getCalendarView(SampleTimesSquareActivity activity)
	{
		return activity.calendarView;
	}
	
	public static Calendar getCalendar(SampleTimesSquareActivity activity){
		return activity.calendar;
	}

	/**
	 * Created during field initialization with the main looper, so its messages run on the UI
	 * thread; it gets this activity before onCreate has found the views.
	 */
	public Handler handler = new CalendarHandler(this, Looper.getMainLooper());
	
	@Override
	protected void onStart() {
		super.onStart();
				// Reports the start to the monitoring agent after the framework call; onStop
				// mirrors this with activityStopped.
				NBSApplicationStateMonitor.getInstance().activityStarted();
			}
	

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}

	
}
