/*
 * Dialog click listener whose onClick is empty, so the click performs no action of its own.
 */
package com.zalnolia.tools.ui;

import android.content.DialogInterface;

class Component$12 implements DialogInterface.OnClickListener {
	final Component this$0;

	Component$12(Component component) {
		this.this$0 = component;
	}

	public void onClick(DialogInterface dialog, int which) {}
}
