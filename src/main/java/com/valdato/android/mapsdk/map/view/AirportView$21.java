/*
 * Toggles the route-finding panel. Hiding it turns route-finding off. Showing it starts a fresh
 * search by clearing both endpoints, their selection flags and the start and end fields.
 * addPOIView runs in both cases.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$21 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$21(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {

		boolean visible = this.this$0.find_way_layout.getVisibility() == View.VISIBLE;
		if (visible) {
			this.this$0.find_way_layout.setVisibility(View.GONE);
			this.this$0.isFindWay = false;
		} else {
			this.this$0.find_way_layout.setVisibility(View.VISIBLE);
			this.this$0.isFindWay = true;
			this.this$0.poiStart = null;
			this.this$0.poiEnd = null;
			this.this$0.isStart_select = false;
			this.this$0.isEnd_select = false;
			// The search reads the fields' tags, so they are cleared with the texts.
			if (this.this$0.findway_start_txt != null) {
				this.this$0.findway_start_txt.setText("");
				this.this$0.findway_start_txt.setTag(null);
			}
			if (this.this$0.findway_end_txt != null) {
				this.this$0.findway_end_txt.setText("");
				this.this$0.findway_end_txt.setTag(null);
			}
		}
		// Runs after the flags change, so addPOIView sees the new isFindWay value.
		this.this$0.addPOIView();
	}
}
