/*
 * Holds view references for one list row without logic: one container, one image and twelve text
 * views, most of them in matching pairs with names ending in 1 and 2.
 */
package com.jaldevel.tools.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	LinearLayout lin_imgandline;

	ImageView src_down;

	TextView text_flLeftNum1;
	TextView text_flPrice1;
	TextView rule1;

	TextView text_flLeftNum2;
	TextView text_flPrice2;
	TextView rule2;
	TextView text_child_sale;
	TextView text_child_sale2;
	
	TextView text_flCabin1;
	TextView text_flCabin2;
	
	TextView subscribe;
	TextView subscribe2;
}
