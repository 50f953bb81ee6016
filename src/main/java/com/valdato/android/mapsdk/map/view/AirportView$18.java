/*
 * Click listener that hides the POI detail view without touching route-finding state.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$18 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$18(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		this.this$0.poiView.setVisibility(View.GONE);
	}
}
