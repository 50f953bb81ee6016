/*
 * Click handler that switches the BOCMainHome tab bar to index 0 through the activity's static
 * switchTab.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

public class MainHomeFirstTabListener implements View.OnClickListener {
    final BOCMainHome home;

    public MainHomeFirstTabListener(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        BOCMainHome.switchTab(home, home.tabBar, 0);
    }
}
