/*
 * Click listener that selects tab 5 of home.tabBar through BOCMainHome.selectTab, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Home tab button 5 click
 */
public class HomeTabClick5 implements View.OnClickListener {
    final BOCMainHome home;

    public HomeTabClick5(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        BOCMainHome.selectTab(home, home.tabBar, 5);
    }
}
