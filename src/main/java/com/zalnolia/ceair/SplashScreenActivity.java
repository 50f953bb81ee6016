package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.zalnolia.tools.ui.BaseView;

import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.SplashFailureCancelListener;
import unnamed.ExitClickListener;

/**
 * First screen: creates the controller, runs the first request (the handshake, in a background
 * task) and lets UserManager open the home screen; on failure it offers to exit.
 */
public class SplashScreenActivity extends BaseView {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobals.currentActivity = this;
		initObject(this);
		setContentView(R.layout.splashscreen_act_layout);
		try {
			new AppController(this).init(this);
		} catch (Exception e) {
			showFailure(e.toString());
			return;
		}
		String exchangeVersion = getSharedPreferences("shared", Context.MODE_PRIVATE).getString("exchangeVersion", "");
		AppController.getInstance().userManager.handleFirstReq(this, true, exchangeVersion);
	}

	public void showFailure(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(SplashScreenActivity.this).setTitle("提示")
						.setMessage(message).setCancelable(false)
						.setPositiveButton("退出", new ExitClickListener(SplashScreenActivity.this))
						.setNegativeButton("取消", new SplashFailureCancelListener(SplashScreenActivity.this))
						.show();
			}
		});
	}
}
