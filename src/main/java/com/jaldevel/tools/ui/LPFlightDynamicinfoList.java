package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import java.util.Vector;

import unnamed.FlightDynamicData;
import unnamed.FlightInfoAdapter;

/** The pull-to-refresh list of LPFlightDynamicInfomation: one status card per FlightDynamicData. */
public class LPFlightDynamicinfoList extends PullRefreshListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private Vector<FlightDynamicData> items;
	private OnRefreshListener refreshListener;

	public LPFlightDynamicinfoList(BaseView context) {
		super(context);
	}

	public void FlightItem(Vector<FlightDynamicData> items) {
		this.items = items;
	}

	public void setMAdapter(Activity context) {
		setAdapter(new FlightInfoAdapter(context, items));
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	void onPulled() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}
}
