/*
 * Handles the yaoyiyao slip switch. Switching off calls unregUm, queues 306 to grey the row and
 * stores false. Switching on calls regUm, stores true and restores the blue icon and black text.
 * The choice is kept under openOrCloseYaoyiyao in the sharedprefrence preferences.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.zalnolia.app.emp.SlipButton;
import com.zalnolia.ceair.BOCSetting;
import com.zalnolia.ceair.R;

public class YaoyiyaoSwitchListener implements SlipButton.OnCheckChangeListener {
    final BOCSetting setting;

    public YaoyiyaoSwitchListener(BOCSetting setting) {
        this.setting = setting;
    }

    public void onCheckChanged(boolean checkState) {
        if (!checkState) {
            // The yaoyiyaoEnabled guards make a repeated callback for the current state do
            // nothing, so unregUm and regUm are never called twice in a row.
            if(setting.yaoyiyaoEnabled){
                setting.unregUm();
                setting.handler.sendEmptyMessage(306);
                
                setting.yaoyiyaoEnabled = false;
                setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrCloseYaoyiyao", setting.yaoyiyaoEnabled).commit();
            }
        }else {
            if(!setting.yaoyiyaoEnabled){
                setting.regUm();
                
                setting.yaoyiyaoEnabled = true;
                setting.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit().putBoolean("openOrCloseYaoyiyao", setting.yaoyiyaoEnabled).commit();
                
                setting.yaoyiyaoIcon.setBackgroundResource(R.drawable.yaoyiyao_blue);
                setting.yaoyiyaoText.setTextColor(Color.BLACK);
            }
        }
    }
}
