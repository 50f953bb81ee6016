/*
 * Floor-choice dialog callback. The chosen index picks currentFloor from floors. initStart runs
 * only when mapLocation's terminal and floor equal currentTerminalData's name and that floor's
 * name; otherwise a long toast (duration 1) is shown instead.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;
import android.widget.Toast;

import com.valdato.android.mapsdk.map.localMap.model.FloorData;

class AirportView$4 implements DialogInterface.OnClickListener {
    final AirportView this$0;

    AirportView$4(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.this$0.currentFloor = (FloorData) this.this$0.floors.get(which);
        if (this.this$0.mapLocation.getTerminal().equals(this.this$0.currentTerminalData.getName()) && this.this$0.mapLocation.getFloor().equals(this.this$0.currentFloor.getName())) {
            this.this$0.initStart();
        } else {
            Toast.makeText(this.this$0.context, "您不在当前楼层", 1).show();
        }
    }
}
