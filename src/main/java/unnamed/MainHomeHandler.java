/*
 * Handler bound to the main looper that carries out BOCMainHome work sent as messages and chosen
 * by msg.what. The cases set push tags, initialise the map SDK, refresh data, advance or refresh
 * the banner, and show the password view once. Because of the looper, every case runs on the UI
 * thread whichever thread sent the message. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.valdato.android.mapsdk.util.SDKInit;
import com.zalnolia.app.emp.BOCMainHome;
import com.zalnolia.tools.utils.Utils;

import java.util.Set;

public class MainHomeHandler extends Handler {
    final BOCMainHome home;

    public MainHomeHandler(BOCMainHome home, Looper mainLooper) {
        super(mainLooper);
        this.home = home;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 1002:
                // msg.obj must hold the Set of tag strings; anything that isn't a Set fails the
                // cast here.
                JPushInterface.setTags(home.getApplicationContext(), (Set<String>) msg.obj, BOCMainHome.getTagAliasCallback(home));
                break;
            case 1005:
                SDKInit.init(BOCMainHome.getContext(home));
                break;
            case 203:
                home.refreshData();
                break;
            case 0:
                // Advances one page and wraps to the start. With 3 pages, item 2 gives 3, which
                // the check below resets to 0.
                BOCMainHome.setCurrentPage(home, BOCMainHome.getViewPager(home).getCurrentItem() + 1);

                if (BOCMainHome.getCurrentPage(home) >= home.bannerPages.size())
                {
                    BOCMainHome.setCurrentPage(home, 0);
                }

                BOCMainHome.getViewPager(home).setCurrentItem(BOCMainHome.getCurrentPage(home), true);
                // The limit equals the page count, so the pager keeps every banner page attached.
                BOCMainHome.getViewPager(home).setOffscreenPageLimit(home.bannerPages.size());
                break;
            case 1:
                BOCMainHome.refreshBanner(home);
                break;
            case 223:
                // Utils.ispaintpwd is a one-shot flag: clearing it means later 223 messages do
                // nothing until something sets it again.
                if (Utils.ispaintpwd) {
                    home.getSlidingMenu().showPwdView();
                    Utils.ispaintpwd = false;
                }
                break;
        }
    }

}
