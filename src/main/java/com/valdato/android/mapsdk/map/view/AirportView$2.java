/*
 * Handles the choice made in the start-point dialog, by item index. Index 1 makes rukouPOI the
 * start. Index 2 only sets flags and leaves the start unchosen. Index 0 looks for the terminal the
 * user is in and, when one is found, opens a second dialog listing its floors, whose item clicks
 * go to chooseFloorClick.
 */
package com.valdato.android.mapsdk.map.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.valdato.android.mapsdk.map.localMap.model.AirportData;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;
import com.valdato.android.mapsdk.map.model.RouteNode;

import java.util.Iterator;

class AirportView$2 implements DialogInterface.OnClickListener {
	final AirportView this$0;

	AirportView$2(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 1:
			POI poi = this.this$0.rukouPOI;
			// getNodeByPOI has to return a RouteNode for rukouPOI, since its names are read for
			// the start label.
			RouteNode routeNode = this.this$0
					.getNodeByPOI(this.this$0.rukouPOI);
			this.this$0.poiStart = poi;
			this.this$0.isStart_select = true;
			this.this$0.mMapView.addPMPoiViewToEngine(poi, true);
			this.this$0.findway_start_txt.setText(routeNode.terminalName
					+ "-" + routeNode.floorName + " "
					+ routeNode.name);
			this.this$0.findway_start_txt.setTag(routeNode);
			this.this$0.setIsFindWay(false);
			break;
		case 2:
			// Only flags change here; no POI or start label is set.
			this.this$0.isStart_click = true;
			this.this$0.isFindWay = true;
			break;
		case 0:
			// find the terminal the user is currently inside
			boolean found = false;
			// The first terminal for which isInsideTerminalWithTerminalData is true wins. When
			// ters is null or nothing matches, a toast is shown and no floor dialog opens.
			if (this.this$0.ters != null) {
				Iterator iterator = this.this$0.ters.iterator();
				while (iterator.hasNext()) {
					TerminalData terminalData = (TerminalData) iterator
							.next();
					if (this.this$0
							.isInsideTerminalWithTerminalData(terminalData)) {
						this.this$0.currentTerminalData = terminalData;
						found = true;
						break;
					}
				}
			}
			if (!found) {
				Toast.makeText(this.this$0.context, "您暂不在航站楼内",
						Toast.LENGTH_LONG).show();
				break;
			}
			this.this$0.floors = AirportData
					.getCurrentTerminalFloors(
							this.this$0.mapLocation.getAirport(),
							this.this$0.currentTerminalData.getName());
			// Each entry reads terminal-floor, e.g. terminal "T2" with floors "F1" and "F2" gives
			// "T2-F1" and "T2-F2", so a chosen index matches the same index in floors.
			String[] floorNames = new String[this.this$0.floors.size()];
			for (int i = 0; i < floorNames.length; i++)
				floorNames[i] = (this.this$0.currentTerminalData
						.getName()
						+ "-"
						+ ((FloorData) this.this$0.floors.get(i))
								.getName());
			new AlertDialog.Builder(this.this$0.context)
					.setTitle("请选择您的当前楼层")
					.setItems(floorNames,
							this.this$0.chooseFloorClick)
					.setNegativeButton("取消",
							new AirportView$2$1(this)).create()
					.show();
			break;
		}
	}
}
