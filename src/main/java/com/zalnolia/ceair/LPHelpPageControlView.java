/*
 * Row of page-indicator dots kept in step with an LPHelpScrollLayout. bindScrollLayout takes the
 * page count once from the layout's child count, draws the row with page 0 highlighted, and
 * registers a listener that redraws it on each screen change. A flag of 0 selects the notice
 * drawables; any other value selects the default ones.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LPHelpPageControlView extends LinearLayout {

	private int count;
	private Context context;

	public LPHelpPageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LPHelpPageControlView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 载入图片资源
	 * 
	 * @param scrollLayout
	 * @param flag
	 */
	public void bindScrollLayout(LPHelpScrollLayout scrollLayout, int flag) {

		// The count is read only at bind time, so pages added to the layout later get no dot.
		this.count = scrollLayout.getChildCount();
		LPUtils.LogD("=count==", String.valueOf(count) + "=");
		int flag_temp = flag;
		generatePageControl(0, flag_temp);
		scrollLayout
				.setOnScreenChangeListener(new LPHelpScrollLayout.OnScreenChangeListener() {

					@Override
					public void onScreenChange(int currentIndex) {
						generatePageControl(currentIndex, flag_temp);
					}
				});

	}

	/**
	 * 更换页面指示符
	 * 
	 * @param currentIndex
	 * @param flag
	 */
	public void generatePageControl(int currentIndex, int flag) {
		// The whole row is rebuilt on each call, so exactly one of the count dots is highlighted,
		// or none if currentIndex is outside 0 to count-1.
		this.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			if (i == currentIndex) {
				if (flag == 0) {// 通知指示符
					imageView
							.setImageResource(R.drawable.notice_page_indicator_focused);
				} else {
					imageView.setImageResource(R.drawable.page_indicator_focused);
				}
			} else {
				if (flag == 0) {// 通知指示符
					imageView
							.setImageResource(R.drawable.notice_page_indicator);
				} else {
					imageView.setImageResource(R.drawable.page_indicator);
				}
			}
			this.addView(imageView);
		}
	}
}
