/*
 * Lays out a dot plot. The real view is an AbsoluteLayout, and mouldW rebuilds it with one LpBall
 * view per child component. Each ball is placed either at the child's own left_ and top_ or from
 * its "value" property, scaled against the y labels and centered in the column given by its index.
 * The scale margins and y labels must be set through the Chart setters before mouldW, or mould
 * returns before giving a ball its layout params. A ball is drawn as a filled circle with a
 * smaller highlight circle up and to the left, which is a radial gradient when both gradient
 * colors are non-zero.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点子图
 */
public class LPBallPlotLayout extends Component implements Chart {

	/**
	 * This is the column width; ball i is centered at (i + 0.5) times this value.
	 */
	float xScaleMaginTop_;

	float yScaleMaginTop_;

	/**
	 * Stored and returned, but not used for placement.
	 */
	List<String> xValueSpace_;

	/**
	 * The first label maps to the top row and the last label to the bottom, where the height is 0.
	 */
	List<String> yValueSpace_;

	@Override
	public void initRealView(Activity ownActivity, String tagName) {
		super.initRealView(ownActivity, tagName);
		realView_ = new MyLPBallPlotLayout(ownActivity, tagName);
		childrenList_ = new ArrayList<Component>();
	}

	@Override
	public void mouldW() throws Exception {
		int size = childrenList_.size();
		AbsoluteLayout layout = (AbsoluteLayout) realView_;
		// All views are cleared first so that moulding again does not duplicate balls.
		layout.removeAllViews();
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			// The child's index doubles as its column number.
			LpBall lpBall = new LpBall(getContext(), component, i);
			lpBall.mould();
			layout.addView(lpBall);
		}
	}

	public class LpBall extends View {

		/**
		 * Half the component width in integer division, so a width of 21 gives a radius of 10.
		 */
		float ballRadius_;

		String onClickValue_;

		CssStyle cssStyle_;

		int backgroundColor_;

		Paint paint_;

		int number_;

		Component component_;

		int gradientType_;

		int startColorStr_;

		int endColorStr_;

		RadialGradient radialGradient_;

		public LpBall(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The shader is cleared so the base circle uses the plain background color; with
			// radius 20, the base circle is at (20, 20) and the highlight at (15, 15) with radius
			// 10.
			paint_.setShader(null);
			canvas.drawCircle(ballRadius_, ballRadius_, ballRadius_, paint_);
			
			// A color of 0 counts as unset; without both colors the highlight uses the background
			// color and cannot be seen.
			if (startColorStr_ != 0 && endColorStr_ != 0) {
				radialGradient_ = new RadialGradient(3 * ballRadius_ / 4,
						3 * ballRadius_ / 4, ballRadius_ / 2, startColorStr_,
						endColorStr_, Shader.TileMode.CLAMP);
				paint_.setShader(radialGradient_);

			}
			canvas.drawCircle(3 * ballRadius_ / 4, 3 * ballRadius_ / 4,
					ballRadius_ / 2, paint_);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// The onclick string is passed to the plot's onClick on each release and may be
				// null.
				onClick(onClickValue_);
				break;
			}

			return true;
		}

		public LpBall(Context context, Component component, int number) {
			super(context);
			this.component_ = component;
			this.number_ = number;
		}

		public void mould() throws Exception {
			mouldChildList();
			onClickValue_ = component_.property_.get("onclick");
			cssStyle_ = component_.cssStyle();
			ballRadius_ = component_.width_ / 2;
			String bg_color = cssStyle_.getProperty("background-color");
			// Without a background-color, the color stays 0, which is fully transparent.
			if (bg_color != null && !bg_color.equals("")) {
				backgroundColor_ = Utils.getColorValue(bg_color);
			}
			paint_ = new Paint();
			paint_.setAntiAlias(true);
			paint_.setStyle(Paint.Style.FILL);
			paint_.setColor(backgroundColor_);
			gradientType_ = cssStyle_.gradientType;

			startColorStr_ = cssStyle_.startColorStr;
			endColorStr_ = cssStyle_.endColorStr;
			String propertyValue = component_.getPropertyByName("value");
			AbsoluteLayout.LayoutParams params;

			// A positive left_ means explicit placement, with top_ measured upward from the bottom
			// of the plot.
			if (component_.left_ > 0) {
				if (component_.height_ <= 0) {
					if (yValueSpace_ == null) {
						return;
					}
					int size = yValueSpace_.size();
					// Pixels = (rows - 1) * rowHeight * (value - last label) / (first label - last
					// label). Example: labels 100..0 in 6 rows of 40 with value 50 give 100. The
					// first and last labels must differ.
					int height = (int) ((size - 1)
							* yScaleMaginTop_
							* (Float.parseFloat(propertyValue) - Float.parseFloat(yValueSpace_.get(size - 1))) / (Float
							.parseFloat(yValueSpace_.get(0)) - Float
							.parseFloat(yValueSpace_.get(size - 1))));
					component_.height_ = height;
				}
				if (component_.top_ <= 0) {
					// A missing top defaults to the height, so the ball's top edge sits that far
					// above the bottom.
					component_.top_ = component_.height_;
				}
				params = new AbsoluteLayout.LayoutParams(component_.width_,
						component_.height_, component_.left_, height_
								- component_.top_);
			} else {
				// For example, a column width of 60, index 2 and width 20 give x = 140; a plot
				// height of 240 and yCoordinate 100 give top = 130.
				if (yValueSpace_ == null) {
					return;
				}
				int size = yValueSpace_.size();
				int yCoordinate = (int) ((size - 1) * yScaleMaginTop_
						* (Float.parseFloat(propertyValue) - Float.parseFloat(yValueSpace_.get(size - 1))) / (Float
						.parseFloat(yValueSpace_.get(0)) - Float
						.parseFloat(yValueSpace_.get(size - 1))));
				params = new AbsoluteLayout.LayoutParams(component_.width_,
						component_.height_,
						(int) (xScaleMaginTop_ * (number_ + 0.5) - component_.width_
								/ 2f), (int) (height_ - yCoordinate
								- component_.width_ / 2f));
				// The computed position is written back, so a later mould with a positive left_
				// takes the explicit branch.
				component_.left_ = (int) (xScaleMaginTop_ * (number_ + 0.5) - component_.width_
						/ 2f);
				component_.top_ = (int) (height_ - yCoordinate
						- component_.width_ / 2f);
			}
			// The AbsoluteLayout places the ball from these params.
			setLayoutParams(params);
		}
	}

	public class MyLPBallPlotLayout extends AbsoluteLayout implements
			CompositedComponent {

		public MyLPBallPlotLayout(Context context, String tagName) {
			super(context);
		}

		@Override
		public Component composited() {
			return LPBallPlotLayout.this;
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
		// The list is read when the balls are moulded, so it must be set before mouldW.
		yValueSpace_ = yValues;
	}

	@Override
	public List<String> getYScaleVaues() {
		return yValueSpace_;
	}

	@Override
	public void setXScaleValues(List<String> xValues) {
		xValueSpace_ = xValues;
	}

	@Override
	public List<String> getXScaleValue() {
		return xValueSpace_;
	}
}
