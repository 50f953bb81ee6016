/*
 * Handles the reply to a map update check for one airport code. An update enables the download
 * button and shows the update dialog; otherwise the button is disabled, a toast says the map is
 * already current, and the code is marked "true" in airportUpdateStates.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class UpdateCheckReceiver extends BroadcastReceiver {
    private final String threeCode;
    final AirportView airportView;

    UpdateCheckReceiver(AirportView airportView, String threeCode) {
        this.airportView = airportView;
        this.threeCode = threeCode;
    }

    public void onReceive(Context context, Intent intent) {
        // Only the exact string "true" counts as an update; a missing extra falls through to the
        // up-to-date branch.
        if ("true".equals(intent.getStringExtra("has_update"))) {
            this.airportView.changeDownloadBtnState(true);
            this.airportView.showUpdateDialog();
            return;
        }
        this.airportView.changeDownloadBtnState(false);
        Toast.makeText(context, "你当前的地图版本已经是最新", Toast.LENGTH_SHORT).show();
        this.airportView.airportUpdateStates.changeValue(this.threeCode, "true");
    }
}
