/*
 * Forwards each message to the owner's ProgressListener, reading the "status" and
 * "completepercent" ints from its data bundle. A missing key reads as 0, and the owner's listener
 * must be non-null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final OfflineCityManager owner;
    ProgressHandler(OfflineCityManager owner){
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        owner.listener.onProgress(
                msg.getData().getInt("status"), msg.getData().getInt("completepercent"));
    }
}
