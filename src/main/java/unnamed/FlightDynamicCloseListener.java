/*
 * Click handler that finishes the BOCFlightDynamic activity it holds; its onClick does the same as
 * the back listener's and ends the screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCFlightDynamic;

public class FlightDynamicCloseListener implements View.OnClickListener {
    final BOCFlightDynamic activity;

    public FlightDynamicCloseListener(BOCFlightDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
