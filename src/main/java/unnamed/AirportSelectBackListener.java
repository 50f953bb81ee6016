/*
 * Click handler that finishes the BOCAirportSelect activity it was built with, so any click on its
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;

public class AirportSelectBackListener implements View.OnClickListener {
    final BOCAirportSelect activity;

    public AirportSelectBackListener(BOCAirportSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
