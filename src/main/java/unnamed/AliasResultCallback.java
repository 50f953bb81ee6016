/*
 * JPush alias-result callback. When the push service reports code 6002 and a network is connected,
 * it retries by posting a what-1001 message with the same alias to the home's alias handler one
 * minute later; code 0 and any other code end the call with no retry.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.Set;

/**
 * JPush alias result callback
 */
public class AliasResultCallback implements TagAliasCallback {
    final BOCMainHome home;

    public AliasResultCallback(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void gotResult(int code, String arg1, Set<String> arg2) {
        switch (code) {
            case 0:
                break;
            case 6002:
                if (PushPolicy.isConnected(home)) {
                    // 1000 * 60 is 60000 ms; arg1 is the alias passed back, so the retried call
                    // reuses it.
                    BOCMainHome.getAliasHandler(home).sendMessageDelayed(
                            BOCMainHome.getAliasHandler(home).obtainMessage(
                                    1001,
                                    arg1
                            ),
                            1000 * 60
                    );
                }
                break;
            default:
                String logs = "Failed with errorCode = " + code;
                break;
        }
    }
}
