package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A widget the page parser builds from markup: it lays itself out (mould), reports its size, and
 * keeps its style, form and value.
 */
public interface Component {

	/** Widest a widget in a page row may be (the content width less the margins). */
	int MAX_WIDTH = BaseView.MAX_WIDTH;

	/** Width of one page row: the content width less a left margin on each side. */
	int MAX_ROW_WIDTH = LPUtils.contentScreenWidth - 2 * BaseView.ITEM_LEFT_MARGIN;

	void cleanText();

	void mould();

	void shrinkWidth();

	void releaseResource(View view);

	void setCssStyle(CssStyle style);

	CssStyle getCssStyle();

	void setLPWidth(int width);

	void setLPHeidht(int height);

	int getLPWidth();

	int getLPHeight();

	void setForm(LPFormLayout form);

	LPFormLayout getForm();

	void setInTable(boolean inTable);

	boolean isInTable();

	void setContentText(String text);

	String getContentText();

	void setEncrypt(String encrypt);

	View getLPView();

	/**
	 * Wrapper a widget is placed in when its CSS puts it at the right or bottom
	 * (BaseView.createSelfLayout). Its real size is that of what it wraps, margins included.
	 */
	class SelfLayout extends LinearLayout {

		public SelfLayout(Context context) {
			super(context);
		}

		public int getRealWidth() {
			int width = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int w = v instanceof SelfLayout ? ((SelfLayout) v).getRealWidth()
						: v instanceof Component ? ((Component) v).getLPWidth() : v.getMeasuredWidth();
				if (v.getLayoutParams() instanceof MarginLayoutParams) {
					MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
					w += lp.leftMargin + lp.rightMargin;
				}
				width = Math.max(width, w);
			}
			return width;
		}

		public int getRealHeight() {
			int height = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int h = v instanceof SelfLayout ? ((SelfLayout) v).getRealHeight()
						: v instanceof Component ? ((Component) v).getLPHeight() : v.getMeasuredHeight();
				if (v.getLayoutParams() instanceof MarginLayoutParams) {
					MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
					h += lp.topMargin + lp.bottomMargin;
				}
				height = Math.max(height, h);
			}
			return height;
		}
	}
}
