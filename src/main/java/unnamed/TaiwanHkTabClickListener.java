/*
 * Switches the city search panel to the Hong Kong, Macao and Taiwan tab: it records tab 1, clears
 * the search text and restyles the labels. It then reloads for country code TH, with the source
 * chosen by airportMode.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

/**
 * Selects the Hong Kong, Macao and Taiwan tab and reloads the list for it.
 */
class TaiwanHkTabClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new taiwan hk tab click listener.
     *
     * @param panel the panel
     */
    TaiwanHkTabClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final View v) {
        // regionTab 1 identifies this tab among the three tab listeners.
        panel.regionTab = 1;
        panel.searchEdit.setText("");
        panel.inlandLabel.setBackgroundResource(R.drawable.left_unfocus);
        panel.hkAndTwLabel.setBackgroundResource(R.drawable.center_focus);
        panel.internationalLabel.setBackgroundResource(R.drawable.right_unfocus);
        panel.hkAndTwLabel.setTextColor(panel.getResources().getColor(R.color.white));
        panel.inlandLabel.setTextColor(panel.getResources().getColor(R.color.blue));
        panel.internationalLabel.setTextColor(panel.getResources().getColor(R.color.blue));

        // For searchType 3, any reachRegion other than TH hides the list behind the no-airport
        // label. With TH, the current list is left as it is and not reloaded.
        if (panel.searchType == 3) {
            if (!panel.reachRegion.equals("TH")) {
                panel.listView.setVisibility(View.GONE);
                panel.noAirportLabel.setVisibility(View.VISIBLE);
            }
        } else {
            panel.countryCode = "TH";
            if (panel.airportMode) {
                panel.searchAirports(panel.countryCode);
            } else {
                panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
            }
            // Hidden here, as on the international tab.
            if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.GONE);
            }
        }
    }
}
