/*
 * Keeps the index dots in step with the image pager: each selected position goes to indexPoints,
 * and the two scroll callbacks do nothing.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BusinessRestaurantItemDetailActivity activity;

    PageChangeListener(BusinessRestaurantItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.indexPoints.setSeletion(position);
    }
}
