/*
 * Runs on its own thread for the friend_circle share option. It registers the view's
 * wxEntryCallback, calls setisfriendcircle on the first LPLotteries widget, then shares the
 * pending result.
 */
package unnamed;

import android.os.Looper;

import com.jaldevel.tools.ui.LPLotteries;
import com.zalnolia.ceair.wxapi.SnsWXEntryActivity;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

class FriendCircleShareTask implements Runnable {

	final ShareMenuListener parent;

	FriendCircleShareTask(ShareMenuListener p){
		parent = p;
	}

	@Override
	public void run() {
		// prepare gives this worker thread a looper. loop runs only when shareText returns true;
		// otherwise the thread ends after the call.
		Looper.prepare();
		SnsWXEntryActivity.callback = parent.view.wxEntryCallback;

		ArrayList list = Component.VWIDGETARRAY;
		if ( list != null ) {
			LPLotteries temp;
        	for ( int i=0; i<list.size(); i++  ) {
        		Object nodes = list.get(i);
        		if ( nodes instanceof LPLotteries ) {
        			temp =  (LPLotteries) nodes;
        			temp.setisfriendcircle();
        			break;
        		}
        	}

		}

		boolean bret = WeChatShareHelper.shareText(true, parent.view.pendingResult, parent.view);
		if (bret) {
			Looper.loop();
		}
	}

}
