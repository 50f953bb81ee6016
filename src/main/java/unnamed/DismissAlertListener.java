/*
 * Dismisses the alert whose button was clicked. Any DialogInterface that is not an AlertDialog is
 * left as it is. The form passed in is only stored.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalnolia.app.emp.LPAddPassengerDetial;

public class DismissAlertListener implements DialogInterface.OnClickListener {

    final LPAddPassengerDetial detail;

    public DismissAlertListener(LPAddPassengerDetial addPassengerDetial) {
        detail = addPassengerDetial;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).dismiss();
        }
    }
}
