/*
 * Runnable that AirportView$29 posts 200 ms after a route search succeeds. It loads the updated
 * mapLocation into the map view and labels the floor button as terminal-floor. It then adds the
 * start and end markers and shows route step 0.
 */
package com.valdato.android.mapsdk.map.view;

class AirportView$29$1 implements Runnable {
    final AirportView$29 this$1;

    AirportView$29$1(AirportView$29 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        this.this$1.this$0.mMapView.setMapLocation(this.this$1.this$0.mapLocation);
        this.this$1.this$0.switchFloorBtn.setText(this.this$1.this$0.mapLocation.getTerminal() + "-" + this.this$1.this$0.mapLocation.getFloor());
        if (this.this$1.this$0.poiStart != null) {
            this.this$1.this$0.mMapView.addPMPoiViewToEngine(this.this$1.this$0.poiStart, true);
        }
        // The end marker is added here only when rlr.items has exactly one entry; with more
        // entries it is left off while step 0 is shown.
        if (this.this$1.this$0.poiEnd != null && this.this$1.this$0.rlr.items.length == 1) {
            this.this$1.this$0.mMapView.addPMPoiViewToEngine(this.this$1.this$0.poiEnd, false);
        }
        this.this$1.this$0.naviResultGoToLineStep(0, this.this$1.this$0.mapLocation.getTerminal(), this.this$1.this$0.mapLocation.getFloor());
    }
}
