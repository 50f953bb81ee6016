/*
 * Counterpart of AirportView$16 for the end point. It enters route-finding mode, stores the tagged
 * POI as poiEnd and marks it on the map with the false flag. It writes the RouteNode into the end
 * field and opens the start selection dialog when no start is selected.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$17 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$17(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		this.this$0.poiView.setVisibility(View.GONE);
		this.this$0.find_way_layout.setVisibility(View.VISIBLE);
		this.this$0.setFunctionBtnVisibility(false);
		this.this$0.isFindWay = true;
		this.this$0.isEnd_select = true;
		POI poi = (POI) this.this$0.poiView
				.getTag(ResourceUtil.getId(this.this$0.context, "tag_first"));
		this.this$0.poiEnd = poi;
		if ((this.this$0.find_way_result_layout != null)
				&& (this.this$0.find_way_result_layout.getVisibility() == View.VISIBLE))
			this.this$0.find_way_result_layout.setVisibility(View.GONE);
		RouteNode routeNode = (RouteNode) this.this$0.poiView
				.getTag(ResourceUtil.getId(this.this$0.context, "tag_second"));
		if (poi != null)
			this.this$0.mMapView.addPMPoiViewToEngine(poi, false);
		// The end field gets the same terminal-floor name label as the start field, with the
		// RouteNode kept as its tag for the search.
		this.this$0.findway_end_txt.setText(routeNode.terminalName + "-"
				+ routeNode.floorName + " " + routeNode.name);
		this.this$0.findway_end_txt.setTag(routeNode);
		// Set true here, but false when the start is chosen in AirportView$16.
		this.this$0.isStart_click = true;
		if (!this.this$0.isStart_select) {
			this.this$0.alertSelectStartDialog();
		}
	}
}
