package unnamed;

import android.view.View;

import com.zalnolia.ceair.BOCSetting;

public class SettingCloseClickListener implements View.OnClickListener {
    final BOCSetting setting;

    public SettingCloseClickListener(BOCSetting setting) {
        this.setting = setting;
    }

    /**
     * Finishes BOCSetting on any click, the same as SettingBackClickListener.
     */
    public void onClick(View v) {
        setting.finish();
    }
}
