package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import unnamed.FlightDynamicData;
import unnamed.FlightInfoAdapter;

/** The pull-to-refresh list of LPFlightDynamicInfomation: one status card per FlightDynamicData. */
public class LPFlightDynamicinfoList extends PullRefreshListView<FlightDynamicData> {

	public LPFlightDynamicinfoList(BaseView context) {
		super(context);
	}

	public void setMAdapter(Activity context) {
		setAdapter(new FlightInfoAdapter(context, items));
	}
}
