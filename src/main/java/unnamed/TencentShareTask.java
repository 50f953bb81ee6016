/*
 * Posts a share to SHARE_MEDIA.TENCENT on a new thread with its own looper, and reports the result
 * through the view's snsPostListener.
 */
package unnamed;

import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class TencentShareTask implements Runnable {

	final ShareMenuListener parent;

	TencentShareTask(ShareMenuListener p){
		parent = p;
	}

	@Override
	public void run() {
		Looper.prepare();

		if ( SHARE_MEDIA.TENCENT != null ) {
			parent.view.socialService.postShare( parent.view, SHARE_MEDIA.TENCENT, parent.view.snsPostListener);
		}
		// loop blocks here and keeps the thread alive.
		Looper.loop();
	}

}
