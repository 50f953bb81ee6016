/*
 * Click listener that selects tab 4 of home.tabBar through BOCMainHome.selectTab, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Home tab button 4 click
 */
public class HomeTabClick4 implements View.OnClickListener {
    final BOCMainHome home;

    public HomeTabClick4(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        BOCMainHome.selectTab(home, home.tabBar, 4);
    }
}
