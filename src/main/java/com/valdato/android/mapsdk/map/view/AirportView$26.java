package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$26 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$26(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View v) {
        RouteNode startNode = (RouteNode) this.this$0.findway_start_txt.getTag();
        RouteNode endNode = (RouteNode) this.this$0.findway_end_txt.getTag();
        CharSequence startText = this.this$0.findway_start_txt.getText().toString();
        CharSequence endText = this.this$0.findway_end_txt.getText().toString();
        // A null node takes the other field's text, so each field's text follows its tag.
        if (endNode != null) {
            this.this$0.findway_start_txt.setText("" + endNode.terminalName + "-" + endNode.floorName + " " + endNode.name);
        } else {
            this.this$0.findway_start_txt.setText(endText);
        }
        this.this$0.findway_start_txt.setTag(endNode);
        if (startNode != null) {
            this.this$0.findway_end_txt.setText("" + startNode.terminalName + "-" + startNode.floorName + " " + startNode.name);
        } else {
            this.this$0.findway_end_txt.setText(startText);
        }
        // Swaps the start and end points, keeping each text view's tag, its select flag and the
        // matching POI field in step.
        this.this$0.findway_end_txt.setTag(startNode);
        boolean startSelect = this.this$0.isStart_select;
        this.this$0.isStart_select = this.this$0.isEnd_select;
        this.this$0.isEnd_select = startSelect;
        // Swap poiStart and poiEnd too, so markers and the start/end equality check follow the
        // swapped fields.
        POI poi = this.this$0.poiStart;
        this.this$0.poiStart = this.this$0.poiEnd;
        this.this$0.poiEnd = poi;
    }
}
