/*
 * When the voice popup is dismissed, stops recognition on the BOCFlightDynamic activity's voice
 * client. The null check skips the stop when the activity has no client.
 */
package unnamed;

import android.widget.PopupWindow;

import com.zalnolia.app.emp.BOCFlightDynamic;

public class FlightDynamicDismissListener implements PopupWindow.OnDismissListener {
    final BOCFlightDynamic activity;

    public FlightDynamicDismissListener(BOCFlightDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if(BOCFlightDynamic.getVoiceClient(activity) != null)
            BOCFlightDynamic.getVoiceClient(activity).stopVoiceRecognition();
    }
}
