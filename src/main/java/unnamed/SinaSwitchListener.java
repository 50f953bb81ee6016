/*
 * Drives the Sina slip switch. Switching off removes a stored Sina authorization and sends 291;
 * switching on starts authorization on a new thread when none exists.
 */
package unnamed;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.BOCSetting;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

public class SinaSwitchListener implements SlipButton.OnCheckChangeListener {

    final BOCSetting setting;

    public SinaSwitchListener(BOCSetting setting) {
        this.setting = setting;
    }

    public void onCheckChanged(boolean checkState) {
        if (!checkState) {
            if (OauthHelper.isAuthenticated(setting, SHARE_MEDIA.SINA)) {
                OauthHelper.remove(setting, SHARE_MEDIA.SINA);
                // Code 291 makes SettingsHandler reset the switch from the now-false
                // authentication check.
                setting.handler.sendEmptyMessage(291);
            }
        }else {
            if (!OauthHelper.isAuthenticated(setting, SHARE_MEDIA.SINA)) {
                new Thread(new SinaAuthRunnable(this)).start();
            }
        }
    }

}
