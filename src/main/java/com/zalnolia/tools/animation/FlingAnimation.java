/*
 * Moves a view with inertia by driving a decelerating `Scroller` and reporting each frame's
 * relative movement to a listener. `startFling` resets state and posts this runnable on the view.
 * Each `run` reports the delta since the previous frame and reposts itself until the scroll
 * finishes. With a repeat count, the view is moved back by the full distance and the same scroll
 * replays after 50 ms. `finish` is called once, after the last pass.
 */
package com.zalnolia.tools.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class FlingAnimation implements Runnable {
	Context mContext = null;
	View mHostView = null;
	Scroller mScroller = null;
	int mDuration = 0;
	/**
	 * Absolute position at the previous frame, so that `run` can turn absolute positions into
	 * per-frame deltas.
	 */
	private int mLastFlingX = 0;
	private int mLastFlingY = 0;
	/**
	 * Remaining extra passes; a count of 2 gives three passes in total.
	 */
	private int mTime = 0;
	private FlingListener mFlingListener = null;

	public FlingAnimation(Context context) {
		this.mContext = context;
		mScroller = new Scroller(this.mContext, new DecelerateInterpolator());
	}

	public void setRepeatCount(int count) {
		this.mTime = count;
	}

	// ---------------------------------------------------------------------
	/**
	 * 启动惯性滑动
	 * 
	 * @param hostView
	 * @param distanceX
	 * @param distanceY
	 * @param duration
	 *            (milliseconds)
	 * @param flingListener
	 */
	public void startFling(View hostView, int distanceX, int distanceY,
			int duration, FlingListener flingListener) {

		mHostView = hostView;
		mDuration = duration; // save for repeat animation
		mFlingListener = flingListener;

		// reset offset
		mLastFlingX = 0;
		mLastFlingY = 0;

		// start fling runnable
		mScroller.startScroll(0, 0, distanceX, distanceY, duration);
		// Posting schedules the first `run` on the view's message queue.
		mHostView.invalidate();
		mHostView.post(this);
		// hide horizontal scrollbar
		mHostView.setHorizontalScrollBarEnabled(false);
	}

	// ---------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		Scroller scroller = this.mScroller;

		// 当前惯性滑动的绝对位移(从滑动开始时刻计算所得)
		final int currX = scroller.getCurrX();
		final int currY = scroller.getCurrY();

		// 对应动画本次refresh时需要translate的距离
		final int destX = currX - mLastFlingX;
		final int destY = currY - mLastFlingY;

		// refresh runnable
		mFlingListener.offset(mHostView, destX, destY);

		// 否:完成;是:下一个相对位移
		if (scroller.computeScrollOffset()) {

			mLastFlingX = currX;
			mLastFlingY = currY;

			mHostView.invalidate();
			mHostView.post(this);

		} else if (--mTime >= 0) { // 一个循环结束，且还有repeat Count

			// 重设偏移
			mLastFlingX = 0;
			mLastFlingY = 0;

			// 用以复位
			mFlingListener.offset(mHostView, -currX, -currY);

			mHostView.postDelayed(new Runnable() {
				public void run() {
					// A fresh `Scroller` replaces the finished one, and the distance of the pass
					// just completed (currX, currY) is scrolled again.
					mScroller = new Scroller(mContext,
							new DecelerateInterpolator());
					mScroller.startScroll(0, 0, currX, currY, mDuration);
					mHostView.post(FlingAnimation.this);
				}
			}, 50);
		} else {
			endFling();
		}
	}

	// ---------------------------------------------------------------------
	private void endFling() {
		// re-show horizontal scrollbar
		mHostView.setHorizontalScrollBarEnabled(true);
		// Called only after the final pass, when no repeats remain.
		mFlingListener.finish();
	}

	// =========================================================================
	/**
	 * 
	 * 惯性滑动的外部支持接口
	 * 
	 */
	// =========================================================================
	public interface FlingListener {

		/**
		 * Called when a relative offset makes from origin.
		 * 
		 * @param view
		 * @param x
		 * @param y
		 */
		public void offset(final View view, final int x, final int y);

		public void finish();
	}

}
