/*
 * Builds a row of three cyclic wheels for year, month and day that edit an LPTextField's date. The
 * starting date comes from the field's "value" property, or is today in GMT+8 when that is empty
 * or cannot be parsed; each wheel's item index is its value minus one. When scrolling stops, the
 * new value is stored and setDate writes the date into the field's view and into its "text" and
 * "value" properties. Year and month changes also go through resetDate, which rebuilds the day
 * wheel to fit the month's length.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.jaldevel.tools.ui.wheel.NumericWheelAdapter;
import com.jaldevel.tools.ui.wheel.OnWheelScrollListener;
import com.jaldevel.tools.ui.wheel.WheelView;
import com.zalnolia.tools.utils.Utils;

import java.util.Calendar;
import java.util.TimeZone;

public class LPDateFieldView extends LinearLayout {

	private LPTextField dateField_;
	int year_, month_, day_;
	private int daysOfMonth_;
	WheelView yearWheel_, monthWheel_, dayWheel_;
	private int year_width_;
	private int month_width_;
	private int day_width_;
	Activity at_;

	public LPDateFieldView(Context context, LPTextField dateFieldView) {
		super(context);
		year_width_ = 110;
		month_width_ = 75;
		day_width_ = 75;
		at_ = (Activity) context;
		this.dateField_ = dateFieldView;
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setGravity(Gravity.CENTER);
		init(at_);
		yearWheel_.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				// The item index plus one is the year; setDate runs here and again inside
				// resetDate.
				year_ = wheel.getCurrentItem() + 1;
				setDate();
				resetDate(getDaysOfMonth(year_, month_));
			}
		});

		monthWheel_.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				month_ = wheel.getCurrentItem() + 1;
				setDate();
				resetDate(getDaysOfMonth(year_, month_));
			}
		});

		dayWheel_.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				day_ = wheel.getCurrentItem() + 1;
				setDate();
			}
		});
	}

	private void init(Activity at) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		year_ = calendar.get(Calendar.YEAR);
		month_ = calendar.get(Calendar.MONTH) + 1;
		day_ = calendar.get(Calendar.DATE);
		try {
			// Accepts "year-month-day" or an eight-digit "yyyyMMdd"; with a single dash only the
			// year is taken. Anything that throws, such as a null value or a non-number, falls
			// back to today.
			String value_ = (dateField_.getPropertyByName("value")).trim();
			if (value_.length() > 0) {
				if (value_.contains("-")) {
					year_ = Integer.parseInt(value_.substring(0, value_
							.indexOf("-")));
					String s1 = value_.substring(value_.indexOf("-") + 1);
					if (s1.contains("-")) {
						month_ = Integer.parseInt(s1.substring(0, s1
								.indexOf("-")));
						day_ = Integer.parseInt(s1.substring(s1.indexOf("-") + 1));
					}
				} else if (value_.length() == 8) {
					year_ = Integer.parseInt(value_.substring(0, 4));
					month_ = Integer.parseInt(value_.substring(4, 6));
					day_ = Integer.parseInt(value_.substring(6));
				}
			}
		} catch (Exception e) {
			Utils.printException(e);
			year_ = calendar.get(Calendar.YEAR);
			month_ = calendar.get(Calendar.MONTH) + 1;
			day_ = calendar.get(Calendar.DATE);
		}
		daysOfMonth_ = getDaysOfMonth(year_, month_);

		yearWheel_ = new WheelView(at);
		LayoutParams param1 = new LayoutParams(Utils
				.getScaledValueX(year_width_), LayoutParams.WRAP_CONTENT);
		yearWheel_.setLayoutParams(param1);
		// The year wheel covers 1 to 9999, so year_ - 1 is its index; the day wheel below starts
		// with as many items as the parsed month has days.
		yearWheel_.setAdapter(new NumericWheelAdapter(1, 9999, "年"));
		yearWheel_.setCurrentItem(year_ - 1);
		yearWheel_.setCyclic(true);

		monthWheel_ = new WheelView(at);
		LayoutParams param2 = new LayoutParams(Utils
				.getScaledValueX(month_width_), LayoutParams.WRAP_CONTENT);
		monthWheel_.setLayoutParams(param2);
		monthWheel_.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		monthWheel_.setCurrentItem(month_ - 1);
		monthWheel_.setCyclic(true);

		dayWheel_ = new WheelView(at);
		LayoutParams param3 = new LayoutParams(Utils
				.getScaledValueX(day_width_), LayoutParams.WRAP_CONTENT);
		dayWheel_.setLayoutParams(param3);
		dayWheel_.setAdapter(new NumericWheelAdapter(1, daysOfMonth_, "日"));
		dayWheel_.setCurrentItem(day_ - 1);
		dayWheel_.setCyclic(true);

		addView(yearWheel_);
		addView(monthWheel_);
		addView(dayWheel_);
	}

	public void setDate() {
		String s;
		// An empty "showformat" or one containing "-" gives year-MM-dd, and any other gives
		// yearMMdd: month 3 and day 7 give y-03-07 or y0307 after the year y.
		String format_ = dateField_.getPropertyByName("showformat");
		if (format_ == null || format_.equals(""))
			s = new StringBuilder().append(year_).append("-").append(
					month_ < 10 ? ("0" + month_) : month_).append("-")
					.append(day_ < 10 ? ("0" + day_) : day_).toString();
		else {
			if (format_.contains("-"))
				s = new StringBuilder().append(year_).append("-").append(
						month_ < 10 ? ("0" + month_) : month_).append("-")
						.append(day_ < 10 ? ("0" + day_) : day_).toString();
			else
				s = new StringBuilder().append(year_).append(
						month_ < 10 ? ("0" + month_) : month_).append(
						day_ < 10 ? ("0" + day_) : day_).toString();
		}
		((LPTextField.MyLPTextField) dateField_.realView_).setText(s);
		((LPTextField.MyLPTextField) dateField_.realView_).invalidate();
		dateField_.setPropertyByName("text", s);

		// Without a value format the value keeps the shown text.
		format_ = dateField_.getPropertyByName("valueformat");
		if (format_ != null && !format_.equals("")) {
			if (format_.contains("-"))
				s = new StringBuilder().append(year_).append("-").append(
						month_ < 10 ? ("0" + month_) : month_).append("-")
						.append(day_ < 10 ? ("0" + day_) : day_).toString();
			else
				s = new StringBuilder().append(year_).append(
						month_ < 10 ? ("0" + month_) : month_).append(
						day_ < 10 ? ("0" + day_) : day_).toString();
		}

		dateField_.setPropertyByName("value", s);
	}

	protected void resetDate(int ml) {
		// The day wheel is rebuilt and day_ reset to 1 whenever the item count changes, even from
		// 30 to 31 days; months of equal length keep the chosen day. setDate then writes the
		// current date.
		if (ml != dayWheel_.getAdapter().getItemsCount()) {
			dayWheel_.setCurrentItem(0, true);
			day_ = 1;
			dayWheel_.setAdapter(new NumericWheelAdapter(1, ml, "日"));
		}
		setDate();
	}

	// month is 1-based
	final int getDaysOfMonth(int year, int month) {
		int daysOfMonth = 0;
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			// Gregorian leap rule: 2000 gives 29 and 1900 gives 28; a month outside 1 to 12 falls
			// through to 0.
			daysOfMonth = (year % 400 == 0 || (year % 4 == 0 && year % 100 != 0)) ? 29 : 28;
			break;
		}
		return daysOfMonth;
	}

}
