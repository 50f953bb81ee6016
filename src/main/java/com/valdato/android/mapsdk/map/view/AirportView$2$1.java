/*
 * Negative-button listener for the floor dialog built in AirportView$2; it only cancels the dialog
 * and leaves the current floor unchanged.
 */
package com.valdato.android.mapsdk.map.view;

import android.content.DialogInterface;

class AirportView$2$1 implements DialogInterface.OnClickListener {
	final AirportView$2 this$1;

	AirportView$2$1(AirportView$2 outer) {
		this.this$1 = outer;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
