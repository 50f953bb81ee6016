/*
 * Toggles the map between inclined and flat display; the button's Boolean tag records the current
 * state and selects the icon.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

class AirportView$22 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$22(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		// The tag must already hold a Boolean before the first click for this cast.
		boolean inclined = ((Boolean) view.getTag()).booleanValue();
		// setIncline takes no argument and is called on every click, so the tag only mirrors the
		// engine's state; a true tag switches to the 2D icon, a false one to the 3D icon.
		this.this$0.mMapView.setIncline();
		if (inclined) {
			this.this$0.incline_btn.setTag(Boolean.valueOf(false));
			this.this$0.incline_btn
					.setBackgroundResource(ResourceUtil.getDrawableId(this.this$0.context, "palm360_incline_2d"));
		} else {
			this.this$0.incline_btn.setTag(Boolean.valueOf(true));
			this.this$0.incline_btn
					.setBackgroundResource(ResourceUtil.getDrawableId(this.this$0.context, "palm360_incline_3d"));
		}
	}
}
