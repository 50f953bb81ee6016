/*
 * Shows a prebuilt AlertDialog on the activity's UI thread when ErrorDialogHelper posts it.
 */
package unnamed;

import android.app.Activity;

class ShowDialogRunnable implements Runnable
{

    final ErrorDialogHelper owner;
    private final Activity activity;
    private final android.app.AlertDialog.Builder builder;

    ShowDialogRunnable(ErrorDialogHelper errordialoghelper, Activity activity, android.app.AlertDialog.Builder alertdialog)
    {
        owner = errordialoghelper;
        this.activity =activity;
        this.builder =alertdialog;
    }

    @Override
    public void run()
    {
        // Showing a dialog for a finishing activity can throw a window token error, so in that
        // case the dialog is simply dropped.
        if(!activity.isFinishing()){
        	builder.show();
        }
    }
}
