/*
 * Builds a date-picker panel: a header with a back image and title, a year bar and a month bar
 * with arrow buttons, and an LPCalendarView inside a ScrollView. The constructor takes its
 * starting date from valueTemp after dashes are removed, or from today when that is empty. Tapping
 * a grey cell from a neighbouring month pages the grid. Tapping a current-month cell checks the
 * date, stores it in year, month and day, writes it as yyyyMMdd into the view given to
 * setOldBrother, and dismisses dl_. dl_ is not assigned here, so it must be set before a day is
 * picked or the back image is tapped; otherwise dismiss throws a NullPointerException.
 */
package com.zalnolia.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnolia.tools.R;

import java.util.Calendar;

public class LPCalendarMain extends LinearLayout {
	LPCalendarView mView = null;
	Dialog dl_;
	Rect ecBounds;
	Handler mHandler = new Handler();
	private int time_id = -1;

	BaseView bv_;

	private String userSelectDate;

	private String link;

	public String valueTemp;

	int current_day;
	int current_year;
	int current_month;
	int day; // click on day
	int year; // click on year
	int month; // click on month
	String string_month; // Digit To String

	TextView txtYear;
	TextView txtMonth;

	// 接收所选日期的输入框
	View view_;

	public LPCalendarMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LPCalendarMain(Context context, String userSelectDate, String link,
			String valueTemp, int time_id) {

		super(context, null);
		// The context must be a BaseView, or this cast throws a ClassCastException.
		bv_ = (BaseView) context;

		this.userSelectDate = userSelectDate;
		this.link = link;
		// A null valueTemp throws a NullPointerException inside removeStriping. A value of only
		// dashes, such as "--", becomes empty and falls through to today's date.
		this.valueTemp = removeStriping(valueTemp);
		this.time_id = time_id;

		Calendar now_calendar = Calendar.getInstance();
		current_day = now_calendar.get(Calendar.DAY_OF_MONTH);
		current_year = now_calendar.get(Calendar.YEAR);
		current_month = now_calendar.get(Calendar.MONTH);

		if ("".equalsIgnoreCase(this.valueTemp)) {
			day = current_day;
			year = current_year;
			month = current_month;
			this.valueTemp = "" + year + month + day;
		} else {
			// 日期格式: yyyyMMdd, 例如 "20090329"
			int dateTemp = Integer.parseInt(this.valueTemp); // 20090329 dateTemp
			year = dateTemp / 10000; // year = 2009;
			month = dateTemp % 10000 / 100; // month = 3;
			day = dateTemp % 100; // day = 29;
		}

		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setBackgroundResource(R.drawable.background);

		ScrollView sView = new ScrollView(context);
		sView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		sView.setVerticalScrollBarEnabled(false);

		mView = new LPCalendarView(context, this.valueTemp);
		mView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mView.gotoTheMonth(valueTemp);

		mView.setOnClickListener(new LPCalendarView.OnCellTouchListener() {

			// Only the last branch selects a date and returns. The two paging branches fall
			// through to the posted label refresh below.
			public void onClick(CalendarCell cell) {
				// A cell's month is told only by its paint colour: COLOR_PREVIOUS_MONTH marks the
				// previous month and COLOR_NEXT_MONTH the next month.
				if (cell.mPaint.getColor() == mView.COLOR_PREVIOUS_MONTH) {
					// 点击上月的日期格
					mView.previousMonth();
					string_month = monthDigitChangeToString(mView.getMonth() + 1);
					// TextView 显示当前年
					txtYear.setText("" + mView.getYear());
					// TextView 显示当前月
					txtMonth.setText(string_month);
				} else if (cell.mPaint.getColor() == mView.COLOR_NEXT_MONTH) {
					// 点击下月的日期格
					mView.nextMonth();
					string_month = monthDigitChangeToString(mView.getMonth() + 1);
					// TextView 显示当前年
					txtYear.setText("" + mView.getYear());
					// TextView 显示当前月
					txtMonth.setText(string_month);
				} else {
					// Moves the highlight drawable onto the tapped cell's rectangle and redraws
					// the grid. The highlight is drawn even if the date is rejected below.
					ecBounds = cell.getBound(); // set highlight paint bounds
					mView.getDate();
					mView.mDecoraClick.setBounds(ecBounds);
					mView.invalidate();

					// These locals shadow the fields of the same names. The fields change only
					// after the past-date check passes.
					int year = mView.getYear();
					int month = mView.getMonth();
					int day = cell.getDayOfMonth(); // day

					// 得到当前日期
					Calendar now_calendar = Calendar.getInstance();
					current_day = now_calendar.get(Calendar.DAY_OF_MONTH);
					current_year = now_calendar.get(Calendar.YEAR);
					current_month = now_calendar.get(Calendar.MONTH);

					// 输入框以外的目标不能选择今天以前的日期
					if (view_ instanceof LPTextField.MyLPTextField) {
					} else {
						// Passes when the year is later, or the same year with a later zero-based
						// month, or the same month with a day on or after today. For example, day
						// 21 of the current month fails all three tests when today is day 22, so a
						// toast is shown and the dialog stays open.
						if (year > current_year
								|| (year == current_year && month > current_month)
								|| (year == current_year
										&& month == current_month && day >= current_day)) {
						} else {
							Toast.makeText(getContext(), "不能选择当天以前的日期",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// Copies the accepted date into the fields, because dealDate reads the fields
					// and not these locals.
					LPCalendarMain.this.year = year;
					LPCalendarMain.this.month = month;
					LPCalendarMain.this.day = day;

					dealDate();
					dl_.dismiss();
					return;
				}
				// Posting defers the label refresh until after the paging call has returned and
				// the current message is done. The refresh sets the same texts the branch above
				// already set.
				mHandler.post(new Runnable() {
					public void run() {
						string_month = monthDigitChangeToString(mView.getMonth() + 1);
						// TextView 显示当前年
						txtYear.setText("" + mView.getYear());
						// TextView 显示当前月
						txtMonth.setText(string_month);
					}
				});
			}

		});
		// 月
		string_month = monthDigitChangeToString(mView.getMonth() + 1);

		// 年份选择栏
		LinearLayout rCalendarBar = new LinearLayout(context);
		rCalendarBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		rCalendarBar.setGravity(Gravity.CENTER_VERTICAL);
		rCalendarBar.setPadding(24, 0, 0, 0);

		ImageButton btnPreYear = new ImageButton(context);
		btnPreYear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		btnPreYear.setImageResource(R.drawable.calendar_arrow_left);
		btnPreYear.setBackgroundColor(Color.TRANSPARENT);
		// Year paging leaves the month label alone, since the month itself does not change.
		btnPreYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mView.previousYear();
				// TextView 显示当前年
				txtYear.setText("" + mView.getYear());
			}
		});

		// 年
		txtYear = new TextView(context);
		txtYear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		txtYear.setTextColor(-8688011);
		txtYear.setTextSize(16.0F);
		txtYear.setText("" + mView.getYear());
		txtYear.setPadding(0, 0, 0, 4);

		ImageButton btnNextYear = new ImageButton(context);
		btnNextYear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		btnNextYear.setImageResource(R.drawable.calendar_arrow_right);
		btnNextYear.setBackgroundColor(Color.TRANSPARENT);
		btnNextYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mView.nextYear();
				// TextView 显示当前年
				txtYear.setText("" + mView.getYear());
			}
		});

		// 月份选择栏
		LinearLayout rCalendarBar_month = new LinearLayout(context);
		rCalendarBar_month.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		rCalendarBar_month.setGravity(Gravity.CENTER_VERTICAL);
		rCalendarBar_month.setPadding(24, 0, 0, 0);

		ImageButton btnPreMonth = new ImageButton(context);
		btnPreMonth.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		btnPreMonth.setImageResource(R.drawable.calendar_arrow_left);
		btnPreMonth.setBackgroundColor(Color.TRANSPARENT);
		// Stepping back from the first month can cross into the previous year, so both labels are
		// refreshed.
		btnPreMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mView.previousMonth();
				// 月
				string_month = monthDigitChangeToString(mView.getMonth() + 1);

				txtMonth.setText(string_month);
				txtYear.setText("" + mView.getYear());

			}
		});
		txtMonth = new TextView(context);
		txtMonth.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		txtMonth.setTextColor(-8688011);
		txtMonth.setTextSize(20.0F);
		txtMonth.setText(string_month);
		txtMonth.setPadding(0, 0, 0, 4);

		ImageButton btnNextMonth = new ImageButton(context);
		btnNextMonth.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		btnNextMonth.setImageResource(R.drawable.calendar_arrow_right);
		btnNextMonth.setBackgroundColor(Color.TRANSPARENT);
		// Stepping past the last month can roll into the next year, so the year label is refreshed
		// as well.
		btnNextMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mView.nextMonth();
				// 月
				string_month = monthDigitChangeToString(mView.getMonth() + 1);
				txtMonth.setText(string_month);
				txtYear.setText("" + mView.getYear());

			}
		});

		rCalendarBar.addView(btnPreYear);
		rCalendarBar.addView(txtYear);
		rCalendarBar.addView(btnNextYear);

		rCalendarBar_month.addView(btnPreMonth);
		rCalendarBar_month.addView(txtMonth);
		rCalendarBar_month.addView(btnNextMonth);

		LinearLayout backScreenLayout = new LinearLayout(context);
		backScreenLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		backScreenLayout.setOrientation(LinearLayout.HORIZONTAL);
		backScreenLayout.setGravity(Gravity.CENTER_VERTICAL);
		backScreenLayout.setPadding(10, 0, 10, 0);

		ImageView backScreen = new ImageView(context);
		backScreen.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		backScreen.setImageResource(R.drawable.u4_original);
		// Closes the dialog without writing anything to the target view.
		backScreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				/* 关闭日历组件 */
				dl_.dismiss();

			}
		});

		TextView backScreenTitle = new TextView(context);
		backScreenTitle.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		backScreenTitle.setText("日期");
		backScreenTitle.setTextSize(32);
		backScreenTitle.setTextColor(0xff1b1c80);

		backScreenLayout.addView(backScreen);
		backScreenLayout.addView(backScreenTitle);

		addView(backScreenLayout);
		addView(rCalendarBar);
		addView(rCalendarBar_month);

		// The grid sits in a ScrollView so that a grid taller than the screen can scroll. The
		// scrollbar is hidden above.
		sView.addView(mView);
		addView(sView);

	}

	/*
	 * 月份数字转为中文月份名称
	 */
	public String monthDigitChangeToString(int monthDigit) {
		// Returned unchanged for any value outside 1 to 12, such as 0 or 13.
		String monthString = "Sorry";
		switch (monthDigit) {
		case 1:
			monthString = "一月";
			break;
		case 2:
			monthString = "二月";
			break;
		case 3:
			monthString = "三月";
			break;
		case 4:
			monthString = "四月";
			break;
		case 5:
			monthString = "五月";
			break;
		case 6:
			monthString = "六月";
			break;
		case 7:
			monthString = "七月";
			break;
		case 8:
			monthString = "八月";
			break;
		case 9:
			monthString = "九月";
			break;
		case 10:
			monthString = "十月";
			break;
		case 11:
			monthString = "十一月";
			break;
		case 12:
			monthString = "十二月";
			break;
		}
		return monthString;
	}

	public void dealDate() {

		// Writes the date held in the fields, which the cell handler sets just before calling
		// this.
		setLPDateFieldValue(year, month, day);
	}

	protected void setLPDateFieldValue(int year, int month, int day) {
		// Turns the zero-based month into the written month. Month and day are padded to two
		// digits: year 2010, month 8, day 5 gives "20100905".
		int monthNow = month + 1;
		View oldBre = getOldBrother();
		// Only a MyLPTextField receives the text. Any other view, or null, is left untouched,
		// although the caller still dismisses the dialog.
		if (oldBre instanceof LPTextField.MyLPTextField) {
			LPTextField.MyLPTextField dateSelected = (LPTextField.MyLPTextField) oldBre;
			dateSelected
					.setText(new StringBuilder(String.valueOf(year))
							.append(monthNow < 10 ? "0" : "").append(monthNow)
							.append(day < 10 ? "0" : "").append(day).toString());
		}
	}

	/**
	 * Returns the target view set by setOldBrother. It is null until that is called.
	 */
	private View getOldBrother() {
		return view_;
	}

	/**
	 * Must be called before a day is tapped. Both the past-date rule and the text output depend on
	 * this view.
	 */
	public void setOldBrother(View oldBrother) {
		this.view_ = oldBrother;
	}

	/**
	 * 去掉日期中的"-"
	 * 
	 * @param str
	 *            String
	 * @return String "2010-09-22"-->"20100922"
	 */
	public static String removeStriping(String str) {
		// Removes every '-' and keeps all other characters, including spaces and slashes. An empty
		// input gives an empty result.
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (!(c == '-')) {
				result.append(c);
			}
		}

		return result.toString();
	}

}
