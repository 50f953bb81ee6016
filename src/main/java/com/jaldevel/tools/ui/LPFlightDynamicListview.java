/*
 * Binds the pull-to-refresh list's item vector to a FlightDynamicAdapter, and ends a refresh with
 * no update text.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import unnamed.FlightDynamicAdapter;

/** The pull-to-refresh list of LPFlightDynamic: one row per LPFlightDynamicItem. */
public class LPFlightDynamicListview extends PullRefreshListView<LPFlightDynamicItem> {

	public LPFlightDynamicListview(BaseView context) {
		super(context);
	}

	public void setMAdapter(Activity context) {
		// items is the vector last given to FlightItem, or null if none was given.
		setAdapter(new FlightDynamicAdapter(context, items));
	}

	public void onRefershComplete() {
		// An empty text clears the last-update line, so the next pull's header shows only its
		// prompt.
		refreshDone("");
	}
}
