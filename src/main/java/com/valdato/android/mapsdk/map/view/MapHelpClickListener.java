/*
 * Click handler that starts the help screen, using the AirportView's context as read at the moment
 * of the click.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.map.activity.MapOperationHelpActivity;

class MapHelpClickListener implements View.OnClickListener {
    final AirportView airportView;

    MapHelpClickListener(AirportView airportView) {
        this.airportView = airportView;
    }

    /**
     * Opens the map operation help screen; no extras are passed.
     */
    public void onClick(View arg0) {
        this.airportView.context.startActivity(new Intent(this.airportView.context, MapOperationHelpActivity.class));
    }
}
