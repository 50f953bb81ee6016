/*
 * Copies four named properties (the info text, the detail URL, and the item font colour and
 * weight) into public fields when initRealView runs.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPFlightDynamicItem extends Component {
	public String info;
	public String hbdtdetailurl;
	public String fontcoloritem;
	public String fontweightitem;
	@Override
	public void initRealView(Activity context, String popName) {
		super.initRealView(context, popName);
		info = getPropertyByName("info");
		hbdtdetailurl = getPropertyByName("hbdtdetailurl");
		fontcoloritem = getPropertyByName("fontcoloritem");
		fontweightitem = getPropertyByName("fontweightitem");
	}
}
