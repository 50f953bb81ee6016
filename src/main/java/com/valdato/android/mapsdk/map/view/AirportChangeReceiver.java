/*
 * Reacts to an airport being chosen elsewhere by having the owning AirportView check local map
 * data for the code carried in the broadcast.
 */
package com.valdato.android.mapsdk.map.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirportChangeReceiver extends BroadcastReceiver
{
    final AirportView airportView;
    
    AirportChangeReceiver(AirportView airportView) {
        this.airportView = airportView;
    }
    
    public void onReceive(Context context, Intent intent) {
        String threeCode = intent.getStringExtra("threeCode");
        boolean finishedByExit = intent.getBooleanExtra("isFinishedByFirstEnterAirportListExit", false);
        // A blank or missing code means nothing was chosen; only then does the exit flag finish
        // the activity, which needs the receiver registered from an Activity context.
        if ((threeCode != null) && (!threeCode.trim().equals("")))
            this.airportView.checkLocalData(threeCode, this.airportView.getContext(), this.airportView.view, true);
        else if (finishedByExit)
            ((Activity)context).finish();
    }
}
