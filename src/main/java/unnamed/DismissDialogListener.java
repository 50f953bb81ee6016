/*
 * Click handler that closes the clicked dialog, but only when it is an AlertDialog; other dialog
 * types stay open.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalnolia.app.emp.EMPView;

public class DismissDialogListener
        implements DialogInterface.OnClickListener
{
    final EMPView view;

    public DismissDialogListener(EMPView paramEMPView)
    {
        this.view = paramEMPView;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Any button closes it, because paramInt is not checked.
        if ((paramDialogInterface instanceof AlertDialog))
            paramDialogInterface.dismiss();
    }
}
