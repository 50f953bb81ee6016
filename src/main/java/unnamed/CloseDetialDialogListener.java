/*
 * Closes the passenger form's dialog on click. A click before any dialog has been assigned does
 * nothing, because of the null check.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

public class CloseDetialDialogListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;

    public CloseDetialDialogListener(LPAddPassengerDetial detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.dialog != null) {
            detail.dialog.dismiss();
        }
    }
}
