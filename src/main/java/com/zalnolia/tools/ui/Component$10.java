/*
 * Runnable that makes the view returned by getLPView of the shared static ComponentCopy.COMPONENT
 * the given activity's content view.
 */
package com.zalnolia.tools.ui;

import android.app.Activity;

class Component$10 implements Runnable {
	final Component this$0;
	private final Activity val$activity;

	Component$10(Component component, Activity activity) {
		this.this$0 = component;
		this.val$activity = activity;
	}

	public void run() {
		this.val$activity.setContentView(ComponentCopy.COMPONENT.getLPView());
	}
}
