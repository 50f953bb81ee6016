// Stand-in for the Umeng social SDK (no registry serves it): the shake listener type and its button names.
package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class UMSensor {

	public enum WhitchButton {
		BUTTON_CANCEL
	}

	public interface OnSensorListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity);

		void onActionComplete(SensorEvent event);

		void onButtonClick(WhitchButton button);
	}
}
