/*
 * Handles the route-search button. It first checks that both a start and an end are selected and
 * that they are not the same POI. It then runs routeFind on the RouteNodes stored as tags on the
 * two text fields. If routeFindResult accepts the result, mapLocation moves to the start node's
 * terminal and floor, its resources are reloaded, and AirportView$29$1 is posted to redraw.
 * isFindWay is cleared after every search attempt, whether or not it succeeds.
 */
package com.valdato.android.mapsdk.map.view;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$29 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$29(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View v) {
        // The missing start is reported before the missing end, each with a short toast (duration
        // 0).
        if (!this.this$0.isStart_select) {
            Toast.makeText(this.this$0.context, "请选择起点", 0).show();
        } else if (!this.this$0.isEnd_select) {
            Toast.makeText(this.this$0.context, "请选择终点", 0).show();
        } else if (this.this$0.poiStart == null || this.this$0.poiEnd == null || !this.this$0.poiStart.getUid().equals(this.this$0.poiEnd.getUid())) {
            RouteNode start = (RouteNode) this.this$0.findway_start_txt.getTag();
            RouteNode end = (RouteNode) this.this$0.findway_end_txt.getTag();
            this.this$0.rlr = this.this$0.routeFind(this.this$0.mapLocation.getAirport(), start, end, this.this$0.mapLocation.getTerminal(), this.this$0.mapLocation.getFloor());
            if (this.this$0.rlr != null && this.this$0.routeFindResult(this.this$0.rlr)) {
                // Moving mapLocation to the start node's terminal and floor makes the delayed
                // redraw open where step 0 begins.
                this.this$0.mapLocation.setTerminal(start.terminalName);
                this.this$0.mapLocation.setFloor(start.floorName);
                this.this$0.mapLocation.resetResource(this.this$0.context);
                // new Handler() binds to the calling thread's looper, so the redraw runs on that
                // thread 200 ms later rather than inline.
                new Handler().postDelayed(new AirportView$29$1(this), 200);
            }
            this.this$0.isFindWay = false;
        } else {
            ShowInfoUtils.showInfo(this.this$0.context, "起点和终点在同一位置，请重新选择");
        }
    }
}
