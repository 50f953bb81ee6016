package com.valdato.android.mapsdk.map.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class UpdateCheckReceiver extends BroadcastReceiver {
    private final String val$threeCode;
    final AirportView this$0;

    UpdateCheckReceiver(AirportView airportView, String str) {
        this.this$0 = airportView;
        this.val$threeCode = str;
    }

    /**
     * Only the exact string "true" in "has_update" means an update; a missing extra counts as
     * none.
     */
    public void onReceive(Context context, Intent intent) {
        if ("true".equals(intent.getStringExtra("has_update"))) {
            this.this$0.changeDownloadBtnState(true);
            this.this$0.showUpdateDialog();
            return;
        }
        // With no update, threeCode is marked "true" in airportUpdateStates.
        this.this$0.changeDownloadBtnState(false);
        Toast.makeText(context, "你当前的地图版本已经是最新", 0).show();
        this.this$0.airportUpdateStates.changeValue(this.val$threeCode, "true");
    }
}
