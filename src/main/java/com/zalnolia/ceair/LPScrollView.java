/*
 * A ScrollView with fading edges turned off whose touch handling can be switched off: while
 * canSlide is true, onTouchEvent and onInterceptTouchEvent both return false, and otherwise
 * ScrollView behaves as usual.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LPScrollView extends ScrollView {
	
	boolean canSlide;

	public LPScrollView(Context context) {
		super(context);
		this.setFadingEdgeLength(0);
		this.setVerticalFadingEdgeEnabled(false);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(canSlide){
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(canSlide){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
		
	}

	public void setCanSlide(boolean canSlide){
		this.canSlide = canSlide;
	}
	
	

}
