/*
 * Plain holder of string settings for one payment entry, without behavior.
 */
package com.jaldevel.tools.ui;

public class LPpaychild {

	public String icon;
	public String action;
	public String needffpconsumepassword;
	public String needffpconsumehold;
	public String ffpconsumepasswordname;
	public String ffpconsumepasswordparam;
	public String ffpconsumepasswordtitle;
	
}
