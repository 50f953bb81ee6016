package com.zalnolia.ceair;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Moves one line of text sideways through a view that is too narrow for it, a pixel per frame,
 * with a second copy following half the view width behind. One ticker serves the whole app: a
 * new view or text starts it from the beginning, and pauseTicker holds the text still until then.
 */
public class StringTicker {

	private static final int FRAME_MS = 30;

	static StringTicker instance_;

	private View view_;
	private String text_;
	private int start_;
	private boolean paused_;

	static StringTicker instance() {
		if (instance_ == null)
			instance_ = new StringTicker();
		return instance_;
	}

	/** Draws text in font and color inside [left, left + width) at baseline y, then moves on. */
	void drawMoveStr(View view, Canvas canvas, int width, Paint font, int color, String text, int left, int y) {
		if (view != view_ || !text.equals(text_)) {
			view_ = view;
			text_ = text;
			start_ = 0;
			paused_ = false;
		}
		font.setColor(color);
		font.setAntiAlias(true);
		int textWidth = (int) font.measureText(text);
		int gap = width >> 1;
		Paint.FontMetrics fm = font.getFontMetrics();
		canvas.save();
		canvas.clipRect(left, y + fm.ascent, left + width, y + fm.descent);
		canvas.drawText(text, left - start_, y, font);
		if (textWidth + gap - start_ < width)
			canvas.drawText(text, left - start_ + textWidth + gap, y, font);
		canvas.restore();
		if (!paused_) {
			start_ = (start_ + 1) % (textWidth + gap);
			view.postInvalidateDelayed(FRAME_MS);
		}
	}

	void pauseTicker() {
		paused_ = true;
	}
}
