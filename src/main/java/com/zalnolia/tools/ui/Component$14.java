/*
 * Runnable that writes the owning component's str into the given TextView. When the target is an
 * LPLabel or LPHtmlText, it then calls reSetTextViewLayoutParams on the owning component; the type
 * check is on the target, not the owner.
 */
package com.zalnolia.tools.ui;

import android.widget.TextView;

class Component$14 implements Runnable {
	final Component this$0;
	private final TextView val$textView;
	private final Component val$target;

	Component$14(Component component, TextView textView, Component target) {
		this.this$0 = component;
		this.val$textView = textView;
		this.val$target = target;
	}

	public void run() {
		this.val$textView.setText(((Component) this.this$0).str);
		String desc = (String) this.val$textView.getTag();
		if(val$target instanceof LPLabel || val$target instanceof LPHtmlText) {
			this$0.reSetTextViewLayoutParams();
		}

	}
}
