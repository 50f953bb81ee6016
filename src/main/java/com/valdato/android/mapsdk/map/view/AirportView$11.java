/*
 * Handler that runs two AirportView jobs by message code. Code 1 refreshes ad data and posts
 * itself again. Code 0 reloads local map data for the current airport, then clears the waiting
 * state.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valdato.android.mapsdk.map.localMap.MapPackageService;

class AirportView$11 extends Handler
{
    final AirportView this$0;
    private final Context context;
    
    AirportView$11(AirportView airportView, Context context) {
        this.this$0 = airportView;
        this.context = context;
    }
    
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // refresh the ad data every 30 minutes
                this.this$0.startGetADtask();
                // Posting from inside the handler is what keeps the refresh repeating; removing
                // message 1 from this handler stops it.
                sendEmptyMessageDelayed(1, 1800000L);
                break;
            case 0:
                // The local data check runs before the waiting view is hidden and the download
                // item is marked finished, so the spinner goes away only after the check.
                this.this$0.checkLocalData(AirportView.currentAirport,this.context, this.this$0.view, true);
                this.this$0.waitingView.setVisibility(View.GONE);
                MapPackageService.setDownloadItemStateFinish(this.this$0.mapLocation.getAirport());
        }
    }
}
