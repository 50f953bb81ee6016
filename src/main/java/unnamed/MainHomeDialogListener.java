/*
 * Dialog button handler for BOCMainHome whose onClick is empty, so a click runs none of its own
 * code.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.BOCMainHome;

public class MainHomeDialogListener implements
	DialogInterface.OnClickListener {
    final BOCMainHome home;

    public MainHomeDialogListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
     public void onClick(DialogInterface dialog, int which) {
	}
}
