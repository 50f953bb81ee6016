/*
 * Runnable posted by AirportView$25 that calls changeFloor with the clicked position, the terminal
 * count and the two lists captured at click time, so the floor change runs in a later message.
 */
package com.valdato.android.mapsdk.map.view;

import java.util.ArrayList;

class AirportView$25$1 implements Runnable {
	final AirportView$25 outer;
	private final ArrayList items;
	private final int position;
	private final int terminalNum;
	private final ArrayList terminals;

	AirportView$25$1(AirportView$25 outer, int position,
			int terminalNum, ArrayList terminals, ArrayList items) {
		this.outer = outer;
		this.position = position;
		this.terminalNum = terminalNum;
		this.terminals = terminals;
		this.items = items;
	}

	public void run() {
		this.outer.this$0.changeFloor(this.position, this.terminalNum,
				this.terminals, this.items);
	}
}
