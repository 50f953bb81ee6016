/*
 * Draws a filled bar one page-width wide whose left edge follows the pager's scroll, from
 * currentPage plus positionOffset set in onPageScrolled. While fades is true, a scroll with a
 * nonzero pixel offset cancels the pending fade runnable and makes the bar opaque again. When the
 * offset returns to zero outside a drag, or a page is selected while idle, a FadeStartRunnable is
 * posted. scrollState keeps the latest scroll state so those checks can tell a drag from a settle,
 * and the static getters give the runnables the paint, fade step and fade runnable.
 */
package com.zalnolia.specialwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import unnamed.FadeOutRunnable;
import unnamed.FadeStartRunnable;
import unnamed.UnderlineIndicatorStateCreator;

/**
 * Underline under the current page of a ViewPager, one page-width wide, following the scroll; it
 * fades out (FadeStartRunnable, FadeOutRunnable) once the pager rests.
 */
public class UnderlinePageIndicator extends PagerIndicatorView {

	/**
	 * Frame interval in milliseconds that fadeStep is derived from.
	 */
	private static final int FADE_FRAME_MS = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fades = true;
	private int fadeDelay = 300;
	/**
	 * Alpha removed per frame so a full fade takes about 400 ms: 400 / 30 is 13 frames in integer
	 * division, and 255 / 13 is 19 per frame.
	 */
	private int fadeStep = 0xFF / (400 / FADE_FRAME_MS);
	private final Runnable fadeRunnable = new FadeOutRunnable(this);

	private int scrollState;
	private float positionOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF33B5E5);
	}

	public static boolean isFading(UnderlinePageIndicator indicator) {
		return indicator.fades;
	}

	public static Paint getPaint(UnderlinePageIndicator indicator) {
		return indicator.paint;
	}

	public static int getFadeStep(UnderlinePageIndicator indicator) {
		return indicator.fadeStep;
	}

	public static Runnable getFadeRunnable(UnderlinePageIndicator indicator) {
		return indicator.fadeRunnable;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		// Example: width 300 with 10 px padding on each side and 4 pages gives pageWidth 70; on
		// page 1 at offset 0.5, left is 10 + 70 * 1.5 = 115.
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		super.setViewPager(view);
		// Posted rather than run at once, so the fade starts on a later UI-thread pass.
		post(new FadeStartRunnable(this));
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		super.onPageScrollStateChanged(state);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// The reported position plus the fractional offset place the bar between two pages during
		// a scroll.
		currentPage = position;
		positionOffset = offset;
		if (fades) {
			// Any pixel offset means the pager is moving, so a pending fade is cancelled and the
			// bar is shown fully.
			if (offsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(new FadeStartRunnable(this), fadeDelay);
			}
		}
		invalidate();
		super.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// Only while idle; during a scroll, onPageScrolled already moves the bar.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			post(new FadeStartRunnable(this));
		}
		super.onPageSelected(position);
	}

	@Override
	SavedState newSavedState(Parcelable superState) {
		return new SavedState(superState);
	}

	public static class SavedState extends PagerIndicatorView.SavedState {

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, Object unused) {
			super(in);
		}

		/**
		 * The platform looks up CREATOR to rebuild a parcelled SavedState.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new UnderlineIndicatorStateCreator();
	}
}
