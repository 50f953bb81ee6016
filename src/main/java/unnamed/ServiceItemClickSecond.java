/*
 * Click listener for the second service entry: it logs a Umeng event named by the itemId and name
 * of items[1], then opens the url of items[1] from the home screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Service section second item click
 */
public class ServiceItemClickSecond implements View.OnClickListener {
    final BOCMainHome home;
    private final ArrayList items;

    public ServiceItemClickSecond(BOCMainHome home, ArrayList items) {
        this.home = home;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        // items needs at least two entries, the second an AppConfig.TopItem, or the lookup or the
        // cast throws.
        MobclickAgent.onEvent(home,
                ((AppConfig.TopItem) items.get(1)).itemId,
                ((AppConfig.TopItem) items.get(1)).name);
        AppController.getInstance().userManager.gotoEmpViewFromHome(
                (BaseView) BOCMainHome.getContext(home),
                ((AppConfig.TopItem) items.get(1)).url, null);
    }
}
