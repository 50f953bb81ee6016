/*
 * A horizontal pager that lays its children side by side, each one screen wide, and moves between
 * them by scrolling its own content. onInterceptTouchEvent takes over a horizontal drag that
 * starts near the left edge. onTouchEvent then follows the finger with scrollBy; on release it
 * either closes a BOCAirportSelect host after a long rightward drag or snaps to the nearest
 * screen. Snapping starts the Scroller, and computeScroll advances it on each frame. The locked
 * flag turns off both touch paths.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zalnolia.ceair.BOCAirportSelect;
import com.zalnolia.ceair.BaseView;

public class MyScrollLayout extends ViewGroup {
	private static final String TAG = "MyScrollLayout";
	private BaseView activity;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	/**
	 * 默认屏幕
	 */
	private int defaultScreen = 0;

	/**
	 * 当前屏幕
	 */
	private int currentScreen;

	/**
	 * The last touch position: onTouchEvent updates it on down and on each move, while
	 * onInterceptTouchEvent updates it only on down.
	 */
	private float lastX;
	private static final int SNAP_NONE = 0;
	private static final int SNAP_SCROLLING = 1;
	private static final int SNAP_VELOCITY = 600;

	/**
	 * Accumulated horizontal drag distance of the current gesture.
	 */
	private float totalScroll = 0;

	/**
	 * SNAP_SCROLLING while this view owns the gesture; onInterceptTouchEvent returns true whenever
	 * the state is not SNAP_NONE.
	 */
	private int touchState = SNAP_NONE;

	private int touchSlop;

	private float lastY;

	public boolean locked = false;

	private OnScreenChangeListener listener;

	public interface OnScreenChangeListener {

		void onScreenChanged(int currentIndex);
	}

	public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (BaseView) context;
		scroller = new Scroller(context);
		currentScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed left to right at their measured widths, so with all children visible
		// child i starts at i screen widths; GONE children take no slot.
		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}

		// The children are given the same width and height as the scrollLayout
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {

			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the current page's offset after every measure, so a size change keeps the
		// same screen shown; for example, screen 2 at width 480 scrolls to 960.
		scrollTo(currentScreen * width, 0);
	}

	/**
	 * According to the position of current layout scroll to the destination.
	 */
	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest screen: at width 480 and scrollX 300, (300 + 240) / 480 gives
		// screen 1.
		final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {

		// Clamped to a valid index; with no children, min gives -1 and max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			// The duration is two milliseconds per pixel, so a full 480-pixel page takes 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) * 2);
			currentScreen = whichScreen;
			invalidate();
		}
	}

	public void scrollToNext() {
		snapToScreen(currentScreen + 1);
	}

	public void scrollToPrevious() {
		snapToScreen(currentScreen - 1);
	}

	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		currentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
	}

	public int getCurScreen() {
		return currentScreen;
	}

	@Override
	public void computeScroll() {
		// While the Scroller runs, this applies the new offset and requests another frame until
		// the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		if (locked)
			return false;

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A touch during an animated snap stops the animation where it is, so the finger picks
			// up from the current offset.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastX = x;
			lastY = y;
			totalScroll = 0;
			break;

		case MotionEvent.ACTION_MOVE:

			int deltaX = (int) (lastX - x);
			int deltaY = (int) (lastY - y);
			lastX = x;
			lastY = y;

			// Only moves that are more horizontal than vertical scroll. deltaX is positive for
			// leftward moves, so totalScroll grows when the finger moves right.
			if (Math.abs(deltaX) > Math.abs(deltaY)) {
				totalScroll -= deltaX;
				scrollBy(deltaX, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			final int velocity = (int) velocityTracker.getXVelocity();
			// A rightward drag of more than 200 pixels in a BOCAirportSelect host pops that
			// activity instead of snapping.
			if (totalScroll > 200 && activity instanceof BOCAirportSelect) {
				activity.app_.getActivityManager().popActivity(activity);
			} else {
				snapToDestination();
			}

			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = SNAP_NONE;
			break;

		case MotionEvent.ACTION_CANCEL:
			touchState = SNAP_NONE;
			break;
		default:
			break;
		}

		return true;
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked)
			return false;

		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE && touchState != SNAP_NONE) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			totalScroll = 0;
			touchState = scroller.isFinished() ? SNAP_NONE : SNAP_SCROLLING;
			break;

		case MotionEvent.ACTION_MOVE:

			int deltaX = (int) (lastX - x);
			int deltaY = (int) (lastY - y);
			// lastX still holds the down position here, so xDiff is the whole drag so far. For
			// example, a down at x=30 moved to x=60 with a touch slop of 16 gives 30 and is
			// intercepted.
			int xDiff = (int) Math.abs(lastX - x);
			if (xDiff > touchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
				// Only a drag that starts near the left edge is intercepted
				if (lastX > 50) {
					touchState = SNAP_NONE;
					break;
				}
				touchState = SNAP_SCROLLING;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = SNAP_NONE;
			break;
		default:
			break;
		}

		return touchState != SNAP_NONE;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener l) {
		listener = l;
	}
}
