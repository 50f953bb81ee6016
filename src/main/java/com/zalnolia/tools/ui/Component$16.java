package com.zalnolia.tools.ui;

class Component$16 implements Runnable {
	final Component this$0;

	Component$16(Component component) {
		this.this$0 = component;
	}

	/**
	 * Replaces all children with the partial component. It is removed from VWIDGETARRAY first,
	 * then it is re-added and laid out.
	 */
	public void run() {
		Component.VWIDGETARRAY.remove(ComponentCopy.COMPONENTPARTLY);
		this$0.deleteChildComponent();
		Component part = this$0.addChildComponent(ComponentCopy.COMPONENTPARTLY);
		LPLayout parent = (LPLayout) part.getParent();
		if(part != null && parent != null) {
			part.setComponentXYAgain();
			parent.adjustTDWidth();
			parent.checkChildLayoutInTR();
			parent.checkChildLayout();
		}

	}
}
