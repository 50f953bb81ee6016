package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Intent;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.app.emp.EMPView;
import com.zalnolia.ceair.SplashScreenActivity;
import com.zalnolia.luafuction.LuaHistory;
import com.zalnolia.luafuction.LuaLocation;
import com.zalnolia.tools.clienthello.ClientHello;
import com.zalnolia.tools.crypto.AESCipher;
import com.zalnolia.tools.datastorage.PackageManagerAndroid;
import com.zalnolia.tools.httpconnect.HttpManager;
import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import unnamed.AppConfig;
import unnamed.AppGlobals;
import unnamed.AppController;

/**
 * Session user of the page engine. The first request is the ClientHello handshake, whose init
 * content is the home data; later requests go out AES-encrypted on the session keys and their
 * replies are shown as pages. The task shapes (a WaitDialog task that talks to the server in run,
 * then opens the next screen in onSuccess or alerts in onFailure) are those of the older
 * engine's com.zalnolia.ceair.UserManager (fullClientHello, processGetUi).
 */
public class UserManager {

	/** Home data the first request brought (menus, banners, channels, notices, login state). */
	public AppConfig data;

	private AppController controller_;
	private HttpManager httpManager_;
	private PackageManagerAndroid pm_;

	public UserManager(AppController controller, HttpManager httpManager,
			PackageManagerAndroid pm, Activity activity) {
		controller_ = controller;
		httpManager_ = httpManager;
		pm_ = pm;
	}

	/**
	 * Runs the handshake, keeps its init content as the home data and opens the home screen. A
	 * failure shows the splash screen's dialog when started from it, else the error dialog.
	 */
	public void handleFirstReq(final Activity activity, final boolean fromSplash,
			final String exchangeVersion) {
		controller_.waitDialog.addBgTask(new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog dlg) throws Exception {
				new ClientHello(activity, AppGlobals.serverUri, controller_.versionName,
						AppGlobals.PATH_HELLO, AppGlobals.PATH_EXCHANGE, AppGlobals.PATH_HANDSHAKE,
						BaseView.CERTIFICATE, "", exchangeVersion);
				String text = ClientHello.getText();
				if (text == null || text.trim().equals("")) {
					throw new Exception(Utils.getConfigStringFormAsset(activity, "httpError"));
				}
				data = new AppConfig(activity, text);
				Utils.islogin = data.userInfo.isLogin; // the new session's (a login of an ended session is gone)
				HttpManager.isTimeout = HttpManager.isLogout = false; // nor does an ended session's flag stand
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				activity.startActivity(new Intent(activity, BOCMainHome.class));
				activity.finish();
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				if (fromSplash) {
					((SplashScreenActivity) activity).showFailure(getErrMsg());
				} else {
					controller_.openPage(activity, getErrMsg(), false);
				}
			}
		});
	}

	/**
	 * Fetches a page through the session and opens it in a new EMPView, which reads its first page
	 * from AppGlobals.initialPageXml. params, when given, is posted as the body.
	 */
	public void gotoEmpViewFromHome(final BaseView activity, final String url, final String params) {
		controller_.waitDialog.addFgTask(activity, null, 0, 0, 0, new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog dlg) throws Exception {
				AppGlobals.initialPageXml = request(url, params, this);
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				super.onSuccess(dlg);
				activity.startActivity(new Intent(activity, EMPView.class));
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				super.onFailure(dlg);
				controller_.openPage(activity, getErrMsg(), false);
			}
		});
	}

	/**
	 * Fetches a page through the session and shows it in place of the current page.
	 */
	public void sendHttpRequest(final BaseView activity, final String url, final String body) {
		controller_.waitDialog.addFgTask(activity, null, 0, 0, 0, new WaitDialog.Task(0) {
			String reply;

			@Override
			public void run(WaitDialog dlg) throws Exception {
				reply = request(url, body, this);
			}

			@Override
			public void onSuccess(WaitDialog dlg) {
				super.onSuccess(dlg);
				LuaHistory.add(reply);
				LuaLocation.replace(reply);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				super.onFailure(dlg);
				controller_.openPage(activity, getErrMsg(), false);
			}
		});
	}

	/** Kept where ClientHello.readBankUserCode reads it for the next short handshake. */
	public void saveBankUserCode(String code) {
		PackageManagerAndroid.ANDROIDDB.save("BankUserCode_DB", code);
	}

	/** GET without a body, else POST of the AES-encrypted body; the reply is decrypted, or the session's end page. */
	private String request(String url, String body, WaitDialog.Task task) throws Exception {
		String bodyEnc = body == null ? null
				: AESCipher.encrypt(body, AESCipher.clientKey_, AESCipher.clientIv_);
		Object obj = httpManager_.sendPostRequest(url, bodyEnc, task, null, null);
		String reply = obj instanceof byte[] ? new String((byte[]) obj, "UTF-8") : (String) obj;
		if (HttpManager.isTimeout || HttpManager.isLogout) {
			// the session is over: its page (重新登录), as HttpManager.sendHttpRequest gives it
			reply = Utils.getStringFormAsset(Utils.getActivity(), HttpManager.isTimeout ? "timeout.txt" : "logout.txt");
			HttpManager.isTimeout = HttpManager.isLogout = false;
		} else {
			reply = AESCipher.decrypt(reply, AESCipher.serverKey_, AESCipher.serverIv_);
		}
		reply = Utils.unescapeHTML(reply);
		return Utils.insteadOfSpecillCharacter(reply, true).trim();
	}
}
