/*
 * Opens StategyMainActivity for the airport of the AirportView's current map location when the
 * view is clicked.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.bussiness.activity.StategyMainActivity;

class ShopHomeClickListener implements View.OnClickListener {
	final AirportView airportView;

	ShopHomeClickListener(AirportView airportView) {
		this.airportView = airportView;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.airportView.context,
				StategyMainActivity.class);
		// The airport is read at click time, so it reflects the map location as it stands then.
		intent.putExtra("airport", this.airportView.mapLocation.getAirport());
		this.airportView.context.startActivity(intent);
	}
}
