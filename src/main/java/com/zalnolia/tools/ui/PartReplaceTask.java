package com.zalnolia.tools.ui;

class PartReplaceTask implements Runnable {
	final Component this$0;

	PartReplaceTask(Component component) {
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
		LPLayout parent = part != null ? (LPLayout) part.getParent() : null;
		if(parent != null) {
			part.setComponentXYAgain();
			parent.adjustTDWidth();
			parent.checkChildLayoutInTR();
			parent.checkChildLayout();
		}

	}
}
