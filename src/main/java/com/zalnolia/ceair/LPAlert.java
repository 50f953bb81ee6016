/*
 * Shows a titled alert with the given text, posting the show to the activity's UI thread after it
 * cancels any progress bar on the current view and sets BaseView.isNotLocked. The button and icon
 * depend on isEnableSend and ConfigManager.isFromServer: alerts from the server get an info icon,
 * and their button clears that flag. The static ISEXIT is read and reset to true by each alert
 * built without send enabled. commandAction hands the send-log command name to the LPMid stored by
 * the last infoAlert call.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class LPAlert{
    /**
     * A false value suppresses the exit for the next alert built without send enabled, because
     * that alert resets it to true.
     */
    public static boolean ISEXIT = true;
	
    /**
     * This is both the positive button label and the name matched in commandAction, so the two
     * stay in step.
     */
    String sendLogCmdName_ = "确定";
    private LPMid mid_;
    private boolean isEnableSend_;

    void infoAlert (final Activity activity, LPMid mid, String info, boolean isEnableSend) {
    	// A failed weather lookup resets the stored city to Shanghai
    	if (info.equals("抱歉，天气查询失败。")) {
    		activity.getSharedPreferences("shared", activity.MODE_PRIVATE).edit().putString("cityNameMain", "shanghai").commit();
            activity.getSharedPreferences("shared", activity.MODE_PRIVATE).edit().putString("weatherCityNameMain", "上海").commit();

		}
    	
		// The progress bar is cancelled and input unlocked before the dialog is built, so the
		// waiting state does not stay up behind the alert.
		WaitDialog.Task.cancelProgressBar(ConfigManager.currentView_);
		BaseView.isNotLocked = true;
        mid_ = mid;
        final AlertDialog.Builder ad = new AlertDialog.Builder(activity);
        if (isEnableSend) {
        	if (ConfigManager.isFromServer) {
        		ad.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("温馨提示")
                .setMessage(info)
                .setCancelable(true)
                .setPositiveButton(sendLogCmdName_,new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog, int which) {
        				ConfigManager.isFromServer = false;
	                }
	            });
		           
            } else {
            	ad.setTitle("温馨提示")
                .setMessage(info)
                .setCancelable(true)
                .setPositiveButton(sendLogCmdName_,new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int which) {
               }
            });
           
            }
        } else {
        	// Captured before the reset below, so the click handler sees the value in force when
        	// this alert was built. For example, ISEXIT false gives isExit false, and the next
        	// call sees true.
        	final boolean isExit = ISEXIT;
        	if (!ISEXIT) {
        		ISEXIT = true;
        	}
        	
        	if (ConfigManager.isFromServer) {
        		ad.setIcon(android.R.drawable.ic_dialog_info)
        		.setTitle("温馨提示")
        		.setMessage(info)
        		.setCancelable(true)
        		.setPositiveButton(sendLogCmdName_, new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialog, int which) {
	        		        ConfigManager.isFromServer = false;
	        			}
                });
    		} else {
    			ad.setTitle("温馨提示")
    			.setMessage(info)
    			.setCancelable(true)
    			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	    				public void onClick(DialogInterface dialog, int which) {
	    					// Pressing OK ends the process only on the splash screen and only when
	    					// isExit was true.
	    					if (activity instanceof BOCSplashScreen && isExit) {
	                             System.exit(0);
	    	                 }
	    				}
    	        });
    		}
        }
        
        // The show runs on the UI thread. A finishing activity skips the show, but isFromServer is
        // cleared either way.
        if (activity != null) { activity.runOnUiThread(new Runnable() { public void run() {
    		  if (!activity.isFinishing()) {
    		 ad.show(); }
        
    		  ConfigManager.isFromServer = false;
        }});}
         
    }

    /**
     * Matching ignores case, and any other name does nothing. infoAlert must have run first so
     * that mid_ is set.
     */
    public void commandAction( String c) {
        if (c.equalsIgnoreCase(sendLogCmdName_)) {
            mid_.doSendLog(c);
        }
    }
}
