/*
 * Dialog button listener that cancels the dialog, which also fires any cancel listener set on it.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.BOCMainHome;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    final BOCMainHome home;

    public DialogCancelListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
