/*
 * Click listener that hands control to backResult on the enclosing AirportView and does nothing
 * else.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$32 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$32(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View arg0) {
        this.this$0.backResult();
    }
}
