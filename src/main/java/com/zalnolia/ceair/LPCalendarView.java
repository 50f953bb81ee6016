/*
 * A month-grid calendar view that draws six rows of seven day cells, with an overlay for each
 * shown day from today onwards, overlays for the fixed working-day and rest-day tables, a today
 * marker and a selected-day marker. The cells and overlays are rebuilt by initCells each time the
 * MonthDisplayHelper moves, through layout, the month and year steps, gotoTheMonth, goToday and
 * setTimeInMillis. Each rebuild is followed by invalidate so that onDraw paints the overlays first
 * and the grid and cell text on top. Touches are passed to an OnCellTouchListener with the cell
 * that was hit.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalnolia.tools.ui.CalendarCell;

import java.util.Calendar;

public class LPCalendarView extends ImageView implements Component {

	private static final String TAG = "CalendarView";

	/**
	 * Shown-month days falling on Saturday or Sunday; the colour is set after the super
	 * constructor so it replaces the one CalendarCell gives mPaint.
	 */
	private class RedCell extends CalendarCell {
		public RedCell(int dayOfMon, int year, int month, Rect rect,
				float textSize) {
			super(dayOfMon, year, month, rect, textSize);
			mPaint.setColor(COLOR_WEEKEND);
		}
	}

	/**
	 * Leading days in row 0 that belong to the month before.
	 */
	private class GrayCell extends CalendarCell {
		public GrayCell(int dayOfMon, int year, int month, Rect rect,
				float textSize) {
			super(dayOfMon, year, month, rect, textSize);

			mPaint.setColor(COLOR_PREVIOUS_MONTH);
		}
	}

	/**
	 * Trailing days in the later rows that belong to the month after.
	 */
	private class LTGrayCell extends CalendarCell {
		public LTGrayCell(int dayOfMon, int year, int month, Rect rect,
				float textSize) {
			super(dayOfMon, year, month, rect, textSize);

			mPaint.setColor(COLOR_NEXT_MONTH);
		}
	}

	public interface OnCellTouchListener {
		public void onClick(CalendarCell cell);
	}

	public final int COLOR_BASE = 0xff7b6e75;
	public final int COLOR_WEEKEND = 0xffff0000;
	public final int COLOR_PREVIOUS_MONTH = 0xffc9c9c9;
	public final int COLOR_NEXT_MONTH = 0xffc8c8c8;
	public final int COLOR_CURRENT_MONTH = 0xffb1deed;
	public final int COLOR_TODAY = 0xff27aaed;
	public final int CALENDAR_OFFSET_X = 24;

	public static final int PREVIOUS_MONTH = -1;
	public static final int CURRENT_MONTH = 0;
	public static final int NEXT_MONTH = 1;
	/**
	 * Working-day and rest-day overlays are only built while the helper shows this year.
	 */
	public static final int CURRENTYEAIR = 2013;

	private OnCellTouchListener mOnCellTouchListener = null;

	MonthDisplayHelper mHelper;

	/**
	 * Read when the view is constructed, so LPUtils.screenWidth_ must already hold the screen
	 * width by then.
	 */
	private int screen_w = LPUtils.screenWidth_;

	private Calendar mRightNow = null;

	private Drawable mWeekTitle = null;

	private int WEEK_LEFT_MARGIN;

	private int WEEK_TOP_MARGIN;

	private int CELL_MARGIN_LEFT;

	private int CELL_MARGIN_TOP;

	private float CELL_TEXT_SIZE;

	private int CELL_HEIGH;

	private int CELL_WIDTH;

	private CalendarCell mToday = null;

	/**
	 * Rebuilt in full by initCells; onDraw and onTouchEvent expect every slot to be filled, so
	 * neither may run before the first initCells.
	 */
	private CalendarCell mCells[][] = new CalendarCell[6][7];

	private CalendarCell mOldDay[][] = new CalendarCell[6][7];

	Drawable mDecoration = null;

	Drawable mDecoraClick = null;
	/**
	 * One slot per grid cell, indexed row * 7 + column, in the range 0 to 41.
	 */
	Drawable[] mDecoraOld = new Drawable[42];

	// 添加调休日期样式
	Drawable[] working = new Drawable[62];
	Drawable[] resting = new Drawable[62];
	Drawable holiday = null;

	/**
	 * Each entry is a month number from 1 to 12, a space, then comma-separated day numbers;
	 * initCells splits on the space and then on the commas.
	 */
	static final String workingdate[] = { "01 05,06", "02 16,17",
			"04 07,27,28", "06 08,09", "09 22,29", "10 12" };// 正常工作日
	static final String restday[] = { "01 01,02,03",
			"02 09,10,11,12,13,14,15", "04 04,05,06,29,30", "05 01",
			"06 10,11,12", "09 19,20,21", "10 01,02,03,04,05,06,07" };// 休息日

	private Context context;
	String tempValue;

	int select_year;
	int select_month;
	int select_day;
	static boolean isCalendarUpdateDiv_ = false;

	/**
	 * tempValue is set after the main constructor has finished, so it only takes effect at the
	 * next initCells, which runs on layout.
	 */
	public LPCalendarView(Context context, String value) {
		this(context, null, 0);
		tempValue = value;
	}

	public void setOnClickListener(OnCellTouchListener l) {
		mOnCellTouchListener = l;
	}

	public LPCalendarView(Context context) {
		this(context, null, 0);
	}

	public LPCalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDecoration = context.getResources().getDrawable(
				R.drawable.typeb_calendar_today);
		mDecoraClick = context.getResources().getDrawable(
				R.drawable.typeb_calendar_current);
		this.context = context;
		initCalendarView();
	}

	/**
	 * The cast needs the view's context to be a BaseView; any exception, a failed cast included,
	 * is caught and logged rather than thrown.
	 */
	void pointerPressed(BaseView view) {

		try {

			view.listener_.componentAction(this, (BaseView) getContext());
		} catch (Exception ex) {
			LPUtils.printOutToConsole("ex:" + ex.toString());
			LPUtils.printException(ex);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits the week-title band plus six rows. For example, with a 720-pixel screen
		// the cells are 96 by 128, so the height is 896.
		setMeasuredDimension(screen_w, CELL_HEIGH * 7);
	}

	private void initCalendarView() {
		mRightNow = Calendar.getInstance();

		mWeekTitle = getResources().getDrawable(R.drawable.calendar_week);
		WEEK_TOP_MARGIN = 0;

		// Cells split the width left between the two side offsets; with a 720-pixel screen, (720 -
		// 48) / 7 = 96 wide and 96 * 4 / 3 = 128 high.
		CELL_WIDTH = (screen_w - CALENDAR_OFFSET_X * 2) / 7;
		CELL_HEIGH = CELL_WIDTH * 4 / 3;
		CELL_MARGIN_TOP = WEEK_TOP_MARGIN + 22;// 周和天的间隔
		CELL_MARGIN_LEFT = CALENDAR_OFFSET_X;
		WEEK_LEFT_MARGIN = CALENDAR_OFFSET_X + CELL_WIDTH / 4;
		CELL_TEXT_SIZE = 20;

		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH), mRightNow.getFirstDayOfWeek());
	}

	/**
	 * Row 0 days outside the shown month are marked as the previous month, and those in later rows
	 * as the next month. Every overlay array is cleared and the selection bounds are emptied
	 * before the rebuild, so nothing from the month shown before is left behind.
	 */
	private void initCells() {

		class _calendar {
			int day;
			int whichMonth;

			public _calendar(int day, int which) {
				this.day = day;
				this.whichMonth = which;
			}

			public _calendar(int day) {
				this(day, PREVIOUS_MONTH);
			}
		}
		;

		_calendar tmp[][] = new _calendar[6][7];

		for (int i = 0; i < tmp.length; i++) {
			int digits[] = mHelper.getDigitsForRow(i);
			for (int j = 0; j < digits.length; j++) {
				if (mHelper.isWithinCurrentMonth(i, j)) {
					tmp[i][j] = new _calendar(digits[j], CURRENT_MONTH);
				} else {
					if (i == 0) {
						tmp[i][j] = new _calendar(digits[j]);
					} else {
						tmp[i][j] = new _calendar(digits[j], NEXT_MONTH);
					}
				}

			}
		}

		Calendar today = Calendar.getInstance();
		// Stays 0 unless the helper shows today's month; since days start at 1, mToday then stays
		// null and onDraw skips the today marker.
		int thisDay = 0;
		mToday = null;
		if (mHelper.getYear() == today.get(Calendar.YEAR)
				&& mHelper.getMonth() == today.get(Calendar.MONTH)) {
			thisDay = today.get(Calendar.DAY_OF_MONTH);
		}
		// 去掉过期日期
		for (int i = 0; i < mDecoraOld.length; i++) {
			if (mDecoraOld[i] != null) {
				mDecoraOld[i] = null;
			}
		}

		// 去掉调休日期
		for (int i = 0; i < working.length; i++) {
			if (working[i] != null) {
				working[i] = null;
			}
		}
		// 去掉假日
		for (int i = 0; i < resting.length; i++) {
			if (resting[i] != null) {
				resting[i] = null;
			}
		}

		// 重置选中样式
		mDecoraClick.setBounds(0, 0, 0, 0);

		// Bound walks left to right along a row and is moved down one row height and back to the
		// left margin after each row.
		Rect Bound = new Rect(CELL_MARGIN_LEFT, CELL_MARGIN_TOP, CELL_WIDTH
				+ CELL_MARGIN_LEFT, CELL_HEIGH + CELL_MARGIN_TOP);

		int month = mHelper.getMonth();// getMonth从0开始
		int year = mHelper.getYear();
		for (int i = 0; i < mCells.length; i++) {
			for (int j = 0; j < mCells[i].length; j++) {
				if (tmp[i][j].whichMonth == CURRENT_MONTH) {
					// Sundays and Saturdays get the weekend colour, counted from the helper's
					// first day of the week.
					int weekday = (mHelper.getWeekStartDay() - 1 + j) % 7 + 1;
					if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
						mCells[i][j] = new RedCell(tmp[i][j].day, year, month,
								new Rect(Bound), CELL_TEXT_SIZE);
					} else {
						mCells[i][j] = new CalendarCell(tmp[i][j].day, year,
								month, new Rect(Bound), CELL_TEXT_SIZE);
					}

				} else if (tmp[i][j].whichMonth == PREVIOUS_MONTH) {
					// For January the previous month wraps to December of the year before.
					if (month == 0) {
						mCells[i][j] = new GrayCell(tmp[i][j].day, year - 1,
								11, new Rect(Bound), CELL_TEXT_SIZE);
					} else {
						mCells[i][j] = new GrayCell(tmp[i][j].day, year,
								month - 1, new Rect(Bound), CELL_TEXT_SIZE);
					}

				} else if (tmp[i][j].whichMonth == NEXT_MONTH) {
					// For December the next month wraps to January of the year after.
					if (month == 11) {
						mCells[i][j] = new LTGrayCell(tmp[i][j].day, year + 1,
								0, new Rect(Bound), CELL_TEXT_SIZE);
					} else {
						mCells[i][j] = new LTGrayCell(tmp[i][j].day, year,
								month + 1, new Rect(Bound), CELL_TEXT_SIZE);
					}
				}
				// The shift comes after the cell has copied Bound, so each cell keeps its own
				// rectangle.
				Bound.offset(CELL_WIDTH, 0);

				if (mHelper.getYear() == CURRENTYEAIR
						&& tmp[i][j].whichMonth == CURRENT_MONTH) {

					// 获取工作日
					for (int t = 0; t < workingdate.length; t++) {
						String workmonth = workingdate[t].split(" ")[0];
						String workday = workingdate[t].split(" ")[1];
						String[] workDay = workday.split(",");

						// The table months start at 1 and the helper's months start at 0, hence
						// the subtraction.
						if (mHelper.getMonth() == Integer.parseInt(workmonth) - 1) {
							for (int x = 0; x < workDay.length; x++) {
								if (tmp[i][j].day == Integer
										.parseInt(workDay[x])) {
									working[i * 7 + j] = context.getResources()
											.getDrawable(
													R.drawable.typeb_calendar_);
									working[i * 7 + j].setBounds(mCells[i][j]
											.getBound());
								}
							}
						}
					}

					// 获取休息日
					for (int t = 0; t < restday.length; t++) {
						String restmonth = restday[t].split(" ")[0];
						String restDays = restday[t].split(" ")[1];
						String[] restDay = restDays.split(",");

						if (mHelper.getMonth() == Integer.parseInt(restmonth) - 1) {
							for (int x = 0; x < restDay.length; x++) {
								if (tmp[i][j].day == Integer
										.parseInt(restDay[x])) {
									resting[i * 7 + j] = context.getResources()
											.getDrawable(
													R.drawable.typeb_calendar);
									resting[i * 7 + j].setBounds(mCells[i][j]
											.getBound());
								}
							}
						}
					}
				}

				if (tmp[i][j].day == thisDay
						&& tmp[i][j].whichMonth == CURRENT_MONTH) {
					mToday = mCells[i][j];
					mDecoration.setBounds(mToday.getBound());
				}
				// 设置选中当前日期
				if (tempValue != null && tmp[i][j].day == Integer.parseInt(tempValue) % 100
						&& mHelper.getYear() == select_year
						&& mHelper.getMonth() == select_month - 1
						&& tmp[i][j].whichMonth == CURRENT_MONTH) {
					mDecoraClick.setBounds(mCells[i][j].getBound());
				}

				if (tmp[i][j].day == select_day
						&& mHelper.getYear() == select_year
						&& mHelper.getMonth() == select_month - 1
						&& tmp[i][j].whichMonth == CURRENT_MONTH) {
					mDecoraClick.setBounds(mCells[i][j].getBound());
				}
				// 给今天及以后的日期设置样式
				if (tmp[i][j].whichMonth == CURRENT_MONTH) {
					// A cell gets the overlay when the shown year is later than today's, or the
					// shown month is later within today's year, or it is today's month with a day
					// at or after today.
					if (mHelper.getYear() > today.get(Calendar.YEAR)
							|| (mHelper.getYear() >= today.get(Calendar.YEAR) && mHelper
									.getMonth() > today.get(Calendar.MONTH))
							|| (mHelper.getYear() == today.get(Calendar.YEAR)
									&& mHelper.getMonth() == today
											.get(Calendar.MONTH) && tmp[i][j].day >= thisDay)) {
						mDecoraOld[i * 7 + j] = context.getResources()
								.getDrawable(R.drawable.typeb_calendar_old);
						mDecoraOld[i * 7 + j].setBounds(mCells[i][j].getBound());
					}
				}
			}
			Bound.offset(0, CELL_HEIGH);
			Bound.left = CELL_MARGIN_LEFT;
			Bound.right = CELL_MARGIN_LEFT + CELL_WIDTH;
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// The title spans six and a half cell widths; with 96-pixel cells that is 672 - 48 = 624,
		// and its height keeps the drawable's own aspect ratio.
		int week_width_ = CELL_WIDTH * 7 - CELL_WIDTH / 2;// 日历中周一到周日的区域的长度
		int week_height_ = week_width_ * mWeekTitle.getMinimumHeight()
				/ mWeekTitle.getMinimumWidth();
		mWeekTitle.setBounds(WEEK_LEFT_MARGIN, WEEK_TOP_MARGIN, WEEK_LEFT_MARGIN
				+ week_width_, WEEK_TOP_MARGIN + week_height_);

		initCells();
		invalidate();
		super.onLayout(changed, l, t, r, b);
	}

	public void setTimeInMillis(long milliseconds) {
		// The helper is rebuilt from the new time, so the view jumps to that month.
		mRightNow.setTimeInMillis(milliseconds);
		mHelper = new MonthDisplayHelper(mRightNow.get(Calendar.YEAR),
				mRightNow.get(Calendar.MONTH), mRightNow.getFirstDayOfWeek());
		initCells();
		invalidate();
	}

	public int getYear() {
		return mHelper.getYear();
	}

	public int getMonth() {
		return mHelper.getMonth();
	}

	public int getDay() {
		return 5;
	}

	/**
	 * A year step is twelve single-month steps of the helper before the rebuild.
	 */
	public void nextYear() {
		for (int i = 0; i < 12; i++) {
			mHelper.nextMonth();
		}
		initCells();
		invalidate();
	}

	public void previousYear() {
		for (int i = 0; i < 12; i++) {
			mHelper.previousMonth();
		}
		initCells();
		invalidate();
	}

	/* 选择传过来的月份日历框 */
	public void gotoTheMonth(String datevalue) {
		if (datevalue.length() == 8) {
			int valueTempInt = Integer.parseInt(datevalue);
			// 已存在的时间
			select_year = valueTempInt / 10000;
			select_month = (valueTempInt % 10000) / 100;
			select_day = valueTempInt % 100;

			// 今天的时间
			Calendar today = Calendar.getInstance();
			int today_year = today.get(Calendar.YEAR);
			int today_month = today.get(Calendar.MONTH);
			int today_day = today.get(Calendar.DAY_OF_MONTH);

			int D_value = (select_year - mHelper.getYear()) * 12 + select_month
					- mHelper.getMonth() - 1;

			if (D_value < 0) {
				int value = Math.abs(D_value);
				for (int i = 0; i < value; i++) {
					mHelper.previousMonth();
				}
			} else if (D_value > 0) {
				for (int i = 0; i < D_value; i++) {
					mHelper.nextMonth();
				}

			}
			initCells();
			invalidate();
		}
	}

	public void nextMonth() {
		mHelper.nextMonth();
		initCells();
		invalidate();
	}

	public void previousMonth() {
		mHelper.previousMonth();
		initCells();
		invalidate();
	}

	public boolean firstDay(int day) {
		return (day == 1);
	}

	public boolean lastDay(int day) {
		return (mHelper.getNumberOfDaysInMonth() == day);
	}

	public void goToday() {
		Calendar cal = Calendar.getInstance();
		// This helper uses the locale's first day of week, like the one in
		// initCalendarView.
		mHelper = new MonthDisplayHelper(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.getFirstDayOfWeek());
		initCells();
		invalidate();
	}

	public Calendar getDate() {
		// Returns the field itself, so changes made by the caller reach the view.
		return mRightNow;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener is called for every touch event passed in, whatever its action, and once
		// for each cell whose hitTest matches the point; the event then still goes to ImageView.
		if (mOnCellTouchListener != null) {
			for (CalendarCell week[] : mCells) {
				for (CalendarCell mCell : week) {
					if (mCell.hitTest((int) event.getX(), (int) event.getY())) {
						mOnCellTouchListener.onClick(mCell);
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		// Draw order sets the layering: the title, then the overlays, then today and the
		// selection, then the grid lines, and finally the cell text on top.
		mWeekTitle.draw(c);

		Calendar today = Calendar.getInstance();
		int thisDay = today.get(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < mDecoraOld.length; i++) {
			if (mDecoraOld[i] != null) {
				mDecoraOld[i].draw(c);
			}
		}

		// 画工作日
		for (int i = 0; i < working.length; i++) {
			if (working[i] != null) {
				working[i].draw(c);
			}
		}
		// 画节假日
		for (int i = 0; i < resting.length; i++) {
			if (resting[i] != null) {
				resting[i].draw(c);
			}
		}

		// 画今天日期
		if (mDecoration != null) {
			if (mToday != null) {
				mDecoration.draw(c);
			}
		}
		// 画选中日期
		if (!mDecoraClick.getBounds().isEmpty()) {
			mDecoraClick.draw(c);
		}
		Paint p = new Paint();
		p.setColor(COLOR_BASE);

		// Seven horizontal lines, each two pixels high, mark the top and bottom edges of the six
		// rows.
		for (int i = 0; i < 7; i += 1) {
			c.drawRect(CELL_MARGIN_LEFT - 1, CELL_MARGIN_TOP + CELL_HEIGH * i
					- 1, CELL_MARGIN_LEFT + CELL_WIDTH * 7 + 1, CELL_MARGIN_TOP
					+ CELL_HEIGH * i + 1, p);
		}

		// Eight vertical lines bound the seven columns over the height of six rows.
		for (int i = 0; i <= 7; i += 1) {
			c.drawRect(CELL_MARGIN_LEFT + CELL_WIDTH * i - 1, CELL_MARGIN_TOP,
					CELL_MARGIN_LEFT + CELL_WIDTH * i + 1, CELL_MARGIN_TOP
							+ CELL_HEIGH * 6, p);
		}

		for (CalendarCell week[] : mCells) {
			for (CalendarCell mCell : week) {
				mCell.draw(c);
			}
		}
	}

	/**
	 * The Component methods from here to the end return null, 0 or false, or do nothing.
	 */
	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String content) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {

	}

	@Override
	public void mould() {

	}

	@Override
	public void setLPWidth(int width) {

	}

	@Override
	public int getLPWidth() {
		return 0;
	}

	@Override
	public void setLPHeidht(int height) {

	}

	@Override
	public int getLPHeight() {
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle css) {

	}

	@Override
	public View getLPView() {
		return null;
	}

	@Override
	public void setInTable(boolean inTable) {

	}

	@Override
	public boolean isInTable() {
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return null;
	}

	@Override
	public void releaseResource(View view) {

	}

	@Override
	public void setForm(LPFormLayout layout) {

	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String content) {

	}

}
