/*
 * Runnable that copies a property by key into realView_'s text only when it differs ignoring case,
 * so "ok" against "OK" leaves the text unchanged. When the text is replaced and the target is an
 * LPLabel or LPHtmlText, it also calls reSetTextViewLayoutParams on the owning component.
 */
package com.zalnolia.tools.ui;

import android.widget.TextView;

class Component$15 implements Runnable {
	final Component this$0;
	private final String val$key;
	private final Component val$target;

	Component$15(Component component, String key, Component target) {
		this.this$0 = component;
		this.val$key = key;
		this.val$target = target;
	}

	public void run() {
		String propValue = this.this$0.getPropertyByName(this.val$key);
		TextView textView = (TextView) this.this$0.realView_;
		if(!propValue.equalsIgnoreCase(textView.getText().toString())) {
			textView.setText(propValue);
			String desc = (String) textView.getTag();
			if(val$target instanceof LPLabel || val$target instanceof LPHtmlText) {
				this$0.reSetTextViewLayoutParams();
			}
		}
	}
}
