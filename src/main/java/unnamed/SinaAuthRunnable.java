/*
 * Runs Sina authorization on a worker thread that first gets its own Looper; loop() then blocks,
 * dispatching messages until that looper quits.
 */
package unnamed;

import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

class SinaAuthRunnable implements Runnable {

    final SinaSwitchListener listener;

    SinaAuthRunnable(SinaSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Looper.prepare();
        listener.setting.startOauth(SHARE_MEDIA.SINA);
        Looper.loop();
    }
}
