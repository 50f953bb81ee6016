/*
 * Click handler that finishes the BOCFlightDynamic activity it was built with, so any click on its
 * view closes that screen.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCFlightDynamic;

public class FlightDynamicBackListener implements View.OnClickListener {
    final BOCFlightDynamic activity;

    public FlightDynamicBackListener(BOCFlightDynamic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
