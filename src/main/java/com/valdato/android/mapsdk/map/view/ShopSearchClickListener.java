/*
 * Click handler that opens business search scoped to the map's current location.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.bussiness.activity.BusinessSearchActivity;

class ShopSearchClickListener implements View.OnClickListener {
    final AirportView airportView;

    ShopSearchClickListener(AirportView airportView) {
        this.airportView = airportView;
    }

    /**
     * Opens business search for the current airport and terminal, passed as "airport" and
     * "terminal" extras.
     */
    public void onClick(View arg0) {
        Intent intent = new Intent(this.airportView.context, BusinessSearchActivity.class);
        // Both extras are read from mapLocation at click time, so they reflect whatever airport
        // and terminal are current then.
        intent.putExtra("airport", this.airportView.mapLocation.getAirport());
        intent.putExtra("terminal", this.airportView.mapLocation.getTerminal());
        this.airportView.context.startActivity(intent);
    }
}
