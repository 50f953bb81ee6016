/*
 * Runnable that sets realView_'s visibility to the captured value, such as View.VISIBLE or
 * View.GONE.
 */
package com.zalnolia.tools.ui;

class Component$8 implements Runnable {
	final Component this$0;
	private final int val$visible;

	Component$8(Component component, int visible) {
		this.this$0 = component;
		this.val$visible = visible;
	}

	public void run() {
		this$0.realView_.setVisibility(this.val$visible);
	}
}
