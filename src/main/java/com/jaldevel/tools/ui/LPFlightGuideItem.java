/*
 * Copies the name and action properties into public fields after the base Component
 * initialisation.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPFlightGuideItem extends Component {
	public String name;
	public String action;
	@Override
	public void initRealView(Activity context, String popName) {
		super.initRealView(context, popName);
		name = getPropertyByName("name");
		action = getPropertyByName("action");
	}
}
