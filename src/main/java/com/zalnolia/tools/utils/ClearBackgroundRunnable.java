/*
 * Removes an ImageView's background when run, so the call can be posted to the UI thread.
 */
package com.zalnolia.tools.utils;

import android.widget.ImageView;

/**
 * 清除组件背景图片的异步类
 */
class ClearBackgroundRunnable implements Runnable {
	private final ImageView imageView;
	
	ClearBackgroundRunnable(ImageView imageView) {
		this.imageView = imageView;
	}
	
	
	public void run() {
		imageView.setBackgroundDrawable(null);
	}	
}
