package com.zalnolia.ceair;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The screen's main column. It reports each change of its size to the resize listener, which
 * BaseView uses to tell the soft keyboard opening (height shrinks) from closing.
 */
public class LPScreenLayout extends LinearLayout {

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	private OnResizeListener onResizeListener_;

	public LPScreenLayout(Context context) {
		super(context);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		onResizeListener_ = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener_ != null) {
			onResizeListener_.OnResize(w, h, oldw, oldh);
		}
	}
}
