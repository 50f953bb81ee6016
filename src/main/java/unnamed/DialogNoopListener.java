/*
 * Dialog button listener that does nothing on click; any closing of the dialog is left to the
 * dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.BOCMainHome;

public class DialogNoopListener implements DialogInterface.OnClickListener {
    final BOCMainHome home;

    public DialogNoopListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
