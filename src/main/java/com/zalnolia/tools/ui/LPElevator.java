/*
 * Date stepper widget: a TextView subclass shows a date "yyyy-MM-dd" over a bitmap background and,
 * on touch release or D-pad centre release, moves it one day back or forward depending on field_.
 * resetDate parses the current text, rolls the day across month and year edges, and hands the
 * result to dealUserSelectDate. That method always stores the date in the "text" property, shows
 * it only when it is today or later, and then notifies listener_. The view must exist
 * (initRealView) before mouldH runs init, which cuts backgrounds and arrow images from asset
 * files; releaseResource recycles them.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPButton;
import com.zalnolia.tools.utils.Utils;

import java.util.Calendar;

public class LPElevator extends Component {
	int backH_; // 背景之高
	Bitmap etNormalBack_;// 容器背景-通常状态
	Bitmap etFocusBack_;// 容器背景-选中状态
	Bitmap leftArrowNormal_;// 左箭头-通常状态
	Bitmap leftArrowFocus_;// 左箭头-选中状态
	Bitmap rightArrowNormal_;// 右箭头-通常状态
	Bitmap rightArrowFocus_;// 右箭头-选中状态
	private String linkedUrl_;
	int state_; 
	// 里面的值标识:
	// 1是normal状态
	// 2是focus状态
	// 3是press状态
	protected CssStyle cssStyle_; 
	int field_; 
	// 里面的值标识:
	// 1是左箭头
	// 2是中间文字
	// 3是右箭头
	int leftBtBgX_, rightBtBgX_, leftRightBtBgY_;
	
	/**
	 * Steps the shown date by i days. Only a change that crosses one month boundary is handled,
	 * since the day is reset to the first or last day of the neighbouring month. For example
	 * "2023-02-28" with i = 1 gives day 29, above the 28 days of that month, so the result is
	 * 2023-03-01. "2024-03-01" with i = -1 gives day 0 and becomes 2024-02-29. Non-numeric parts
	 * make parseInt throw, which is logged and leaves the date unchanged.
	 */
	public void resetDate(int i) {
		try {
			int yearValue = 0;
			int monthValue = 1;
			int dayValue = 1;
			int yearLen;
			int monthLen;
			String str = getContentText();
			yearLen = str.indexOf('-');
			yearValue = Integer.parseInt(str.substring(0, yearLen));
			monthLen = str.indexOf('-', yearLen + 1);
			monthValue = Integer.parseInt(str.substring(yearLen + 1, monthLen));
			dayValue = Integer.parseInt(str.substring(monthLen + 1))
					+ i;
			if (dayValue < 1) {
				monthValue--;
				// Stepping back from January lands on 31 December of the previous year.
				if (monthValue < 1) {
					monthValue = 12;
					yearValue--;
					dayValue = 31;
				} else {
					dayValue = getDayCount(yearValue, monthValue);
				}
			} else if (dayValue > getDayCount(yearValue, monthValue)) {
				monthValue++;
				if (monthValue > 12) {
					monthValue = 1;
					yearValue++;
				}
				dayValue = 1;
			}
			dealUserSelectDate(yearValue, monthValue, dayValue);
		} catch (NumberFormatException e) {
			Utils.printOutToConsole("parseInt fail!!!" + e);
		}
	}

	/**
	 * Builds a zero-padded date, e.g. (2024, 3, 5) becomes "2024-03-05".
	 */
	public void dealUserSelectDate(int yearValue, int monthValue, int dayValue) {
		StringBuffer date = new StringBuffer();
		date.append(yearValue);
		date.append('-');
		if (monthValue < 10) {
			date.append('0');
		}
		date.append(monthValue);
		date.append('-');
		if (dayValue < 10) {
			date.append('0');
		}
		date.append(dayValue);
		// The property is updated even for a past date, while the visible text only changes when
		// isNotOverPastDate accepts it.
		property_.put("text", date.toString());
		if (isNotOverPastDate(yearValue, monthValue, dayValue)) {
			setText(date.toString());
			if (realView_ != null) {
				realView_.invalidate();
			}
		}
		// The listener is told about every selection, whether or not the date was shown.
		pointerPressed((Activity)realView_.getContext());
	}

	private void setText(String text) {
		((MyLPElevator)realView_).setText(text);
	}

	/**
	 * True when the date is today or later. Years are compared first, then months, and days only
	 * when year and month equal the current ones.
	 */
	private boolean isNotOverPastDate(int yearValue, int monthValue,
			int dayValue) {
		boolean isNotPast = false;
		Calendar now = Calendar.getInstance();
		int nowYear = now.get(Calendar.YEAR);
		isNotPast = yearValue > nowYear;
		if (yearValue == nowYear) {
			// Calendar.MONTH counts from 0, so one is added to match months 1 to 12.
			int nowMonth = now.get(Calendar.MONTH) + 1;
			isNotPast = monthValue > nowMonth;
			if (monthValue == nowMonth) {
				int nowDay = now.get(Calendar.DAY_OF_MONTH);
				isNotPast = dayValue >= nowDay;
			}
		}
		return isNotPast;
	}

	/**
	 * Days in a month with Gregorian leap years: 2000 and 2024 give February 29 days, 1900 and
	 * 2023 give 28. Any month outside 1 to 12 gives 0.
	 */
	private int getDayCount(int yearValue, int monthValue) {
		int dayCount = 0;
		switch (monthValue) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			dayCount = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			dayCount = 30;
			break;
		case 2:
			boolean yearIsSpecial = (yearValue % 400 == 0)
					|| ((yearValue % 4 == 0) && (yearValue % 100 != 0));
			if (yearIsSpecial) {
				dayCount = 29;
			} else {
				dayCount = 28;
			}
			break;
		}
		return dayCount;
	}
	
	/**
	 * Exceptions thrown by the listener are logged, so a failing handler does not break the touch
	 * or key handling that called it.
	 */
	void pointerPressed(Activity activity) {
		try {
			listener_.componentAction(this);
		} catch (Exception e) {
			Utils.printException(e);
		}
	}
	
	/**
	 * font-size is parsed as an integer and mapped through Utils.getFontSize; only a positive
	 * result is applied. font-weight is handed to setTypeFace when present.
	 */
	public void mouldCssStyle() {
		super.mouldCssStyle();
		MyLPElevator fstv = (MyLPElevator) realView_;
		TextPaint p = fstv.getPaint();
		p.setAntiAlias(true);
		String value = cssStyle_.getProperty("font-size");
		if (!value.equals("")) {
			int oldFontValue = Integer.parseInt(value);
			int fontSize = Utils.getFontSize(oldFontValue);
			if (fontSize > 0) {
				fstv.setTextSize(fontSize);
			}
		}
		fstv.setTextColor(fgColor());
		value = cssStyle_.getProperty("font-weight");
		if (value != null && !value.equals("")) {
			setTypeFace(p, value);
		}
	}
	
	/**
	 * init reads realView_, so initRealView must have run before this.
	 */
	public void mouldH() throws Exception {
		super.mouldH();
		init();
	}

	public void setLinkedUri(String uri) {
		linkedUrl_ = uri;
	}

	public String linkedUri() {
		return linkedUrl_;
	}
	
	public void initRealView(Activity activity, String text) {
		realView_ = new MyLPElevator(activity, text);
	}

	public class MyLPElevator extends TextView implements CompositedComponent {

		public MyLPElevator(Activity context, String text) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setText(text);
		}

		public Component composited() {
			return LPElevator.this;
		}

		/**
		 * Unfocused views are forced to normal, and a focused normal view becomes focus. The press
		 * state 3 set by touch or key is kept until release. Only the middle field (2) draws
		 * background and date, and in press state no background is drawn.
		 */
		protected void onDraw(Canvas canvas) {
			if (!isFocused()) {
				state_ = 1;
			}
			if (isFocused() && state_ == 1) {
				state_ = 2;
			}
			switch (field_) {
			case 2:
				switch (state_) {
				case 1:
					canvas.drawBitmap(etNormalBack_, 5, 0, paint_);
					break;
				case 2:
					canvas.drawBitmap(etFocusBack_, 5, 0, paint_);
					break;
				}
				// The baseline sits about midway down the background: with backH_ 30 and text size
				// 20 it is (30 + 20 - 4) / 2 = 23.
				canvas.drawText((String) getText(), 10, (backH_ + paint_
						.getTextSize() - 4) / 2, paint_);
				break;
			}
			drawBorder(canvas);
		}

		/**
		 * Returning true on down keeps the following events of the gesture coming to this view. On
		 * release, field 1 steps back one day, field 3 forward one day, and field 2 does nothing.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
				requestFocus();
				state_ = 3;
				invalidate();
			}
                return true;
            case MotionEvent.ACTION_UP:{
				state_ = 2;
				invalidate();
				switch (field_) {
				case 1:
					resetDate(-1);
					break;
				case 2:
					break;
				case 3:
					resetDate(1);
					break;
				}
			}
                break;
            default:
                return super.onTouchEvent(event);
            }
            return false;
		}
		
		/**
		 * Only a focused view reacts. D-pad centre down shows the press state, and the matching up
		 * in onKeyUp does the step, just like a touch release.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (!isFocused()) {
				return super.onKeyDown(keyCode, event);
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				state_ = 3;
				invalidate();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			if (!isFocused()) {
				return super.onKeyUp(keyCode, event);
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				state_ = 2;
				switch (field_) {
				case 1:
					resetDate(-1);
					break;
				case 2:
					break;
				case 3:
					resetDate(1);
					break;
				}
				invalidate();
				return true;
			}
			return super.onKeyUp(keyCode, event);
		}
	}
	
	private void init() {
		paint_ = ((MyLPElevator)realView_).getPaint();
		// The background is sized for the widest date text, measured on the view's own paint, plus
		// 10 pixels.
		int text_w = (int) (paint_.measureText("0000-00-00")) + 10;
		state_ = 1;
		Bitmap bg = ImageRepository.getImageFromAssetFile(
				realView_.getContext(), "elevatorallback.png");
		if (bg != null) {
			int w = bg.getWidth();
			int h = bg.getHeight();
			// The asset is split into three equal vertical strips; the left one becomes the normal
			// background and the middle one the focus background.
			Bitmap left = Bitmap.createBitmap(bg, 0, 0, w / 3, h);
			Bitmap middle = Bitmap.createBitmap(bg, w / 3, 0, w / 3, h);
			Bitmap right = Bitmap.createBitmap(bg, w * 2 / 3, 0, w / 3, h);
			try {
				etNormalBack_ = LPButton.makeButton(left, text_w);
				etFocusBack_ = LPButton.makeButton(middle, text_w);
			} catch (Exception e) {
				Utils.printException(e);
			}
			if (!bg.isRecycled()) {
				bg.recycle();
			}
			if(left != null && !left.isRecycled()) left.recycle();
			if(middle != null && !middle.isRecycled()) middle.recycle();
			if(right != null && !right.isRecycled()) right.recycle();
		}
		rightArrowNormal_ = ImageRepository.getImageFromAssetFile(realView_
				.getContext(), "arrownormal.png");
		rightArrowFocus_ = ImageRepository.getImageFromAssetFile(realView_
				.getContext(), "arrowfocus.png");
		// Left arrows are the right-arrow images turned by 180 degrees. The focus arrow is cut
		// with the normal arrow's width and height, so arrowfocus.png needs to be at least that
		// large.
		Matrix matrix = new Matrix();
		matrix.postRotate(180);
		if (rightArrowNormal_ != null) {
			int arrowW = rightArrowNormal_.getWidth();
			int arrowH = rightArrowNormal_.getHeight();
			leftArrowNormal_ = Bitmap.createBitmap(rightArrowNormal_, 0, 0,
					arrowW, arrowH, matrix, true);
			leftArrowFocus_ = Bitmap.createBitmap(rightArrowFocus_, 0, 0,
					arrowW, arrowH, matrix, true);
		}
	}
	
	/**
	 * Each bitmap is recycled and its field set to null, so a second call skips it.
	 */
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
		if (etNormalBack_ != null)
			etNormalBack_.recycle();
		etNormalBack_ = null;
		if (etFocusBack_ != null)
			etFocusBack_.recycle();
		etFocusBack_ = null;
		if (leftArrowNormal_ != null)
			leftArrowNormal_.recycle();
		leftArrowNormal_ = null;
		if (leftArrowFocus_ != null)
			leftArrowFocus_.recycle();
		leftArrowFocus_ = null;
		if (rightArrowNormal_ != null)
			rightArrowNormal_.recycle();
		rightArrowNormal_ = null;
		if (rightArrowFocus_ != null)
			rightArrowFocus_.recycle();
		rightArrowFocus_ = null;
		linkedUrl_ = null;
		if (cssStyle_ != null)
			cssStyle_.releaseResource();
		cssStyle_ = null;
	}
}
