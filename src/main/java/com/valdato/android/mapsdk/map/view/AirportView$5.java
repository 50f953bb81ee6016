/*
 * Floor-choice dialog callback that switches the displayed floor. Unlike AirportView$4, it does
 * not check where the user is. The chosen index picks currentFloor, and mapLocation takes
 * currentTerminalData's terminal and that floor and reloads its resources. The map view then gets
 * the new location and the last located longitude, latitude and radius.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

import com.valdato.android.mapsdk.map.localMap.model.FloorData;

class AirportView$5 implements DialogInterface.OnClickListener {
    final AirportView this$0;

    AirportView$5(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.currentFloor = (FloorData) this.this$0.floors.get(which);
        // The terminal and floor must be set before resetResource, which reads mapLocation for the
        // reload.
        this.this$0.mapLocation.setTerminal(this.this$0.currentTerminalData.getName());
        this.this$0.mapLocation.setFloor(this.this$0.currentFloor.getName());
        this.this$0.mapLocation.resetResource(this.this$0.context);
        this.this$0.mMapView.setMapLocationDelayed(this.this$0.mapLocation);
        this.this$0.mMapView.updateLocation(this.this$0.bdLocationData.getLongitude(), this.this$0.bdLocationData.getLatitude(), this.this$0.bdLocationData.getRadius());
        this.this$0.switchFloorBtn.setText(this.this$0.mapLocation.getTerminal() + "-" + this.this$0.mapLocation.getFloor());
    }
}
