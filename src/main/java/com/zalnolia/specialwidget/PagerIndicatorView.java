/*
 * Base for page indicators bound to a ViewPager. setViewPager registers this view as the pager's
 * page change listener, so scroll, scroll-state and selection callbacks arrive here and are passed
 * on to the optional listener set by setOnPageChangeListener. Subclasses read currentPage when
 * drawing. It is written into SavedState on save and read back on restore, and each subclass
 * supplies newSavedState so the saved object is its own SavedState type.
 */
package com.zalnolia.specialwidget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import unnamed.PageIndicator;

/**
 * What LinePageIndicator and UnderlinePageIndicator share: the bound ViewPager, its current page
 * (kept across a saved state), and the page change callbacks passed on to the owner's listener.
 */
abstract class PagerIndicatorView extends View implements PageIndicator {

	/**
	 * Null until setViewPager; subclasses reach it through pageCount.
	 */
	ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	int currentPage;

	PagerIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Pages of the bound pager, 0 while there is none or it has no adapter. */
	int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		// Takes the pager's single listener slot, so the owner's listener is kept here and fed by
		// the forwarding methods below.
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	public void attach(ViewPager view, int startingPage) {
		setViewPager(view);
		setCurrentItem(startingPage);
	}

	/**
	 * Call only after setViewPager, because this dereferences viewPager.
	 */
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
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, offset, offsetPixels);
		}
	}

	public void onPageSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	/** The subclass's own SavedState, whose CREATOR restores it. */
	abstract SavedState newSavedState(Parcelable superState);

	@Override
	public Parcelable onSaveInstanceState() {
		// View's own state goes in as superState, and currentPage is added on top so the page
		// survives recreation.
		SavedState state = newSavedState(super.onSaveInstanceState());
		state.currentPage = currentPage;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast needs a state made by onSaveInstanceState of this class; super gets back only
		// the part it wrote.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		currentPage = saved.currentPage;
		requestLayout();
	}

	static class SavedState extends BaseSavedState {
		int currentPage;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the same order writeToParcel writes: the super fields, then currentPage.
		 */
		SavedState(Parcel in) {
			super(in);
			currentPage = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPage);
		}
	}
}
