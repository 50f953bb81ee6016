package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.map.activity.MapOperationHelpActivity;

class MapHelpClickListener implements View.OnClickListener {
    final AirportView this$0;

    MapHelpClickListener(AirportView airportView) {
        this.this$0 = airportView;
    }

    /**
     * Opens the map operation help screen; no extras are passed.
     */
    public void onClick(View arg0) {
        this.this$0.context.startActivity(new Intent(this.this$0.context, MapOperationHelpActivity.class));
    }
}
