package com.zalnolia.specialwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.FadeOutRunnable;
import unnamed.FadeStartRunnable;
import unnamed.PageIndicator;
import unnamed.SavedStateCreator2;

/**
 * Underline under the current page of a ViewPager, one page-width wide, following the scroll; it
 * fades out (FadeStartRunnable, FadeOutRunnable) once the pager rests.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

	private static final int FADE_FRAME_MS = 30;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean fades = true;
	private int fadeDelay = 300;
	private int fadeStep = 0xFF / (400 / FADE_FRAME_MS);
	private final Runnable fadeRunnable = new FadeOutRunnable(this);

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int scrollState;
	private int currentPage;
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
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		viewPager.setOnPageChangeListener(this);
		invalidate();
		post(new FadeStartRunnable(this));
	}

	public void attach(ViewPager view, int startingPage) {
		setViewPager(view);
		setCurrentItem(startingPage);
	}

	public void setCurrentItem(int item) {
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	public void redraw() {
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		currentPage = position;
		positionOffset = offset;
		if (fades) {
			if (offsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(new FadeStartRunnable(this), fadeDelay);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	public void onPageSelected(int position) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			post(new FadeStartRunnable(this));
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		requestLayout();
	}

	public static class SavedState extends BaseSavedState {
		int currentPage;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in, Object unused) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();
	}
}
