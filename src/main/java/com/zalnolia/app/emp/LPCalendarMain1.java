/*
 * Builds a full-screen date picker: a header with a return image and title, rows with previous and
 * next buttons around the year and month labels, and a scrollable LPCalendarView1 below them. The
 * main constructor removes dashes from an optional date string and splits it into zero-based
 * selected year, month and day fields. When that string is empty it uses today's date instead.
 * Clicks go to separate listener objects that are given this instance. Static accessors that take
 * the instance read and write its private labels, handler and date fields. refresh and
 * notifyDateSelected push the chosen date to the view given through setOldBrother, and into
 * AppGlobals as yyyyMMdd strings, according to the trip type.
 */
package com.zalnolia.app.emp;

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

import com.jaldevel.tools.ui.LPFlightList;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import java.util.Calendar;

import unnamed.AirportSelectView;
import unnamed.AppGlobals;
import unnamed.CalendarClickListener;
import unnamed.HeaderClickListener;
import unnamed.NextMonthListener;
import unnamed.NextYearListener;
import unnamed.PrevMonthListener;
import unnamed.PrevYearListener;

public class LPCalendarMain1 extends LinearLayout {

	private String caption;
	private String hint;
	public String dateText;
	private String monthText;
	/**
	 * The month is zero-based, as in Calendar.MONTH. These are the values refresh sends out.
	 */
	private int selectedDay, selectedMonth, selectedYear;
	/**
	 * Holds today's date, captured at construction. After that it changes only through the static
	 * setters.
	 */
	private int currentDay, currentMonth, currentYear;
	private TextView monthLabel, yearLabel;
	public Dialog dialog;
	private LPCalendarView1 calendarView = null;
	private Rect visibleRect;
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so the view must be
	 * built on a thread that has one, normally the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Stays -1 unless the full constructor sets it. Any value other than 1 or 4 makes
	 * notifyDateSelected do nothing.
	 */
	private int tripType = -1;

	/**
	 * The view that receives the selected date. It stays null until setOldBrother is called.
	 */
	private View oldBrother;

	BaseView baseView;

	/**
	 * Used for XML inflation. It builds no children and leaves calendarView, the labels and
	 * dateText null and tripType at -1, so refresh has no effect on such an instance.
	 */
	public LPCalendarMain1(Context context, AttributeSet set) {
		super(context, set);
	}

	public LPCalendarMain1(Context context, String caption, String hint,
			String dateText, final int tripType) {
		super(context, null);
		// The context must be a BaseView, or the cast throws ClassCastException.
		this.baseView = (BaseView) context;
		this.caption = caption;
		this.hint = hint;
		// Turns yyyy-MM-dd into yyyyMMdd. A null dateText throws NullPointerException inside
		// stripDashes, so callers must pass an empty string to mean no date.
		this.dateText = stripDashes(dateText);
		this.tripType = tripType;
		Calendar today = Calendar.getInstance();
		currentDay = today.get(Calendar.DAY_OF_MONTH);
		currentMonth = today.get(Calendar.MONTH);
		currentYear = today.get(Calendar.YEAR);

		// Only an exactly empty string takes this branch. Any other text goes to Integer.parseInt,
		// which throws NumberFormatException for non-digits.
		if ("".equalsIgnoreCase(this.dateText)) {
			this.selectedDay = currentDay;
			this.selectedMonth = currentMonth;
			this.selectedYear = currentYear;
			// formatDate takes Calendar's zero-based month and pads month and day, giving the
			// eight-digit yyyyMMdd form.
			this.dateText = formatDate(this.selectedYear, this.selectedMonth,
					this.selectedDay);

		} else {
			// Integer arithmetic splits yyyyMMdd. For example, a value ending in 1205 gives day
			// 1205 % 100 = 5 and month 1205 / 100 - 1 = 11. The minus one makes the month
			// zero-based, to match Calendar and formatDate.
			int temp = Integer.parseInt(this.dateText);
			this.selectedDay = temp % 100;
			this.selectedMonth = (temp % 10000) / 100 - 1;
			this.selectedYear = temp / 10000;
		}

		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setBackgroundResource(R.drawable.background);

		ScrollView sc = new ScrollView(context);
		sc.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sc.setVerticalScrollBarEnabled(false);

		calendarView = new LPCalendarView1(context, this.dateText);
		calendarView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		calendarView.setSelectedDate(dateText);
		calendarView.setOnClickListener(new CalendarClickListener(
				LPCalendarMain1.this));

		// monthToChinese expects 1 to 12 and returns "Sorry" for anything else.
		this.monthText = monthToChinese(this.calendarView.getMonth() + 1);

		//
		// Create a linear layout to hold month and year navigation buttons and
		// start at the appropriate date
		//
		LinearLayout yearLayout = new LinearLayout(context);
		yearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		yearLayout.setGravity(Gravity.CENTER_VERTICAL);
		yearLayout.setPadding(24, 0, 0, 0);
		
		
		ImageButton prevYearBtn = new ImageButton(context);
		prevYearBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		prevYearBtn.setImageResource(R.drawable.calendar_arrow_left);
		prevYearBtn.setBackgroundColor(Color.TRANSPARENT);
		prevYearBtn.setOnClickListener(new PrevYearListener(
				LPCalendarMain1.this));

		yearLabel = new TextView(context);
		yearLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		yearLabel.setTextColor(0xff7b6e75);
		yearLabel.setTextSize(16);
		// The label shows the year reported by calendarView, not selectedYear directly.
		yearLabel.setText("" + this.calendarView.getYear());
		yearLabel.setPadding(0, 0, 0, 4);

		ImageButton nextYearBtn = new ImageButton(context);
		nextYearBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nextYearBtn.setImageResource(R.drawable.calendar_arrow_right);
		nextYearBtn.setBackgroundColor(Color.TRANSPARENT);
		nextYearBtn.setOnClickListener(new NextYearListener(
				LPCalendarMain1.this));

		LinearLayout monthLayout = new LinearLayout(context);
		monthLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		monthLayout.setGravity(Gravity.CENTER_VERTICAL);
		monthLayout.setPadding(24, 0, 0, 0);

		ImageButton prevMonthBtn = new ImageButton(context);
		prevMonthBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		prevMonthBtn.setImageResource(R.drawable.calendar_arrow_left);
		prevMonthBtn.setBackgroundColor(Color.TRANSPARENT);
		prevMonthBtn.setOnClickListener(new PrevMonthListener(
				LPCalendarMain1.this));

		monthLabel = new TextView(context);
		monthLabel.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		monthLabel.setTextColor(0xff7b6e75);
		monthLabel.setTextSize(20);
		monthLabel.setText(monthText);
		monthLabel.setPadding(0, 0, 0, 4);

		ImageButton nextMonthBtn = new ImageButton(context);
		nextMonthBtn.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		nextMonthBtn.setImageResource(R.drawable.calendar_arrow_right);
		nextMonthBtn.setBackgroundColor(Color.TRANSPARENT);
		nextMonthBtn.setOnClickListener(new NextMonthListener(
				LPCalendarMain1.this));

		// Adding order sets the left-to-right order: back arrow, label, forward arrow. The month
		// row below repeats this pattern.
		yearLayout.addView(prevYearBtn);
		yearLayout.addView(yearLabel);
		yearLayout.addView(nextYearBtn);

		monthLayout.addView(prevMonthBtn);
		monthLayout.addView(monthLabel);
		monthLayout.addView(nextMonthBtn);

		//
		// Create a linear layout to hold header
		//
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(10, 0, 10, 0);

		ImageView returnImg = new ImageView(context);
		returnImg.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		returnImg.setImageResource(R.drawable.u4_original);
		returnImg.setOnClickListener(new HeaderClickListener(
				LPCalendarMain1.this));

		TextView textview = new TextView(context);
		textview.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textview.setText("日期");
		textview.setTextSize(32);
		textview.setTextColor(0xff1b1c80);

		header.addView(returnImg);
		header.addView(textview);

		// Layout for main content
		this.addView(header);
		// Rows stack top to bottom in adding order: header, year row, month row, then the
		// ScrollView. The calendar sits inside the ScrollView with its scrollbar hidden, so a tall
		// grid can still scroll.
		this.addView(yearLayout);
		this.addView(monthLayout);
		sc.addView(calendarView);
		this.addView(sc);
	}

	/**
	 * These static accessors take the instance as an argument and read or write private fields
	 * with no checks. Values set through the selected-date setters change what refresh sends next.
	 */
	public static LPCalendarView1 getCalendarView(LPCalendarMain1 main) {
		return main.calendarView;
	}

	public static Handler getHandler(LPCalendarMain1 main) {
		return main.handler;
	}

	public static TextView getYearLabel(LPCalendarMain1 main) {
		return main.yearLabel;
	}

	public static TextView getMonthLabel(LPCalendarMain1 main) {
		return main.monthLabel;
	}

	public static String getMonthText(LPCalendarMain1 main) {
		return main.monthText;
	}

	public static void setMonthText(LPCalendarMain1 main, String monthText) {
		main.monthText = monthText;
	}

	public static int getCurrentYear(LPCalendarMain1 main) {
		return main.currentYear;
	}

	public static void setCurrentYear(LPCalendarMain1 main, int currentYear) {
		main.currentYear = currentYear;
	}

	public static int getCurrentMonth(LPCalendarMain1 main) {
		return main.currentMonth;
	}

	public static void setCurrentMonth(LPCalendarMain1 main, int currentMonth) {
		main.currentMonth = currentMonth;
	}

	public static void setCurrentDay(LPCalendarMain1 main, int currentDay) {
		main.currentDay = currentDay;
	}

	public static int getCurrentDay(LPCalendarMain1 main) {
		return main.currentDay;
	}

	public static void setSelectedYear(LPCalendarMain1 main, int selectedYear) {
		main.selectedYear = selectedYear;
	}

	public static void setSelectedMonth(LPCalendarMain1 main, int selectedMonth) {
		main.selectedMonth = selectedMonth;
	}

	public static void setSelectedDay(LPCalendarMain1 main, int selectedDay) {
		main.selectedDay = selectedDay;
	}

	public static Rect getVisibleRect(LPCalendarMain1 main) {
		return main.visibleRect;
	}

	public static void setVisibleRect(LPCalendarMain1 main, Rect visibleRect) {
		main.visibleRect = visibleRect;
	}

	/**
	 * Both the initial value and the default case yield "Sorry", so inputs such as 0 or 13 never
	 * throw.
	 */
	public String monthToChinese(int month) {
		String rtn = "Sorry";
		switch (month) {
		case 1:
			rtn = "一月";
			break;
		case 2:
			rtn = "二月";
			break;
		case 3:
			rtn = "三月";
			break;
		case 4:
			rtn = "四月";
			break;
		case 5:
			rtn = "五月";
			break;
		case 6:
			rtn = "六月";
			break;
		case 7:
			rtn = "七月";
			break;
		case 8:
			rtn = "八月";
			break;
		case 9:
			rtn = "九月";
			break;
		case 10:
			rtn = "十月";
			break;
		case 11:
			rtn = "十一月";
			break;
		case 12:
			rtn = "十二月";
			break;
		default:
			rtn = "Sorry";
			break;
		}

		return rtn;
	}

	/**
	 * Re-sends the stored selected date. Calling the static selected-date setters and then refresh
	 * pushes a new choice to the target view.
	 */
	public void refresh() {
		notifyDateSelected(selectedYear, selectedMonth, selectedDay);
	}

	/**
	 * month arrives zero-based and is incremented once for the display strings. month - 1 restores
	 * the zero-based value for setGoDate, setReturnDate and formatDate, since formatDate adds one
	 * itself. For example, 11 displays as "12", and formatDate still receives 11.
	 */
	protected void notifyDateSelected(int year, int month, int day) {
		String nothing = "";
		month++;
		View oldBrother = getOldBrother();
		// instanceof is false for null, so nothing happens when setOldBrother was never called.
		if (oldBrother instanceof AirportSelectView) {
			AirportSelectView brother = (AirportSelectView) oldBrother;
			// 1: round trip, sets both dates; 4: return date only
			if (this.tripType == 1) {
				brother.setGoDate(year, month - 1, day);
				// Concatenating the empty string turns the ints into text without padding. Day 5
				// shows as "5", not "05" as formatDate would give.
				brother.setGoTimeDay(day + nothing);
				brother.setGoTimeMonth((month) + nothing);
				brother.setGoTimeYear(year + "年");
				// Stores the eight-character yyyyMMdd form (for a four-digit year) produced by
				// formatDate.
				AppGlobals.searchGoDate = formatDate(year, month - 1, day);
				
				// The return date is set to the same day as the departure date.
				brother.setReturnDate(year, month - 1, day);
				brother.setBackGoTimeDay(day + nothing);
				brother.setBackGoTimeMonth((month) + nothing);
				brother.setBackGoTimeYear(year + "年");
				AppGlobals.searchReturnDate = formatDate(year, month - 1, day);

			} else if (this.tripType == 4) {
				
				brother.setReturnDate(year, month - 1, day);
				brother.setBackGoTimeDay(day + nothing);
				brother.setBackGoTimeMonth((month) + nothing);
				brother.setBackGoTimeYear(year + "年");
				AppGlobals.searchReturnDate = formatDate(year, month - 1, day);
			}
		} else if (oldBrother instanceof LPFlightList.MyEBIControl_) {
		}
	}

	/**
	 * Takes a zero-based month and adds one, then pads month and day to two digits, leaving the
	 * year unpadded. For example, formatDate(y, 0, 5) gives y followed by "0105", and month 11
	 * becomes "12" with no padding.
	 */
	public String formatDate(int year, int month, int day) {

		String yearString = "" + year;
		String monthString = month + 1 + "";
		if (((month + 1) < 10) && (monthString.length() < 2)) {
			monthString = "0" + monthString;
		}

		String dayString = day + "";
		if (dayString.length() < 2) {
			dayString = "0" + dayString;
		}

		yearString = yearString.concat(monthString);
		yearString = yearString.concat(dayString);
		return yearString;
	}

	/**
	 * @return the oldBrother
	 */
	private View getOldBrother() {
		return oldBrother;
	}

	/**
	 * @param oldBrother
	 *            the oldBrother to set
	 */
	public void setOldBrother(View oldBrother) {
		// Replacing the target affects only later calls to notifyDateSelected. Passing null turns
		// them into no-ops.
		this.oldBrother = oldBrother;
	}

	/**
	 * Copies every character except '-', so other separators stay and empty input returns an empty
	 * string. Calling length() on null throws NullPointerException.
	 */
	public static String stripDashes(String stringToClean) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < stringToClean.length(); i++) {
			char ch = stringToClean.charAt(i);
			if (ch != '-') {
				buf.append(ch);
			}
		}
		return buf.toString();
	}
}
