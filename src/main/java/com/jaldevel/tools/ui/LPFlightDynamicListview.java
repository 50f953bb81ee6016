package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import java.util.Vector;

import unnamed.FlightDynamicAdapter;

/** The pull-to-refresh list of LPFlightDynamic: one row per LPFlightDynamicItem. */
public class LPFlightDynamicListview extends PullRefreshListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private Vector<LPFlightDynamicItem> items;
	private OnRefreshListener refreshListener;

	public LPFlightDynamicListview(BaseView context) {
		super(context);
	}

	public void FlightItem(Vector<LPFlightDynamicItem> items) {
		this.items = items;
	}

	public void setMAdapter(Activity context) {
		setAdapter(new FlightDynamicAdapter(context, items));
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	void onPulled() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	public void onRefershComplete() {
		refreshDone("");
	}
}
