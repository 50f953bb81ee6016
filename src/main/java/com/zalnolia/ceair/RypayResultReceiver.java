/*
 * Broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.zalnolia.ceair;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RypayResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
