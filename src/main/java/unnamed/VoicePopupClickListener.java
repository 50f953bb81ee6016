/*
 * Handles the two clickable views of VoiceRecognizePopup, told apart by id. Tapping the voice view
 * starts recognition while waiting and stops it while listening, and changes the view's mode only
 * when the callback reports success. Tapping the dismiss icon closes the host activity's
 * voiceDialog if the host is BOCAirportSelect or BOCFlightDynamic.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.app.emp.BOCFlightDynamic;
import com.zalnolia.ceair.R;

class VoicePopupClickListener implements View.OnClickListener {
    final VoiceRecognizePopup popup;

    VoicePopupClickListener(VoiceRecognizePopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        // Without a callback every click is ignored, including taps on the dismiss icon.
        if (popup.callback == null) {
            return;
        }
        switch (view.getId()) {
        case R.id.voiceview:
            // STATE_RECOGNIZING has no case here, so taps on the voice view are ignored until
            // updateState returns the popup to waiting.
            switch (popup.state) {
            // 1 is VoiceRecognizePopup's private STATE_WAITING and calls startRecognition.
            // PLEASE_SPEAK and SPEAKING call stopRecognition, and other states do nothing.
            case 1: // waiting
                if (popup.callback.startRecognition()) {
                    popup.voiceView.setmState(2);
                    popup.voiceView.invalidate();
                }
                break;
            case VoiceRecognizePopup.STATE_PLEASE_SPEAK:
            case VoiceRecognizePopup.STATE_SPEAKING:
                if (popup.callback.stopRecognition()) {
                    popup.voiceView.setmState(1);
                    popup.voiceView.invalidate();
                }
                break;
            }
            break;
        case R.id.dissmiss_dialog:
            // Dismissal goes through the host's voiceDialog field; for any other host type this
            // click does nothing.
            if (popup.hostContext instanceof BOCAirportSelect) {
                if (((BOCAirportSelect) popup.hostContext).voiceDialog != null && ((BOCAirportSelect) popup.hostContext).voiceDialog.isShowing()) {
                    ((BOCAirportSelect) popup.hostContext).voiceDialog.dismiss();
                }
            } else if (popup.hostContext instanceof BOCFlightDynamic) {
                if (((BOCFlightDynamic) popup.hostContext).voiceDialog != null && ((BOCFlightDynamic) popup.hostContext).voiceDialog.isShowing()) {
                    ((BOCFlightDynamic) popup.hostContext).voiceDialog.dismiss();
                }
            }
            break;
        }
    }
}
