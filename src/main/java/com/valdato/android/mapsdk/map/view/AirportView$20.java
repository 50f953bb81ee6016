/*
 * Click listener that only dismisses switchFloorPopWin.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$20 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$20(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		this.this$0.switchFloorPopWin.dismiss();
	}
}
