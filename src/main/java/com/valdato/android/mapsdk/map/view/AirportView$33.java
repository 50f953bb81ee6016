/*
 * Item listener for the step list: the tapped position becomes currentStep in the view and the
 * list adapter, then the selected route is redrawn.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;
import android.widget.AdapterView;

class AirportView$33 implements AdapterView.OnItemClickListener {
    final AirportView this$0;

    AirportView$33(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.this$0.currentStep = position;
        this.this$0.listViewAdapter.setCurrentStep(position);
        this.this$0.changeSelectedRoute();
    }
}
