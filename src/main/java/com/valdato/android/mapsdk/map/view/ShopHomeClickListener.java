package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.bussiness.activity.StategyMainActivity;

/**
 * Opens the strategy screen for the current airport.
 */
class ShopHomeClickListener implements View.OnClickListener {
	final AirportView this$0;

	ShopHomeClickListener(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.this$0.context,
				StategyMainActivity.class);
		// The screen receives the airport under the "airport" extra.
		intent.putExtra("airport", this.this$0.mapLocation.getAirport());
		this.this$0.context.startActivity(intent);
	}
}
