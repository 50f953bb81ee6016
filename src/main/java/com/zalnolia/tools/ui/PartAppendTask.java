/*
 * Appends the parsed part in ComponentCopy.COMPONENTPARTLY to component, then repositions it and
 * re-runs the width and layout checks of its LPLayout parent.
 */
package com.zalnolia.tools.ui;

class PartAppendTask implements Runnable {
	final Component component;

	PartAppendTask(Component component) {
		this.component = component;
	}

	public void run() {
		Component part = component.addMoreChildComponent(ComponentCopy.COMPONENTPARTLY);
		if(part != null) {
			LPLayout parent = (LPLayout) part.getParent();
			if(parent != null) {
				part.setComponentXYAgain();
				parent.adjustTDWidth();
				parent.checkChildLayoutInTR();
				parent.checkChildLayout();
			}
		}

	}
}
