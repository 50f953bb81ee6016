/*
 * Reloads the city search list when one of four region buttons is clicked, choosing the button by
 * view id. Each case sets the label text and a country code on the panel, then picks a data
 * source. The source is searchAirports, searchCitiesByCountry, or, for domestic cities with
 * searchExpanded set, a direct database query of airports with routes. The help button is shown
 * for the domestic case and hidden for the others. Unlike the three tab listeners, this listener
 * changes neither regionTab nor the tab styling.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

import java.util.Vector;

/**
 * Switches the search panel between the region buttons and reloads the list.
 */
class RegionTabClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new region tab click listener.
     *
     * @param panel the panel
     */
    RegionTabClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Focus and search text are reset before the switch, for every button, including unknown
        // ids.
        panel.listView.requestFocus();
        panel.searchEdit.setText("");

        // Button ids map to regions as follows: button1 all, button2 domestic, button4 Hong Kong,
        // Macao and Taiwan, and button3 international.
        switch (v.getId()) {
            case R.id.button1:
                // The label "全部" (all) goes with an empty countryCode.
                panel.inlandLabel.setText("全部");
                panel.countryCode = "";
                // page types 0, 6, 9 and 14 search airports directly
                if (((BOCSearchCityAndAirport) panel.context).searchType == 0
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 6
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 9
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 14) {
                    panel.searchAirports(panel.countryCode);
                } else if (((BOCSearchCityAndAirport) panel.context).searchType == 2
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 8
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 11) {
                    // Page types 2, 8 and 11 load cities. Any other page type reloads nothing here
                    // but still hides the help button.
                    panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
                }
                if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                    ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.GONE);
                }
                break;
            case R.id.button2:
                panel.inlandLabel.setText("国内");
                panel.countryCode = "CN";
                // Domestic uses the same page-type split as the first button, except that every
                // type outside 0, 6, 9 and 14 goes to the city branch.
                if (((BOCSearchCityAndAirport) panel.context).searchType == 0
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 6
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 9
                        || ((BOCSearchCityAndAirport) panel.context).searchType == 14) {
                    panel.searchAirports(panel.countryCode);
                } else {
                    // With searchExpanded set, the list is built from airports that have routes
                    // instead of from the city search. The database is closed before the result is
                    // used.
                    if (AppGlobals.searchExpanded) {
                        CityDataHelper airportDatabase = new CityDataHelper(panel.context);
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
                                int len = panel.airportList.size();
                                for (int i = 0; i < len; i++) {
                                    // An airport counts as hot when its hotAirport is anything but
                                    // "0". hotAirport must be non-null.
                                    if (!panel.airportList.elementAt(i).hotAirport.equals("0")) {
                                        panel.hotAirports.add(panel.airportList.elementAt(i));
                                    }
                                }
                                // hotAirports is filled from the unsorted list, so the hot entries
                                // stay in query order; only airportList is sorted afterwards.
                                panel.hotCount = panel.hotAirports.size();

                                panel.airportList = panel.sortAirports(panel.airportList);
                                panel.listView.setAdapter(panel.new CityAdapter(panel.context,
                                        panel.mergeAirports(panel.airportList, panel.hotAirports)));
                                panel.noAirportLabel.setVisibility(View.GONE);
                                panel.listView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A null or empty query result clears the adapter and shows the
                            // no-airport label.
                            panel.listView.setAdapter(null);
                            panel.listView.setVisibility(View.GONE);
                            panel.noAirportLabel.setVisibility(View.VISIBLE);
                        }
                    } else {
                        panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
                    }
                }
                // Visible only after the domestic case.
                if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                    ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.button4:
                // Hong Kong, Macao and Taiwan use code TH. Unlike the first two buttons, the
                // source here is chosen by airportMode, not by page type.
                panel.inlandLabel.setText("港澳台");
                panel.countryCode = "TH";
                if (panel.airportMode) {
                    panel.searchAirports(panel.countryCode);
                } else {
                    panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
                }
                if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                    ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.GONE);
                }
                break;
            case R.id.button3:
                panel.inlandLabel.setText("国际");
                // International uses code INTERAL with the same airportMode choice.
                panel.countryCode = "INTERAL";
                if (panel.airportMode) {
                    panel.searchAirports(panel.countryCode);
                } else {
                    panel.searchCitiesByCountry(panel.searchScope, panel.countryCode);
                }
                if (((BOCSearchCityAndAirport) panel.context).helpButton != null) {
                    ((BOCSearchCityAndAirport) panel.context).helpButton.setVisibility(View.GONE);
                }
                break;

            // Any other id leaves the list untouched after the reset above.
            default:
                break;
        }
    }

}
