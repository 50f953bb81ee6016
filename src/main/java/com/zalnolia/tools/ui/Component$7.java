/*
 * Runnable that sets the component's realView_ to the ViewGroup.LayoutParams captured at
 * construction, held by reference until run.
 */
package com.zalnolia.tools.ui;

import android.view.ViewGroup;

class Component$7 implements Runnable {
	final Component this$0;
	private final ViewGroup.LayoutParams val$layoutParams;

	Component$7(Component component, ViewGroup.LayoutParams layoutParams) {
		this.this$0 = component;
		this.val$layoutParams = layoutParams;
	}

	public void run() {
		this$0.realView_.setLayoutParams(this.val$layoutParams);
	}
}
