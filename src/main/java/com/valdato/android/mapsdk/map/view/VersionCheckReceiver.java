/*
 * Handles the version-check broadcast for one airport code. Any special POIs in the reply go to
 * the map location. Error code 32 opens the offline map list with the location data and isFirst
 * set; any other reply goes on to check local data for the code.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;

import java.util.List;

class VersionCheckReceiver extends BroadcastReceiver
{
    final AirportView airportView;
    private final String threeCode;
    
    VersionCheckReceiver(AirportView airportView, String threeCode) {
        this.airportView = airportView;
        this.threeCode = threeCode;
    }
    
    public void onReceive(Context context, Intent intent) {
        // Without this extra, the map location keeps the special POIs it had before.
        if (intent.hasExtra("ssPois")) {
            List ssPois = (List)intent.getSerializableExtra("ssPois");
            this.airportView.mapLocation.setSsPs(ssPois);
        }
        String hasError32 = intent.getStringExtra("has_errorcod_32");
        // Only the exact string "true" routes to the list; null or any other value falls through
        // to the local data check.
        if ((hasError32 != null) && (hasError32.equals("true"))) {
            Intent listIntent = new Intent(context, LocalMapDownLoadListActivity.class);
            listIntent.putExtra("obj", this.airportView.bdLocationData);
            listIntent.putExtra("isFirst", true);
            context.startActivity(listIntent);
            // The flag is set after the list starts, so the view can tell it sent the user there
            // first.
            this.airportView.isFirstEnterLocalMapDownLoadListActivity = true;
        } else {
            this.airportView.checkLocalData(this.threeCode, context, this.airportView.view, false);
        }
    }
}
