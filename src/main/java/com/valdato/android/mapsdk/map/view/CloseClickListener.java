package com.valdato.android.mapsdk.map.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valdato.android.mapsdk.map.activity.LocalMapDownLoadListActivity;

/**
 * Back/close action: on first entry it opens the offline map list, otherwise it closes the hosting
 * Activity.
 */
class CloseClickListener implements View.OnClickListener {
    /**
     * The flag and the location are read from the shared AirportView at click time, so changes
     * made after construction take effect.
     */
    final AirportView airportView;
    private final Context context;
    
    CloseClickListener(AirportView airportView, Context context) {
        this.airportView = airportView;
        this.context = context;
    }
    
    public void onClick(View view) {
        // In the first-entry branch the hosting screen stays open and the list is started with
        // "isFirst" set to true.
        if (this.airportView.isFirstEnterLocalMapDownLoadListActivity) {
            Intent intent = new Intent(this.context, LocalMapDownLoadListActivity.class);
            intent.putExtra("obj", this.airportView.bdLocationData);
            intent.putExtra("isFirst", true);
            // Outside first entry the context is cast to Activity, so a non-Activity context would
            // throw ClassCastException here.
            this.context.startActivity(intent);
        } else
            ((Activity)this.context).finish();
    }
}
