/*
 * Replaces component's children with the part in ComponentCopy.COMPONENTPARTLY, first dropping
 * that part from Component.VWIDGETARRAY, then repositions it and re-runs the width and layout
 * checks of its LPLayout parent.
 */
package com.zalnolia.tools.ui;

class PartReplaceTask implements Runnable {
	final Component component;

	PartReplaceTask(Component component) {
		this.component = component;
	}

	public void run() {
		Component.VWIDGETARRAY.remove(ComponentCopy.COMPONENTPARTLY);
		component.deleteChildComponent();
		Component part = component.addChildComponent(ComponentCopy.COMPONENTPARTLY);
		LPLayout parent = part != null ? (LPLayout) part.getParent() : null;
		if(parent != null) {
			part.setComponentXYAgain();
			parent.adjustTDWidth();
			parent.checkChildLayoutInTR();
			parent.checkChildLayout();
		}

	}
}
