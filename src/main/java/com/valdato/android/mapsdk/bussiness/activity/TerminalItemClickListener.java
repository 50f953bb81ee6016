/*
 * Handles a tap on a terminal row in the switch-floor popup. It marks the row as selected, stores
 * its name as the activity's terminal, and loads that terminal's floors into the floor list. The
 * popup stays open; the label changes only after a floor is picked in FloorItemClickListener.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchSwitchFloorFloorAdapter;
import com.valdato.android.mapsdk.bussiness.adapter.BusinessSearchSwitchFloorTerminalAdapter;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;

import java.util.ArrayList;

class TerminalItemClickListener implements AdapterView.OnItemClickListener{
    final BusinessSearchActivity activity;
    private final BusinessSearchSwitchFloorTerminalAdapter terminalAdapter;
    /**
     * A raw list, so every item read from it is cast to TerminalData.
     */
    private final ArrayList terminalDatas;
    private final BusinessSearchSwitchFloorFloorAdapter floorAdapter;

    TerminalItemClickListener(BusinessSearchActivity activity, BusinessSearchSwitchFloorTerminalAdapter terminalAdapter, ArrayList terminalDatas, BusinessSearchSwitchFloorFloorAdapter floorAdapter) {
        this.activity = activity;
        this.terminalAdapter = terminalAdapter;
        this.terminalDatas = terminalDatas;
        this.floorAdapter = floorAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        terminalAdapter.notifyDataSetChange(terminalDatas, position);
        activity.terminal = ((TerminalData)terminalDatas.get(position)).getName();
        ArrayList<FloorData> floorDatas = ((TerminalData)terminalDatas.get(position)).getFloorDatas();
        // Row 0 of each floor list is the all-floors row added in getConetentView, so choosing a
        // different terminal resets the floor selection to all floors.
        floorAdapter.notifyDataSetChange(floorDatas, 0);
    }
}
