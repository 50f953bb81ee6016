/*
 * Reports share and shake events from the social share sensor as short toasts on the activity. A
 * completed share shows success only for status 200 and failure for any other status. A finished
 * shake action and a press of the cancel button each show their own message. Start and other
 * buttons show nothing.
 */
package unnamed;

import android.hardware.SensorEvent;
import android.widget.Toast;

import com.squareup.timessquare.SampleTimesSquareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.sensor.UMSensor;

public class SharePlatformListener implements UMSensor.OnSensorListener {

	final SampleTimesSquareActivity activity;
	public SharePlatformListener(SampleTimesSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {
		// 分享成功或失败提示框
		if (status == 200) {
			Toast.makeText(activity, "分享成功.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "分享失败。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActionComplete(SensorEvent event) {
		Toast.makeText(activity, "用户摇一摇，可在这暂停", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onButtonClick(UMSensor.WhitchButton whitchButton) {
		if (whitchButton == UMSensor.WhitchButton.BUTTON_CANCEL) {
			Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
		}
	}
}
