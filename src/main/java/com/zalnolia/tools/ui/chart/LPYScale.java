/*
 * Draws the vertical axis: a line down the right edge, with each child's "text" label
 * right-aligned against it. The first child's label sits at the top and the last at the bottom.
 * mouldH measures the widest label to get yScaleWidth_, and reads colours, line width and label
 * spacing from the CSS. LPPlotLayout then sets width_ and displayHeight_, which onDraw uses to
 * place everything.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LPYScale extends Component {
	@Override
	public void initRealView(Activity activity, String str) {
		super.initRealView(activity, str);
		realView_ = new MyLPYScale(activity, str);
		childrenList_ = new ArrayList<Component>();
	}

	public class MyLPYScale extends View implements CompositedComponent {
		public MyLPYScale(Context activity, String str) {
			super(activity);
		}

		@Override
		public Component composited() {
			return LPYScale.this;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawLine(canvas);
			drawValue(canvas);
		}

		private void drawValue(Canvas canvas) {

			int size = childrenList_.size();
			for (int i = size - 1; i > -1; i--) {
				// Right-aligns each label SPACE_RIGHT short of the line, and clamps it to 0 when
				// the label is wider than the scale.
				float width = width_ - paint_.measureText(lineValue_.get(i)) - SPACE_RIGHT;
				String value = lineValue_.get(i);
				// The label at index i has its baseline (size-1-i) spacings above the bottom. With
				// size 5, a spacing of 40, displayHeight_ 300 and font height 20, index 4 lands at
				// 310 and index 0 at 150.
				canvas.drawText(value, width > 0 ? width : 0, displayHeight_ + fontHeight_
						/ 2.0F - (size - i - 1) * valueSpace_, paint_);
			}
		}

		private void drawLine(Canvas canvas) {
			// The line runs from one font height below the top down to the display height, at x =
			// width_.
			canvas.drawLine(width_, fontHeight_, width_, displayHeight_, linePaint_);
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
			case MotionEvent.ACTION_UP:
				break;
			}
			return super.onTouchEvent(event);
		}
	}

	int fontSize_;
	int cs_lineColor_;
	int cs_fontColor_;
	int cs_lineWidth_;
	int yScaleWidth_;
	int fontHeight_;
	List<String> lineValue_;
	int displayHeight_;
	float valueSpace_;
	private float maxFontWidth_;
	/**
	 * LPPlotLayout also subtracts both margins from the scroll viewport width.
	 */
	int SPACE_LEFT = Utils.getScaledValueX(10);
	int SPACE_RIGHT = Utils.getScaledValueX(4);
	Paint linePaint_;

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		mouldChildList();
		String fontSize = cssStyle_.getProperty("font-size");
		if (fontSize != null && !fontSize.equals("")) {
			fontSize_ = Integer.parseInt(fixedPX(fontSize));
			fontSize_ = Utils.getFontSize(fontSize_);
		}
		paint_ = new Paint();
		paint_.setAntiAlias(true);
		paint_.setTextSize(Utils.getScaledValueX(fontSize_));
		Paint.FontMetrics fm = paint_.getFontMetrics();

		fontHeight_ = (int) Math.ceil(fm.descent - fm.ascent);

		int size = childrenList_.size();
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			String str = component.property_.get("text");
			if (str != null) {
				// Keeps the running maximum label width in pixels.
				float maxHeight = Math.max(this.maxFontWidth_, paint_.measureText(str));
				this.maxFontWidth_ = maxHeight;
			}
		}

		// With margins of 10 and 4 and a widest label of 36, the scale is 50 wide.
		yScaleWidth_ = (int) (SPACE_LEFT + SPACE_RIGHT + this.maxFontWidth_);

		// Labels are black unless the CSS color property overrides this.
		cs_fontColor_ = Color.BLACK;
		String cs_fontColor = cssStyle_.getProperty("color");
		if (cs_fontColor != null && !cs_fontColor.equals("")) {
			cs_fontColor_ = Utils.getColorValue(cs_fontColor);
		}
		String cs_BG = cssStyle_.getProperty("background-color");
		if (cs_BG != null && !cs_BG.equals("")) {
			cs_lineColor_ = Utils.getColorValue(cs_BG);
		}
		String cs_lineWidth = cssStyle_.getProperty("width");
		if (cs_lineWidth != null && !cs_lineWidth.equals("")) {
			cs_lineWidth_ = Integer.parseInt(fixedPX(cs_lineWidth));
			cs_lineWidth_ = Utils.getScaledValueX(cs_lineWidth_);
		}

		lineValue_ = new ArrayList<String>();
		size = childrenList_.size();
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			String str = component.property_.get("text");
			lineValue_.add(str);
		}
		String valueSpace = cssStyle_.getProperty("margin-top");
		if (valueSpace != null && !valueSpace.equals("")) {
			// Scaled on Y here, whereas LPXScale scales its spacing on X. The value is the
			// distance between label baselines.
			valueSpace_ = Utils.getScaledValueY(Integer.parseInt(fixedPX(valueSpace)));
		}

		// The line gets its own Paint, so the line colour and the label colour on paint_ stay
		// separate.
		linePaint_ = new Paint();
		linePaint_.setAntiAlias(true);
		linePaint_.setStyle(Paint.Style.FILL);
		linePaint_.setStrokeWidth(cs_lineWidth_);
		linePaint_.setColor(cs_lineColor_);
		paint_.setColor(cs_fontColor_);
	}

	@Override
	public void setBGColor() {
	}
}
