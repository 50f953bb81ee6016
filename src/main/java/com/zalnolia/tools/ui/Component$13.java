/*
 * Runnable that reads a property by key and, when it differs from the EditText's current text
 * ignoring case, shows it as the hint. realView_ must be an EditText, or the cast throws.
 */
package com.zalnolia.tools.ui;

import android.widget.EditText;

class Component$13 implements Runnable {
	final Component this$0;
	private final String val$key;

	Component$13(Component component, String key) {
		this.this$0 = component;
		this.val$key = key;
	}

	public void run() {
		String propValue = this.this$0.getPropertyByName(this.val$key);
		EditText textEdit = (EditText) this.this$0.realView_;
		if(!propValue.equalsIgnoreCase(textEdit.getText().toString())) {
			textEdit.setHint(propValue);
		}

	}
}
