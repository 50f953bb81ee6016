// Stand-in for the Umeng screenshot adapter (no registry serves it): takes the activity to shoot; no shot is taken here.
package com.umeng.scrshot.adapter;

import android.app.Activity;

public class UMAppAdapter {

	public UMAppAdapter(Activity activity) {
	}
}
