/*
 * Handles a tap on a floor row in the switch-floor popup. It marks the row as selected, stores its
 * name as the activity's floor, then updates the label and closes the popup through
 * applySelectedFloor, using the terminal chosen earlier.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchSwitchFloorFloorAdapter;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;

import java.util.ArrayList;

class FloorItemClickListener implements AdapterView.OnItemClickListener {
    final BusinessSearchActivity activity;
    private final BusinessSearchSwitchFloorFloorAdapter floorAdapter;

    FloorItemClickListener(BusinessSearchActivity activity, BusinessSearchSwitchFloorFloorAdapter floorAdapter) {
        this.activity = activity;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter gets a new copy of its own list together with the tapped position, and the
        // floor name is then read from the adapter's list.
        ArrayList<FloorData> temp = new ArrayList<FloorData>();
        temp.addAll(floorAdapter.getFloorDatas());
        floorAdapter.notifyDataSetChange(temp, position);
        activity.floor = floorAdapter.getFloorDatas().get(position).getName();
        activity.applySelectedFloor(activity.terminal, activity.floor);
    }
}
