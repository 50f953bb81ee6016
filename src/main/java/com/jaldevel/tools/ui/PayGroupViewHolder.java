/*
 * Holds a group row's two images and two text views, without logic.
 */
package com.jaldevel.tools.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PayGroupViewHolder {
	ImageView group_img ,pay_arrow;

	TextView group_title;
	TextView group_info;
	

}
