/*
 * Click handler that finishes the BOCAirportSelect activity it holds; its onClick does the same as
 * the back listener's and ends the screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;

public class AirportSelectCloseListener implements View.OnClickListener {
    final BOCAirportSelect activity;

    public AirportSelectCloseListener(BOCAirportSelect activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
