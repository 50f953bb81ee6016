/*
 * Click listener for the first exchange menu entry: it logs a Umeng event named by the itemId and
 * name of items[0], then opens the url of items[0] from the home screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Home menu first item click
 */
public class HomeMenuClickFirst implements View.OnClickListener {
    final BOCMainHome home;
    private final ArrayList items;

    public HomeMenuClickFirst(BOCMainHome home, ArrayList items) {
        this.home = home;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // items must hold an AppConfig.ExchangeItem at index 0; an empty list throws
        // IndexOutOfBoundsException.
        MobclickAgent.onEvent(home,
                ((AppConfig.ExchangeItem) items.get(0)).itemId,
                ((AppConfig.ExchangeItem) items.get(0)).name);
        AppController.getInstance().userManager.gotoEmpViewFromHome(
                (BaseView) BOCMainHome.getContext(home),
                ((AppConfig.ExchangeItem) items.get(0)).url, null);
    }
}
