/*
 * A dialog button handler that asks MapPackageService to download the current airport's update
 * package and, only when that call returns true, shows the waiting view, animates the progress bar
 * and registers for update state broadcasts.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;
import android.view.View;

import com.valdato.android.mapsdk.map.localMap.MapPackageService;

class UpdateNowClickListener implements android.content.DialogInterface.OnClickListener {
    final AirportView airportView;

    UpdateNowClickListener(AirportView airportView) {
        this.airportView = airportView;
    }

    /**
     * Which dialog button was pressed is ignored.
     */
    public void onClick(DialogInterface dialog, int arg1) {
        if (MapPackageService.downloadUpdatePackage(this.airportView.mapLocation.getAirport())) {
            this.airportView.waitingView.setVisibility(View.VISIBLE);
            this.airportView.setProgressBarAnima();
            this.airportView.addUpdateStateReceiver();
        }
    }
}
