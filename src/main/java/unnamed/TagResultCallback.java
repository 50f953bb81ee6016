/*
 * JPush tag-result callback. On code 6002 with a network connection, it posts a what-1002 message
 * carrying the tag set to home.mainHandler one minute later; code 0 and any other code do nothing
 * more.
 */
package unnamed;

import cn.jpush.android.api.TagAliasCallback;

import com.zalnolia.app.emp.BOCMainHome;

import java.util.Set;

/**
 * JPush tag/alias result callback
 */
public class TagResultCallback implements TagAliasCallback {

    final BOCMainHome home;

    public TagResultCallback(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public void gotResult(int code, String str, Set<String> set) {
        switch (code) {
            case 0:
                break;
            case 6002:
                if (PushPolicy.isConnected(home.getApplicationContext())) {
                    // 1000 * 60 is 60000 ms.
                    home.mainHandler.sendMessageDelayed(
                            home.mainHandler.obtainMessage(1002, set), 1000 * 60);
                }
                break;
            default:
                String logs = "Failed with errorCode = " + code;
                break;
        }
    }
}
