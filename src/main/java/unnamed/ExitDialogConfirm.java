/*
 * Exit-confirm dialog button that closes the app: it pops the activity stack through
 * BaseView.activityManager, then ends the whole process.
 */
package unnamed;

import android.content.DialogInterface;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;

/**
 * Exit dialog OK
 */
public class ExitDialogConfirm implements DialogInterface.OnClickListener {
    final BOCMainHome home;

    public ExitDialogConfirm(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseView view = (BaseView) BOCMainHome.getContext(home);
        BaseView.activityManager.popAllActivityExceptOne(null);
        // System.exit(0) stops the process, so nothing after it runs.
        System.exit(0);
    }
}
