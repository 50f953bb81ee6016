/*
 * Empties the search field on click; SearchTextWatcher then hides the clear button because the
 * text is empty.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final BusinessSearchActivity activity;

    ClearClickListener(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEt.setText("");
    }
}
