/*
 * Draws the page indicator as evenly spaced horizontal lines centred in the padded area. Line
 * length, gap and stroke are set in dp and scaled by screen density. The highlight moves when the
 * pager reports a selected page. Page count, current page and state saving come from
 * PagerIndicatorView; this class supplies its own SavedState type through newSavedState.
 */
package com.zalnolia.specialwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import unnamed.LineIndicatorStateCreator;

/**
 * A row of short lines, one per page of a ViewPager, centred; the current page's line is drawn
 * in the selected colour.
 */
public class LinePageIndicator extends PagerIndicatorView {

	private final Paint paintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lineWidth;
	private float gapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		lineWidth = 12 * density;
		gapWidth = 4 * density;
		paintUnselected.setStrokeWidth(3 * density);
		paintUnselected.setColor(0xFFBBBBBB);
		paintSelected.setStrokeWidth(3 * density);
		paintSelected.setColor(0xFF33B5E5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = lineWidth + gapWidth;
		// Centres the row, whose width has one gap fewer than lines. With 3 pages at density 1 and
		// width 100, the row is 44 wide, so left is 28 and lines start at 28, 44 and 60.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count * step - gapWidth)) / 2f;
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float x = left + i * step;
			canvas.drawLine(x, y, x + lineWidth, y, i == currentPage ? paintSelected : paintUnselected);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		// The highlight and redraw are settled before the base class handles the event.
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

		/**
		 * Reads the state from the parcel through the base constructor; the second argument is not
		 * read.
		 */
		public SavedState(Parcel in, Object unused) {
			super(in);
		}

		@SuppressWarnings("unchecked")
		public static final Parcelable.Creator<SavedState> CREATOR = new LineIndicatorStateCreator();
	}
}
