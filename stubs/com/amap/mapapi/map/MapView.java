// Stand-in for the AMap map SDK's MapView (no registry serves it): an empty view group, only tested with instanceof.
package com.amap.mapapi.map;

import android.content.Context;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

	public MapView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
