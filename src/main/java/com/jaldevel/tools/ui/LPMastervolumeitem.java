/*
 * Holds one flight segment of the booking, read from the component's properties when its view is
 * created. LPMastervolume collects these items and hands them to the coupon chooser.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPMastervolumeitem extends Component{
	public String name;
	public String number="0";
	public String titleRoute;	// 行程
	public String flightNo;		// 航班号
	public String goCity;		// 离开城市
	public String goCityTime;
	public String reachCity;
	public String reachCityTime;
	public String time;			// 时间
	public String arrivedWithAmount="";	// 是否携带抵用券
	public String journeyid;
	@Override
	public void initRealView(Activity rootContext, String viewUUID) {
		super.initRealView(rootContext, viewUUID);
		name=getPropertyByName("name");
		journeyid = getPropertyByName("journeyid");
		titleRoute = getPropertyByName("triptype");
		flightNo = getPropertyByName("flightno");
		goCity = getPropertyByName("orgairportname");
		goCityTime = getPropertyByName("deptime");
		time = getPropertyByName("depdate");
		reachCity = getPropertyByName("dstairportname");
		reachCityTime = getPropertyByName("arrtime");
		// A time of four or more digits without a colon gets one after the first two characters,
		// so "0830" becomes "08:30"; "830" is left unchanged.
		if (goCityTime!=null&&!goCityTime.equals("")&&goCityTime.length()>3&&!goCityTime.contains(":")) {
			goCityTime=goCityTime.substring(0, 2)+":"+goCityTime.substring(2);
		}
		if (reachCityTime!=null&&!reachCityTime.equals("")&&reachCityTime.length()>3&&!reachCityTime.contains(":")) {
			reachCityTime=reachCityTime.substring(0, 2)+":"+reachCityTime.substring(2);
		}
	}
}
