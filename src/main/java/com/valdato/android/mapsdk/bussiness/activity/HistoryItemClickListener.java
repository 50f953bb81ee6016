/*
 * Copies a tapped history row into the search field, shows the clear button and puts the cursor at
 * the end. The text is read from activity.showList, the list the adapter shows, and trimmed.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;
import android.widget.AdapterView;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessSearchActivity activity;

    HistoryItemClickListener(BusinessSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        String item = activity.showList.get(position).trim();
        activity.searchEt.setText(item);
        activity.clearView.setVisibility(View.VISIBLE);
        activity.searchEt.setSelection(item.length());
    }
}
