package com.jaldevel.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of the cabin-rule and code-share dialogs (layout connecting_info). */
public class CusTextView extends TextView {

	public CusTextView(Context context) {
		super(context);
	}

	public CusTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
