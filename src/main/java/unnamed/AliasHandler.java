/*
 * Handler that, on message 1001, sets the JPush alias from the message's string payload, using the
 * view as context and the view's callback; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.screenlock.PaintPWDView;

public class AliasHandler extends Handler {
	final PaintPWDView paintView;

	public AliasHandler(PaintPWDView paintView) {
		super();
		this.paintView = paintView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// 调用JPush API设置Alias
			JPushInterface.setAlias(paintView,
					(String) msg.obj, paintView.tagAliasCallback);
			break;
		}
	}
}
