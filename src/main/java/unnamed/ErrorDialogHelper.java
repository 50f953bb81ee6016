/*
 * Builds an alert dialog for an error message and hands it to the activity's UI thread through
 * ShowDialogRunnable. With pendingRetry, the dialog offers a report button and a cancel button.
 * Otherwise it has a single confirm button: proxy-timeout messages wire it to RetryClickListener,
 * and all other messages wire it to OkDismissListener.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 错误信息弹出框
 */
public class ErrorDialogHelper {

    String errorTitle = "报告错误";

    private AppController manager;
    private boolean pendingRetry;

    /**
     * Static flag shared by every instance; any non-retry dialog sets it back to true.
     */
    public static boolean reportEnabled = true;

    void showDialog(Activity activity, AppController app, String message, boolean pendingRetry)
    {
        this.manager = app;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (pendingRetry)
        {
            builder.setTitle("提示")
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(errorTitle, new PositiveDismissListener(this))
                    .setNegativeButton("取消", new NegativeDismissListener(this));
        }
        else
        {
            boolean redirected = reportEnabled;

            // A false flag therefore lasts for only one non-retry dialog.
            if (!reportEnabled)
                reportEnabled = true;

            // proxy超时
            if (message.contains("ewp_proxy_timeout_msg="))
            {
                builder.setTitle("提示")
                        .setMessage(message.substring(22))
                        .setCancelable(true)
                        .setNegativeButton("确定",new RetryClickListener(this, activity));
            }
            else
            {
                builder.setTitle("提示").setMessage(message)
                        .setCancelable(true)
                        .setNegativeButton("确定",new OkDismissListener(this));
            }
        }
        // The dialog is posted only when an activity is given.
        if(activity!=null){
            activity.runOnUiThread(new ShowDialogRunnable(this,activity,builder));
        }
    }

}
