/*
 * Click listener that advances AirportView's map status mode and applies it.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$23 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$23(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		// cycle through map status modes 1..3
		AirportView airportView = this.this$0;
		airportView.mapStatusModel = (1 + airportView.mapStatusModel);
		// Example: from 3 the increment gives 4, which wraps to 1; from 1 it gives 2.
		if (this.this$0.mapStatusModel > 3) {
			this.this$0.mapStatusModel = 1;
		}
		this.this$0.setMapStatusModel(this.this$0.mapStatusModel);
	}
}
