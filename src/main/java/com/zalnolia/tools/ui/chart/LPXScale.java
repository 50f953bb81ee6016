/*
 * Draws the horizontal axis: a line along the top edge, with each child's "text" label written one
 * character per row in equal-width slots beneath it. mouldH derives the font metrics, colours,
 * line width, slot spacing and this scale's own width and height from the CSS and the children.
 * onDraw uses those fields, so mouldH must run before drawing. The plot layout reads width_,
 * height_, valueSpace_ and lineValue_ to size the charts and the grid.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LPXScale extends Component {

	@Override
	public void initRealView(Activity activity, String str) {
		super.initRealView(activity, str);
		realView_ = new MyLPXScale(activity, str);
		childrenList_ = new ArrayList<Component>();
	}

	public class MyLPXScale extends View implements CompositedComponent {
		public MyLPXScale(Context activity, String str) {
			super(activity);
		}

		@Override
		public Component composited() {
			return LPXScale.this;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawLine(canvas);
			drawValue(canvas);
		}

		private void drawValue(Canvas canvas) {
			paint_.setColor(cs_fontColor_);
			for (int i = 0; i < size_; i++) {
				String line = lineValue_.get(i);
				char[] array = line.toCharArray();
				int size = array.length;
				for (int j = 0; j < size; j++) {
					// x centres a full-width CJK character in slot i. Row j's baseline is
					// (j+1)*(fontHeight_+TEXT_SPACE)+TEXT_SPACE. With a spacing of 50, i=2 and a
					// glyph width of 14, x = 100 + 25 - 7 = 118.
					canvas.drawText(String.valueOf(array[j]), i * valueSpace_ + valueSpace_ / 2 - paint_.measureText("国")
							/ 2, (j + 1) * (fontHeight_ + TEXT_SPACE) + TEXT_SPACE, paint_);
				}
			}

		}

		private void drawLine(Canvas canvas) {
			paint_.setStrokeWidth(cs_lineWidth_);
			paint_.setColor(cs_lineColor_);
			// The axis line runs along y 0 across the whole scale width.
			canvas.drawLine(0, 0, width_, 0, paint_);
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
	int fontHeight_;
	// Own height, separate from Component's height_
	int height_;
	List<String> lineValue_;
	float valueSpace_;
	int size_;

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
		// ascent is negative, so this is the full line height, rounded up.
		fontHeight_ = (int) Math.ceil(fm.descent - fm.ascent);
		int size = childrenList_.size();
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			String str = component.property_.get("text");
			// A label of n characters needs n rows plus n+1 gaps. Three characters with a font
			// height of 20 and a gap of 2 need 60 + 8 = 68; the tallest label sets height_.
			if (str != null) {
				int maxHeight = Math.max(this.maxFontHeight_, fontHeight_ * str.toCharArray().length + TEXT_SPACE
						* (str.toCharArray().length + 1));
				this.maxFontHeight_ = maxHeight;
			}
		}
		height_ = maxFontHeight_;
		String cs_fontColor = cssStyle_.getProperty("color");
		if (cs_fontColor != null && !cs_fontColor.equals("")) {
			cs_fontColor_ = Utils.getColorValue(cs_fontColor);
		}
		// background-color sets the axis line colour, and the CSS width sets its stroke, not the
		// view's width.
		String cs_BG = cssStyle_.getProperty("background-color");
		if (cs_BG != null && !cs_BG.equals("")) {
			cs_lineColor_ = Utils.getColorValue(cs_BG);
		}
		String cs_lineWidth = cssStyle_.getProperty("width");
		if (cs_lineWidth != null && !cs_lineWidth.equals("")) {
			cs_lineWidth_ = Integer.parseInt(fixedPX(cs_lineWidth));
			cs_lineWidth_ = Utils.getScaledValueY(cs_lineWidth_);
		}

		lineValue_ = new ArrayList<String>();
		size = childrenList_.size();
		for (int i = 0; i < size; i++) {
			Component component = childrenList_.get(i);
			// Null texts are added too, so each index matches its child's position.
			String str = component.property_.get("text");
			lineValue_.add(str);
		}
		size_ = size;
		String valueSpace = cssStyle_.getProperty("margin-top");
		if (valueSpace != null && !valueSpace.equals("")) {
			valueSpace_ = Utils.getScaledValueX(Integer.parseInt(fixedPX(valueSpace)));
		}
		// Width is label count times spacing: 12 labels at 50 give 600.
		width_ = (int) (size * valueSpace_);
	}

	@Override
	public void setBGColor() {
	}

	/**
	 * A 2-unit gap, scaled vertically, between stacked characters.
	 */
	final int TEXT_SPACE = Utils.getScaledValueY(2);
	int maxFontHeight_;

}
