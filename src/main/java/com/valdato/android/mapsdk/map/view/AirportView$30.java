/*
 * Page listener for the route-step pager: the selected page becomes currentStep in AirportView and
 * in the pager adapter, then changeSelectedRoute redraws; scroll callbacks are ignored.
 */
package com.valdato.android.mapsdk.map.view;

import android.support.v4.view.ViewPager;

class AirportView$30 implements ViewPager.OnPageChangeListener {
    final AirportView this$0;

    AirportView$30(AirportView airportView) {
        this.this$0 = airportView;
    }

    public void onPageSelected(int arg0) {
        this.this$0.currentStep = arg0;
        this.this$0.viewPageAdapter.setCurrentStep(arg0);
        this.this$0.changeSelectedRoute();
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
