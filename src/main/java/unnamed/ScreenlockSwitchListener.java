/*
 * Handles the screen-lock slip switch on BOCSetting. A user who is not logged in gets the lock
 * forced off, and the message is passed to AppController.openPage. A logged-in user with a
 * non-empty namecn can turn the lock off, which also clears setPwd. Turning it on instead resets
 * the stored flags and starts PaintPWDView. Each choice is stored under openOrCloseScreenlock in
 * the sharedprefrence preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.BOCSetting;
import com.zalnolia.ceair.R;
import com.zalnolia.screenlock.PaintPWDView;
import com.zalnolia.tools.utils.Utils;

public class ScreenlockSwitchListener implements SlipButton.OnCheckChangeListener {
    final BOCSetting setting;

    public ScreenlockSwitchListener(BOCSetting setting) {
        this.setting = setting;
    }

    public void onCheckChanged(boolean checkState) {
        // Only the exact string false, in any case, counts as logged out; a null islogin falls
        // through to the next branch.
        if ("false".equalsIgnoreCase(Utils.islogin)) {
            setting.handler.sendEmptyMessage(308);
            setting.screenLockEnabled = false;
            setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrCloseScreenlock", setting.screenLockEnabled).commit();
            AppController.getInstance().openPage(setting, "您还没有登录，请登录后再执行此操作", false);
        } else if ("false".equalsIgnoreCase(Utils.islogin) == false && "".equals(Utils.namecn) == false) {
            if (!checkState) {
                if(setting.screenLockEnabled){
                    setting.handler.sendEmptyMessage(307);
                    
                    setting.screenLockEnabled = false;
                    setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrCloseScreenlock", setting.screenLockEnabled).commit();

                    // AppGlobals.screenLockEnabled is cleared only on this path; the enabling
                    // branch below leaves it unchanged.
                    AppGlobals.screenLockEnabled = false;

                    setting.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean("setPwd", false).commit();
                }
            } else {
                if (setting.screenLockEnabled == false) {
                    setting.screenLockEnabled = true;
                    
                    setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrCloseScreenlock", setting.screenLockEnabled).commit();
                    
                    setting.screenLockIcon.setBackgroundResource(R.drawable.screenlock);
                    setting.screenLockText.setTextColor(Color.BLACK);

                    setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("opFLag", false).commit();

                    setting.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putBoolean("setPwd", false).commit();

                    // Both preference stores hold opFLag and setPwd as false by the time
                    // PaintPWDView is started.
                    Intent intent = new Intent(BOCSetting.contextOf(setting), PaintPWDView.class);
                    setting.startActivity(intent);
                }
            }
        }

    }

}
