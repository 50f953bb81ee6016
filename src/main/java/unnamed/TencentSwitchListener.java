/*
 * Drives the Tencent slip switch the same way as the Sina one. Switching off removes a stored
 * Tencent authorization and sends 294; switching on starts TencentAuthRunnable on a new thread if
 * the account is not yet authorized.
 */
package unnamed;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.BOCSetting;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.OauthHelper;

public class TencentSwitchListener implements SlipButton.OnCheckChangeListener {
        final BOCSetting setting;

        public TencentSwitchListener(BOCSetting setting) {
            this.setting = setting;
        }

        public void onCheckChanged(boolean checkState) {
            if (!checkState) {
                if (OauthHelper.isAuthenticated(setting, SHARE_MEDIA.TENCENT)) {
                    OauthHelper.remove(setting, SHARE_MEDIA.TENCENT);
                    setting.handler.sendEmptyMessage(294);
                }
            }else {
                // An already-authorized account skips the thread, so a repeated on callback starts
                // no second login.
                if (!OauthHelper.isAuthenticated(setting, SHARE_MEDIA.TENCENT)) {
                    new Thread(new TencentAuthRunnable(this)).start();
                }
            }
        }        
    
}
