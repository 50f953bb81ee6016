package com.zalnolia.app.emp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Scrolls its lines upwards without end: the text moves up a pixel per step and starts again
 * from below once it has left the top.
 */
public class VerticalMarqueeTextView extends TextView implements Runnable {

	private static final int STEP_MS = 50;

	public VerticalMarqueeTextView(Context context) {
		super(context);
	}

	public VerticalMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(this, STEP_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	public void run() {
		int textHeight = getLayout() == null ? 0 : getLayout().getHeight();
		if (getScrollY() >= textHeight)
			scrollTo(0, -getHeight());
		else
			scrollBy(0, 1);
		postDelayed(this, STEP_MS);
	}
}
