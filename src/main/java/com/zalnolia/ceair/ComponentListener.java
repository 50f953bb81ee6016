package com.zalnolia.ceair;

import android.view.View;

/**
 * Handles an action (tap, centre key) on a page widget of the screen bv; false when the widget
 * had nothing to do.
 */
public interface ComponentListener {
	boolean componentAction(View component, BaseView bv);
}
