/*
 * Shows a date as the year, a two-digit month and a two-digit day, followed by a space and a
 * weekday label, all computed in the fixed GMT+8 zone. The constructor fills the inner
 * MyLPDateField with the current date, and getContentText returns just the leading numeric part.
 * The inner view paints its own background and text from the component's CSS colours, and passes
 * centre-key presses and vertical drags on to the component.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

public class LPDateField extends Component {

	public LPDateField(Activity at, String factors, String mf, boolean mb) {
		realView_ = new MyLPDateField(at);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String dateString = createDateString(calendar);
		setContentText(dateString);
	}

	/**
	 * Empty or null text yields ""; otherwise the first eight characters, which hold the date
	 * digits when the year has four digits.
	 */
	public String getContentText() {
		MyLPDateField field = (MyLPDateField) realView_;
		CharSequence s = field.getText();
		if (s == null || s.equals(""))
			return "";
		else
			return field.getText().toString().substring(0, 8);
	}

	/**
	 * monthOfYear goes straight into Calendar.MONTH, so it is zero-based: 2 shows as "03".
	 */
	public void setContentText(int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		String dateString = createDateString(calendar);
		setContentText(dateString);
	}

	private String createDateString(Calendar calendar) {
		String defaultDate = "";
		String yearString = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR)))
				.toString();
		String monthString = new StringBuilder(String.valueOf(calendar.get(Calendar.MONTH) + 1))
				.toString();
		// Month and day are zero-padded to two digits (month index 2 becomes "03", day 5 becomes
		// "05"); the year is written as it is.
		if ((calendar.get(Calendar.MONTH) + 1) < 10 && monthString.length() < 2)
			monthString = "0" + monthString;
		String dayString = new StringBuilder(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)))
				.toString();
		if (dayString.length() < 2)
			dayString = "0" + dayString;
		defaultDate = yearString.concat(monthString).concat(dayString);
		String week = getDayOfWeek(calendar);
		if (week != null)
			defaultDate = defaultDate.concat(" " + week);
		return defaultDate;
	}

	/**
	 * Every Calendar day-of-week constant has a case, so null comes back only for a null calendar,
	 * and then no label is appended.
	 */
	private String getDayOfWeek(Calendar calendar) {
		String week = null;
		if (calendar != null) {
			switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				week = sunday_;
				break;
			case Calendar.TUESDAY:
				week = tuesday_;
				break;
			case Calendar.MONDAY:
				week = monday_;
				break;
			case Calendar.WEDNESDAY:
				week = wednesday_;
				break;
			case Calendar.THURSDAY:
				week = thursday_;
				break;
			case Calendar.FRIDAY:
				week = friday_;
				break;
			case Calendar.SATURDAY:
				week = saturday_;
				break;
			}
		}
		return week;
	}

	public void initRealView(Activity at, String factors) {
		realView_ = new MyLPDateField(at);
	}

	private final String sunday_ = "星期天";
	private final String tuesday_ = "星期二";
	private final String monday_ = "星期一";
	private final String wednesday_ = "星期三";
	private final String thursday_ = "星期四";
	private final String friday_ = "星期五";
	private final String saturday_ = "星期六";

	public class MyLPDateField extends TextView implements CompositedComponent {

		private TextPaint paint_;

		public MyLPDateField(Context context) {
			super(context);
			setTextSize(20);
			paint_ = this.getPaint();
			paint_.setAntiAlias(true);
			paint_.setTextSize(20);
		}

		/**
		 * TextView's own drawing is not called; the background is filled only when a style exists
		 * and yields a nonzero colour, and the text is opaque black when there is no style.
		 */
		protected void onDraw(Canvas canvas) {
			int c = 0;
			if (cssStyle() != null)
				c = bgColor();
			if (c != 0) {
				paint_.setColor(c);
				paint_.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, 0, width_, height_, paint_);
			}
			c = cssStyle() != null ? fgColor() : 0xFF000000;
			float size = getTextSize();
			paint_.setTextSize(size);
			paint_.setColor(c);
			// height_ / 2 is integer division: height_ 50 and text size 20 give 25 + 10 = 35.
			float baseline = height_ / 2 + size * 1.0f / 2.0f;
			canvas.drawText(getText().toString(), 0, baseline, paint_);
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean b = false;
			switch (keyCode) {
			// The centre key records this field's name in viewLPDateFieldTag_ and consumes the key
			// press.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				viewLPDateFieldTag_ = name();
				b = true;
				break;
			default:
				b = super.onKeyDown(keyCode, event);
				break;
			}
			return b;
		}

		public Component composited() {
			return LPDateField.this;
		}

		public boolean onTouchEvent(MotionEvent event) {
			boolean b = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The down position is kept so that each move passes the drag start and the
				// current y to moveY; moves return false.
				yDown_ = event.getY();
				b = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			default:
				b = super.onTouchEvent(event);
				break;
			}
			return b;
		}

	}

	public String attrHref_;
	boolean attrSave_;
	String attrUpdate_;
	public String attrName_;
	String attrValue_;

	static final int MINWIDTH = 200;
	static final int MINHEHGHT = 50;
	private static final int BORDER_INDENT = 2;
}
