/*
 * Closes the search screen it was built with, calling finish on it whenever the attached view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;

public class CitySearchBackClickListener implements View.OnClickListener {
    final BOCSearchCityAndAirport activity;

    public CitySearchBackClickListener(BOCSearchCityAndAirport state) {
        this.activity = state;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
