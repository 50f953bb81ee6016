/*
 * Registers the view's wxEntryCallback, then shares the pending result with shareText(false, ...)
 * on a new looper thread. Unlike the friend-circle task, it always enters loop.
 */
package unnamed;

import android.os.Looper;

import com.zalnolia.ceair.wxapi.SnsWXEntryActivity;

class WeixinShareTask implements Runnable {

	final ShareMenuListener parent;

	WeixinShareTask(ShareMenuListener p){
		parent = p;
	}

	@Override
	public void run() {
		Looper.prepare();
		SnsWXEntryActivity.callback = parent.view.wxEntryCallback;
		WeChatShareHelper.shareText(false, parent.view.pendingResult, parent.view);

		Looper.loop();
	}

}
