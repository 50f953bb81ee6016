/*
 * Lets the user pick a check-in and a leave date-time with three wheels (day, hour, minute) and
 * returns both as "yyyy-MM-dd HH:mm" strings to the caller. The wheels edit whichever row is
 * highlighted (checkedId). Selecting a row moves the wheels to that row's stored time, and
 * finishing a scroll writes the wheels' combined value back into checkInTime or leaveTime and its
 * text views. Both strings start from the intent extras, or from now and now plus one hour when
 * either extra is missing or empty. The OK button returns them only after checking that check-in
 * is not in the past and is before leave.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.model.WheelDate;
import com.valdato.android.mapsdk.bussiness.util.DateHelper;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.jaldevel.tools.ui.wheel.ArrayWheelAdapter;
import com.jaldevel.tools.ui.wheel.WheelView;
import com.jaldevel.tools.ui.wheel.OnWheelScrollListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

public class BusinessTimeChoiceActivity extends BaseActivity {

	/**
	 * Result code passed to setResult along with the two time extras once OK passes validation.
	 */
	public final static int RESULT_CODE_CHOICE_TIME = 0;
	/**
	 * Values of checkedId: they pick which row the wheels edit and which string updateTimeView
	 * writes.
	 */
	private static final int CHECKIN_ID = 0;
	private static final int LEAVE_ID = 1;

	private static final int VISIBLE_ITEM_COUNT = 5;

	WheelView hourWhell = null;
	WheelView minuteWhell = null;
	WheelView dayWhell = null;
	/**
	 * Parallel to days: entry i holds the date key and label shown at day wheel index i, so a day
	 * wheel index maps straight back to a date string.
	 */
	ArrayList<WheelDate> wheelDates;
	private String[] days;
	String[] mins;
	String[] hours;

	private View checkInTimeView;
	private View leaveTimeView;

	private TextView checkInDayTv;
	private TextView checkInTimeTv;

	private TextView leaveDayTv;
	private TextView leaveTimeTv;

	private Button okBtn;

	/**
	 * Kept as zero-padded "yyyy-MM-dd HH:mm", so plain string comparison orders them by time.
	 */
	String checkInTime;
	String leaveTime;

	int checkedId;

	private LinearLayout linearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,
				"palm360_activity_business_time_choice"));
		// Order matters: initView finds the linearLayout that createViews adds the wheels to,
		// initData fills the arrays the adapters wrap, and the wheels must exist before
		// initiWheelView and setListeners use them.
		initView();

		initData();
		createViews();
		initiWheelView();
		setListeners();
		Intent intent = getIntent();
		checkedId = intent.getIntExtra("checkedId", CHECKIN_ID);
		checkInTime = intent.getStringExtra("checkInTime");
		leaveTime = intent.getStringExtra("leaveTime");

		// Runs before the defaults below are set, so with no extras checkInTime is still null here
		// and the wheels keep the current hour and minute and the first day from initiWheelView.
		setCheckedView(checkedId);
		// Both extras must be at least 16 chars in "yyyy-MM-dd HH:mm"; the substrings below take
		// date 0-10, hour 11-13 and minute 14-16, e.g. "2014-04-10 10:21" gives "2014-04-10",
		// "10", "21".
		if (checkInTime != null && leaveTime != null && !"".equals(checkInTime) && !"".equals(leaveTime)) {
			WheelDate date = new WheelDate();
			if (checkedId == CHECKIN_ID) { // 如果是入住时间 将滚动时间——入住时间
				setWheelsCurrentItems(checkInTime);
			} else if (checkedId == LEAVE_ID) { // 如果已经选择了离住时间，将离住时间设为滚动
				setWheelsCurrentItems(leaveTime);
			}
			// One WheelDate is reused for both rows, which works because updateTimeView reads its
			// date string at once.
			date.setDateStr(checkInTime.substring(0, 10));
			updateTimeView(CHECKIN_ID, date, checkInTime.substring(11, 13), checkInTime.substring(14, 16));
			date.setDateStr(leaveTime.substring(0, 10));
			updateTimeView(LEAVE_ID, date, leaveTime.substring(11, 13), leaveTime.substring(14, 16));
		}else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date curDate = Calendar.getInstance().getTime();
			String str = formatter.format(curDate);
			
			Calendar calendar = Calendar.getInstance();
			// Default leave time is one hour after now; adding to HOUR_OF_DAY rolls the date over,
			// so at 23:30 the leave date is the next day.
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			String str2 = formatter.format(calendar.getTime());
			
			checkInTime = str;
			leaveTime = str2;
			
			WheelDate wd = new WheelDate(str.substring(0, 10),null);
			WheelDate wd2 = new WheelDate(str2.substring(0, 10),null);
			updateTimeView(CHECKIN_ID, wd, str.substring(11, 13), str.substring(14, 16));
			updateTimeView(LEAVE_ID, wd2, str2.substring(11, 13), str2.substring(14, 16));
			
		}
	}

	private void initView() {

		findViewById(ResourceUtil.getId(this, "palm360_btn_back"))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						popActivity();
					}
				});

		linearLayout = (LinearLayout) findViewById(ResourceUtil.getId(this,
				"palm360_parentLayout"));

		checkInTimeView = findViewById(ResourceUtil.getId(this,
				"palm360_check_in_time_rl"));

		leaveTimeView = findViewById(ResourceUtil.getId(this,
				"palm360_leave_time_rl"));

		checkInDayTv = (TextView) findViewById(ResourceUtil.getId(this,
				"palm360_checkin_day_tv"));
		checkInTimeTv = (TextView) findViewById(ResourceUtil.getId(this,
				"palm360_checkin_time_tv"));

		leaveDayTv = (TextView) findViewById(ResourceUtil.getId(this,
				"palm360_leave_day_tv"));
		leaveTimeTv = (TextView) findViewById(ResourceUtil.getId(this,
				"palm360_leave_time_tv"));

		okBtn = (Button) findViewById(ResourceUtil.getId(this,
				"palm360_btn_ok"));

	}

	private void initData() {
		// Two-digit labels "00".."59" (and "00".."23" for hours); each index equals its numeric
		// value, which setWheelsCurrentItems relies on when it sets items from Calendar fields.
		mins = new String[60];
		String tmpVlue = null;
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				tmpVlue = "0" + i;
				mins[i] = tmpVlue;
			} else {
				mins[i] = String.valueOf(i);
			}
		}

		hours = new String[24];
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				tmpVlue = "0" + i;
				hours[i] = tmpVlue;
			} else {
				hours[i] = String.valueOf(i);
			}
		}

		wheelDates = new ArrayList<WheelDate>();
		// The TreeMap iterates in key order, so days (labels) and wheelDates (key plus label) are
		// filled in the same order and share indexes.
		TreeMap<String, String> dates = DateHelper.getDates(6);
		days = new String[dates.size()];
		int dayIndex = 0;
		Iterator<String> it = dates.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = dates.get(key);
			days[dayIndex] = value;
			dayIndex++;
			WheelDate wd = new WheelDate(key, value);
			wheelDates.add(wd);

		}

	}

	private void initiWheelView() {
		ArrayWheelAdapter<String> minAdapter = new ArrayWheelAdapter<String>(
				mins);
		minuteWhell.setAdapter(minAdapter);
		minuteWhell.setVisibleItems(VISIBLE_ITEM_COUNT);
		// Minute and hour wheels wrap around; the day wheel does not, so it stops at its first and
		// last date.
		minuteWhell.setCyclic(true);
		Calendar cal = Calendar.getInstance();
		minuteWhell.setCurrentItem(cal.get(Calendar.MINUTE));

		ArrayWheelAdapter<String> hourAdapter = new ArrayWheelAdapter<String>(
				hours);
		hourWhell.setAdapter(hourAdapter);
		hourWhell.setVisibleItems(VISIBLE_ITEM_COUNT);
		hourWhell.setCyclic(true);
		hourWhell.setCurrentItem(cal.get(Calendar.HOUR_OF_DAY));

		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(
				days);
		dayWhell.setAdapter(dayAdapter);
		dayWhell.setVisibleItems(VISIBLE_ITEM_COUNT);
		dayWhell.setCyclic(false);
		dayWhell.setCurrentItem(0);
	}

	private void createViews() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics); // 取得屏幕分辨率信息
		// Splits width minus 20 px into ninths, dividing first: at 1080 px, 1060/9 = 117, so the
		// day wheel gets 585 px and hour and minute 234 px each.
		int screenW = displayMetrics.widthPixels - 20;

		dayWhell = new WheelView(this);
		dayWhell.setLayoutParams(new ViewGroup.LayoutParams(screenW / 9 * 5,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		hourWhell = new WheelView(this);
		hourWhell.setLayoutParams(new ViewGroup.LayoutParams(screenW / 9 * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		minuteWhell = new WheelView(this);
		minuteWhell.setLayoutParams(new ViewGroup.LayoutParams(screenW / 9 * 2,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		linearLayout.addView(dayWhell);
		linearLayout.addView(hourWhell);
		linearLayout.addView(minuteWhell);

	}

	private void setListeners() {
		checkInTimeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckedView(CHECKIN_ID);

			}
		});

		leaveTimeView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckedView(LEAVE_ID);
			}
		});

		OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {

			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Shared by all three wheels: whichever one stops, the full day, hour and minute
				// are re-read and written to the row selected by checkedId.
				WheelDate wd = wheelDates.get(dayWhell.getCurrentItem());
				String hour = hours[hourWhell.getCurrentItem()];
				String min = mins[minuteWhell.getCurrentItem()];
				updateTimeView(checkedId, wd, hour, min);
			}
		};

		dayWhell.addScrollingListener(onWheelScrollListener);
		hourWhell.addScrollingListener(onWheelScrollListener);
		minuteWhell.addScrollingListener(onWheelScrollListener);

		okBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String nowTime = DateHelper.getNowDateWithHm();
				// String comparison is chronological only if nowTime shares the zero-padded
				// "yyyy-MM-dd HH:mm" layout; equal check-in and leave times are rejected by the >=
				// test.
				if(checkInTime.compareTo(nowTime) < 0){
					showInfo("入住时间不能早于当前时间！");
					return;
				}else if(checkInTime.compareTo(leaveTime) >= 0){
					showInfo(getResources().getString(ResourceUtil.getStringId(BusinessTimeChoiceActivity.this, "palm360_info_checkInTimeSholdEarlyThanLeaveTime")));
					return;
				}
				
				
				Intent intent = new Intent();
				intent.putExtra("checkInTime", checkInTime);
				intent.putExtra("leaveTime", leaveTime);
				setResult(RESULT_CODE_CHOICE_TIME, intent);
				popActivity();
				
			}
		});
	}

	/**
	 * Points the wheels at a "yyyy-MM-dd HH:mm" string. If the date is not among wheelDates, the
	 * day wheel stays where it was; if parsing fails, cal keeps the current time, so hour and
	 * minute move to now.
	 */
	private void setWheelsCurrentItems(String dateTime) {
		// 2014-04-10 10:21

		String dateStr = dateTime.substring(0, 10);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		Calendar cal = Calendar.getInstance();
		try {
			cal.setTime(formatter.parse(dateTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < wheelDates.size(); i++) {
			WheelDate tmpWd = wheelDates.get(i);
			if (dateStr.equals(tmpWd.getDateStr())) {
				dayWhell.setCurrentItem(i);
				break;
			}
		}

		hourWhell.setCurrentItem(cal.get(Calendar.HOUR_OF_DAY));
		minuteWhell.setCurrentItem(cal.get(Calendar.MINUTE));
	}

	// 切换选中的时间项，并把滚轮定位到该时间
	final void setCheckedView(int checkedId) {
		// Stored first so the shared scroll listener writes to the newly selected row.
		this.checkedId = checkedId;
		switch (checkedId) {
		case CHECKIN_ID:
			if (checkInTime != null) {
				setWheelsCurrentItems(checkInTime);
			}
			leaveTimeView
					.setBackgroundResource(ResourceUtil.getDrawableId(this,
							"palm360_bg_white"));
			checkInTimeView
					.setBackgroundResource(ResourceUtil.getDrawableId(this,
							"palm360_bg_yellow"));
			break;

		case LEAVE_ID:
			if (leaveTime != null) {
				setWheelsCurrentItems(leaveTime);
			}
			checkInTimeView
					.setBackgroundResource(ResourceUtil.getDrawableId(this,
							"palm360_bg_white"));
			leaveTimeView.setBackgroundResource(ResourceUtil.getDrawableId(
					this, "palm360_bg_yellow"));
			break;
		}
	}
	
	/**
	 * Writes both the stored string and the two text views for one row; an id other than the two
	 * constants changes nothing.
	 */
	final void updateTimeView(int id, WheelDate wd, String hour, String min) {
		switch (id) {
		case LEAVE_ID:
			leaveTime = wd.getDateStr() + " " + hour + ":" + min;
			leaveDayTv.setText(DateHelper.dateStrSwitchToDetail(wd.getDateStr()));
			leaveTimeTv.setText(hour + ":" + min);
			break;
		case CHECKIN_ID:
			checkInTime = wd.getDateStr() + " " + hour + ":" + min;
			checkInDayTv.setText(DateHelper.dateStrSwitchToDetail(wd.getDateStr()));
			checkInTimeTv.setText(hour + ":" + min);
			break;
		}
	}

}
