/*
 * Answers the map's POI callbacks for AirportView. Every selected POI is accepted, and its info
 * view is a text label of the POI's title in a colour looked up by name; clicks, selections and
 * level changes are ignored.
 */
package com.valdato.android.mapsdk.map.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.localMap.model.POI;

class PoiInfoListener implements MapView.MapViewListenerAdapter {
	final AirportView airportView;

	PoiInfoListener(AirportView airportView) {
		this.airportView = airportView;
	}

	public void didClick() {
	}

	public boolean needShowPoiInfoDidSelectPOI(POI poi) {
		// Always true, so no selected POI is filtered out.
		return true;
	}

	public void didSelectPOI(POI poi) {
	}

	public View showViewForDidSelectPOI(POI poi) {
		TextView textView = new TextView(this.airportView.context);
		textView.setText(poi.getTitle());
		// The colour id is resolved by name; a missing name gives id 0, which getColor rejects
		// with Resources.NotFoundException.
		textView.setTextColor(this.airportView.getResources().getColor(
				ResourceUtil.getColorId(this.airportView.context,
						"palm360_long_btn_blue_bgColor_click")));
		return textView;
	}

	public boolean hidePopViewDidTapPOIInfoView(POI poi, View view) {
		TextView textView = new TextView(this.airportView.context);
		textView.setText(poi.getTitle());
		textView.setTextColor(this.airportView.getResources().getColor(
				ResourceUtil.getColorId(this.airportView.context,
						"palm360_long_btn_blue_bgColor_click")));
		RelativeLayout layout = (RelativeLayout) view;
		// Returns true whatever the tapped view is.
		return true;
	}

	public void didLevelChange(int level) {
	}
}
