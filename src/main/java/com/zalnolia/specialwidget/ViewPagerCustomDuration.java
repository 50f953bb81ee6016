/*
 * Puts a ScaledScroller into ViewPager's private scroller field through reflection, reusing the
 * pager's own interpolator, so setScrollDurationFactor can stretch or shrink page-change scrolls.
 * If a reflective step throws, a plain ScaledScroller is still made so setScrollDurationFactor has
 * an object to call, but the pager keeps its own scroller.
 */
package com.zalnolia.specialwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

import unnamed.ScaledScroller;

/**
 * ViewPager whose page-change scroll takes a multiple of the usual time (ScaledScroller put in
 * place of the pager's own scroller).
 */
public class ViewPagerCustomDuration extends ViewPager {

	private ScaledScroller scroller;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		initScroller();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroller();
	}

	private void initScroller() {
		try {
			// A static field, which is why get(null) reads it.
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new ScaledScroller(getContext(), (Interpolator) interpolator.get(null));
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			scroller = new ScaledScroller(getContext());
		}
	}

	public void setScrollDurationFactor(double factor) {
		scroller.setScaleFactor(factor);
	}
}
