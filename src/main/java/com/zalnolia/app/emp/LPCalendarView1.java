package com.zalnolia.app.emp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalnolia.ceair.R;

import java.util.Calendar;

import unnamed.CalendarCell;
import unnamed.DayCell;

/**
 * Month calendar view that draws a grid of day cells and marks today, the
 * selected date and the 2013 holiday dates.
 */
public class LPCalendarView1 extends ImageView {

	/**
	 * Cell geometry in pixels, set once by initCalendar from the display width. originY is the top
	 * of the week header, and gridTop is the top of the first row of day cells.
	 */
	private int cellWidth, cellHeight, gridTop, gridLeft, iconX;
	private int originY, viewWidth;
	private float cellTextSize;
	private Calendar calendar = null;
	private Drawable weekHeaderDrawable = null;
	private CalendarCell selectedCell = null;
	/**
	 * Both grids are 6 rows by 7 columns, which is the shape MonthDisplayHelper uses. A cell's
	 * flat index i * 7 + j therefore runs from 0 to 41.
	 */
	private CalendarCell[][] spareCells = new CalendarCell[6][7];
	private CalendarCell[][] cells = new CalendarCell[6][7];
	private OnDayClickListener clickListener = null;

	/**
	 * This drawable is drawn in the box where the current date is displayed
	 * (today).
	 */
	Drawable todayDrawable = null;

	/**
	 * This drawable is drawn in the box where the currently selected date is
	 * displayed.
	 */
	public Drawable selectedDrawable = null;

	/**
	 * 当前及以后日期drawable数组
	 */
	Drawable[] oldDayDrawables = new Drawable[42];

	/**
	 * 特殊日期drawable数组
	 */
	Drawable[] specialDayDrawables = new Drawable[62];

	/**
	 * 补班日期drawable数组
	 */
	Drawable[] workDayDrawables = new Drawable[62];

	Drawable placeholderDrawable = null;

	MonthDisplayHelper monthHelper;
	private static final String TAG = "CalendarView";
	
	private Context context;
	
	

	/** Grid line color */
	public final int lineColor = 0xff7b6e75;

	/** Font color */
	public final int colorRed = 0xffff0000;

	/** Font color */
	public final int colorOtherMonth = 0xffc9c9c9;

	/** Font color */
	public final int colorCurrentMonth = 0xffc8c8c8;

	/** Font color */
	public final int colorWeekend = 0xffb1deed;

	/** Font color */
	public final int colorToday = 0xff27aaed;

	public final int textOffset = 24;

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            - a context
	 * @param attrs
	 *            - attribute set
	 * @param defStyle
	 *            - default style ID
	 */
	public LPCalendarView1(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);

		// The width comes from the screen, not from the measure spec, so the view always spans the
		// full display width. No initial date string is set by this constructor.
		viewWidth = this.getResources().getDisplayMetrics().widthPixels;

		this.context = ctx;
		todayDrawable = this.context.getResources().getDrawable(R.drawable.typeb_calendar_today);
		selectedDrawable = this.context.getResources().getDrawable(R.drawable.typeb_calendar_current);
		initCalendar();
	}

	String dateString = null;

	/**
	 * Constructor that loads the drawables and initializes the calendar
	 * 
	 * @param ctx
	 *            - a context
	 * @param datestr
	 *            - initially selected date (yyyyMMdd)
	 */
	public LPCalendarView1(Context ctx, String datestr) {
		super(ctx, null);

		viewWidth = this.getResources().getDisplayMetrics().widthPixels;

		this.context = ctx;
		this.dateString = datestr;
		todayDrawable = this.context.getResources().getDrawable(R.drawable.typeb_calendar_today);
		selectedDrawable = this.context.getResources().getDrawable(R.drawable.typeb_calendar_current);
		// initCalendar reads viewWidth, so viewWidth must be assigned before this call.
		initCalendar();
	}

	/**
	 * This overloads View.setOnClickListener with a different parameter type rather than
	 * overriding it. Plain view clicks are unaffected.
	 */
	public void setOnClickListener(OnDayClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Constructor
	 * 
	 * @param ctx
	 *            - a context
	 */
	public LPCalendarView1(Context ctx) {
		this(ctx, null, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored. The height is seven cell heights, while the grid
		// itself uses six rows below gridTop.
		setMeasuredDimension(viewWidth, cellHeight * 7);
	}

	/**
	 * Initializes the calendar
	 * <p>
	 * Computes the cell geometry and creates the month helper.
	 * <p>
	 * Called internally by the constructor.
	 */
	private void initCalendar() {
		calendar = Calendar.getInstance();
		weekHeaderDrawable = getResources().getDrawable(R.drawable.calendar_week);

		originY = 0;

		// Seven columns fit between 24 px margins on each side. For a 720 px wide display: (720 -
		// 48) / 7 = 96, so cellHeight = 128 and the view is 896 px tall.
		cellWidth = (viewWidth - 2 * 24) / 7;
		cellHeight = cellWidth * 4 / 3;

		gridTop = originY + 22;
		gridLeft = 24;
		iconX = cellWidth / 4 + 24;

		cellTextSize = 30f;

		// This starts on the current month. The first day of the week comes from the default
		// locale's Calendar.
		monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.getFirstDayOfWeek());
	}

	/**
	 * Builds the cells of the displayed month and the drawables marking
	 * special dates.
	 */
	private void buildCalendarGrid() {
		// Each DayCell records whether its day belongs to the displayed month. The loop below
		// reads that as type 0, -1 or 1.
		DayCell[][] tmpCells = new DayCell[6][7];

		for (int i = 0; i < tmpCells.length; ++i) {
			int[] days = monthHelper.getDigitsForRow(i);
			for (int j = 0; j < days.length; j++) {
				if (monthHelper.isWithinCurrentMonth(i, j)) {
					tmpCells[i][j] = new DayCell(this, days[j], TYPE_CURRENT_MONTH);
				} else if (i == 0) { // 上个月的占位符
					tmpCells[i][j] = new DayCell(this, days[j]);
				} else { // 下个月的占位符
					tmpCells[i][j] = new DayCell(this, days[j], TYPE_NEXT_MONTH);
				}
			}
		}

		Calendar tmp = Calendar.getInstance();
		int day = 0;
		selectedCell = null;
		selectedDrawable.setBounds(0, 0, 0, 0);
		// day stays 0 unless the displayed month is today's month. Day numbers start at 1, so no
		// cell is then marked as today.
		if (monthHelper.getYear() == tmp.get(Calendar.YEAR)
				&& monthHelper.getMonth() == tmp.get(Calendar.MONTH)) {
			day = tmp.get(Calendar.DAY_OF_MONTH);
		}

		// Marks from the previously shown month are cleared before this month's cells set their
		// own.
		for (int m = 0; m < oldDayDrawables.length; m++) {
			if (oldDayDrawables[m] != null) {
				oldDayDrawables[m] = null;
			}
		}

		for (int m = 0; m < specialDayDrawables.length; m++) {
			if (specialDayDrawables[m] != null) {
				specialDayDrawables[m] = null;
			}
		}

		for (int m = 0; m < workDayDrawables.length; m++) {
			if (workDayDrawables[m] != null) {
				workDayDrawables[m] = null;
			}
		}

		// r walks the grid cell by cell. Each cell gets its own copy through new Rect(r) because r
		// is moved after every cell.
		Rect r = new Rect(gridLeft, gridTop, gridLeft + cellWidth, gridTop
				+ cellHeight);
		int month = monthHelper.getMonth();
		int year = monthHelper.getYear();
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				if (tmpCells[i][j].type == TYPE_CURRENT_MONTH) { // 普通日期
					int weekday = (monthHelper.getWeekStartDay() - 1 + j) % 7 + 1;
					if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) // 周末
						cells[i][j] = new WeekendCell(tmpCells[i][j].day, year,
								month, new Rect(r), cellTextSize);
					else
						cells[i][j] = new CalendarCell(tmpCells[i][j].day,
								year, month, new Rect(r), cellTextSize);
				} else if (tmpCells[i][j].type == TYPE_PREVIOUS_MONTH) { // 上个月的占位符
					// Months are 0-based, so January's leading days belong to December of the
					// previous year. Likewise, December's trailing days belong to January of the
					// next year.
					if (month == 0)
						cells[i][j] = new PreviousMonthCell(tmpCells[i][j].day,
								year - 1, 11, new Rect(r), cellTextSize);
					else
						cells[i][j] = new PreviousMonthCell(tmpCells[i][j].day,
								year, month - 1, new Rect(r), cellTextSize);
				} else if (tmpCells[i][j].type == TYPE_NEXT_MONTH) { // 下个月的占位符
					if (month == 11)
						cells[i][j] = new NextMonthCell(tmpCells[i][j].day,
								year + 1, 0, new Rect(r), cellTextSize);
					else
						cells[i][j] = new NextMonthCell(tmpCells[i][j].day,
								year, month + 1, new Rect(r), cellTextSize);
				}
				r.offset(cellWidth, 0);

				/**
				 * 节假日
				 * */
				if (monthHelper.getYear() == LPCalendarView1.HOLIDAY_YEAR) {
					if (tmpCells[i][j].type == TYPE_CURRENT_MONTH) {
						for (int m = 0; m < specialDays2013.length; m++) {
							String monthday[] = specialDays2013[m].split(" ");
							String days[] = monthday[1].split(",");
							if (monthHelper.getMonth() == Integer.parseInt(monthday[0]) - 1) {
								for (int n = 0; n < days.length; n++) {
									if (tmpCells[i][j].day == Integer.parseInt(days[n])) {
										specialDayDrawables[i * 7 + j] = this.context.getResources().getDrawable(R.drawable.typeb_calendar_);
										specialDayDrawables[i * 7 + j].setBounds(cells[i][j].getBounds());
									}
								}
							}
						}

						for (int m = 0; m < workDays2013.length; m++) {
							String monthday[] = workDays2013[m].split(" ");
							String days[] = monthday[1].split(",");
							if (monthHelper.getMonth() == Integer.parseInt(monthday[0]) - 1) {
								for (int n = 0; n < days.length; n++) {
									if (tmpCells[i][j].day == Integer.parseInt(days[n])) {
										workDayDrawables[i * 7 + j] = this.context.getResources().getDrawable(R.drawable.typeb_calendar);
										workDayDrawables[i * 7 + j].setBounds(cells[i][j].getBounds());
									}
								}
							}
						}
					}
				}

				// selectedCell holds today's cell, not the clicked one. onDraw draws todayDrawable
				// only when it is set.
				if (tmpCells[i][j].day == day
						&& tmpCells[i][j].type == TYPE_CURRENT_MONTH) { // 今天的边框
					selectedCell = cells[i][j];
					todayDrawable.setBounds(selectedCell.getBounds());
				}

				// dateString must parse as an int in yyyyMMdd form; for example, 20130415 % 100 =
				// 15. Both this check and the next move the same selectedDrawable; the first applies
				// only while the selected day is the initial day, so a clicked day keeps the frame.
				if (dateString != null
						&& tmpCells[i][j].day == Integer.parseInt(dateString) % 100
						&& selectedDay == Integer.parseInt(dateString) % 100
						&& monthHelper.getYear() == selectedYear
						&& monthHelper.getMonth() == selectedMonth - 1
						&& tmpCells[i][j].type == TYPE_CURRENT_MONTH) { // 初始选择日期的边框
					selectedDrawable.setBounds(cells[i][j].getBounds());
				}
				if (tmpCells[i][j].day == selectedDay
						&& monthHelper.getYear() == selectedYear
						&& monthHelper.getMonth() == selectedMonth - 1
						&& tmpCells[i][j].type == TYPE_CURRENT_MONTH) { // 点击日期的边框
					selectedDrawable.setBounds(cells[i][j].getBounds());
				}

				/**
				 * 设置可以显示的drawable
				 * */
				if (tmpCells[i][j].type == TYPE_CURRENT_MONTH
						&& (monthHelper.getYear() > tmp.get(Calendar.YEAR) || monthHelper
								.getYear() >= tmp.get(Calendar.YEAR)
								&& monthHelper.getMonth() > tmp.get(Calendar.MONTH)
						|| (monthHelper.getYear() == tmp.get(Calendar.YEAR)
								&& monthHelper.getMonth() == tmp.get(Calendar.MONTH) && tmpCells[i][j].day >= day))) {
					// The condition marks current-month cells from today onward. That covers a
					// later year, a later month in the same or a later year, or the current month
					// with day >= today. Because && binds tighter than ||, the middle clause is
					// (year >= current && month > current).
					oldDayDrawables[i * 7 + j] = this.context.getResources().getDrawable(R.drawable.typeb_calendar_old);
					oldDayDrawables[i * 7 + j].setBounds(cells[i][j].getBounds());
				}

			}
			// Moves r to the next row and back to the first column.
			r.offset(0, cellHeight);
			r.left = gridLeft;
			r.right = gridLeft + cellWidth;
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The week header spans 6.5 cells, and its height keeps the drawable's aspect ratio. With
		// cellWidth 96, w = 672 - 48 = 624. The drawable must report a nonzero minimum width.
		int w = (7 * cellWidth) - (cellWidth / 2);
		int h = (weekHeaderDrawable.getMinimumHeight() * w)
				/ weekHeaderDrawable.getMinimumWidth();

		// 根据单元格的宽高，放置绘图区域
		weekHeaderDrawable.setBounds(iconX, originY, iconX + w, originY + h);
		buildCalendarGrid();

		invalidate();

		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * 
	 * @param timeInMillis
	 */
	public void setTimeInMillis(long timeInMillis) {
		// The displayed month comes from monthHelper, which is moved to the new time's month.
		calendar.setTimeInMillis(timeInMillis);
		monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), monthHelper.getWeekStartDay());

		buildCalendarGrid();

		invalidate();
	}

	public int getYear() {
		return monthHelper.getYear();
	}

	public int getMonth() {
		return monthHelper.getMonth();
	}

	public int getDay() {
		return 5;
	}

	public void nextYear() {
		// Twelve single-month steps move one year and keep the month.
		for (int i = 0; i < 12; i++)
			monthHelper.nextMonth();

		buildCalendarGrid();

		invalidate();
	}

	public void previousYear() {
		for (int i = 0; i < 12; i++)
			monthHelper.previousMonth();
		buildCalendarGrid();

		invalidate();
	}

	int selectedYear;
	int selectedMonth;
	int selectedDay;

	public void setSelectedDate(String date) {
		// Strings that are not 8 characters long are ignored. For example, 20130815 gives year
		// 2013, month 8 (1-based) and day 15.
		if (date.length() == 8) {
			int dt = Integer.parseInt(date);

			selectedYear = dt / 10000;
			selectedMonth = (dt % 10000) / 100;
			selectedDay = dt % 100;

			Calendar calendar = Calendar.getInstance();
			int curY = calendar.get(Calendar.YEAR);
			int curM = calendar.get(Calendar.MONTH);
			int curD = calendar.get(Calendar.DATE);

			// monthHelper's month is 0-based and selectedMonth is 1-based, hence the -1. With May
			// 2013 shown (month 4), selecting August 2013 gives 0 * 12 + 8 - 4 - 1 = 3 steps
			// forward. The offset is counted from the month monthHelper shows.
			int i = (selectedYear - monthHelper.getYear()) * 12
					+ (selectedMonth - monthHelper.getMonth()) - 1;

			if (i < 0) {
				int count = Math.abs(i);
				for (int m = 0; m < count; m++) {
					monthHelper.previousMonth();
				}
			} else if (i > 0) {
				for (int m = 0; m < i; m++) {
					monthHelper.nextMonth();
				}
			}
			buildCalendarGrid();

			invalidate();
		}
	}

	public void nextMonth() {
		monthHelper.nextMonth();
		buildCalendarGrid();

		invalidate();
	}

	public void previousMonth() {
		monthHelper.previousMonth();
		buildCalendarGrid();

		invalidate();
	}

	// is the day of the week (1-7) a Sunday
	public boolean isSunday(int day) {
		// Calendar.SUNDAY is 1.
		return day == 1;
	}

	// does the current month have a specific number of days
	public boolean hasNumberOfDays(int days) {
		return monthHelper.getNumberOfDaysInMonth() == days;
	}

	// set the calendar back to the current date
	public void resetToToday() {
		Calendar now = Calendar.getInstance();
		// Unlike initCalendar, this uses the two-argument MonthDisplayHelper constructor, which
		// starts weeks on Sunday.
		monthHelper = new MonthDisplayHelper(now.get(Calendar.YEAR),
				now.get(Calendar.MONTH));

		buildCalendarGrid();

		invalidate();
	}

	public Calendar getDate() {
		return calendar;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clickListener != null) {
			// Every cell that contains the point is reported, and this happens on every touch
			// event, including down, move and up.
			for (CalendarCell[] row : cells) {
				for (CalendarCell cell : row) {
					if (cell.contains((int) event.getX(), (int) event.getY()))
						clickListener.onDayClick(cell);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	public interface OnDayClickListener {
		public void onDayClick(CalendarCell cell);
	}

	/**
	 * 
	 * @param canvas
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		weekHeaderDrawable.draw(canvas);

		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		/**
		 * 在可点击日期中绘制灰色图
		 * */
		for (int i = 0; i < oldDayDrawables.length; i++) {
			if (oldDayDrawables[i] != null) {
				oldDayDrawables[i].draw(canvas);
			}
		}

		/**
		 * 在可点击日期中绘制节假日班图
		 * */
		for (int i = 0; i < specialDayDrawables.length; i++) {
			if (specialDayDrawables[i] != null) {
				specialDayDrawables[i].draw(canvas);
			}
		}

		/**
		 * 在可点击日期中绘制补班图
		 * */
		for (int i = 0; i < workDayDrawables.length; i++) {
			if (workDayDrawables[i] != null) {
				workDayDrawables[i].draw(canvas);
			}
		}

		/**
		 * 绘制日历中今日的日期背景
		 * */
		if (todayDrawable != null && selectedCell != null) {
			todayDrawable.draw(canvas);
		}

		/**
		 * 绘制默认选中的日期
		 * */
		if (selectedDrawable.getBounds() != null) {
			selectedDrawable.draw(canvas);

			/**
			 * 绘制完成后，恢复原有资源
			 * */
			Rect selectedBounds = new Rect(selectedDrawable.getBounds());
			selectedDrawable = context.getResources().getDrawable(R.drawable.typeb_calendar_current);
			selectedDrawable.setBounds(selectedBounds);
		}

		/**
		 * 绘制日历日期背景框
		 * */
		Paint paint = new Paint();
		paint.setColor(LPCalendarView1.this.lineColor);
		int topFix = 0;
		// Seven horizontal lines border six rows, and eight vertical lines border seven columns.
		// Each line is 2 px thick and centered on the boundary.
		for (int i = 0; i < 7; i++) {
			int lineY = gridTop + cellHeight * i + topFix;

			canvas.drawRect(gridLeft - 1, lineY - 1, gridLeft + cellWidth * 7
					+ 1, lineY + 1, paint);
		}
		for (int i = 0; i <= 7; i++) {
			int lineX = gridLeft + cellWidth * i;

			canvas.drawRect(lineX - 1, gridTop, lineX + 1, gridTop
					+ cellHeight * 6, paint);
		}

		for (CalendarCell[] row : cells) {
			for (CalendarCell cell : row) {
				// The day numbers are drawn last so the backgrounds and lines stay beneath them.
				cell.draw2(canvas);
			}
		}
	}

	class WeekendCell extends CalendarCell {
		public WeekendCell(int day, int year, int month, Rect b, float ts) {
			super(day, year, month, b, ts);
			paint.setColor(LPCalendarView1.this.colorRed);
		}
	}

	class PreviousMonthCell extends CalendarCell {
		public PreviousMonthCell(int day, int year, int month, Rect b, float ts) {
			super(day, year, month, b, ts);
			paint.setColor(LPCalendarView1.this.colorOtherMonth);
		}
	}

	class NextMonthCell extends CalendarCell {
		public NextMonthCell(int day, int year, int month, Rect b, float ts) {
			super(day, year, month, b, ts);
			paint.setColor(LPCalendarView1.this.colorCurrentMonth);
		}
	}

	/**
	 * These match the type values tested in buildCalendarGrid.
	 */
	public static final int TYPE_CURRENT_MONTH = 0;
	public static final int TYPE_NEXT_MONTH = 1;
	public static final int TYPE_PREVIOUS_MONTH = -1;

	static boolean debug = false;

	/**
	 * 2013年是指的哪年的节假日
	 */
	public static final int HOLIDAY_YEAR = 2013;

	/**
	 * 日期
	 */
	final static String[] specialDays2013 = { "01 05,06" /* Jan */,
			"02 16,17" /* Feb */, "04 07,27,28" /* Apr */,
			"06 08,09" /* Jun */, "09 22,29" /* Sept */,
			"10 12" /* Oct */
	};

	/**
	 * Entries use the same "MM dd,dd,..." format as specialDays2013: a 1-based month, a space,
	 * then comma-separated days. Leading zeros are accepted by Integer.parseInt.
	 */
	final static String[] workDays2013 = { "01 01,02,03" /* Jan */,
			"02 09,10,11,12,13,14,15" /* Feb */, "04 04,05,06,29,30" /* Apr */,
			"05 01" /* May */, "06 10,11,12" /* Jun */, "09 19,20,21" /* Sept */,
			"10 01,02,03,04,05,06,07" /* Oct */
	};
}
