/*
 * Represents one chart item read from markup. mouldH records whether the item is marked selected
 * and reads its font size, text color, background color and background image from CSS. onClick
 * runs the item's onclick property. CustomSeekBar reads left_, width_, selected_ and
 * needDrawPoint_ to hit-test items and snap to them.
 */
package com.zalnolia.tools.ui.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

public class LITag extends Component {

	boolean selected_;

	boolean needDrawPoint_;

	Bitmap bgImg_;

	@Override
	public void initRealView(Activity ownActivity, String tagName) {
		
		super.initRealView(ownActivity, tagName);
		childrenList_ = new ArrayList<Component>(5);
		// MyLITag's constructor replaces paint_, so it must run before mouldH sets text
		// properties.
		realView_ = new MyLITag(ownActivity, tagName);
	}

	@Override
	public void mouldH() throws Exception {
		// 1. get font-size
		super.mouldH();
		// Only the exact string "true" selects the item.
		String value = getPropertyByName("selected");
		if (value != null && value.equals("true")) {
			selected_ = true;
		}

		// Size 14 is the default when there is no CSS or no usable font-size.
		paint_.setTextSize(14);
		if (cssStyle_ == null) {
			return;
		}
		String fontSize = cssStyle_.getProperty("font-size");
		String backgroundImg = cssStyle_.getProperty("background-image");
		String fontColor = cssStyle_.getProperty("color");
		String bgColor = cssStyle_.getProperty("background-color");
		int size = 0;
		if (fontSize != null && !fontSize.equals("")) {
			// A font-size that fixedPX does not reduce to an integer throws NumberFormatException
			// out of mouldH; results that are not positive keep size 14.
			size = Integer.parseInt(fixedPX(fontSize));
			size = Utils.getFontSize(size);
			if (size > 0) {
				paint_.setTextSize(size);
			}
		}
		if (fontColor != null && !fontColor.equals("")) {
			int color = Utils.getColorValue(fontColor);
			paint_.setColor(color);
			// set font-color
		}
		if (bgColor != null && !bgColor.equals("")) {
			int color = Utils.getColorValue(bgColor);
			// A point is marked for drawing only when the background color has nonzero alpha and
			// width_ is positive.
			if (Color.alpha(color) != 0) {
				if (width_ > 0) {
					needDrawPoint_ = true;
				}
			}
		}
		if (backgroundImg != null && !backgroundImg.equals("")) {
			bgImg_ = Utils.getBitmapFromResources(getContext(),
					backgroundImg);
			// The image is scaled to the tag's size only when both dimensions are positive;
			// otherwise it keeps its own size.
			if (bgImg_ != null && width_ > 0 && height_ > 0) {
				bgImg_ = Bitmap.createScaledBitmap(bgImg_, width_, height_,
						false);
			}
		}
	}

	public void onClick() {
		String onClickEvent = getPropertyByName("onclick");
		// A blank or whitespace-only onclick is ignored.
		if (onClickEvent != null && !onClickEvent.trim().equals("")) {
			onClick(onClickEvent);
		}
	}

	public class MyLITag extends View {

		public MyLITag(Context context, String tagName) {
			super(context);
			// 1. create paint for this view
			paint_ = new Paint();
			paint_.setAntiAlias(true);

		}

		/**
		 * Maps this view back to its owning LITag.
		 */
		public Component composited() {
			return LITag.this;
		}
	}

}
