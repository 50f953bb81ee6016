/*
 * LinearLayout showing a rating as a row of star views. It draws a full star for each whole point
 * of selectedNum, one half star for any fraction, and empty stars to fill up to allCount. The row
 * is rebuilt on every invalidate call, which setRate and setStarSize make after changing their
 * value.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

/**
 * 
 * ClassName：评分View
 * Reason： 默认5个星
 */
public class RatingView extends LinearLayout {
	
	private final static int DEFAULT_STARTS_COUNT = 5;
	/**
	 * Star edge in pixels, used until setStarSize changes it.
	 */
	private final static int DEFAULT_STAR_WIDTH_HEIGHT = 40;
	
	private int allCount;
	private float selectedNum;
	private int starWidthHeight;
	
	private Context context;

	public RatingView(Context context, int allCount, float selectedNum) {
		super(context);
		init(context, allCount, selectedNum);
	}

	public RatingView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	private void init(Context context, int allCount, float selectedNum) {
		this.context = context;
		this.starWidthHeight = DEFAULT_STAR_WIDTH_HEIGHT;
		// A count of 0 falls back to 5 stars.
		if (allCount == 0) 
			this.allCount = 5;
		else 
			this.allCount = allCount;
		this.selectedNum = selectedNum;
	}
	
	public void setRate(float selectedNum) {
		this.selectedNum = selectedNum;
		invalidate();
	}
	
	public void setStarSize(int starWidthHeight) {
		this.starWidthHeight = starWidthHeight;
		invalidate();
	}
	
	/**
	 * Rebuilds the star views on every call, then requests a redraw.
	 */
	public void invalidate() {
		draw();
		super.invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * 重新生成星星：整星、半星、空星
	 */
	private void draw() {
		// Removes children without requesting a layout itself; the addView calls below request
		// one.
		removeAllViewsInLayout();
		
		int fullCount = (int) selectedNum;
		for (int i = 0; i < fullCount; i++) {
			TextView textView = new TextView(context);
			textView.setLayoutParams(new LayoutParams(starWidthHeight, starWidthHeight));
			textView.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_star_full"));
			addView(textView, starWidthHeight, starWidthHeight);
		}
		
		// Once the rating reaches allCount, no half or empty stars are added. A rating above
		// allCount still draws one full star per whole point.
		if (selectedNum >= allCount) return;
		
		if (selectedNum - fullCount > 0) {
			View view = new View(context);
			view.setLayoutParams(new LayoutParams(starWidthHeight, starWidthHeight));
			view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_star_half"));
			addView(view);
		}
		
		// With allCount 5 and selectedNum 3.5, the row gets 3 full stars, one half star and 5 -
		// ceil(3.5) = 1 empty star. With 3.0 there is no half star and 5 - 3 = 2 empty stars.
		int haldCount = allCount - (int) Math.ceil(selectedNum);
		if (haldCount > 0) {
			for (int i = 0; i < haldCount; i++) {
				View view = new View(context);
				view.setLayoutParams(new LayoutParams(starWidthHeight, starWidthHeight));
				view.setBackgroundResource(ResourceUtil.getDrawableId(context, "palm360_star_empty"));
				addView(view);
			}
		}
	}
}
