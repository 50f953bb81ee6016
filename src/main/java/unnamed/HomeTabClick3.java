/*
 * Click listener that selects tab 3 of home.tabBar through BOCMainHome.selectTab, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Home tab button 3 click
 */
public class HomeTabClick3 implements View.OnClickListener {
    final BOCMainHome home;

    public HomeTabClick3(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        BOCMainHome.selectTab(home, home.tabBar, 3);
    }
}
