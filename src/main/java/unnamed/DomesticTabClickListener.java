/*
 * Switches the city search panel to the domestic tab: it records tab 0, clears the search text,
 * restyles the three tab labels and reloads the list for country code CN. When the panel's
 * searchType is 3, the list is not reloaded, and if reachRegion is not CN the list is hidden
 * behind the no-airport label instead. Otherwise the activity's own searchType and the shared
 * searchExpanded flag decide the source. The list comes from searchAirports, from a direct
 * database query of airports with routes, or from searchCitiesByCountry. The help button is shown
 * only on this reload path.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

import java.util.Vector;

/**
 * Selects the domestic tab and reloads the list for it.
 */
class DomesticTabClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new domestic tab click listener.
     *
     * @param panel the panel
     */
    DomesticTabClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(final View v) {
        // regionTab 0 marks the domestic tab; the Hong Kong, Macao and Taiwan tab sets 1 and the
        // international tab sets 2.
        panel.regionTab = 0;
        panel.searchEdit.setText("");
        panel.inlandLabel.setBackgroundResource(R.drawable.left_focus);
        panel.hkAndTwLabel.setBackgroundResource(R.drawable.center_unfocus);
        panel.internationalLabel.setBackgroundResource(R.drawable.right_unfocus);
        panel.inlandLabel.setTextColor(panel.getResources().getColor(R.color.white));
        panel.hkAndTwLabel.setTextColor(panel.getResources().getColor(R.color.blue));
        panel.internationalLabel.setTextColor(panel.getResources().getColor(R.color.blue));

        // With searchType 3 and reachRegion CN, only the tab styling changes, so the current list
        // stays as it is.
        if (panel.searchType == 3) {
            if (!panel.reachRegion.equals("CN")) {
                panel.listView.setVisibility(View.GONE);
                panel.noAirportLabel.setVisibility(View.VISIBLE);
            }
        } else {
            panel.inlandLabel.setText("国内");
            panel.countryCode = "CN";
            if (panel.searchType == 3
                    || panel.searchType == 9
                    || panel.searchType == 11) {
                return;
            }
            // page types 0, 6, 9 and 14 search airports directly
            if (((BOCSearchCityAndAirport) panel.context).searchType == 0
                    || ((BOCSearchCityAndAirport) panel.context).searchType == 6
                    || ((BOCSearchCityAndAirport) panel.context).searchType == 9
                    || ((BOCSearchCityAndAirport) panel.context).searchType == 14) {
                panel.searchAirports(panel.countryCode);
            } else {
                if (AppGlobals.searchExpanded) {
                    CityDataHelper airportDatabase = new CityDataHelper(panel.context);
                    // The database is opened only for this query and closed before its result is
                    // used.
                    airportDatabase.open();
                    final Vector<CityAirportItem> tmpAirports = airportDatabase
                            .queryAirportsWithRoutes(panel.countryCode);
                    airportDatabase.close();
                    if (tmpAirports != null && tmpAirports.size() > 0) {
                        if (tmpAirports.get(0) instanceof CityAirportItem) {
                            panel.airportList = tmpAirports;
                            if (panel.hotAirports != null) {
                                panel.hotAirports.clear();
                            }
                            // Hot airports are collected from the list in query order, before
                            // sorting, and hotCount then holds their number; only airportList is
                            // sorted afterwards.
                            int len = panel.airportList.size();
                            for (int i = 0; i < len; i++) {
                                if (!panel.airportList.elementAt(i).hotAirport.equals("0")) {
                                    panel.hotAirports.add(panel.airportList.elementAt(i));
                                }
                            }
                            panel.hotCount = panel.hotAirports.size();

                            panel.airportList = panel.sortAirports(panel.airportList);
                            panel.listView
                                    .setAdapter(panel.new CityAdapter(panel.context, panel
                                            .mergeAirports(panel.airportList, panel.hotAirports)));
                            panel.noAirportLabel.setVisibility(View.GONE);
                            panel.listView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null or empty query result clears the adapter and shows the no-airport
                        // label.
                        panel.listView.setAdapter(null);
                        panel.listView.setVisibility(View.GONE);
                        panel.noAirportLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
                }
            }
            // Shown here, while the Hong Kong, Macao and Taiwan tab and the international tab hide
            // it.
            if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
