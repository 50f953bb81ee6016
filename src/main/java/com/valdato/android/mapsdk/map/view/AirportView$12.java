/*
 * Click listener for the re-download button. It asks MapPackageService to download the package for
 * the current airport code using the captured context, then hides the button so it cannot start
 * the download twice.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.Context;
import android.view.View;

import com.valdato.android.mapsdk.map.localMap.MapPackageService;

class AirportView$12 implements View.OnClickListener
{
    final AirportView this$0;
    private final Context context;
    
    AirportView$12(AirportView airportView, Context context) {
        this.this$0 = airportView;
        this.context = context;
    }
    
    public void onClick(View view) {
        MapPackageService.downloadByThreeCode(this.this$0.mapLocation.getAirport(), this.context);
        this.this$0.reDownloadBtn.setVisibility(View.GONE);
    }
}
