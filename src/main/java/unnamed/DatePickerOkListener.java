/*
 * Pairs an LPAddPassengerDetial with one Dialog. A click reads only the dialog, and repeated
 * clicks call dismiss on that same instance each time.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

/**
 * Closes the dialog fixed at construction, whatever view was clicked.
 */
public class DatePickerOkListener implements View.OnClickListener {

    final LPAddPassengerDetial detail;
    private final Dialog dialog;

    public DatePickerOkListener(LPAddPassengerDetial addPassengerDetial, Dialog dialog) {
        detail = addPassengerDetial;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
