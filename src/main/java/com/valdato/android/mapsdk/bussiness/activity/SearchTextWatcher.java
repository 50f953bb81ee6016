/*
 * Shows the clear button while the search field holds text and hides it when the field is empty.
 * Only afterTextChanged acts; the other two callbacks are empty.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher{

    final BusinessSearchActivity activity;

    SearchTextWatcher(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

        if (s.toString().length() >0) {
            activity.clearView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does
            // not shift as the button appears and disappears.
            activity.clearView.setVisibility(View.INVISIBLE);
        }
    }
}
