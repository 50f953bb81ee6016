/*
 * Runnable that applies the FrameLayout.LayoutParams held at construction to the component's
 * realView_. The params object is held by reference, so changes made before run are applied.
 */
package com.zalnolia.tools.ui;

import android.widget.FrameLayout;

class Component$3 implements Runnable {
	final Component this$0;
	private final FrameLayout.LayoutParams val$frameParams;

	Component$3(Component component, FrameLayout.LayoutParams frameParams) {
		this.this$0 = component;
		this.val$frameParams = frameParams;
	}

	public void run() {
		this.this$0.realView_.setLayoutParams(this.val$frameParams);
	}
}
