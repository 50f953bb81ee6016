// Stand-in for the Umeng social SDK (no registry serves it): shake-to-share; this machine has no shake sensor, so a registered listener is never called.
package com.umeng.socialize.sensor.controller;

import android.app.Activity;

import com.umeng.scrshot.adapter.UMAppAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sensor.UMSensor;

import java.util.List;

public class UMShakeService {

	public void setShareContent(String content) {
	}

	public void registerShakeListender(Activity activity, UMAppAdapter adapter, List<SHARE_MEDIA> platforms,
			UMSensor.OnSensorListener listener) {
	}

	public void unregisterShakeListener(Activity activity) {
	}
}
