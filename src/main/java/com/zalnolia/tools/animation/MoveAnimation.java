/*
 * A `TranslateAnimation` that also carries a terminal point; `setTerminal` only stores the point,
 * which defaults to (0, 0) and does not change the translation.
 */
package com.zalnolia.tools.animation;

import android.view.animation.TranslateAnimation;

public class MoveAnimation extends TranslateAnimation {

	private float mTerminalX = 0.0f;
	private float mTerminalY = 0.0f;

	public MoveAnimation(float fromXDelta, float toXDelta, float fromYDelta,
			float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);

	}

	public void setTerminal(float x, float y) {
		mTerminalX = x;
		mTerminalY = y;
	}

	public float getTerminalX() {
		return mTerminalX;
	}

	public float getTerminalY() {
		return mTerminalY;
	}

}
