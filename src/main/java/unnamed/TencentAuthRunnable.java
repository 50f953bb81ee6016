/*
 * Runs Tencent authorization on a new thread after Looper.prepare gives it a Looper; Looper.loop
 * then keeps that thread processing messages until it quits.
 */
package unnamed;

import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class TencentAuthRunnable implements Runnable {        
    final TencentSwitchListener listener;
        
        TencentAuthRunnable(TencentSwitchListener listener) {
            this.listener = listener;
        }
        
        public void run() {
            Looper.prepare();
            listener.setting.startOauth(SHARE_MEDIA.TENCENT);
            Looper.loop();
        }
    }
