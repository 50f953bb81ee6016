/*
 * Timer task that sends an empty what-0 message to home.mainHandler only while auto-scroll is on,
 * handing the work to that handler's thread.
 */
package unnamed;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.TimerTask;

public class HomeRefreshTask extends TimerTask {
    final BOCMainHome home;

    public HomeRefreshTask(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        if (BOCMainHome.isAutoScroll(home)) {
            home.mainHandler.sendEmptyMessage(0);
        }
    }
}
