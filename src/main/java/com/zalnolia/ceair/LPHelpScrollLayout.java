/*
 * Pages a ViewGroup sideways by scrolling it: each child is measured to exactly this layout's size
 * and placed side by side, so a scrollX of curScreen * width shows page curScreen.
 * onInterceptTouchEvent takes the gesture once the finger moves sideways past the touch slop, and
 * onTouchEvent then drags scrollX within the page range. On release, onTouchEvent picks the target
 * page by velocity or by nearness, and snapToScreen animates there through the Scroller, which
 * computeScroll advances frame by frame. curScreen and the Scroller are shared by these paths, and
 * setToScreen and onSizeChanged jump straight to curScreen.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The pages of the help and notice dialogs side by side, each as large as this layout. A
 * sideways drag turns them (a quick swipe one page on, a slow one to the nearest page), and each
 * page turn tells the screen change listener, which the page dots follow.
 */
public class LPHelpScrollLayout extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	/**
	 * The threshold is in pixels per second, because onTouchEvent computes the velocity with units
	 * of 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float lastX, lastY;
	private boolean dragging;
	private int curScreen;
	private OnScreenChangeListener listener;

	public LPHelpScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LPHelpScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenChangeListener(OnScreenChangeListener l) {
		listener = l;
	}

	/** Shows page whichScreen at once (kept within the pages), without telling the listener. */
	public void setToScreen(int whichScreen) {
		// With no children the min gives -1, and the max lifts it back to 0.
		curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scroller.forceFinished(true);
		scrollTo(curScreen * getWidth(), 0);
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: with width 480, scrollX 500 and target page 1, delta is -20, and the scroll
		// lasts 20 ms because the duration equals the distance.
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			invalidate();
		}
		// The listener hears only real page changes; a snap back to the same page says nothing.
		if (whichScreen != curScreen) {
			curScreen = whichScreen;
			if (listener != null)
				listener.onScreenChange(curScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(childWidth, childHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Gone children take no horizontal space.
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scroller.forceFinished(true);
		// Keeps the same page in view when the width changes, for example on rotation.
		scrollTo(curScreen * w, 0);
	}

	@Override
	public void computeScroll() {
		// Moves to the Scroller's current position and asks for another frame until the animation
		// ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// A touch that lands while a snap is still animating is taken at once, so the user can
			// catch the page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - lastX), dy = Math.abs(ev.getY() - lastY);
			// Only a mostly sideways move is intercepted; vertical moves stay with the page's
			// children.
			if (dx > touchSlop && dx > dy)
				dragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta, which scrolls toward the next page.
			int deltaX = (int) (lastX - x);
			lastX = x;
			// The limit is the left edge of the last page.
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(max, getScrollX() + deltaX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so the previous page is shown.
			if (velocityX > SNAP_VELOCITY && curScreen > 0)
				snapToScreen(curScreen - 1);
			else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1)
				snapToScreen(curScreen + 1);
			else if (getWidth() > 0)
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			// The tracker is released here, and the next touch obtains a new one.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Every event is consumed so the drag keeps receiving moves and the release.
		return true;
	}
}
