/*
 * Handles the confirm button of a proxy-timeout error dialog by repeating the first request
 * through the AppController singleton's user manager.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class RetryClickListener implements DialogInterface.OnClickListener
{

	private final Activity activity;
    final ErrorDialogHelper owner;

    RetryClickListener(ErrorDialogHelper errordialoghelper, Activity activity)
    {
        owner = errordialoghelper;
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        SharedPreferences settingSP = activity.getSharedPreferences("shared", Context.MODE_PRIVATE);
        // exchangeVersion is read from the "shared" preferences at click time, is empty when
        // absent, and is passed along with false to handleFirstReq.
        String exchangeVersion = settingSP.getString("exchangeVersion", "");
        AppController.getInstance().userManager.handleFirstReq(activity,false,exchangeVersion);
    }
}
