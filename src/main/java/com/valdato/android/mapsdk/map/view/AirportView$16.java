/*
 * Handles the choose-as-start action on the POI detail view. It switches AirportView into
 * route-finding mode and takes the POI and RouteNode stored as tags on poiView. It marks that POI
 * as the start on the map, fills the start field, and prompts for an end point when none is
 * selected yet; AirportView$17 mirrors this for the end.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.POI;
import com.valdato.android.mapsdk.map.model.RouteNode;

class AirportView$16 implements View.OnClickListener {
	final AirportView this$0;

	AirportView$16(AirportView airportView) {
		this.this$0 = airportView;
	}

	public void onClick(View view) {
		this.this$0.poiView.setVisibility(View.GONE);
		this.this$0.find_way_layout.setVisibility(View.VISIBLE);
		this.this$0.setFunctionBtnVisibility(false);
		this.this$0.isFindWay = true;
		this.this$0.isStart_select = true;
		// poiView carries two tags: tag_first holds the POI and tag_second the RouteNode, and both
		// are read here.
		POI poi = (POI) this.this$0.poiView
				.getTag(ResourceUtil.getId(this.this$0.context, "tag_first"));
		this.this$0.poiStart = poi;
		if ((this.this$0.find_way_result_layout != null)
				&& (this.this$0.find_way_result_layout.getVisibility() == View.VISIBLE))
			this.this$0.find_way_result_layout.setVisibility(View.GONE);
		RouteNode routeNode = (RouteNode) this.this$0.poiView
				.getTag(ResourceUtil.getId(this.this$0.context, "tag_second"));
		// The true flag marks the POI as the start point in the map engine.
		if (poi != null)
			this.this$0.mMapView.addPMPoiViewToEngine(poi, true);
		// Label format is terminal-floor name, e.g. "T2-F3 Gate5"; the RouteNode tag set next is
		// what the search reads.
		this.this$0.findway_start_txt.setText(routeNode.terminalName + "-"
				+ routeNode.floorName + " " + routeNode.name);
		this.this$0.findway_start_txt.setTag(routeNode);
		this.this$0.isStart_click = false;
		if (!this.this$0.isEnd_select) {
			this.this$0.alertSelectEndDialog();
		}
	}
}
