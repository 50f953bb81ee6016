/*
 * Runnable that posts a prepared Message to home.mainHandler when run; an Android Message can be
 * queued only once, so each instance must run once.
 */
package unnamed;

import android.os.Message;

import com.zalnolia.app.emp.BOCMainHome;

public class DeferredMessageSender implements Runnable {
    private final Message message;
    final BOCMainHome home;

    public DeferredMessageSender(BOCMainHome home, Message message) {
        this.home = home;
        this.message = message;
    }

    @Override
    public void run() {
        home.mainHandler.sendMessage(message);
    }
}
