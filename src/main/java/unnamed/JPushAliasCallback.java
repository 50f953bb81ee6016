/*
 * Receives the result of a JPush alias request. On code 6002 it posts the same alias request (code
 * 1001) to the view's UI handler again after one minute, but only while the network check passes.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.screenlock.PaintPWDView;

import java.util.Set;

public class JPushAliasCallback implements TagAliasCallback {
	final PaintPWDView paintView;

	public JPushAliasCallback(PaintPWDView paintView) {
		super();
		this.paintView = paintView;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			break;
		case 6002:
			// 超时，60秒后重试设置别名
			if (PushPolicy.isConnected(paintView)) {
				paintView.uiHandler.sendMessageDelayed(paintView.uiHandler
						.obtainMessage(1001, alias),
						1000 * 60);
			}
			break;
		default:
			logs = "Failed with errorCode = " + code;
		}
	}
}
