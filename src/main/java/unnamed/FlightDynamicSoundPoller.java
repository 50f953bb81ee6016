/*
 * Runnable that samples the microphone level while the BOCFlightDynamic activity is recognizing.
 * It passes the client's current dB level to the voice dialog and reschedules the activity's voice
 * timeout task on the handler 100 ms later. When the activity is not recognizing it does nothing.
 */
package unnamed;

import com.zalnolia.app.emp.BOCFlightDynamic;

public class FlightDynamicSoundPoller implements Runnable {
    final BOCFlightDynamic activity;

    public FlightDynamicSoundPoller(BOCFlightDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (BOCFlightDynamic.isRecognizing(activity)) {
            long dbLevel = BOCFlightDynamic.getVoiceClient(activity).getCurrentDBLevelMeter();
            activity.voiceDialog.updateVoiceView((int)dbLevel);

            // Removing before posting leaves at most one pending copy of the task.
            BOCFlightDynamic.getHandler(activity).removeCallbacks(BOCFlightDynamic.getVoiceTimeoutTask(activity));
            BOCFlightDynamic.getHandler(activity).postDelayed(BOCFlightDynamic.getVoiceTimeoutTask(activity), 100);
        }
    }
}
