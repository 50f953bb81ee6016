/*
 * Toggles the route result between the step pager and the step list, keeping both on currentStep
 * and swapping the arrow icon to match.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;

class AirportView$31 implements View.OnClickListener {
    final AirportView this$0;

    AirportView$31(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onClick(View arg0) {
        // 8 is View.GONE and 0 View.VISIBLE; a hidden pager is shown at currentStep with the list
        // hidden and a down arrow, otherwise the list replaces it with an up arrow.
        if (this.this$0.result_viewpager.getVisibility() == 8) {
            this.this$0.result_viewpager.setCurrentItem(this.this$0.currentStep);
            this.this$0.result_viewpager.setVisibility(0);
            this.this$0.result_list.setVisibility(8);
            this.this$0.result_arrow.setBackgroundResource(ResourceUtil.getDrawableId(this.this$0.context, "palm360_findway_down"));
            return;
        }
        // The list adapter receives currentStep before it is shown, so it matches the step last
        // chosen in the pager.
        this.this$0.listViewAdapter.setCurrentStep(this.this$0.currentStep);
        this.this$0.result_viewpager.setVisibility(8);
        this.this$0.result_list.setVisibility(0);
        this.this$0.result_arrow.setBackgroundResource(ResourceUtil.getDrawableId(this.this$0.context, "palm360_findway_up"));
    }
}
