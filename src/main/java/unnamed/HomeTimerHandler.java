package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalnolia.app.emp.BOCMainHome;

public class HomeTimerHandler extends Handler {
    final BOCMainHome home;

    public HomeTimerHandler(BOCMainHome home, Looper mainLooper) {
        // Bound to the given looper, so messages are handled on that looper's thread.
        super(mainLooper);
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Cancels the request timer only once a non-empty located airport code has arrived; until
                // then the ticks keep it running.
                if (home.requestTimerTask != null && home.requestTimer != null
                        && AppGlobals.locatedAirportCode != null
                        && !AppGlobals.locatedAirportCode.equals("")) {
                    home.requestTimer.cancel();
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
