/*
 * Dialog callback for choosing the end point, matching AirportView$3 for the start. Choice 0 makes
 * rukouPOI the end and marks the end as selected. It also puts the node's terminal-floor name text
 * and the node itself, as tag, on the end field for the search and swap handlers. Choice 1 clears
 * isStart_click so the pick targets the end, and sets isFindWay.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$6 implements DialogInterface.OnClickListener {
    final AirportView this$0;

    AirportView$6(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                POI rukou_pm = this.this$0.rukouPOI;
                RouteNode node = this.this$0.getNodeByPOI(this.this$0.rukouPOI);
                this.this$0.poiEnd = rukou_pm;
                this.this$0.isEnd_select = true;
                this.this$0.findway_end_txt.setText("" + node.terminalName + "-" + node.floorName + " " + node.name);
                this.this$0.findway_end_txt.setTag(node);
                this.this$0.setIsFindWay(false);
                return;
            case 1:
                this.this$0.isStart_click = false;
                this.this$0.isFindWay = true;
                return;
            default:
                return;
        }
    }
}
