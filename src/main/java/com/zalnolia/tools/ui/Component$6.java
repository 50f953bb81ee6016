/*
 * Animation that holds alpha at the captured value for its whole duration and ignores
 * interpolatedTime; for example, 0.5 keeps half transparency throughout.
 */
package com.zalnolia.tools.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class Component$6 extends Animation {
	final Component this$0;
	private final float val$digital;

	Component$6(Component component, float digital) {
		this.this$0 = component;
		this.val$digital = digital;
	}

	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		t.setAlpha(this.val$digital);
	}
}
