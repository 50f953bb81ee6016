/*
 * Reports the outcome of a sensor-triggered share on the search screen with short toasts. A
 * cancel-button press shows a cancel message, and onComplete shows success for result code 200 and
 * failure for any other code. The start and action-complete callbacks do nothing.
 */
package unnamed;

import android.hardware.SensorEvent;
import android.widget.Toast;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.sensor.UMSensor;

// Listener for sensor-triggered share results
public class ShareResultListener implements UMSensor.OnSensorListener {

    final BOCSearchCityAndAirport airport;

    public ShareResultListener(BOCSearchCityAndAirport state2) {
        this.airport = state2;
    }

    public void onActionComplete(SensorEvent ev) {
    }

    public void onButtonClick(UMSensor.WhitchButton btn) {
        if (btn == UMSensor.WhitchButton.BUTTON_CANCEL) {
            Toast.makeText(this.airport, "取消分享", Toast.LENGTH_SHORT).show();
        }
    }

    public void onComplete(SHARE_MEDIA platform, int resultCode, SocializeEntity entity) {
        // Only 200 counts as success; any other code, even another 2xx, shows the failure toast.
        if (resultCode == 200) {
            Toast.makeText(this.airport, "分享成功.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.airport, "分享失败。", Toast.LENGTH_SHORT).show();
        }
    }

    public void onStart() {
    }
}
