/*
 * Dialog button listener that closes an AlertDialog it belongs to, whatever button index arrives
 * in which. The LPAddContactDetial it is built with is kept in detail, fixed at construction.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalnolia.app.emp.LPAddContactDetial;

/**
 * 常乘联系人详细信息页面对应的dissmessDialogListener
 *
 */
public class ContactWarningDismissListener implements DialogInterface.OnClickListener {
    final LPAddContactDetial detail;

    public ContactWarningDismissListener(LPAddContactDetial lpAddContactDetial) {
        this.detail = lpAddContactDetial;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only an AlertDialog is dismissed. Any other DialogInterface passed in stays open.
        if (dialogInterface instanceof AlertDialog) {
            dialogInterface.dismiss();
        }
    }
}
