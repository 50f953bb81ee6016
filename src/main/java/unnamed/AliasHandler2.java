/*
 * Handler that turns a what-1001 message into a JPush alias registration for the home screen; any
 * other what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.app.emp.BOCMainHome;

public class AliasHandler2 extends Handler {
    final BOCMainHome home;

    public AliasHandler2(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1001:
                // msg.obj must be the alias String, or the cast throws ClassCastException; the
                // result goes to the callback that getAliasCallback returns.
                JPushInterface.setAlias(
                        home,
                        (String) msg.obj,
                        BOCMainHome.getAliasCallback(home));
                break;
            default:
                break;
        }
    }
}
