/*
 * Click listener that forwards every click to home.onActionClick(), ignoring which view was
 * tapped.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;

/**
 * Home action click
 */
public class HomeActionClick implements View.OnClickListener {
    final BOCMainHome home;

    public HomeActionClick(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.onActionClick();
    }
}
