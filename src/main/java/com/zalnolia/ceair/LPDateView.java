/*
 * Draws a month calendar grid inside a dialog and lets the user pick a day by touch or D-pad, then
 * hands the date to the sibling view set through setOldBrother. The constructor loads bitmaps in
 * init(), parses the start date, and then init(Calendar) fills year_, month_, day_ and the cell
 * index selectDate_. onDraw, onTouchEvent and onKeyDown all read that state, and changeYear and
 * changeMonth rebuild it through init(Calendar). A selection may be checked against a limit string
 * from the static lpet_ or from the BaseView's date field. Confirming a selection dismisses dl_
 * and recycles the bitmaps, so the view is not drawn again afterwards.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 *         日历子键
 * 
 */
public class LPDateView extends TextView implements Component {

	/* 年月日 */
	static int YEAR = 0;
	
	/**
	 * Zero-based month of the last touch-confirmed date, shared by every instance; it is set
	 * together with YEAR and DAY only when the sibling LPDateField has attrUpdate_.
	 */
	static int MONTH = 0;
	
	static int DAY = 0;
	
	BaseView bv_;
	
	/* 超链接 */
	String linkUrl_;

	/* 日 */
	private final String[] DATE = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
			"31" };

	/* 控制画笔 */
	Paint paint_;

	/**
	 * 日历年
	 */
	int year_;

	/**
	 * 日历月
	 */
	int month_;

	/**
	 * 日历日
	 */
	int day_;

	/**
	 * 当前选中日期在日历格子中的位置
	 */
	int selectDate_;

	/**
	 * 本月第一天是星期几
	 */
	int weekInMonthFirstDay_;

	/**
	 * 本单元格高度
	 */
	int cellH_;

	/**
	 * 顶部高度
	 */
	int topH_;

	/**
	 * 0代表本月 1代表以后的月份 -1代表以前的月份
	 */
	int isCurrentMonth_;

	/* 左右箭头Y位置 */
	int leftAndRightBtBgY_;

	/**
	 * 整个dialog的高度
	 */
	int dialogHeight_;

	/**
	 * selectbg与todaybg的宽度
	 */
	int selectAndTodayBmW_;

	/**
	 * 日历dialog
	 */
	Dialog dl_;

	int leftOrRight_;

	String value_;

	/**
	 * 是否加密
	 */
	String isEncrypt_;

	/* 年份左右按钮的X位置 */
	int leftBtYearLeftX, leftBtYearRightX;

	/* year botton */
	StringBuffer yearBuffer_;

	/* 月份左右按钮的X位置 */
	int rightBtYearLeftX, rightBtYearRightX;

	/* month botton */
	StringBuffer monthBuffer_;

	/* 年和月 */
	Paint paint;

	/* 顶部背景图片 */
	Bitmap dateTop_;

	/* 左边有焦点 */
	Bitmap leftArrowHasF_;

	/* 右边边有焦点 */
	Bitmap rightArrowHasF_;

	/* 左边无焦点 */
	Bitmap leftArrowNoF_;

	/* 右边无焦点 */
	Bitmap rightArrowNoF_;

	/* 单元格背景 */
	Bitmap dateCellBg_;

	/* 选择日期背景 */
	Bitmap dateSelectBg_;

	/* "今天"的背景 如果被选中 这个背景将会全部覆盖掉上面那个背景 */
	Bitmap dateTodayBg_;

	/**
	 * Static, so shared by all date views: when it is non-null, its limit_ governs touch
	 * selection, and a D-pad confirm goes through LPUtils.dealUserSelectDate and then clears it.
	 */
	static LPElevator lpet_;

	static boolean isUpdateDiv_ = false;

	/**
	 * @param defaultValue
	 *            初始日期，格式yyyyMMdd或yyyy-MM-dd
	 */
	public LPDateView(Context context, String defaultValue, String link,
			String userSelectDate) {
		super(context);
		// The context must be a BaseView or the cast throws ClassCastException; bv_ supplies the
		// year and month suffix strings used by init(Calendar).
		this.bv_ = (BaseView) context;

		linkUrl_ = link;
		value_ = userSelectDate;
		yearBuffer_ = new StringBuffer();
		monthBuffer_ = new StringBuffer();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(ConfigManager.SIZE_SMALL);

		setFocusable(true);
		this.requestFocus();
		// init() runs before init(cal) so the bitmaps and sizes exist before any drawing.
		init();

		Calendar cal = Calendar.getInstance();
		/* 如果defaultValue不为空，初始化为defaultValue的时间 */
		if ((defaultValue != null) && !("".equalsIgnoreCase(defaultValue))) {
			/* value中存在"-"符号，也做处理 */
			if (defaultValue.indexOf('-') != -1) {
				// Hyphens are stripped so that yyyy-MM-dd becomes yyyyMMdd and the fixed substring
				// offsets in getYear, getMonth and getDay apply; a shorter string makes substring
				// throw.
				defaultValue = defaultValue.replaceAll("-", "");
			}
			// getMonth already subtracts one, matching Calendar's zero-based months.
			cal.set(getYear(defaultValue), getMonth(defaultValue),
					getDay(defaultValue));
		}
		init(cal);
		// This runs after init(cal) has computed selectDate_, so the selection stays on the
		// default date while day_ may be moved to today for the today marker.
		updateCurrentMonth();
	}

	/**
	 * Getting the day from the date string
	 * 
	 * @param defaultValue
	 *            yyyyMMdd
	 * @return
	 */
	private int getDay(String defaultValue) {
		int day = 0;
		// Characters 6 and 7 of yyyyMMdd; parseInt throws NumberFormatException on non-digits.
		String temp = defaultValue.substring(6, 8);
		day = Integer.parseInt(temp);
		return day;
	}

	/**
	 * Getting the zero-based month from the date string
	 * 
	 * @param defaultValue
	 *            yyyyMMdd
	 * @return
	 */
	private int getMonth(String defaultValue) {
		String temp = defaultValue.substring(4, 6);
		return Integer.parseInt(temp) - 1;
	}

	/**
	 * Getting the year from the date string
	 * 
	 * @param defaultValue
	 *            yyyyMMdd
	 * @return
	 */
	private int getYear(String defaultValue) {
		String temp = defaultValue.substring(0, 4);
		return Integer.parseInt(temp);
	}

	/**
	 * 根据当前时间点初始化数值
	 * 
	 * @param Calendar
	 *            cal
	 */
	private void init(Calendar cal) {
		// Both buffers are cleared first because this runs again on every year or month change.
		yearBuffer_.delete(0, yearBuffer_.length());
		monthBuffer_.delete(0, monthBuffer_.length());

		year_ = cal.get(Calendar.YEAR);
		yearBuffer_.append(year_);
		yearBuffer_.append(bv_.getString(R.string.year));

		// month_ is kept one-based, unlike Calendar.MONTH.
		month_ = cal.get(Calendar.MONTH) + 1;
		monthBuffer_.append(month_);
		monthBuffer_.append(bv_.getString(R.string.month));

		day_ = cal.get(Calendar.DAY_OF_MONTH);
		// 求出本月第一天是星期几 1:星期天 2:星期一 ...
		cal.set(year_, month_ - 1, 1);
		weekInMonthFirstDay_ = cal.get(Calendar.DAY_OF_WEEK);
		// Zero-based grid cell with the Sunday column first: for a month whose 1st is a Wednesday
		// (4), day 10 gives 10 + 4 - 2 = 12, which is row 12 / 7 = 1 and column 12 % 7 = 5. The
		// inverse, day = selectDate_ - weekInMonthFirstDay_ + 2, is used wherever a date is
		// reported.
		selectDate_ = day_ + weekInMonthFirstDay_ - 2;
	}

	/**
	 * 初始化数值
	 */
	private void init() {
		paint_ = new Paint();

		paint_.setTextSize(ConfigManager.SIZE_SMALL);

		dateTop_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.datetop);
		dateCellBg_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.datecellbg);
		dateSelectBg_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.dateselectbg);
		dateTodayBg_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.datetodaybg);
		rightArrowHasF_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.arrowhasf);
		rightArrowNoF_ = ConstantRepository.decodeBitmap(getResources(),
				R.drawable.arrownof);
		Matrix m = new Matrix();
		m.postRotate(180);
		// The left arrows are the right-arrow bitmaps rotated 180 degrees, so only two arrow
		// drawables are decoded.
		leftArrowHasF_ = Bitmap.createBitmap(rightArrowHasF_, 0, 0,
				rightArrowHasF_.getWidth(), rightArrowHasF_.getHeight(), m,
				true);
		leftArrowNoF_ = Bitmap.createBitmap(rightArrowNoF_, 0, 0,
				rightArrowNoF_.getWidth(), rightArrowNoF_.getHeight(), m, true);

		// Header height, row height and the select-background width drive both drawing and touch
		// hit-testing.
		topH_ = dateTop_.getHeight();
		cellH_ = dateCellBg_.getHeight();
		selectAndTodayBmW_ = dateSelectBg_.getWidth();

		// 默认是本月
		isCurrentMonth_ = 0;
		/**
		 * 日期的背景图有顶部高度和6行单元格的高度
		 */
		dialogHeight_ = topH_ + 6 * cellH_;

		// 设置当前容器大小
		ViewGroup.LayoutParams lpt = getLayoutParams();
		// With no layout params the view takes a fixed width of 320 pixels; otherwise only the
		// height is overridden so that all six rows fit.
		if (lpt == null) {// 没有设置layout信息
			// 设置默认的宽320
			setLayoutParams(new ViewGroup.LayoutParams(320, dialogHeight_));
		} else {// 根据设置的layout信息定高
			lpt.height = dialogHeight_;
			setLayoutParams(lpt);
		}
	}

	/**
	 * 获得本月的天数(dayOrWeek为true)或者周数(dayOrWeek为false)
	 * 
	 * @param TYear
	 *            年
	 * @param TMonth
	 *            月
	 * @param TWeekInMonthFirstDay
	 *            本月第一天是星期几
	 * @param dayOrWeek
	 *            true是要天数 false是要周数
	 * @return 本月天数或者周数
	 */
	private int getWeekOrDayCount(int TYear, int TMonth,
			int TWeekInMonthFirstDay, boolean dayOrWeek) {
		// Months are one-based here, and any other value falls through to 0. With dayOrWeek false
		// it returns a row count: a 31-day month needs six rows when it starts on Friday or
		// Saturday (6 or 7), a 30-day month only when it starts on Saturday, and a non-leap
		// February starting on Sunday fits in four.
		switch (TMonth) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			// 设置第6周也可以看见
			if (dayOrWeek) {
				return 31;
			}
			return TWeekInMonthFirstDay > 5 ? 6 : 5;
		case 2:
			// Gregorian leap rule: divisible by 400, or by 4 but not by 100, so a century year not
			// divisible by 400 gets 28 days.
			if (TYear % 400 == 0 || TYear % 4 == 0 && TYear % 100 != 0) {
				return dayOrWeek ? 29 : 5;
			}
			return dayOrWeek ? 28 : (TWeekInMonthFirstDay == 1 ? 4 : 5);
		case 4:
		case 6:
		case 9:
		case 11:
			if (dayOrWeek) {
				return 30;
			}
			return TWeekInMonthFirstDay > 6 ? 6 : 5;
		}
		return 0;
	}

	@Override
	protected void onDraw(Canvas g) {

		int sWidth = this.getWidth();

		// Column width for drawing comes from the today-background bitmap.
		int cellW = dateTodayBg_.getWidth();

		String yearString = yearBuffer_.toString();
		String monthString = monthBuffer_.toString();
		int yearLeng = (int) paint.measureText(yearString);
		int monthLeng = (int) paint.measureText(monthString);

		// 本月天数(下个月也要显示的几天除外)
		int dayInMonth = getWeekOrDayCount(year_, month_,
				weekInMonthFirstDay_, true);

		// drawBack must run first: it paints the header and the six row backgrounds and sets
		// leftAndRightBtBgY_, which the arrow placement below reads.
		drawBack(g, sWidth);

		// 设置选择背景
		int selectX = (selectDate_) % 7;// 单元格X方向第几格
		// selectDate_ maps to column selectDate_ % 7 and row selectDate_ / 7, and the row is
		// offset down by the header height topH_.
		int selectY = (selectDate_) / 7;// 单元格Y方向第几格

		g.drawBitmap(dateSelectBg_, selectX * cellW - 2, selectY * cellH_
				+ topH_, paint_);

		/* 设置本日背景颜色 */
		// 是当前月
		if (isCurrentMonth_ == 0) {
			// The today marker is drawn after the selection background, so it covers it when both
			// fall on the same cell.
			selectX = (day_ + weekInMonthFirstDay_ - 2) % 7;
			selectY = (day_ + weekInMonthFirstDay_ - 2) / 7;
			g.drawBitmap(dateTodayBg_, selectX * cellW - 2, selectY
					* cellH_ + topH_, paint_);
		}
		/* 添加时间背景颜色end */

		// 设置画笔显示效果
		paint_.setAntiAlias(true);
		paint_.setTextSize(ConfigManager.SIZE_SMALL);

		// 设置年数
		// 图片的X位置
		int offsetX_ = 0;

		// The header is split into two halves of the screen width: year arrows and text in the
		// left half, and month arrows and text in the right half, shifted by unitWidth.
		int unitWidth = LPUtils.screenWidth_/2;
		offsetX_ = (unitWidth - yearLeng - 2 * leftArrowNoF_.getWidth()) / 2;
		
		leftBtYearLeftX = offsetX_ - leftAndRightBtBgY_;
		leftBtYearRightX = unitWidth - leftBtYearLeftX
				- leftArrowNoF_.getWidth();

		g.drawBitmap(leftArrowNoF_, leftBtYearLeftX, leftAndRightBtBgY_, paint_);

		paint_.setAntiAlias(true);
		paint_.setTextSize(ConfigManager.SIZE_SMALL);
		paint_.setTypeface(Typeface.DEFAULT);

		paint_.setColor(Color.BLACK);

		// The text is centred between the two arrows at a fixed baseline of 30 pixels.
		g.drawText(yearString, leftBtYearLeftX + leftArrowNoF_.getWidth()
				/ 2 + (leftBtYearRightX - leftBtYearLeftX - yearLeng) / 2, 30, paint_);

		g.drawBitmap(rightArrowNoF_, leftBtYearRightX, leftAndRightBtBgY_,
				paint_);

		// 设置月数
		rightBtYearLeftX = leftBtYearLeftX + unitWidth;
		rightBtYearRightX = leftBtYearRightX + unitWidth;

		// 左边按钮背景图画出来
		g.drawBitmap(leftArrowNoF_, rightBtYearLeftX, leftAndRightBtBgY_, paint_);

		g.drawText(monthString, rightBtYearLeftX + rightArrowNoF_.getWidth()
				/ 2 + (rightBtYearRightX-rightBtYearLeftX - monthLeng)/2, 30, paint_);

		// 右边按钮背景图画出来
		g.drawBitmap(rightArrowNoF_, rightBtYearRightX, leftAndRightBtBgY_,
				paint_);

		// 日设置
		paint_.setTextSize(15);
		// i is the zero-based day; cell index weekInMonthFirstDay_ + i - 1 gives the column (mod
		// 7) and row (div 7) where the number is drawn.
		for (int i = 0; i < dayInMonth; i++) {
			/** 写入今天之前的文字变灰色 */
			if ((isCurrentMonth_ != 0) || (i >= (day_ - 1))) {
				paint_.setColor(Color.BLACK);
			} else {
				// Days before today in the shown current month are dimmed.
				paint_.setColor(0xff777777);
			}
			// 以前的月份或周末显示为浅灰色
			if ((isCurrentMonth_ == -1)
					|| (((weekInMonthFirstDay_ + i - 1) % 7 == 0)
							|| ((weekInMonthFirstDay_ + i - 1) % 7 == 6))) {
				// Columns 0 and 6 are Sunday and Saturday; these, and every day of a past month,
				// get the lighter gray, overriding the colours chosen above.
				paint_.setColor(0xff999999);
			}

			int Int_dateWidth;
			// Digit width used for centring: one digit for days 1 to 9, two for day 10 and later.
			if (i < 9) {
				Int_dateWidth = (int) paint_.measureText("0");
			} else {
				Int_dateWidth = (int) paint_.measureText("00");
			}
			// 本单元格日期的日起始位置
			int tempOffsetX = (cellW - Int_dateWidth) / 2;
			// The baseline (cellH_ + 15) / 2 within the row matches the text size of 15 set above.
			g
					.drawText(
							DATE[i],
							(weekInMonthFirstDay_ + i - 1) % 7 * cellW
									+ tempOffsetX,
							(weekInMonthFirstDay_ + i - 1) / 7 * cellH_
									+ (cellH_ + 15) / 2 + topH_, paint_);

		}

	}

	/**
	 * 画背景
	 * 
	 * @param g
	 * @param sWidth
	 *            总宽度
	 */
	private void drawBack(Canvas g, int sWidth) {
		leftAndRightBtBgY_ = 13;
		// 画背景图片的顶部
		g.drawBitmap(dateTop_, 0, 0, paint_);

		// 写单元格之前先画Cell位图
		for (int i = 0; i < 6; i++) {
			// 每个月背景全部先画齐
			g.drawBitmap(dateCellBg_, 0, topH_ + cellH_ * i, paint_);
		}
	}

	/**
	 * 对手指touch事件的反应
	 * 
	 * @param event
	 *            触摸事件
	 * 
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int touchEvent = event.getAction();

		// 图片大小
		int bmW = leftArrowNoF_.getWidth();
		int bmH = leftArrowNoF_.getHeight();

		// 是否点中左侧年份按钮区域
		boolean left = (x > -bmW)
				&& (x < LPUtils.screenWidth_ / 2) && (y > 0)
				&& (y < topH_);
		// 是否点中右侧月份按钮区域
		boolean right = (x > (LPUtils.screenWidth_ / 2))
				&& (x < LPUtils.screenWidth_) && (y > 0) && (y < topH_);
		// Both DOWN and UP hit-test the grid; DOWN only moves the selection and handles the header
		// arrows, while UP validates the date and commits it.
		switch (touchEvent) {
		case MotionEvent.ACTION_DOWN:
			if (y > topH_) {
				// The column comes from x divided by the select-background width and the row from
				// y below the header; a cell is accepted only from the month's first cell
				// (weekInMonthFirstDay_ - 1) up to its last day.
				int selectX = x / selectAndTodayBmW_;// 单元格X方向第几格
				int selectY = (y - topH_) / cellH_;// 单元格Y方向第几格

				int selectTemp = selectX + 7 * selectY;
				if ((selectTemp >= weekInMonthFirstDay_ - 1)
						&& (selectTemp < getWeekOrDayCount(year_, month_,
								weekInMonthFirstDay_, true)
								+ weekInMonthFirstDay_ - 1)) {
					selectDate_ = selectTemp;
				}
			}
			// Quarter-screen split: the left quarter lowers the year and the second quarter raises
			// it; in the right half, beyond three quarters goes to the next month and otherwise to
			// the previous one.
			if (left) {
				if (x < LPUtils.screenWidth_ / 4) {
					changeYear(-1);
				} else {
					changeYear(1);
				}
			} else if (right) {
				if (x > LPUtils.screenWidth_ * 3 / 4) {
					changeMonth(0, true);
				} else {
					changeMonth(2, false);
				}
			}

			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (y > topH_) {
				int selectX = x / selectAndTodayBmW_;// 单元格X方向第几格
				int selectY = (y - topH_) / cellH_;// 单元格Y方向第几格

				int selectTemp = selectX + 7 * selectY;
				if ((selectTemp >= weekInMonthFirstDay_ - 1)
						&& (selectTemp < getWeekOrDayCount(year_, month_,
								weekInMonthFirstDay_, true)
								+ weekInMonthFirstDay_ - 1)) {

					String limit;
					// The limit comes from the static lpet_ when it is set, and otherwise from the
					// BaseView's date field, so the context must be a BaseView here too.
					if (lpet_ != null) {
						limit = lpet_.limit_;
					} else {
						limit = ((BaseView) getContext()).getLPDateField().limit_;
					}

					if (limit != null) {
						if (limit.equalsIgnoreCase("default")) {
							// "default" accepts only dates after today and before today plus three
							// months; c3 is today with the month raised by 3, which Calendar
							// normalises past December into the next year.
							Calendar c1 = Calendar.getInstance();
							Calendar c2 = Calendar.getInstance();
							c2.set(year_, month_ - 1, selectTemp
									- weekInMonthFirstDay_ + 2);
							Calendar c3 = Calendar.getInstance();
							c3.set(Calendar.YEAR, c1.get(Calendar.YEAR));
							c3
									.set(Calendar.MONTH,
											c1.get(Calendar.MONTH) + 3);
							c3
									.set(Calendar.DAY_OF_MONTH, c1
											.get(Calendar.DAY_OF_MONTH));
							// Equality is tested through getDateTime because c1 and c2 each carry
							// the current time of day, so compareTo alone can differ by
							// milliseconds on the same date.
							if ((compareDate(c1, c2) > 0)
									|| (getDateTime(c1)
											.equalsIgnoreCase(getDateTime(c2)))) {
								BaseView.mid_.alert((BaseView) getContext(),
										"指定日期应大于当天", false);
								// break leaves the switch, so a rejected date returns false
								// without changing selectDate_ or repainting.
								break;
							} else if ((compareDate(c3, c2) < 0)
									|| (getDateTime(c2)
											.equalsIgnoreCase(getDateTime(c3)))) {
								BaseView.mid_.alert((BaseView) getContext(),
										"指定日期不能超过三个月", false);
								break;
							}
						} else if (limit.equalsIgnoreCase("future")) {
							Calendar c1 = Calendar.getInstance();
							Calendar c2 = Calendar.getInstance();
							c2.set(year_, month_ - 1, selectTemp
									- weekInMonthFirstDay_ + 2);
							// Under "future" the same day passes: c2 is created after c1 and keeps
							// its time of day, so compareDate(c1, c2) is not positive.
							if ((compareDate(c1, c2) > 0)) {
								BaseView.mid_.alert((BaseView) getContext(),
										"不能选择当天以前日期", false);
								break;
							}
						}
					}
					// 如果被选中日期本月中
					selectDate_ = selectTemp;

					View view = getOldBrother();
					if (view instanceof LPDateField) {
						LPDateField lpdf = (LPDateField) view;
						if (lpdf.attrUpdate_ != null) {
							// The statics get a zero-based month, while dealUserSelectDate gets
							// the one-based month_.
							YEAR = year_;
							MONTH = month_ - 1;
							DAY = selectDate_ - weekInMonthFirstDay_ + 2;
							LPUtils
									.dealUserSelectDate(
											(BaseView) getContext(),
											this,
											year_,
											month_,
											selectDate_
													- weekInMonthFirstDay_ + 2);
						} else {
							// setLPDateFieldValue takes a zero-based month.
							this.setLPDateFieldValue(year_, month_ - 1,
									selectDate_ - weekInMonthFirstDay_ + 2);
						}
					} else if (view instanceof LPElevatorView) {
						LPElevatorView temp = (LPElevatorView) view;
						LPUtils.dealUserSelectDate((BaseView) getContext(),
								temp, year_, month_, selectDate_
										- weekInMonthFirstDay_ + 2);
					} else {
						this.setLPDateFieldValue(year_, month_ - 1,
								selectDate_ - weekInMonthFirstDay_ + 2);
					}
					// dl_ must have been assigned before a date is committed; the bitmaps are
					// recycled right after, so this view is not reused.
					dl_.dismiss();
					this.setFreeBitmap();
				}
			}

			invalidate();
			return true;
		}
		return false;
	}

	/**
	 * 比较两个Calendar
	 * 
	 * @param c1
	 * @param c2
	 * @return 负数：前面小于后面；0：相等；正数：前面大于后面
	 */
	private int compareDate(Calendar c1, Calendar c2) {
		return c1.compareTo(c2);
	}

	/**
	 * Builds the year, zero-based month and day without padding; it is only used to test two
	 * calendars for the same date.
	 */
	private String getDateTime(Calendar calendar) {
		StringBuffer buffer = new StringBuffer();
		int mYear = calendar.get(Calendar.YEAR);
		int mMonth = calendar.get(Calendar.MONTH);
		int mDay = calendar.get(Calendar.DAY_OF_MONTH);
		buffer.append(String.valueOf(mYear)).append(String.valueOf(mMonth))
				.append(String.valueOf(mDay));
		return buffer.toString();
	}

	/**
	 * 设置用户选择的日期
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	protected void setLPDateFieldValue(int year, int month, int day) {
		ArrayList<View> cmps = new ArrayList<View>();
		BaseView.traversingComponents(bv_.tabBar_.getContentLayout(), cmps);
		View view = getOldBrother();
		// Only an LPDateField sibling is updated; isHave_ is set before setContentText receives
		// the zero-based month.
		if (view instanceof LPDateField) {
			LPDateField lpf = (LPDateField) view;
			lpf.isHave_ = true;
			lpf.setContentText(year, month, day);
		}

	}

	/**
	 * 实现根据键盘输入来选择日期
	 * 
	 * @param keyCode
	 * @param event
	 * 
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Arrow keys move selectDate_ by 7 or 1 cells, bounded by the month's first cell
		// (weekInMonthFirstDay_ - 1) and last cell (weekInMonthFirstDay_ + dayInMonth - 2);
		// stepping past either edge switches the month instead.
		int dayInMonth = getWeekOrDayCount(year_, month_,
				weekInMonthFirstDay_, true);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (selectDate_ + 7 < (weekInMonthFirstDay_ + dayInMonth - 1)) {
				selectDate_ += 7;
				invalidate();
			} else {
				changeMonth(0, true);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (selectDate_ - 7 > (weekInMonthFirstDay_ - 2)) {
				selectDate_ -= 7;
				invalidate();
			} else {
				changeMonth(2, false);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (selectDate_ + 1 < (weekInMonthFirstDay_ + dayInMonth - 1)) {
				selectDate_++;
				invalidate();
			} else {
				changeMonth(0, true);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (selectDate_ - 1 > (weekInMonthFirstDay_ - 2)) {
				selectDate_--;
				invalidate();
			} else {
				changeMonth(2, false);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// lpet_ is cleared after use, so later confirmations go to the sibling date field.
			if (lpet_ != null) {
				LPUtils.dealUserSelectDate(((BaseView) getContext()),
						this, year_, month_, selectDate_
								- weekInMonthFirstDay_ + 2);
				lpet_ = null;
			} else {
				this.setLPDateFieldValue(year_, month_ - 1, selectDate_
						- weekInMonthFirstDay_ + 2);
			}
			// As with touch, dl_ must be set, and the recycled bitmaps end this view's use.
			dl_.dismiss();
			this.setFreeBitmap();
			break;
		default:
			// Other keys fall back to TextView handling; handled keys return true.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * 点击年份左右按钮，改变日期对应的年
	 * 
	 * @param offset
	 *            为正数加,负数减
	 */
	private void changeYear(int offset) {
		// This moves to the 1st of the same month in the new year and sets isCurrentMonth_ for
		// that month.
		year_ += offset;
		// A fresh Calendar is used, and updateCurrentMonth runs after init so day_ becomes today
		// when the new year lands on the current month.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year_);
		cal.set(Calendar.MONTH, month_ - 1);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		init(cal);
		updateCurrentMonth();
		invalidate();
	}

	/**
	 * Sets isCurrentMonth_ for the shown month, and day_ to today when it is the current month.
	 */
	private void updateCurrentMonth() {
		Calendar today = Calendar.getInstance();
		int todayYear = today.get(Calendar.YEAR);
		int todayMonth = today.get(Calendar.MONTH) + 1;
		// month_ and todayMonth are both one-based here; a later year, or a later month in the
		// same year, counts as future (1) and anything else as past (-1), with day_ left alone in
		// those cases.
		if ((todayYear == year_) && (todayMonth == month_)) {
			day_ = today.get(Calendar.DAY_OF_MONTH);
			isCurrentMonth_ = 0;
		} else if ((todayYear < year_)
				|| ((todayMonth < month_) && (todayYear == year_))) {
			isCurrentMonth_ = 1;
		} else {
			isCurrentMonth_ = -1;
		}
	}

	/**
	 * 改变日期对应的年月
	 * 
	 * @param offset
	 *            从月份中减去的数值
	 * @param monthChange
	 *            为true是说本月变为下个月,为false是说本月变为上个月
	 */
	private void changeMonth(int offset, boolean monthChange) {
		// month_ is one-based on entry but is used below as a zero-based index: offset 0 targets
		// the next month (5 stays 5, the sixth month) and offset 2 the previous one (5 becomes 3,
		// the fourth). Index 12 wraps to 0 of the next year, and -1 to 11 of the previous year.
		month_ -= offset;
		if (month_ > 11) {
			year_++;
			month_ = 0;
		} else if (month_ < 0) {
			year_--;
			month_ = 11;
		}
		Calendar cal = Calendar.getInstance();
		int todayYear = cal.get(Calendar.YEAR);
		int todayMonth = cal.get(Calendar.MONTH);
		int todayDay = cal.get(Calendar.DAY_OF_MONTH);
		// 下个月的天数
		int dayInNextMonth = getWeekOrDayCount(year_, month_ + 1, 0, true);
		// todayMonth is zero-based here, matching the index.
		if ((todayYear == year_) && (todayMonth == month_)) {
			day_ = todayDay;
			isCurrentMonth_ = 0;
		} else {
			if ((todayYear < year_)
					|| ((todayMonth < month_) && (todayYear == year_))) {
				isCurrentMonth_ = 1;
			} else {
				isCurrentMonth_ = -1;
			}
			// Outside the current month, the day starts on the target month's last day when moving
			// forward and on the 1st when moving back; init(cal) then makes month_ one-based again
			// and recomputes selectDate_.
			if (monthChange) {// 下个月
				day_ = dayInNextMonth;
			} else {// 上个月
				day_ = 1;
			}
		}
		cal.set(year_, month_, day_);
		init(cal);
		invalidate();
	}

	private View view_;

	/**
	 * The committed date is routed by this sibling's type; with no sibling it goes to
	 * setLPDateFieldValue, which then changes no field.
	 */
	public void setOldBrother(View view) {
		view_ = view;
	}

	private View getOldBrother() {
		return view_;
	}

	/**
	 * The Component methods from here on are empty or return null, 0 or false, apart from
	 * releaseResource and setEncrypt.
	 */
	public void cleanText() {

	}

	public String getContentText() {

		return null;
	}

	public LPFormLayout getForm() {

		return null;
	}

	public View getLPView() {

		return null;
	}

	public int getLPWidth() {

		return 0;
	}

	public int getLPHeight() {

		return 0;
	}

	public boolean isInTable() {

		return false;
	}

	public void mould() {

	}

	/**
	 * Forwards to the BaseView's listener; any exception is logged and swallowed.
	 */
	void pointerPressed(BaseView bv) {
		try {
			bv.listener_.componentAction(this, (BaseView) this.getContext());
		} catch (Exception ex) {
			LPUtils.printOutToConsole("ex:" + ex.toString());
			LPUtils.printException(ex);
		}
	}

	/**
	 * Recycles this view's bitmaps; the view argument is not used.
	 */
	public void releaseResource(View view) {
		this.setFreeBitmap();
	}

	/**
	 * 回收储存图片的资源
	 * 
	 */
	private void setFreeBitmap() {
		// Each bitmap is checked first, so repeated calls, such as after a confirm and again from
		// releaseResource, do not recycle twice.
		if (dateTop_ != null && !dateTop_.isRecycled()){
			dateTop_.recycle();
			System.gc();
		}
		if (leftArrowHasF_ != null && !leftArrowHasF_.isRecycled()){
			leftArrowHasF_.recycle();
			System.gc();
		}
		if (rightArrowHasF_ != null && !rightArrowHasF_.isRecycled()){
			rightArrowHasF_.recycle();
			System.gc();
		}
		if (leftArrowNoF_ != null && !leftArrowNoF_.isRecycled()){
			leftArrowNoF_.recycle();
			System.gc();
		}
		if (rightArrowNoF_ != null && !rightArrowNoF_.isRecycled()){
			rightArrowNoF_.recycle();
			System.gc();
		}
		if (dateCellBg_ != null && !dateCellBg_.isRecycled()){
			dateCellBg_.recycle();
			System.gc();
		}
		if (dateSelectBg_ != null && !dateSelectBg_.isRecycled()){
			dateSelectBg_.recycle();
			System.gc();
		}
		if (dateTodayBg_ != null && !dateTodayBg_.isRecycled()){
			dateTodayBg_.recycle();
			System.gc();
		}

	}

	public CssStyle getCssStyle() {

		return null;
	}

	public void setContentText(String value) {

	}

	public void setCssStyle(CssStyle cssStyle) {

	}

	public void setForm(LPFormLayout form) {

	}

	public void setInTable(boolean isInTable) {

	}

	public void setLPHeidht(int height){

	}

	public void setLPWidth(int width) {

	}

	public void shrinkWidth() {

	}

	public void setEncrypt(String isEncrypt) {
		this.isEncrypt_ = isEncrypt;
	}
}
