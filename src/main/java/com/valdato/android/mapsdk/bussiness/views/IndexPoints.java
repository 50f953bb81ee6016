/*
 * Builds one ImageView dot per page and switches each dot's drawable, looked up by name, between
 * enabled and disabled; setCount must run first so that setSeletion has dots to mark.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

/** A row of dots under a pager, the selected page's dot lit. */
public class IndexPoints extends LinearLayout {

	public IndexPoints(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setCount(int count) {
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			// The padding is in raw pixels, not dp.
			dot.setPadding(4, 0, 4, 0);
			addView(dot);
		}
		// A fresh set of dots always starts with the first one lit.
		setSeletion(0);
	}

	/**
	 * Only the dot at position is lit; an out-of-range position such as -1 leaves every dot
	 * disabled.
	 */
	public void setSeletion(int position) {
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(ResourceUtil.getDrawableId(getContext(),
					i == position ? "dot_enable" : "dot_disable"));
	}
}
