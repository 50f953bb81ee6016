package com.valdato.android.mapsdk.map.view;

import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;

class OfflineMapClickListener implements View.OnClickListener {
    final AirportView this$0;

    OfflineMapClickListener(AirportView airportView) {
        this.this$0 = airportView;
    }

    /**
     * Opens the offline map list, passing bdLocationData under the "obj" key.
     */
    public void onClick(View v) {
        Intent intent = new Intent(this.this$0.context, LocalMapDownLoadListActivity.class);
        intent.putExtra("obj", this.this$0.bdLocationData);
        this.this$0.context.startActivity(intent);
    }
}
