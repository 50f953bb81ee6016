/*
 * Draws a column chart as cylinder-like bars in an absolute layout: mouldW clears the layout and
 * turns each child component into one column view, sized from its "value" property against the Y
 * label list and placed by index within groups sharing an X slot. Each column is a gradient
 * rectangle topped by an oval in the start colour. The label lists and spacing values must be set
 * through the setters before mouldW, since each column's mould reads them from the enclosing
 * instance. Touch handling records the press point in xDown_/yDown_, hands vertical drags to moveY
 * and runs a column's "onclick" property on release.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.CssStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图
 * 
 */
public class LPColumnPlotLayout extends Component implements Chart {

	/**
	 * Pixel width of one X slot; each group is centred at (slot index + 0.5) times this value.
	 */
	float xScaleMaginTop_;

	/**
	 * Pixel distance between adjacent Y labels.
	 */
	float yScaleMaginTop_;

	// Y方向坐标轴
	List<String> yValueSpace_;

	// X方向坐标轴
	List<String> xValueSpace_;

	/**
	 * Columns per X slot, the child count over the X label count rounded up.
	 */
	int num_;

	public LPColumnPlotLayout() {
		super();
	}

	public void initRealView(Activity context, String pageName) {
		super.initRealView(context, pageName);
		realView_ = new MyLPColumnPlotLayout(context, pageName);
		childrenList_ = new ArrayList<Component>();
	}

	public class MyLPColumnPlotLayout extends AbsoluteLayout implements
			CompositedComponent {
		public MyLPColumnPlotLayout(Context context, String pageName) {
			super(context);
		}

		/**
		 * Lets code holding the Android view reach the owning chart component.
		 */
		@Override
		public Component composited() {
			return LPColumnPlotLayout.this;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown_ = event.getX();
				yDown_ = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			}
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Rebuilds the column views; while no X labels are set the layout is left empty after
	 * mouldChildList.
	 */
	public void mouldW() throws Exception {
		mouldChildList();
		AbsoluteLayout  realView = (AbsoluteLayout) realView_;
		// Removes every child view, not only columns, so repeated calls do not stack old columns.
		realView.removeAllViews();
		int num = childrenList_.size();
		if (xValueSpace_ != null) {
			int spaceNum = xValueSpace_.size();
			// Ceiling division: 7 children over 3 labels gives num_ 3; an empty X list makes this
			// modulo throw ArithmeticException.
			if (num % spaceNum == 0) {
				num_ = num / spaceNum;
			} else {
				num_ = num / spaceNum + 1;
			}
			for (int i = 0; i < num; i++) {
				Component child = childrenList_.get(i);
				LPColumnPlotView view = new LPColumnPlotView(getContext(),
						child, i);
				view.mould();
				realView.addView(view);
			}
		}
	}

	public class LPColumnPlotView extends View {
		public LPColumnPlotView(Context context) {
			super(context);
		}

		public LPColumnPlotView(Context context, Component component,
				int number) {
			super(context);
			component_ = component;
			number_ = number;
		}

		public void mould() throws Exception {
			paint_ = new Paint();
			paint_.setAntiAlias(true);
			paint_.setStyle(Paint.Style.FILL);
			onClickValue_ = component_.property_.get("onclick");
			cssStyle_ = component_.cssStyle();
			if (cssStyle_ != null) {
				gradientType_ = cssStyle_.gradientType;
				startColorStr_ = cssStyle_.startColorStr;
				endColorStr_ = cssStyle_.endColorStr;
			}

			String value = component_.getPropertyByName("value");
			if (yValueSpace_ != null) {
				int yValueSpaceNum = yValueSpace_.size();
				barWidth_ = component_.width_; // 柱体的宽度为子控件的宽度
				// An empty "value" skips the height, leaving barHeight_ at 0 so the column has no
				// body; a null value would throw here.
				if (!value.equals("")) {
					// Maps the value between the last (bottom) and first (top) Y labels onto
					// (count - 1) spacings: labels 100, 50, 0 with spacing 40 turn 25 into 80 * 25
					// / 100 = 20 pixels.
					barHeight_ = (int) ((yValueSpaceNum - 1) * yScaleMaginTop_
							* (Float.parseFloat(value) - Float.parseFloat(yValueSpace_.get((yValueSpaceNum - 1)))) / (Float
							.parseFloat(yValueSpace_.get(0)) - Float
							.parseFloat(yValueSpace_.get((yValueSpaceNum - 1)))));
				}

				int left;

				// Index 4 with num_ 3 is slot 1, position 1.
				int rowNumber = number_ / num_;
				int columnNumber = number_ % num_;

				// Centres the num_ columns, 3 pixels apart, on their slot centre: slot width 100,
				// column width 20 and num_ 2 give a start of 50 - 20 - 1.5 = 28.5 in slot 0.
				if (num_ % 2 == 0) { // x方向分组条块数为偶数时
					double marginLeft = xScaleMaginTop_ * (rowNumber + 0.5)
							- (num_ / 2) * barWidth_ - 3f
							* ((num_ / 2 - 1) + 0.5);
					left = (int) (marginLeft + columnNumber * (barWidth_ + 3f));
				} else { // x方向分组条块数为奇数时
					// With num_ 3 and column width 20 the group spans 66 pixels, so slot 0 starts
					// at 50 - 30 - 3 = 17.
					double marginLeft = xScaleMaginTop_ * (rowNumber + 0.5)
							- ((num_ / 2) + 0.5) * barWidth_ - (num_ / 2)
							* 3f;
					left = (int) (marginLeft + columnNumber * (barWidth_ + 3f));
				}

				// The view grows by a quarter of the width to fit the cap's upper half; with width
				// 20 it is barHeight_ + 5 tall and its bottom still sits on height_.
				int top = (int) (height_ - barHeight_ - barWidth_ / 4f);
				AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
						barWidth_, (int) (barHeight_ + barWidth_ / 4f), left,
						top);
				component_.left_ = left;
				component_.top_ = top;
				setLayoutParams(lp);

			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// 1: horizontal gradient, otherwise vertical
			if (gradientType_ == 1) {
				mLinearGradient_ = new LinearGradient(0, 0, barWidth_, 0,
						new int[] { startColorStr_, endColorStr_ }, null,
						Shader.TileMode.MIRROR);
				paint_.setShader(mLinearGradient_);
			} else {
				// Shifted down by a quarter width so the vertical gradient spans exactly the
				// rectangle drawn below.
				mLinearGradient_ = new LinearGradient(0, barWidth_ / 4f, 0,
						barHeight_ + barWidth_ / 4f, new int[] { startColorStr_, endColorStr_ },
						null, Shader.TileMode.MIRROR);
				paint_.setShader(mLinearGradient_);
			}
			canvas.drawRect(0, barWidth_ / 4f, barWidth_, barHeight_
					+ barWidth_ / 4f, paint_);
			// The cap is a width by half-width oval centred on the rectangle's top edge and filled
			// with the start colour only; a new Paint is made on every draw.
			Paint ovalPaint = new Paint();
			ovalPaint.setColor(startColorStr_);
			ovalPaint.setAntiAlias(true);
			ovalPaint.setStyle(Paint.Style.FILL);
			RectF rectF = new RectF(0, 0, barWidth_, barWidth_ / 2f);
			canvas.drawOval(rectF, ovalPaint);
		}

		/**
		 * Always returns true after the default handling so the column receives the whole gesture;
		 * every ACTION_UP runs onClick with the stored onclick property.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown_ = event.getX();
				yDown_ = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				onClick(onClickValue_);
				break;
			case MotionEvent.ACTION_MOVE:
				moveY(yDown_, event.getY());
				break;
			}
			return true;
		}

		Component component_;

		/**
		 * Index in the child list, which fixes the column's slot and its place in the group.
		 */
		int number_;

		int barWidth_;
		int barHeight_;

		String onClickValue_;

		CssStyle cssStyle_;
		LinearGradient mLinearGradient_;
		int gradientType_;
		int startColorStr_;
		int endColorStr_;
		Paint paint_;

	}

	public void setXScaleMarginTop(float xScaleMerginTop) {
		xScaleMaginTop_ = xScaleMerginTop;
	}

	public float getXScalemarginTop() {
		return xScaleMaginTop_;
	}

	public void setYScaleMarginTop(float yScaleMerginTop) {
		yScaleMaginTop_ = yScaleMerginTop;
	}

	public float getYScaleMarginTop() {
		return yScaleMaginTop_;
	}

	@Override
	public void setYScaleValues(List<String> values) {
		yValueSpace_ = values;
	}

	public List<String> getYScaleVaues() {
		return yValueSpace_;
	}

	@Override
	public void setXScaleValues(List<String> values) {
		xValueSpace_ = values;
	}

	public List<String> getXScaleValue() {
		return xValueSpace_;
	}

}
