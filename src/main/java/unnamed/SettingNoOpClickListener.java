package unnamed;

import android.view.View;

import com.zalnolia.ceair.BOCSetting;

public class SettingNoOpClickListener implements View.OnClickListener {
    final BOCSetting setting;

    public SettingNoOpClickListener(BOCSetting setting) {
        this.setting = setting;
    }

    /**
     * No id has a case, so every click does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {

        default:
            break;
        }
    }

}
