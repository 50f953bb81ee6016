/*
 * Dialog callback for choosing the start point. Choice 0 makes rukouPOI the start and marks the
 * start as selected. It also writes the node's terminal-floor name text to the start field and
 * stores the node as that field's tag, which the search and swap handlers read. Choice 1 only sets
 * flags, isStart_click and isFindWay.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$3 implements DialogInterface.OnClickListener {
    final AirportView this$0;

    AirportView$3(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                POI rukou_pm = this.this$0.rukouPOI;
                RouteNode node = this.this$0.getNodeByPOI(this.this$0.rukouPOI);
                this.this$0.poiStart = rukou_pm;
                this.this$0.isStart_select = true;
                this.this$0.findway_start_txt.setText("" + node.terminalName + "-" + node.floorName + " " + node.name);
                this.this$0.findway_start_txt.setTag(node);
                this.this$0.setIsFindWay(false);
                return;
            case 1:
                // isStart_click true marks the start as the side being picked; AirportView$6 sets
                // it false for the end.
                this.this$0.isStart_click = true;
                this.this$0.isFindWay = true;
                return;
            default:
                return;
        }
    }
}
