/*
 * Item-click listener for the terminal/floor grid. Clicks on the first terminalNum positions and
 * on items with an empty name are ignored. A valid click highlights the cell in the adapter and
 * posts the floor change to a Handler.
 */
package com.valdato.android.mapsdk.map.view;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.valdato.android.mapsdk.map.adapter.TerminalFloorGridAdapter;
import com.valdato.android.mapsdk.map.model.TerminalFloorItem;

import java.util.ArrayList;

class AirportView$25 implements AdapterView.OnItemClickListener {
	final AirportView this$0;
	private final ArrayList items;
	private final TerminalFloorGridAdapter terminalFloorAdapter2;
	private final int terminalNum;
	private final ArrayList terminals;

	AirportView$25(AirportView airportView, int terminalNum,
			ArrayList items,
			TerminalFloorGridAdapter terminalFloorAdapter2,
			ArrayList terminals) {
		this.this$0 = airportView;
		this.terminalNum = terminalNum;
		this.items = items;
		this.terminalFloorAdapter2 = terminalFloorAdapter2;
		this.terminals = terminals;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: with terminalNum 2, positions 0 and 1 are ignored, and position 5 is used only
		// if its item's name is non-empty.
		if ((position >= this.terminalNum)
				&& (!"".equals(((TerminalFloorItem) this.items.get(position))
						.getName()))
				&& (position >= this.terminalNum)) {
			this.terminalFloorAdapter2.setSelectedPosition(position);
			this.terminalFloorAdapter2.notifyDataSetChanged();
			// Posting lets the adapter's refresh run first; new Handler() binds to the calling
			// thread's looper, the UI thread for click events.
			new Handler().post(new AirportView$25$1(this, position,
					this.terminalNum, this.terminals, this.items));
		}
	}
}
