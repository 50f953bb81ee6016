/*
 * Sets a ListView's height to the sum of its rows and dividers, so that a list nested in a scroll
 * view shows all its rows instead of scrolling on its own.
 */
package com.valdato.android.mapsdk.bussiness.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utility {

	/** Sizes a ListView inside a ScrollView to the height of all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Zero specs mean UNSPECIFIED, so each row takes its natural height; for example,
			// three 40px rows with a 1px divider give 40*3 + 1*2 = 122.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
