/*
 * A WaitDialog task that ShareRefreshHandler queues. run sends the owning ShareItemView's message,
 * decrypts any non-empty reply and splits it on "#". onSuccess either opens the page after an
 * error marker or shows the split reply as a dialog on the activity's UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;

class ProxyRequestTask extends WaitDialog.Task {

	final ShareRefreshHandler owner;
	String response = "";
	String[] parts;

	ProxyRequestTask(ShareRefreshHandler i, int id){
		super( id );
		owner = i;
	}

	@Override
	public void run(WaitDialog dialog) throws Exception {
		response = AppController.getInstance().httpManager.sendRequest(owner.owner.message, this);
		if ( response !=null && !"".equalsIgnoreCase(String.valueOf(response))) {
			response = AESCipher.decrypt(String.valueOf(response), AESCipher.serverKey_, AESCipher.serverIv_);
		}
		parts = response.split("#");
	}

	@Override
	public void onSuccess(WaitDialog dialog) {
		super.onSuccess(dialog);
		if (response.toString().contains("ewp_proxy_err_msg=")) {
			// substring(18) drops the 18 characters of "ewp_proxy_err_msg=", which leaves the page
			// to open when the reply starts with that marker.
			String url = response.toString().substring(18);
				AppController.getInstance().openPage((BaseView) owner.owner.context, url, false);
		}else{


			AlertDialog.Builder p = new AlertDialog.Builder(owner.owner.context);
			// "Done#Shared" gives the title "Done" and the message "Shared". A reply with no "#"
			// gives one part and an empty message.
			p.setTitle(parts[0]).setMessage(parts.length > 1 ? parts[1] : "").setCancelable(true)
			.setNegativeButton("确定",
					new ShareReplyOkListener(this));
			if (owner.owner.context != null) {
				((BaseView) owner.owner.context)
						.runOnUiThread( new ShowDialogTask(this,p));
			}


		}
	}

	@Override
	public void onFailure(WaitDialog dialog) {
		super.onFailure(dialog);
		AppController.getInstance().openPage((BaseView)owner.owner.context,  getErrMsg(), false);
	}

}
