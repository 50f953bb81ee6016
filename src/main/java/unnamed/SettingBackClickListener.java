package unnamed;

import android.view.View;

import com.zalnolia.ceair.BOCSetting;

public class SettingBackClickListener implements View.OnClickListener {
    final BOCSetting setting;

    public SettingBackClickListener(BOCSetting setting) {
        this.setting = setting;
    }

    /**
     * Finishes BOCSetting on any click, the same as SettingCloseClickListener.
     */
    public void onClick(View v) {
        setting.finish();
    }
}
