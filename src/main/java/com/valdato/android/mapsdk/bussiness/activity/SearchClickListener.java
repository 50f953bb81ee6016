/*
 * Runs the activity's search on click; the checks and the navigation all happen in search.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final BusinessSearchActivity activity;

    SearchClickListener(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }
}
