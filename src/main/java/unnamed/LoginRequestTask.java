/*
 * Runs under a WaitDialog to fetch a response from the second exchange item's URL. The response is
 * decrypted with the server AES key and stored on the owner's paint view as password. run writes
 * that field first, and onSuccess then reads the same field to choose the outcome. onFailure opens
 * a page showing the task's error message.
 */
package unnamed;

import android.os.Message;

import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

class LoginRequestTask extends WaitDialog.Task {

	    final PatternInputListener owner;
	    private final ArrayList items;
	    
	    LoginRequestTask(PatternInputListener self , int type , ArrayList itemss){
	    	super(type);
	    	this.owner= self;
	    	this.items=itemss;
	    }
	    @Override
	    public void run(WaitDialog waitDialog) throws Exception {
			// items must hold at least two entries, and the entry at index 1 must be an
			// AppConfig.ExchangeItem.
			String url = ((AppConfig.ExchangeItem) items.get(1)).url;

			owner.paintView.password = AppController.getInstance().httpManager
					.sendRequest(url, this);
			// Only a non-null, non-empty response is decrypted. Null or empty text is stored as
			// received.
			if (owner.paintView.password != null
					&& !"".equalsIgnoreCase(String.valueOf(owner.paintView.password))) {
				String data = String.valueOf(owner.paintView.password);
				String decrypt = AESCipher.decrypt(data, AESCipher.serverKey_,
						AESCipher.serverIv_);
				owner.paintView.password = decrypt;
			}
			Utils.printOutToConsole(owner.paintView.password);
		}

		@Override
		public void onSuccess(WaitDialog waitDialog) {
			super.onSuccess(waitDialog);
			if (owner.paintView.password != null) {
				// When the marker is present, everything from index 18 onward (the marker's
				// length) is opened as a page, provided it is not empty.
				int len = "ewp_proxy_err_msg=".length();
				// the proxy prefixes its error text with this marker
				if (owner.paintView.password.toString().contains("ewp_proxy_err_msg=")) {
					String end = owner.paintView.password.toString().substring(len);
					if (end != null && !end.equals("")) {
						AppController.getInstance().openPage((BaseView) owner.paintView.context, end,
								false);
					}
				} else {
					// Any other non-null response turns off pattern login. It clears the login and
					// screen-lock flags, writes both preferences, then sends message 1001 to the
					// view's UI handler and 203 to its main handler. A null response does nothing.
					Utils.islogin = "false";
					AppGlobals.screenLockEnabled = false;
					owner.paintView.getSharedPreferences("shared", owner.paintView.MODE_PRIVATE).edit()
							.putString("pwdautologin", "not_all").commit();
					owner.paintView.getSharedPreferences("shared", owner.paintView.MODE_PRIVATE).edit()
							.putBoolean("setPwd", false).commit();

					PaintPWDView.getUiHandler(owner.paintView).sendMessage(
							PaintPWDView.getUiHandler(owner.paintView).obtainMessage(1001,
									""));
					Message msg = new Message();
					msg.what = 203;
					owner.paintView.mainHandler.sendMessage(msg);
										
				}
			}
		}

		@Override
		public void onFailure(WaitDialog waitDialog) {
			super.onFailure(waitDialog);
			AppController.getInstance().openPage((BaseView) owner.paintView.context, getErrMsg(),
					false);
		}
	}
