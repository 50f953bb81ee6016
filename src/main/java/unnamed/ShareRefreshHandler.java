package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalnolia.tools.ui.BaseView;

class ShareRefreshHandler extends Handler {
final ShareItemView owner;

	ShareRefreshHandler(ShareItemView i){
		owner = i;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only message 200 sends the request. With flag "1" it also waits for loaded and ready.
		if (msg.what == 200) {
			// with flag "1" the request waits until the view is both loaded and ready
			if (!(owner.loaded && owner.ready) && owner.flag.equals("1")) {
				return;
			}

			AppController.getInstance().waitDialog
					.addFgTask((BaseView) owner.context, null, 0, 0,
							0,  new ProxyRequestTask(this,0));
		}
	}

}
