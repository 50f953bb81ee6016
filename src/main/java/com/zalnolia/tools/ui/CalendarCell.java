/*
 * One day cell of a calendar grid. The constructor sets up two paints and precomputes text
 * offsets. draw centres the day number in mBound and writes the LunarFormatter text for the same
 * date below it, at half the font size. hitTest reports whether a touch falls inside the bound.
 */
package com.zalnolia.tools.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import unnamed.LunarFormatter;

public class CalendarCell {

	private static final String TAG = "Cell";

	/**
	 * 控件边界
	 */
	protected Rect mBound = null;

	protected int mDayOfMonth = 1;

	protected int year = 2013;

	protected int month = 1;

	/**
	 * 画笔
	 */
	public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	Paint festival = null;

	/**
	 * 数据偏移量
	 */
	int dx;
	int dy;

	LunarFormatter lc;

	public CalendarCell(int d, int y, int m, Rect b, float size) {
		this(d, y, m, b, size, false);
	}

	/**
	 * 构造函数，设置参数，计算偏移量
	 * 
	 * @param d
	 *            日期
	 * @param b
	 *            控件矩形
	 * @param size
	 *            字号
	 * @param bh
	 *            是否为高亮状态
	 */
	public CalendarCell(int d, int y, int m, Rect b, float size, boolean bh) {
		mDayOfMonth = d;
		year = y;
		// Stored as m + 1, so a caller passing 0 gets month 1 handed to the formatter.
		month = m + 1;
		mBound = b;
		mPaint.setTextSize(size);
		mPaint.setColor(0xFF7B6E75);
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		if (bh)
			mPaint.setFakeBoldText(true);
		mPaint.setAntiAlias(true);

		festival = new Paint();
		festival.setTextSize(size / 2);
		festival.setColor(0xFF7B6E75);
		festival.setTypeface(Typeface.DEFAULT);
		festival.setTextAlign(Paint.Align.CENTER);
		festival.setAntiAlias(true);

		// Half the text width and half the text height. For example, an ascent of -30 and a
		// descent of 8 give dy = 19.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;

		lc = new LunarFormatter();
	}

	/**
	 * 此控件的绘制函数
	 * 
	 * @param canvas
	 */
	public void draw(Canvas canvas) {
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				mBound.centerY() + dy, mPaint);
		// The second line sits two dy below the centre, 38 pixels in the example above, drawn
		// centre-aligned.
		canvas.drawText(lc.format(year, month, mDayOfMonth, false),
				mBound.centerX(), mBound.centerY() + dy * 2, festival);

	}

	/**
	 * 测试点击日历控件区域
	 * 
	 * @param x
	 *            点击x坐标
	 * @param y
	 *            点击y坐标
	 * @return 是否点中
	 */
	public boolean hitTest(int x, int y) {
		if (mBound.contains(x, y)) {
			return true;
		}

		return false;
	}

	public Rect getBound() {
		return mBound;
	}

	@Override
	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}

	public int getDayOfMonth() {
		return mDayOfMonth;
	}
}
