/*
 * When the voice popup is dismissed, stops recognition on the BOCAirportSelect activity's voice
 * client. The null check skips the stop when the activity has no client.
 */
package unnamed;

import android.widget.PopupWindow;

import com.zalnolia.app.emp.BOCAirportSelect;

public class AirportSelectDismissListener implements PopupWindow.OnDismissListener {
    final BOCAirportSelect activity;

    public AirportSelectDismissListener(BOCAirportSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if(BOCAirportSelect.getVoiceClient(activity) != null)
            BOCAirportSelect.getVoiceClient(activity).stopVoiceRecognition();
    }
}
