/*
 * ScrollView that stops intercepting a touch gesture while the gesture's total horizontal movement
 * exceeds its total vertical movement, leaving horizontal swipes to child views such as a pager.
 */
package com.valdato.android.mapsdk.bussiness.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 
 * ClassName：详情页的滑动View
 * Reason： 仅在使用了ViewPager控件时使用，解决竖直滑动与水平滑动的冲突
 * Invoker： ScrollViewWithViewPager view = new ScrollViewWithViewPager(context,attrs);
 */
public class ScrollViewWithViewPager extends ScrollView {
	
	private float xDistance, yDistance, xLast, yLast;

	public ScrollViewWithViewPager(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Totals restart at each ACTION_DOWN, so every gesture is judged on its own.
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float curX = ev.getX();
			final float curY = ev.getY();

			// For example, moves of (+10, +3) and then (-4, +2) give totals of x 14 and y 5, so
			// the move is not intercepted.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			// 水平滑动为主时不拦截，交给ViewPager处理
			if (xDistance > yDistance) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
