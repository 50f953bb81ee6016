/*
 * Builds a chart from its child components: one x-scale, one y-scale and any number of Chart
 * children, all placed with absolute positions. mouldH finds the two scales by their "type"
 * property and pins the y-scale at the left edge at full height. The charts, a background grid and
 * the x-scale are stacked in one base layout inside a horizontal scroll view placed right of the
 * y-scale, so the plot area scrolls while the y-axis stays put. An optional seek bar sits along
 * the bottom. The scales' sizes, spacings and labels, which their own mouldH computes, are handed
 * to the background and to every chart before each chart is moulded.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LPPlotLayout extends Component {

	@Override
	public void initRealView(Activity activity, String str) {
		super.initRealView(activity, str);
		realView_ = new MyLPPlotLayout(activity, str);
		childrenList_ = new ArrayList<Component>(5);

	}

	public class MyLPPlotLayout extends AbsoluteLayout implements CompositedComponent {
		public MyLPPlotLayout(Context activity, String str) {
			super(activity);
		}

		@Override
		public Component composited() {
			return LPPlotLayout.this;
		}

		/**
		 * Records the press position so that each later move hands moveY the starting y and the
		 * current y. The event then always goes on to the default handling, and its result is
		 * returned.
		 */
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
			case MotionEvent.ACTION_UP:
				break;
			}
			return super.onTouchEvent(event);
		}
	}

	float xScaleMaginTop_;
	float yScaleMaginTop_;
	List<String> yValueSpace_;

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		mouldChildList();
		LPXScale xScale = null;
		LPYScale yScale = null;
		int size = childrenList_.size();
		// A child whose "type" property is missing becomes the text "null" and matches neither
		// scale. If several children share a type, the last one wins. Both scales must be present,
		// because the code below reads from both.
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			String str = String.valueOf(component.getPropertyByName("type"));
			if (str != null && str.equals("xscale")) {
				xScale = (LPXScale) component;
			} else if (str != null && str.equals("yscale")) {
				yScale = (LPYScale) component;
			}
		}
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) yScale.getLayoutParams();
		params.width = yScale.yScaleWidth_;
		yScale.width_ = yScale.yScaleWidth_;

		params.height = height_;
		yScale.height_ = height_;
		params.x = 0;
		params.y = 0;
		yScale.setLayoutParams(params);

		CustomSeekBar seekBar = null;
		int seeKBarHeight = 0;
		String selectedType = property_.get("selectedType");
		// The seek bar is shown only when selectedType, trimmed, is exactly "1".
		boolean showSeekBar = selectedType != null && selectedType.trim().equals("1");
		if (showSeekBar) {
			seekBar = new CustomSeekBar(getContext());
			// The bar height is a tenth of the layout height, and the slider is three quarters of
			// that. For example, a height of 400 gives a bar of 40 and a slider of 30.
			seeKBarHeight = (height_ / 10);
			seekBar.sliderWidth_ = (seeKBarHeight * 3) >> 2;
		}

		AbsoluteLayout.LayoutParams plotParams = (AbsoluteLayout.LayoutParams) xScale.getLayoutParams();
		plotParams.height = xScale.height_;
		plotParams.width = xScale.width_;
		// The x-scale sits on top of the seek bar. With height 400, x-scale height 60 and a bar of
		// 40, its top is at 300.
		plotParams.y = height_ - xScale.height_ - seeKBarHeight;
		xScale.setLayoutParams(plotParams);

		if (showSeekBar) {
			// The bar starts half a slider left of the y-axis and runs to the right edge. With
			// width 600, y-scale width 80 and slider 30, its width is 520 + 15 = 535 and its x is
			// 65, so it ends at 600.
			int sliderWidth = (width_ - yScale.width_) + (seekBar.sliderWidth_ >> 1);
			AbsoluteLayout.LayoutParams sliderParams = new AbsoluteLayout.LayoutParams(sliderWidth, seeKBarHeight, 0, 0);
			sliderParams.x = yScale.width_ - (seekBar.sliderWidth_ >> 1);
			sliderParams.y = height_ - seeKBarHeight;
			seekBar.setLayoutParams(sliderParams);
		}

		// The charts get whatever height is left above the x-scale and the seek bar.
		yScale.displayHeight_ = height_ - xScale.height_ - seeKBarHeight;
		HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
		// The viewport starts at the y-axis line. It is narrowed further by the y-scale's
		// SPACE_LEFT and SPACE_RIGHT, and it is tall enough for the plot plus the x-scale.
		scrollView.setLayoutParams(new AbsoluteLayout.LayoutParams(width_ - yScale.width_ - yScale.SPACE_LEFT - yScale.SPACE_RIGHT,
				(xScale.height_ + yScale.displayHeight_), yScale.width_, 0));

		scrollView.setHorizontalScrollBarEnabled(false);
		AbsoluteLayout baseLayout = new AbsoluteLayout(getContext());
		baseLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(width_ - yScale.width_, xScale.height_
				+ yScale.displayHeight_, 0, 0));

		// This one LayoutParams object is shared by the background, every chart and the overlay,
		// so they all cover the same rectangle at the origin of the base layout.
		AbsoluteLayout.LayoutParams params2 = new AbsoluteLayout.LayoutParams(xScale.width_, yScale.displayHeight_, 0, 0);
		// The grid stays transparent unless the CSS color property gives a colour.
		int bgColor = Color.parseColor("#00000000");
		cssStyle_ = cssStyle();
		if (cssStyle_ != null) {
			String bgStr = cssStyle_.getProperty("color");
			if (bgStr != null && !bgStr.equals("")) {
				bgColor = Utils.getColorValue(bgStr);
			}
		}
		LPBackgroundLayout backgroundLayout = new LPBackgroundLayout(getContext(), xScale.size_, yScale.fontHeight_,
				false, bgColor);
		backgroundLayout.setLayoutParams(params2);
		backgroundLayout.backgroundLayoutWidth_ = xScale.width_;
		backgroundLayout.backgroundLayoutHeight_ = yScale.displayHeight_;
		backgroundLayout.setXScaleMarginTop(xScale.valueSpace_);
		backgroundLayout.setYScaleMarginTop(yScale.valueSpace_);
		backgroundLayout.setYScaleValues(yScale.lineValue_);
		baseLayout.addView(backgroundLayout);

		Component lastComponent = null;
		boolean isLinePlotOrColPlot = false;
		// Each chart gets the display height, the x-scale width and both scales' spacings and
		// labels before its own mouldW and mouldH run.
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			if (component instanceof Chart) {
				component.height_ = yScale.displayHeight_;
				component.width_ = xScale.width_;
				((Chart) component).setXScaleMarginTop(xScale.valueSpace_);
				((Chart) component).setYScaleMarginTop(yScale.valueSpace_);
				((Chart) component).setYScaleValues(yScale.lineValue_);
				((Chart) component).setXScaleValues(xScale.lineValue_);
				component.mouldW();
				component.mouldH();
				component.realView_.setLayoutParams(params2);
				// A view can have only one parent, so it is detached before it is re-added.
				// Without this, a repeated mouldH would fail inside addView.
				detachFromParent(component.realView_);
				baseLayout.addView(component.realView_);
				// lastComponent is set only when the final child is a Chart; otherwise the seek
				// bar receives null.
				if (i == size - 1) {
					lastComponent = component;
					isLinePlotOrColPlot = lastComponent instanceof LPLinePlotLayout || lastComponent instanceof LPColumnPlotLayout;
				}
			}
		}

		// The x-scale is added after the charts, so it draws over them, at the position given by
		// plotParams above.
		detachFromParent(xScale.realView_);
		baseLayout.addView(xScale.realView_);
		if (showSeekBar) {
			seekBar.setChartAndScrollView(lastComponent, scrollView);
			// The overlay is made only for line and column plots. It is added last, so it lies
			// above the x-scale, and the seek bar holds it as lineView_.
			if (isLinePlotOrColPlot) {
				LPBackgroundLayout transLayout = new LPBackgroundLayout(getContext(), xScale.size_, yScale.fontHeight_,
						true, bgColor);
				transLayout.setLayoutParams(params2);
				transLayout.backgroundLayoutWidth_ = xScale.width_;
				transLayout.backgroundLayoutHeight_ = yScale.displayHeight_;
				transLayout.setXScaleMarginTop(xScale.valueSpace_);
				transLayout.setYScaleMarginTop(yScale.valueSpace_);
				transLayout.setYScaleValues(yScale.lineValue_);
				baseLayout.addView(transLayout);
				seekBar.lineView_ = transLayout;
			}
		}

		scrollView.addView(baseLayout);

		AbsoluteLayout mainLayout = (AbsoluteLayout) realView_;
		// Clearing first keeps repeated moulding from stacking duplicate views. The seek bar goes
		// in last, so it draws on top.
		mainLayout.removeAllViews();
		mainLayout.addView(yScale.realView_);
		mainLayout.addView(scrollView);
		if (showSeekBar) {
			mainLayout.addView(seekBar);
		}
	}

	/**
	 * Does nothing when the view has no ViewGroup parent.
	 */
	private static void detachFromParent(View view) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
