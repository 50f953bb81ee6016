/*
 * Worker thread that runs BOCMainHome.loadData for the home screen once start() is called.
 */
package unnamed;

import com.zalnolia.app.emp.BOCMainHome;

import java.io.IOException;

public class BackgroundLoadThread extends Thread {
    final BOCMainHome home;

    public BackgroundLoadThread(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void run() {
        super.run();
        try {
            BOCMainHome.loadData(home);
        } catch (IOException e) {
            // An IOException only prints its trace; the thread then ends.
            e.printStackTrace();
        }
    }
}
