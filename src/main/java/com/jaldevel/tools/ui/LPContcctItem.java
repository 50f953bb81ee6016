/*
 * Holds one contact's properties as fields, copied when initRealView runs; LPContacts reads them,
 * treats select equal to 1 as a chosen contact and shows its name, type and telephone.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

public class LPContcctItem extends Component {

	public String value;
	public String select;
	public String contacttype;
	public String contactname;
	public String contacttel;
	public String email;

	@Override
	public void initRealView(Activity context, String html) {
		super.initRealView(context, html);

		this.select = this.getPropertyByName("select");
		this.value = this.getPropertyByName("value");
		this.contacttype = this.getPropertyByName("contacttype");
		this.contactname = this.getPropertyByName("contactname");
		this.contacttel = this.getPropertyByName("contacttel");
		this.email = this.getPropertyByName("email");
	}
}
