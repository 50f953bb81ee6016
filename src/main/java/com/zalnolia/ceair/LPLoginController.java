/*
 * Routes presses from the login screen: buttons and tables go to GeneralController with the login
 * view, and hyperlink labels open their link address.
 */
package com.zalnolia.ceair;

import android.view.View;

public class LPLoginController implements ComponentListener {

	public LPLoginController(LPLoginView temp) {
		this.lpLoginView_ = temp;
	}

	public boolean componentAction(View component, BaseView bv) {
		// Starts as true, so a label without a link or any other component type reports handled.
		boolean isAction = true;
		if (component instanceof LPButton) {
			isAction = GeneralController.disposeButtonEvent(component,
					lpLoginView_);
		} else if (component instanceof LPTable) {
			isAction = GeneralController.disposeTableEvent(component,
					lpLoginView_);
		}else if(component instanceof LPLabel){
			LPLabel lpl = (LPLabel) component;
			if(lpl.isHyperLink_){
				lpLoginView_.dealWithLink(lpl.linkAddr_, lpLoginView_);
			}
		}
		return isAction;
	}

	private LPLoginView lpLoginView_;

}
