package com.zalnolia.ceair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * The home screen's pages: LPScrollLayout's pager (move_next, move_previous, getCurScreen), but a
 * drag only turns the pages, without LPScrollLayout's channel tab bar: it follows the finger and,
 * on release, a quick swipe goes one page on and a slow one settles on the nearest page.
 */
public class ScrollLayout extends LPScrollLayout {

	private static final int SNAP_VELOCITY = 600;

	private VelocityTracker velocityTracker;
	private float lastX, lastY;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// LPScrollLayout stops a running page turn here, so the finger takes over
			super.onTouchEvent(event);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			int deltaY = (int) (lastY - y);
			lastX = x;
			lastY = y;
			if (Math.abs(deltaX) > Math.abs(deltaY))
				scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			if (velocityX > SNAP_VELOCITY && getCurScreen() > 0)
				snapToScreen(getCurScreen() - 1);
			else if (velocityX < -SNAP_VELOCITY && getCurScreen() < getChildCount() - 1)
				snapToScreen(getCurScreen() + 1);
			else
				snapToDestination();
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
