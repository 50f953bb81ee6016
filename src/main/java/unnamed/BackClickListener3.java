package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;

/**
 * Closes the search activity when clicked.
 */
public class BackClickListener3 implements View.OnClickListener {
    final BOCSearchCityAndAirport activity;

    public BackClickListener3(BOCSearchCityAndAirport state) {
        this.activity = state;
    }

    public void onClick(View view) {
        // Finishing is the whole action, and no result is set first.
        this.activity.finish();
    }
}
