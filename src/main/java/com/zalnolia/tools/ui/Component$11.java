package com.zalnolia.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.httpconnect.WaitDialog;
import com.zalnolia.tools.utils.Utils;

class Component$11 implements Runnable {
	final Component this$0;
	private final String val$dataSourceName;
	private final Activity val$activity;

	Component$11(Component component, String dataSourceName, Activity activity) {
		this.this$0 = component;
		this.val$dataSourceName = dataSourceName;
		this.val$activity = activity;
	}

	/**
	 * The progress bar is cancelled after getDataSource returns, whether or not it throws. An
	 * exception is just printed.
	 */
	public void run() {
		try {
			this.this$0.getDataSource(this.val$dataSourceName, this.val$activity);
		}catch( Exception e) {
			Utils.printException(e);
		} finally {
			WaitDialog.cancelProgressBar(this.val$activity);
		}
	}
}
