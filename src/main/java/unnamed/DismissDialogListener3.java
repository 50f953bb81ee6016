package unnamed;

import android.app.Dialog;
import android.view.View;

import com.zalnolia.app.emp.LPAddPassengerDetial;

/**
 * Closes the dialog fixed at construction, whatever view was clicked.
 */
public class DismissDialogListener3 implements View.OnClickListener {

    final LPAddPassengerDetial detail;
    private final Dialog dialog;

    public DismissDialogListener3(LPAddPassengerDetial addPassengerDetial, Dialog dialog) {
        detail = addPassengerDetial;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
