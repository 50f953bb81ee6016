/*
 * Click listener for the second exchange menu entry: after logging a Umeng event for items[1], it
 * queues a MenuTaskRequest as a foreground wait-dialog task, which fetches and handles the url of
 * items[1].
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.ui.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Home menu second item click (call remote server)
 */
public class HomeMenuClickSecond implements View.OnClickListener {
    final BOCMainHome home;
    private final ArrayList items;

    public HomeMenuClickSecond(BOCMainHome home, ArrayList items) {
        this.home = home;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(home,
                ((AppConfig.ExchangeItem) items.get(1)).itemId,
                ((AppConfig.ExchangeItem) items.get(1)).name);
        // MenuTaskRequest reads index 1 again, so items needs at least two entries.
        AppController.getInstance().waitDialog.addFgTask(
                (BaseView) BOCMainHome.getContext(home), null, 0, 0, 0,
                new MenuTaskRequest(this, 0, items));
    }

}
