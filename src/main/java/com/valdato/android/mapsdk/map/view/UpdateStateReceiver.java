/*
 * Receives the broadcasts of one airport's map-package update and mirrors them on the AirportView
 * it was built with. Progress shows as percent text, and a finished update marks the airport as
 * updated and switches the view to it. An abort or failure shows the retry and map buttons with a
 * message.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class UpdateStateReceiver extends BroadcastReceiver {
    /**
     * Airport code captured at construction. It is the key written in airportUpdateStates and the
     * airport passed to changeAirport when the update finishes.
     */
    private final String threeCode;
    final AirportView airportView;

    UpdateStateReceiver(AirportView airportView, String threeCode) {
        this.airportView = airportView;
        this.threeCode = threeCode;
    }

    /**
     * Tracks the update download by its "state" extra; unknown or missing states are ignored.
     */
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra("state");
        if ("start".equals(state)) {
            this.airportView.progressPercent.setText("0%");
        } else if ("finish".equals(state)) {
            // The airport is recorded as updated (as the string "true") before the view switches
            // to it, and only then is the waiting overlay hidden.
            this.airportView.airportUpdateStates.changeValue(this.threeCode, "true");
            this.airportView.changeAirport(this.threeCode);
            this.airportView.waitingView.setVisibility(View.GONE);
            this.airportView.changeDownloadBtnState(false);
        } else if ("abort".equals(state)) {
            this.airportView.reDownloadBtn.setVisibility(View.VISIBLE);
            this.airportView.toMapBtn.setVisibility(View.VISIBLE);
            this.airportView.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
        } else if ("fail".equals(state)) {
            this.airportView.reDownloadBtn.setVisibility(View.VISIBLE);
            this.airportView.toMapBtn.setVisibility(View.VISIBLE);
            this.airportView.progressTv.setText("抱歉,地图加载失败!请尝试重新加载或去离线地图管理页面删除该机场的离线地图包后重新下载。");
        } else if ("progress".equals(state)) {
            // Defaults to 0 when the extra is missing.
            int progress = intent.getIntExtra("progress", 0);
            // For example, a progress extra of 42 shows "42%".
            this.airportView.progressPercent.setText("" + progress + "%");
        }
    }
}
