/*
 * Report button handler for retry-mode error dialogs. Its click has no effect beyond AlertDialog
 * dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class PositiveDismissListener implements DialogInterface.OnClickListener
{

    final ErrorDialogHelper owner;

    PositiveDismissListener(ErrorDialogHelper errordialoghelper)
    {
        owner = errordialoghelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
