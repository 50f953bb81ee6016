/*
 * Holds one day's weather values, read from the component's properties during initRealView, which
 * LPFlightWeatherDynamic later reads to fill one display slot.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPFlightWeatherDynamicItem extends Component {
	public String date;
	public String icon;
	public String temperaturelow;
	public String temperaturehight;
	public String condition;

	@Override
	public void initRealView(Activity context, String wid) {
		super.initRealView(context, wid);
		date = getPropertyByName("date");
		icon = getPropertyByName("icon");
		temperaturelow = getPropertyByName("temperaturelow");
		temperaturehight = getPropertyByName("temperaturehight");
		condition = getPropertyByName("condition");
	}
}
