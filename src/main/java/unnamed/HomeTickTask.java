/*
 * Timer task that sends an empty what-1 message to home.mainHandler on every run, without checking
 * any state first.
 */
package unnamed;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.TimerTask;

public class HomeTickTask extends TimerTask {
    final BOCMainHome home;

    public HomeTickTask(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.mainHandler.sendEmptyMessage(1);
    }
}
