/*
 * Handles result broadcasts from the external wallet app and picks the next step from the intent
 * action and its RESULT_CODE extra. The ticket-id result either records the code for
 * LPSumsungButton, or opens the wallet's download or detail activity depending on whether a ticket
 * id was stored. The download and view results only report failures as toasts. Those activities
 * are started with RESULT_ACTION set to the matching result action, so their answers come back
 * into this receiver. Flow state lives in static fields of LPSumsungButton.
 */
package com.zalnolia.samsungwallet;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jaldevel.tools.ui.LPSumsungButton;
import com.zalnolia.tools.ui.BaseView;

public class WalletReceiver extends BroadcastReceiver{
	private static final String successCode = "100";/**successful request*/
	private static final String failureCode = "200";/**Download ticket failed*/
	private static final String networkErrorCode = "300";
	private static final String internalErrorCode = "400";/**Samsung wallet internal error*/
	private static final String ticketTooLargeCode = "500";
	
	private static final String okResultCode = "100";/**successful request*/
	private static final String downloadFailedCode = "200";/**Download ticket failed*/
	private static final String syncFailedCode = "600";/**Sync failed*/
	/**
	 * Reassigned from the delivered context on every broadcast; the helper methods use it to start
	 * activities and show toasts.
	 */
	BaseView baseView;
	@Override
	public void onReceive (Context context, Intent intent) {
		// The cast requires the receiver to be registered on a BaseView; any other context throws
		// ClassCastException.
		baseView = (BaseView) context;
		if (intent != null) {
			String resultCode = intent.getStringExtra("RESULT_CODE");
			String data = intent.getAction();
			if (LPSumsungButton.walletTicketidResult.equals(data)) {
				// A check-only request just stores the code and hands control back through
				// searchresid. It also clears the flag, so the next result takes the normal path.
				if (LPSumsungButton.checkResultOnly) {
					LPSumsungButton.walletTicketidResultCode = resultCode;
					LPSumsungButton.checkResultOnly = false;
					LPSumsungButton.searchresid();
				} else if (LPSumsungButton.samsung_ticketId.equals("")) {
					if (okResultCode.equals(resultCode)||downloadFailedCode.equals(resultCode)) {
						downloadTicket();
						LPSumsungButton.samsung_ticketId = LPSumsungButton.ticketId;
					} else {
						showError(resultCode);
					}
					
				}else{
					// Once a ticket id is known, 100 opens the ticket's detail view, while 200
					// triggers a fresh download.
					if (okResultCode.equals(resultCode)) {
						viewTicketDetail();
					} else if (downloadFailedCode.equals(resultCode)) {
						downloadTicket();
					} else {
						showError(resultCode);
					}
				}
				
			} 
			else if(LPSumsungButton.walletDownloadticketResult.equals(data)){
				// Success needs no action. 200 shows a retry toast, and any other code goes to
				// showError.
				if (!okResultCode.equals(resultCode)) {
					if (downloadFailedCode.equals(resultCode)) {
						Toast.makeText(baseView, "下载失败，请重试！", Toast.LENGTH_LONG).show();
					}else{
						showError(resultCode);
					}
				}
			}else if(LPSumsungButton.walletViewticketResult.equals(data)){
				if (!okResultCode.equals(resultCode)) {
					if (downloadFailedCode.equals(resultCode)) {
						Toast.makeText(baseView, "查看票务失败！", Toast.LENGTH_LONG).show();
					} else if(syncFailedCode.equals(resultCode)){
						Toast.makeText(baseView, "票务同步失败！", Toast.LENGTH_LONG).show();
					} else{
						showError(resultCode);
					}
				}
			}
		}
	}
	
	public void downloadTicket() {
		Intent intent2 = new Intent(LPSumsungButton.walletDownloadticketResult);
		intent2.setComponent(new ComponentName("com.sec.android.wallet","com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity"));

		intent2.putExtra("TICKET_ID", LPSumsungButton.ticketId);
		// BOUNCE_ID is the current time in milliseconds, giving each request a new value.
		intent2.putExtra("BOUNCE_ID",""+ System.currentTimeMillis());
		// The wallet broadcasts its answer with this action, which routes it to the download
		// branch of onReceive.
		intent2.putExtra("RESULT_ACTION", LPSumsungButton.walletDownloadticketResult);
		baseView.startActivity(intent2);
	}
	
	public void viewTicketDetail() {
		Intent intent2 = new Intent();
		intent2.setComponent(new ComponentName("com.sec.android.wallet","com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity"));
		intent2.putExtra("TICKET_ID", LPSumsungButton.ticketId);
		intent2.putExtra("BOUNCE_ID",""+ System.currentTimeMillis());
		intent2.putExtra("RESULT_ACTION", LPSumsungButton.walletViewticketResult);
		baseView.startActivity(intent2);
	}
	
	/**
	 * Only 300, 400 and 500 show a message; any other code, including null, is silently ignored.
	 */
	private void showError(String errorCode){
		if(networkErrorCode.equals(errorCode)){
			Toast.makeText(baseView, "网络异常!", Toast.LENGTH_LONG).show();
		}else if(internalErrorCode.equals(errorCode)){
			Toast.makeText(baseView, "samsung internal erro!", Toast.LENGTH_LONG).show();
		} else if(ticketTooLargeCode.equals(errorCode)){
			Toast.makeText(baseView, "票务太大！", Toast.LENGTH_LONG).show();
		}
	}
	
}
