/*
 * Draws either a chart grid or a single vertical cursor line, chosen once by isLine in the
 * constructor. In grid mode it draws horizontal lines for the y labels and vertical lines through
 * the centre of each of xValueNum_ columns. In line mode the background is transparent and a red
 * line is drawn at the x set through setLine_X_coordinate_. backgroundLayoutHeight_ and
 * backgroundLayoutWidth_ are package fields that default to 0 and must be set before drawing.
 */
package com.zalnolia.tools.ui.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public class LPBackgroundLayout extends View implements Chart {

	public LPBackgroundLayout(Context context, int xValueNum, int yFontHeight,
			boolean isLine, int gridColor) {
		super(context);
		isLine_ = isLine;
		xValueNum_ = xValueNum;
		yFontHeight_ = yFontHeight;
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		paint_.setColor(gridColor);
		paint_.setStrokeWidth(1);

		// Line mode ignores gridColor.
		if (isLine_) {
			this.setBackgroundColor(0x00000000);
			paint_.setColor(Color.parseColor("#B51B1A"));
		}

	}

	@Override
	public void setXScaleMarginTop(float xMaginTop) {
		xScaleMaginTop_ = xMaginTop;
	}

	@Override
	public float getXScalemarginTop() {
		return xScaleMaginTop_;
	}

	@Override
	public void setYScaleMarginTop(float yMaginTop) {
		yScaleMaginTop_ = yMaginTop;
	}

	@Override
	public float getYScaleMarginTop() {
		return yScaleMaginTop_;
	}

	@Override
	public void setYScaleValues(List<String> yValues) {
		// In grid mode drawGrid needs this list to be non-null.
		yValueSpace_ = yValues;
	}

	@Override
	public List<String> getYScaleVaues() {
		return yValueSpace_;
	}

	@Override
	public void setXScaleValues(List<String> xValues) {

	}

	@Override
	public List<String> getXScaleValue() {
		return null;
	}

	float xScaleMaginTop_;

	float yScaleMaginTop_;

	int xValueNum_;

	int backgroundLayoutHeight_;

	int backgroundLayoutWidth_;

	List<String> yValueSpace_;

	Paint paint_;

	private boolean isLine_;

	private float line_X_coordinate_;

	private boolean isTouching_;

	int yFontHeight_;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isLine_) {
			drawLine(canvas);
		} else {
			drawGrid(canvas);
		}
	}

	private void drawLine(Canvas canvas) {
		canvas.save();
		canvas.translate(line_X_coordinate_, 0);
		canvas.drawLine(0, 0, 0, backgroundLayoutHeight_, paint_);
		canvas.restore();
	}

	private void drawGrid(Canvas canvas) {
		int j = yValueSpace_.size();
		// 1. draw y line
		for (int i = 0; i < j; i++) {
			// Index 0 would fall on the bottom edge; with height 200, a row height of 40 and 5
			// labels, lines are drawn at 160, 120, 80 and 40.
			if (i == 0) {
				continue;
			}
			// 绘制 Y刻度线
			canvas.drawLine(0, backgroundLayoutHeight_ - i * yScaleMaginTop_,
					backgroundLayoutWidth_, backgroundLayoutHeight_ - i
							* yScaleMaginTop_, paint_);
		}

		// draw x line
		for (int i = 0; i < xValueNum_; i++) {
			// Each vertical line is centered in its column and runs from the bottom up to
			// yFontHeight_; a column width of 60 gives x values of 30, 90, 150 and so on.
			canvas.drawLine((float) ((i + 0.5) * xScaleMaginTop_),
					backgroundLayoutHeight_, (float) ((i + 0.5) * xScaleMaginTop_),
					yFontHeight_, paint_);
		}
	}

	public void setLine_X_coordinate_(float lineXCoordinate) {
		line_X_coordinate_ = lineXCoordinate;
		// Each call redraws the view so the line follows the slider.
		invalidate();
	}

	public void setIsTouching(boolean isTouching) {
		isTouching_ = isTouching;

	}
}
