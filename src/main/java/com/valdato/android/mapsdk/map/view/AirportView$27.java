/*
 * Click listener on the enclosing AirportView that opens its start-point selection dialog through
 * alertSelectStartDialog.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

class AirportView$27 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$27(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View arg0) {
        this.this$0.alertSelectStartDialog();
    }
}
