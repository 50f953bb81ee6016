/*
 * Submits the passenger form on click through detail.submit, the same call that message 1092 makes
 * in PassengerDetialHandler.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

public class SubmitClickListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public SubmitClickListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.submit();
    }
}
