package unnamed;

import android.view.View;

import com.zalnolia.ceair.BOCSetting;

public class BackClickListener2 implements View.OnClickListener {
    final BOCSetting setting;

    public BackClickListener2(BOCSetting setting) {
        this.setting = setting;
    }

    /**
     * Finishes BOCSetting on any click, the same as SettingCloseClickListener.
     */
    public void onClick(View v) {
        setting.finish();
    }
}
