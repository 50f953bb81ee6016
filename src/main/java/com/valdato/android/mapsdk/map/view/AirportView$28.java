/*
 * Click listener on the enclosing AirportView that opens its end-point selection dialog through
 * alertSelectEndDialog.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$28 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$28(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View arg0) {
        this.this$0.alertSelectEndDialog();
    }
}
