/*
 * Click handler that opens the offline map list from the AirportView's context.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;

class OfflineMapClickListener implements View.OnClickListener {
    final AirportView airportView;

    OfflineMapClickListener(AirportView airportView) {
        this.airportView = airportView;
    }

    /**
     * Opens the offline map list, passing bdLocationData under the "obj" key.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this.airportView.context, LocalMapDownLoadListActivity.class);
        // No "isFirst" extra is added here, unlike the first-entry path of the close button.
        intent.putExtra("obj", this.airportView.bdLocationData);
        this.airportView.context.startActivity(intent);
    }
}
