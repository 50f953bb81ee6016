/*
 * Runnable that samples the microphone level while the BOCAirportSelect activity's voice
 * recognition is active. It passes the client's current dB level to the voice dialog and
 * reschedules the activity's voice timeout task on the handler 100 ms later. When recognition is
 * inactive it does nothing.
 */
package unnamed;

import com.zalnolia.app.emp.BOCAirportSelect;

public class AirportSelectSoundPoller implements Runnable {
    final BOCAirportSelect activity;

    public AirportSelectSoundPoller(BOCAirportSelect activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BOCAirportSelect.isVoiceActive(activity)) {
            long dbLevel = BOCAirportSelect.getVoiceClient(activity).getCurrentDBLevelMeter();
            activity.voiceDialog.updateVoiceView((int)dbLevel);

            // Removing before posting leaves at most one pending copy of the task.
            BOCAirportSelect.getHandler(activity).removeCallbacks(BOCAirportSelect.getVoiceTimeoutTask(activity));
            BOCAirportSelect.getHandler(activity).postDelayed(BOCAirportSelect.getVoiceTimeoutTask(activity), 100);
        }
    }
}
