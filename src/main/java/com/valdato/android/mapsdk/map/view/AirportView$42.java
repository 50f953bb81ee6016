/*
 * Dialog button listener that only cancels its dialog; cancel() also fires any cancel listener set
 * on that dialog.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

class AirportView$42 implements android.content.DialogInterface.OnClickListener {
    final AirportView this$0;

    AirportView$42(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
