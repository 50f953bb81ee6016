/*
 * Reacts to the push slip switch on BOCSetting. Turning it off stops JPush and turning it on
 * resumes it; either way the row's look is updated and the choice is stored under openOrClosePush
 * in the sharedprefrence preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import cn.jpush.android.api.JPushInterface;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.BOCSetting;
import com.zalnolia.ceair.R;


public class PushSwitchListener implements SlipButton.OnCheckChangeListener {
    final BOCSetting setting;

    public PushSwitchListener(BOCSetting setting) {
        this.setting = setting;
    }

    public void onCheckChanged(boolean checkState) {
        if (!checkState) {
            // The pushEnabled guard ignores a repeat callback for a state already in effect, so
            // push is never stopped twice in a row.
            if(setting.pushEnabled) {
                // Message 295 is only queued, so SettingsHandler reads pushEnabled when it handles
                // the message, not at this point.
                setting.handler.sendEmptyMessage(295);
                JPushInterface.stopPush(setting.getApplicationContext());
                setting.pushEnabled = false;
                setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrClosePush", setting.pushEnabled).commit();
            }
        }else {
            if(!setting.pushEnabled){
                setting.pushIcon.setBackgroundResource(R.drawable.push);
                setting.pushEnabled = true;
                setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrClosePush", setting.pushEnabled).commit();
                JPushInterface.resumePush(setting.getApplicationContext());
                setting.pushText.setTextColor(Color.BLACK);            
            }
        }
    }
}
