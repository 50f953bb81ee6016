/*
 * Cancel listener holding a BOCMainHome from construction. Registering it gives a dialog a cancel
 * hook that leaves the home page untouched.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.BOCMainHome;

public class NoopCancelListener implements DialogInterface.OnCancelListener {
    final BOCMainHome home;

    public NoopCancelListener(BOCMainHome home) {
        this.home = home;
    }

    /**
     * Cancelling the dialog triggers nothing further here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
