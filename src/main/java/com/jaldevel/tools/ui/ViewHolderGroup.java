/*
 * Holds view references for a group row without logic: seven text views, two containers and three
 * images, all set by whoever fills it.
 */
package com.jaldevel.tools.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolderGroup {
	TextView text_flTime;

	TextView text_flMin;

	TextView text_flNum;

	TextView text_flPrice;

	TextView text_flType;
	
	LinearLayout lin_group_color,lin_group_imgandline;
	
	ImageView group_jingting,group_lingyan,group_meal;
	
	TextView text_flJt,buy_ticket;
	
	

}
