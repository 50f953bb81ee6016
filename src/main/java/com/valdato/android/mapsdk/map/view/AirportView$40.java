/*
 * Click listener that starts StategyMainActivity from the view's context, passing mapLocation's
 * airport under the extra key airport.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.bussiness.activity.StategyMainActivity;

class AirportView$40 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$40(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.this$0.context, StategyMainActivity.class);
        intent.putExtra("airport", this.this$0.mapLocation.getAirport());
        this.this$0.context.startActivity(intent);
    }
}
