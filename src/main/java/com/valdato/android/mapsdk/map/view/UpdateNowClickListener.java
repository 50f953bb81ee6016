package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

import com.valdato.android.mapsdk.map.localMap.MapPackageService;

class UpdateNowClickListener implements android.content.DialogInterface.OnClickListener {
    final AirportView this$0;

    UpdateNowClickListener(AirportView airportView) {
        this.this$0 = airportView;
    }

    /**
     * Progress UI and the state receiver are set up only if the download request returns true.
     */
    public void onClick(DialogInterface dialog, int arg1) {
        if (MapPackageService.downloadUpdatePackage(this.this$0.mapLocation.getAirport())) {
            this.this$0.waitingView.setVisibility(0);
            this.this$0.setProgressBarAnima();
            this.this$0.addUpdateStateReceiver();
        }
    }
}
