/*
 * Holds one passenger's details, read from the component's properties when its view is created.
 * LPMastervolume uses idtype, idno and namecn of the single selected passenger to decide whether
 * the coupon row is shown. cardairline is not filled in here.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.SearchParams;

public class LPPassengeritem extends Component{
	public String select;
	public String value;
	public String idtype;
	public String namecn;
	public String idno;
	public String passengertype;
	public String membershiptype;
	public String mileagecard;
	public ArrayList<SearchParams> cardairline;	
	public String email;
	public String mobile;
	public String birthday;
	public String paxsexnm;		// 性别
	public String paxiddl;		// 证件有效期
	public String paxidnatncd; 	// 证件签发国家
	public String natncd;  		// 国籍
	@Override
	public void initRealView(Activity rootContext_, String viewUUID) {
		super.initRealView(rootContext_, viewUUID);
		select=getPropertyByName("select");
		value=getPropertyByName("value");
		idtype=getPropertyByName("idtype");
		namecn=getPropertyByName("namecn");
		idno=getPropertyByName("idno");
		passengertype=getPropertyByName("passengertype");
		// The membership type comes from the "cardtype" property, not a property of the same name.
		membershiptype=getPropertyByName("cardtype");
		mileagecard=getPropertyByName("mileagecard");
		email=getPropertyByName("email");
		mobile=getPropertyByName("mobile");
		birthday=getPropertyByName("birthday");
		paxsexnm = getPropertyByName("paxsexnm");
		paxiddl = getPropertyByName("paxiddl");
		paxidnatncd= getPropertyByName("paxidnatncd");
		natncd = getPropertyByName("natncd");
	}
}
