/*
 * Opens, or shows again, the terminal and floor drop-down by calling the activity's switchFloor on
 * click.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;

class SwitchFloorClickListener implements View.OnClickListener {
    final BusinessSearchActivity activity;

    SwitchFloorClickListener(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchFloor();
    }
}
