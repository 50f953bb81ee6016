package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.bussiness.activity.BusinessSearchActivity;

class ShopSearchClickListener implements View.OnClickListener {
    final AirportView this$0;

    ShopSearchClickListener(AirportView airportView) {
        this.this$0 = airportView;
    }

    /**
     * Opens business search for the current airport and terminal, passed as "airport" and
     * "terminal" extras.
     */
    public void onClick(View arg0) {
        Intent intent = new Intent(this.this$0.context, BusinessSearchActivity.class);
        intent.putExtra("airport", this.this$0.mapLocation.getAirport());
        intent.putExtra("terminal", this.this$0.mapLocation.getTerminal());
        this.this$0.context.startActivity(intent);
    }
}
