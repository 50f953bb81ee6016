/*
 * Shows one web page under a title row and keeps itself registered as the current screen on
 * creation and on every resume. The title row sits above a WebView that fills the rest of the
 * screen, and the WebView loads the address from the intent. The Back key walks the WebView's own
 * history first, and only when that history is empty does it pop the screen off the activity
 * manager.
 */
package com.zalnolia.ceair;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows a web page: the address comes in the extra "url", the title from
 * ConfigManager.web_view_title_. Links open in the same view; Back goes back in its history,
 * then closes the screen.
 */
public class BOCWebView extends BaseView {

	static final String EXTRA_URL = "url";

	WebView webView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other screens' code reads ConfigManager.currentView_, for example LPMid.getBOCDetailView
		// and doSendLog.
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
		hideSystemBar(this);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(ConfigManager.web_view_title_);
		layout.addView(title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		webView_ = new WebView(this);
		webView_.getSettings().setJavaScriptEnabled(true);
		webView_.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		layout.addView(webView_, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
		setContentView(layout);

		String url = getIntent().getStringExtra(EXTRA_URL);
		// Without a "url" extra the page stays blank.
		if (url != null) {
			webView_.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConfigManager.currentView_ = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView_.canGoBack()) {
				webView_.goBack();
			} else {
				app_.getActivityManager().popActivity(this);
			}
			// Returning true consumes Back in both cases, so the default finish does not run as
			// well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
