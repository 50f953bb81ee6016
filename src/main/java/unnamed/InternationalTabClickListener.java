/*
 * Switches the city search panel to the international tab: it records tab 2, clears the search
 * text and restyles the labels. It then reloads for country code INTERAL through searchAirports or
 * searchCitiesByCountry, depending on airportMode.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

/**
 * Selects the international tab and reloads the list for it.
 */
class InternationalTabClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new international tab click listener.
     *
     * @param panel the panel
     */
    InternationalTabClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final View v) {
        panel.regionTab = 2;
        panel.searchEdit.setText("");
        panel.inlandLabel.setBackgroundResource(R.drawable.left_unfocus);
        panel.hkAndTwLabel.setBackgroundResource(R.drawable.center_unfocus);
        panel.internationalLabel.setBackgroundResource(R.drawable.right_focus);
        panel.internationalLabel.setTextColor(panel.getResources().getColor(R.color.white));
        panel.inlandLabel.setTextColor(panel.getResources().getColor(R.color.blue));
        panel.hkAndTwLabel.setTextColor(panel.getResources().getColor(R.color.blue));

        // For searchType 3, a reachRegion of CN or TH hides the list behind the no-airport label,
        // and nothing is reloaded.
        if (panel.searchType == 3
                && (panel.reachRegion.equals("CN") || panel.reachRegion.equals("TH"))) {
            panel.listView.setVisibility(View.GONE);
            panel.noAirportLabel.setVisibility(View.VISIBLE);
        } else {
            // countryCode is stored on the panel before the search, and the search methods receive
            // it from there.
            panel.countryCode = "INTERAL";
            if (panel.airportMode) {
                panel.searchAirports(panel.countryCode);
            } else {
                panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
            }
            // Hidden on this tab; only the domestic reload path shows it.
            if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.GONE);
            }
        }
    }
}
