/*
 * Carries the settings of one payment method and shows nothing of its own: on initRealView it
 * copies nine named properties into public fields, which LPPayList reads to build a group and its
 * children. payactions holds '#'-separated "icon@action" pairs, and a needffpconsumepassword of
 * exactly "true" makes those children ask for a password first.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPPaymentItem extends Component  {
	
    public String paylogo;
    public String payname;
    public String payinfo;
    public String payactions;
    public String needffpconsumepassword;
    public String ffpconsumepasswordtitle;
    public String ffpconsumepasswordname;
    public String ffpconsumepasswordparam;
    public String needffpconsumehold;


	@Override
	public void initRealView(Activity rootActivity, String parentTagName) {
		super.initRealView(rootActivity, parentTagName);
		paylogo = getPropertyByName("paylogo");
		payname = getPropertyByName("payname");
		payinfo = getPropertyByName("payinfo");
		payactions = getPropertyByName("payactions");
		needffpconsumepassword = getPropertyByName("needffpconsumepassword");
		ffpconsumepasswordtitle = getPropertyByName("ffpconsumepasswordtitle");
		ffpconsumepasswordname = getPropertyByName("ffpconsumepasswordname");
		ffpconsumepasswordparam = getPropertyByName("ffpconsumepasswordparam");
		needffpconsumehold = getPropertyByName("needffpconsumehold");

	
	}

	

}
