package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.BaseView;

import unnamed.WeatherAdapter;

/** The pull-to-refresh list of LPSelectWeather: one row per LPWeatherItem. */
public class LPWeatherListview extends PullRefreshListView<LPWeatherItem> {

	public interface OnRefreshListener_ extends OnRefreshListener {
	}

	public LPWeatherListview(BaseView context) {
		super(context);
	}

	public void setMAdapter(Activity context) {
		setAdapter(new WeatherAdapter(context, items));
	}

	public void setonRefreshListener_(OnRefreshListener_ refreshListener) {
		setonRefreshListener(refreshListener);
	}

	/** Ends the refresh; the header keeps tips and the update time for the next pull. */
	public void onRefreshComplete(String tips, String time) {
		refreshDone(tips + "最近更新:" + time);
	}
}
