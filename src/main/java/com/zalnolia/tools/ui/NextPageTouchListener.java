/*
 * Starts a next-page load when a table's ScrollView is dragged to the bottom; returning false
 * leaves the scrolling itself to the ScrollView.
 */
package com.zalnolia.tools.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

class NextPageTouchListener implements View.OnTouchListener {
	Component c;
	View view;
	ViewParent vp;
	String nexturl;
	final Component table;

	NextPageTouchListener(Component table) {
		this.table = table;
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// when scrolled to the bottom, load the page given by "nextUrl"
			view=((ScrollView)v).getChildAt(0);
			c=table.getComponent(view);
			if (v.getScrollY()==view.getMeasuredHeight()- v.getHeight()) {
				nexturl=c.getPropertyByName("nextUrl").trim();
				if (!nexturl.equals("") && nexturl.startsWith("lp")) {
					nexturl="http"+nexturl.substring(2, nexturl.length());
					table.throwPage(c,nexturl);
				}
			}
			break;
		}
		return false;
	}
}
