package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import java.util.Vector;

import unnamed.WeatherAdapter;

/** The pull-to-refresh list of LPSelectWeather: one row per LPWeatherItem. */
public class LPWeatherListview extends PullRefreshListView {

	public interface OnRefreshListener_ {
		void onRefresh();
	}

	private Vector<LPWeatherItem> items;
	private OnRefreshListener_ refreshListener;

	public LPWeatherListview(BaseView context) {
		super(context);
	}

	public void FlightItem(Vector<LPWeatherItem> items) {
		this.items = items;
	}

	public void setMAdapter(Activity context) {
		setAdapter(new WeatherAdapter(context, items));
	}

	public void setonRefreshListener_(OnRefreshListener_ refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	void onPulled() {
		if (refreshListener != null)
			refreshListener.onRefresh();
	}

	/** Ends the refresh; the header keeps tips and the update time for the next pull. */
	public void onRefreshComplete(String tips, String time) {
		refreshDone(tips + "最近更新:" + time);
	}
}
