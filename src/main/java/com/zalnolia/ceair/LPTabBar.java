package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * The middle of a screen: on a channel page the channel indicator (lp_mf_) over a horizontal
 * pager (lpsl_) whose swipe changes channel; inside it the vertical scroll view (scrollDown_)
 * holding the page content (llV_, a ContentLayout that can be swapped for another one).
 */
public class LPTabBar extends LinearLayout {

	/** Height of the channel indicator: titles at y 20, page bars down to y 40. */
	private static final int INDICATOR_HEIGHT = 45;

	LPMoreFunction lp_mf_;
	LPScrollLayout lpsl_;
	LPScrollView scrollDown_;
	LinearLayout llV_;

	/**
	 * A content layout: a vertical column of page widgets, named after the div it shows and
	 * remembering the table whose row opened it.
	 */
	public static class ContentLayout extends LinearLayout {
		LPTable parentTable_;
		String name_;
		private CssStyle cssStyle_;

		public ContentLayout(Context context) {
			super(context);
		}

		/**
		 * The scroll view measures the column with no bound of height (the size it passes is the
		 * screen's): a widget of the screen's height (match-parent: a flight list, a seat map taller
		 * than the screen) would get none. Each widget is measured again within the larger of its own
		 * height and the screen's, so such a widget gets the screen's height (less what stands beside it
		 * in its own parent) and the others keep theirs.
		 */
		@Override
		protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec,
				int heightUsed) {
			super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
			int screen = MeasureSpec.getSize(heightSpec);
			if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED && screen > 0) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int most = Math.max(child.getMeasuredHeight(), screen) + getPaddingTop() + getPaddingBottom()
						+ lp.topMargin + lp.bottomMargin;
				super.measureChildWithMargins(child, widthSpec, widthUsed,
						MeasureSpec.makeMeasureSpec(most, MeasureSpec.AT_MOST), 0);
			}
		}

		void setCssStyle(CssStyle cssStyle) {
			cssStyle_ = cssStyle;
		}

		/** Applies the div's style: its background colour. */
		void mould() {
			if (cssStyle_ != null && cssStyle_.bgColor_ != 0) {
				setBackgroundColor(cssStyle_.bgColor_);
			}
		}
	}

	public LPTabBar(Context context) {
		super(context);
		setOrientation(VERTICAL);
		lp_mf_ = new LPMoreFunction(context, null);
		// The indicator and the swipe between channels belong to a channel page that has a
		// current channel; elsewhere the pager keeps still (setCanSlide(true) turns it off).
		boolean showChannels = context instanceof BOCDetailView && lp_mf_.size_ > 0
				&& lp_mf_.current_index_ >= 0 && lp_mf_.current_index_ < lp_mf_.size_;
		lp_mf_.setVisibility(showChannels ? VISIBLE : GONE);
		addView(lp_mf_, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				INDICATOR_HEIGHT));

		lpsl_ = new LPScrollLayout(context, null);
		lpsl_.setCanSlide(!showChannels);
		addView(lpsl_, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f));

		scrollDown_ = new LPScrollView(context);
		lpsl_.addView(scrollDown_, new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		ContentLayout content = createContentLayout((BaseView) context);
		scrollDown_.addView(content);
		llV_ = content;
	}

	static ContentLayout createContentLayout(BaseView bv) {
		ContentLayout layout = new ContentLayout(bv);
		layout.setOrientation(VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		return layout;
	}

	ViewGroup getContentLayout() {
		return llV_;
	}

	/** Shows another content layout in place of the current one. */
	void replaceContentView(ContentLayout layout) {
		if (layout == llV_) {
			return;
		}
		ViewParent parent = layout.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(layout);
		}
		scrollDown_.removeAllViews();
		scrollDown_.addView(layout);
		llV_ = layout;
		scrollDown_.scrollTo(0, 0);
	}

	View getContentChild(int index) {
		return llV_.getChildAt(index);
	}

	int getContentChildCount() {
		return llV_.getChildCount();
	}

	int indexOfContentChild(View child) {
		return llV_.indexOfChild(child);
	}

	void addContentChild(View child) {
		llV_.addView(child);
	}

	void addContentChild(View child, int index) {
		llV_.addView(child, index);
	}

	void removeContentChild(int index) {
		llV_.removeViewAt(index);
	}

	void removeAllContentChild() {
		llV_.removeAllViews();
	}
}
