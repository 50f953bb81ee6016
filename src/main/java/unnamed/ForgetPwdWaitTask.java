/*
 * Wait-dialog task for the forgot-password flow. run requests the URL of menu item 1, keeps the
 * reply on the view and decrypts it. onSuccess then either opens a server error page, or clears
 * login state and returns home through the view's two handlers. onFailure opens the task's error
 * message as a page.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

class ForgetPwdWaitTask extends WaitDialog.Task {

	final ForgetPwdClickListener parentListener;
	private final ArrayList menuItems;

	ForgetPwdWaitTask(ForgetPwdClickListener listener, int aId,
			ArrayList itemsList) {
		super(aId);
		parentListener = listener;
		menuItems = itemsList;
	}

	@Override
	public void run(WaitDialog dialog) throws Exception {
		String url = ((AppConfig.ExchangeItem) menuItems.get(1)).url;
		// The reply is kept on the view so onSuccess can read it; only a non-null, non-empty reply
		// is decrypted with the server key and IV.
		parentListener.paintView.password = AppController.getInstance()
				.httpManager.sendRequest(url, this);

		/** 对密码解密 */
		if (parentListener.paintView.password != null
				&& !"".equalsIgnoreCase(String
						.valueOf(parentListener.paintView.password)))
			parentListener.paintView.password = AESCipher.decrypt(
					String.valueOf(parentListener.paintView.password),
					AESCipher.serverKey_, AESCipher.serverIv_);
		Utils.printOutToConsole(parentListener.paintView.password);
	}

	// 返回成功
	@Override
	public void onSuccess(WaitDialog dialog) {
		super.onSuccess(dialog);
		if (parentListener.paintView.password != null) {
			if (parentListener.paintView.password.toString().contains(
					"ewp_proxy_err_msg=")) {
				// Skips the 18-character marker: a reply of ewp_proxy_err_msg=abc opens page abc,
				// and an empty remainder opens nothing.
				String errMsg = parentListener.paintView.password.toString()
						.substring(18);
				if (errMsg == null || errMsg.equals("")) {
					return;
				}
				AppController.getInstance().openPage(
						(BaseView) parentListener.paintView.context, errMsg,
						false);
			} else {
				// Any other non-null reply counts as success and clears the login, lock and
				// auto-login settings; a null reply does nothing.
				Utils.islogin = "false";
				AppGlobals.screenLockEnabled = false;
				parentListener.paintView
						.getSharedPreferences("shared", Context.MODE_PRIVATE)
						.edit()
						.putString("pwdautologin", "not_all")
						.commit();
				parentListener.paintView
						.getSharedPreferences("shared", Context.MODE_PRIVATE)
						.edit()
						.putBoolean("setPwd", false).commit();
				// Code 1001 asks AliasHandler to set the JPush alias, here to an empty string;
				// code 203 makes PaintPWDHandler close picker pages and return home.
				parentListener.paintView.uiHandler.sendMessage(parentListener.paintView.uiHandler
						.obtainMessage(
								1001,
										""));
				Message message1 = new Message();
				message1.what = 203;
				parentListener.paintView.mainHandler.sendMessage(message1);
			}
		}
	}

	@Override
	public void onFailure(WaitDialog dialog) {
		super.onFailure(dialog);
		AppController.getInstance().openPage(
				(BaseView) parentListener.paintView.context, this.getErrMsg(),
				false);
	}
}
