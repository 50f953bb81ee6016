/*
 * Handles a broadcast carrying a PayResult string extra, logs it and shows the outcome to the user
 * in an alert dialog.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class PayResultReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {		
		String ActionResult = intent.getStringExtra("PayResult");
        LPUtils.LogD("uppay", "收到来自插件的intent:" + ActionResult);
        // The three known values success, fail and cancel each get a fixed Chinese message; any
        // other value is shown to the user exactly as received.
        if (ActionResult.equals("success")) {
        	LPUtils.LogD("UPPayDemo", "支付成功");
        	showResultDialog("已成功提交支付申请, 您稍候将收到我们的支付成功短信.", context);
        }
        else if (ActionResult.equals("fail")) {
        	LPUtils.LogD("UPPayDemo", "支付失败");
        	showResultDialog("支付失败", context);
        }
        else if (ActionResult.equals("cancel")) {
        	LPUtils.LogD("UPPayDemo", "支付取消");
        	showResultDialog("支付取消", context);
        }
        else{
        	showResultDialog(ActionResult, context);
        }
	}
	
	public void showResultDialog(final String msg, Context context) {
		LPUtils.LogD("UPPayDemo", "showResultDialog +++");
        DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dlg, int whichButton) {
                // Only an AlertDialog is dismissed by this handler; for other dialog types the
                // click does nothing here.
                if (dlg instanceof AlertDialog) {
                    dlg.dismiss();
                }
            }
        };
        // Shows msg with a 确定 button wired to the listener above; the remaining arguments are
        // passed as null.
        UPPayUtils.showAlertDlg(context, null, msg, "确定", clickedOk, null, null);
        LPUtils.LogD("UPPayDemo", "showResultDialog ---");
	}
}
