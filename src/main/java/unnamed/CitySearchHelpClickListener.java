/*
 * Keeps a reference to the search screen passed in, while clicks on the attached view run an empty
 * handler.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;

public class CitySearchHelpClickListener implements View.OnClickListener {
    final BOCSearchCityAndAirport activity;

    public CitySearchHelpClickListener(BOCSearchCityAndAirport state) {
        this.activity = state;
    }

    public void onClick(View view) {
    }
}
