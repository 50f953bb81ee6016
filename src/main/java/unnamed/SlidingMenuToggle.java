/*
 * Click listener that toggles the home screen's sliding menu: when the menu is showing it returns
 * to the content, otherwise it opens the menu.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Sliding menu toggle button click
 */
public class SlidingMenuToggle implements View.OnClickListener {
    final BOCMainHome home;

    public SlidingMenuToggle(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.getSlidingMenu().isMenuShowing()) {
            home.getSlidingMenu().showContent();
        } else {
            home.getSlidingMenu().showMenu();
        }
    }
}
