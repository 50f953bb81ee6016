/*
 * Closes the search screen on click by calling the activity's popActivity.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
    final BusinessSearchActivity activity;

    CancelClickListener(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popActivity();
    }
}
