/*
 * Runnable that reloads mapLocation into the map view and relabels the floor button. It then adds
 * the start marker only on step 0 and the end marker only on the last step, and shows the line for
 * currentStep.
 */
package com.valdato.android.mapsdk.map.view;

class AirportView$34 implements Runnable {
    final AirportView this$0;

    AirportView$34(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void run() {
        this.this$0.mMapView.setMapLocation(this.this$0.mapLocation);
        this.this$0.switchFloorBtn.setText(this.this$0.mapLocation.getTerminal() + "-" + this.this$0.mapLocation.getFloor());
        if (this.this$0.poiStart != null && this.this$0.currentStep == 0) {
            this.this$0.mMapView.addPMPoiViewToEngine(this.this$0.poiStart, true);
        }
        // With 3 list rows, the end marker shows only when currentStep is 2, since getCount() then
        // equals currentStep + 1.
        if (this.this$0.poiEnd != null && this.this$0.listViewAdapter.getCount() == this.this$0.currentStep + 1) {
            this.this$0.mMapView.addPMPoiViewToEngine(this.this$0.poiEnd, false);
        }
        this.this$0.naviResultGoToLineStep(this.this$0.currentStep, this.this$0.mapLocation.getTerminal(), this.this$0.mapLocation.getFloor());
    }
}
