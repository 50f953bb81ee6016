/*
 * Holds a row's container and two image references, with no logic.
 */
package com.jaldevel.tools.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

class PayChildViewHolder {
	LinearLayout lin_imgandline;

	ImageView child_left ,child_right;
	
}
