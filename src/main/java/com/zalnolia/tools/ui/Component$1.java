/*
 * Runnable that sets a CSS property on the component's cssStyle_, then passes the same key and
 * value to mouldCssStyleByName, and finally invalidates the component.
 */
package com.zalnolia.tools.ui;

class Component$1 implements Runnable {
	final Component this$0;
	private final String val$tempKey;
	private final String val$tempValue;

	Component$1(Component component, String tempKey, String tempValue) {
		this.this$0 = component;
		this.val$tempKey = tempKey;
		this.val$tempValue = tempValue;
	}

	public void run() {

		((Component) this$0).cssStyle_.setProperty(((String) this.val$tempKey),
				((String) this.val$tempValue));
		this$0.mouldCssStyleByName(val$tempKey, val$tempValue);
		this$0.invalidate();
	}
}
