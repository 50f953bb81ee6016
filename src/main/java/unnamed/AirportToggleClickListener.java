/*
 * Handles a click on the search screen's toggle button, reading and updating that screen through
 * static accessors of BOCSearchCityAndAirport. Only when the screen's country code is "CN" does it
 * flip AppGlobals.searchExpanded, swap the button image, run one CityDataHelper query and rebuild
 * the list; otherwise it just focuses the list and clears the search text. The two branches differ
 * only when code is non-empty and searchType is not 3: collapsing lists arrivals from code, and
 * expanding lists every airport with routes. Results then take an airport or a city path, each
 * building a hot subset, sorting the full vector and merging both into a new CityAdapter.
 */
package unnamed;

import android.view.View;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;

import java.util.Vector;

// Toggles the expanded search state and reloads the airport or city list
public class AirportToggleClickListener implements View.OnClickListener {

    final BOCSearchCityAndAirport airport;

    public AirportToggleClickListener(BOCSearchCityAndAirport state2) {
        this.airport = state2;
    }

    public void onClick(View v) {
        Vector results;
        // Runs on every click, before the country check.
        BOCSearchCityAndAirport.getScreen(this.airport).listView.requestFocus();
        // countryCode must be non-null, since equals is called on it.
        if (BOCSearchCityAndAirport.getScreen(this.airport).countryCode.equals("CN")) {
            // searchExpanded is static, so its state carries across screen instances; it starts
            // true, so the first "CN" click takes this collapsing branch.
            if (AppGlobals.searchExpanded) {
                this.airport.toggleButton.setImageResource(R.drawable.close_button);
                AppGlobals.searchExpanded = false;

                // Each branch opens its own helper for a single query and closes it right after.
                CityDataHelper db = new CityDataHelper(BOCSearchCityAndAirport.getContext(this.airport));
                db.open();
                // searchType 3 loads all airports with routes (empty country filter), then narrows
                // them with queryAirports using goCode and code.
                if (this.airport.searchType == 3) {
                    Vector<CityAirportItem> quickResults = db.queryAirportsWithRoutes("");
                    results = this.airport.queryAirports(quickResults, this.airport.goCode, this.airport.code);
                } else if (!this.airport.code.equals("")) {
                    // Inside this block countryCode is already "CN", so both calls pass the same
                    // country.
                    if (this.airport.searchType == 11) {
                        results = db.queryArrivalsFrom(this.airport.code, "CN");
                    } else {
                        results = db.queryArrivalsFrom(this.airport.code, BOCSearchCityAndAirport.getScreen(this.airport).countryCode);
                    }
                } else if (this.airport.searchType == 9) {
                    results = db.queryAirportsWithRoutes("CN");
                } else {
                    results = db.queryAirportsWithRoutes(BOCSearchCityAndAirport.getScreen(this.airport).countryCode);
                }
                db.close();

            } else {
                // Expanding mirrors the branch above, except that a non-empty code no longer
                // limits the list to arrivals from it.
                this.airport.toggleButton.setImageResource(R.drawable.open_button);
                AppGlobals.searchExpanded = true;

                CityDataHelper db2 = new CityDataHelper(BOCSearchCityAndAirport.getContext(this.airport));
                db2.open();
                if (this.airport.searchType == 3) {
                    Vector<CityAirportItem> quickResults2 = db2.queryAirportsWithRoutes("");
                    results = this.airport.queryAirports(quickResults2, this.airport.goCode, this.airport.code);
                } else if (!this.airport.code.equals("")) {
                    if (this.airport.searchType == 11) {
                        results = db2.queryAirportsWithRoutes("CN");
                    } else {
                        results = db2.queryAirportsWithRoutes(BOCSearchCityAndAirport.getScreen(this.airport).countryCode);
                    }
                } else if (this.airport.searchType == 9) {
                    results = db2.queryAirportsWithRoutes("CN");
                } else {
                    results = db2.queryAirportsWithRoutes(BOCSearchCityAndAirport.getScreen(this.airport).countryCode);
                }
                db2.close();

            }
            // An empty vector is treated like null: the list loses its adapter and is hidden, and
            // the no-airport label is shown.
            if (results == null || results.size() <= 0) {
                BOCSearchCityAndAirport.getScreen(this.airport).listView.setAdapter(null);
                BOCSearchCityAndAirport.getScreen(this.airport).listView.setVisibility(View.GONE);
                BOCSearchCityAndAirport.getScreen(this.airport).noAirportLabel.setVisibility(View.VISIBLE);
            } else {
                // Only element 0 is checked; the whole vector is then handled as that type.
                if (results.get(0) instanceof CityAirportItem) {
                    // The full results are stored before filtering because the loop reads them
                    // back through getAirportResults.
                    BOCSearchCityAndAirport.setAirportResults(this.airport, results);
                    // If the list is null, clearing is skipped, but the add below would throw on
                    // the first kept entry, so the list must exist whenever any entry is kept.
                    if (BOCSearchCityAndAirport.getAirportList(this.airport) != null) {
                        BOCSearchCityAndAirport.getAirportList(this.airport).clear();
                    }
                    int size = BOCSearchCityAndAirport.getAirportResults(this.airport).size();
                    for (int i = 0; i < size; i++) {
                        // Entries whose hotAirport is "0" are left out. So airportCount counts only
                        // the entries kept.
                        if (!BOCSearchCityAndAirport.getAirportResults(this.airport).elementAt(i).hotAirport.equals("0")) {
                            BOCSearchCityAndAirport.getAirportList(this.airport).add(BOCSearchCityAndAirport.getAirportResults(this.airport).elementAt(i));
                        }
                    }
                    // hotCount is the kept-entry count: 20 results with 5 hotAirport values other
                    // than "0" give 5.
                    BOCSearchCityAndAirport.getScreen(this.airport).hotCount = BOCSearchCityAndAirport.getAirportList(this.airport).size();
                    // Sorting comes after filtering, so the hot list keeps query order while the
                    // stored results are replaced by the sorted vector.
                    BOCSearchCityAndAirport.setAirportResults(this.airport, BOCSearchCityAndAirport.getScreen(this.airport).sortAirports(BOCSearchCityAndAirport.getAirportResults(this.airport)));
                    // mergeAirports joins the sorted full list and the hot list into the single
                    // list the new adapter shows.
                    BOCSearchCityAndAirport.getScreen(this.airport).listView.setAdapter(BOCSearchCityAndAirport.getScreen(this.airport).new CityAdapter(BOCSearchCityAndAirport.getContext(this.airport), BOCSearchCityAndAirport.getScreen(this.airport).mergeAirports(BOCSearchCityAndAirport.getAirportResults(this.airport), BOCSearchCityAndAirport.getAirportList(this.airport))));
                } else {
                    // Same steps as the airport path, with remark as the filter field and
                    // cityHotCount as the count.
                    BOCSearchCityAndAirport.setCityResults(this.airport, results);
                    if (BOCSearchCityAndAirport.getCityList(this.airport) != null) {
                        BOCSearchCityAndAirport.getCityList(this.airport).clear();
                    }
                    int size2 = BOCSearchCityAndAirport.getCityResults(this.airport).size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        if (!BOCSearchCityAndAirport.getCityResults(this.airport).elementAt(i2).remark.equals("0")) {
                            BOCSearchCityAndAirport.getCityList(this.airport).add(BOCSearchCityAndAirport.getCityResults(this.airport).elementAt(i2));
                        }
                    }
                    BOCSearchCityAndAirport.getScreen(this.airport).cityHotCount = BOCSearchCityAndAirport.getCityList(this.airport).size();
                    BOCSearchCityAndAirport.setCityResults(this.airport, BOCSearchCityAndAirport.getScreen(this.airport).sortCities(BOCSearchCityAndAirport.getCityResults(this.airport)));
                    BOCSearchCityAndAirport.getScreen(this.airport).listView.setAdapter(BOCSearchCityAndAirport.getScreen(this.airport).new CityAdapter(BOCSearchCityAndAirport.getContext(this.airport), BOCSearchCityAndAirport.getScreen(this.airport).mergeCities(BOCSearchCityAndAirport.getCityResults(this.airport), BOCSearchCityAndAirport.getCityList(this.airport))));
                }
                // Reached only when there is at least one result.
                BOCSearchCityAndAirport.getScreen(this.airport).noAirportLabel.setVisibility(View.GONE);
                BOCSearchCityAndAirport.getScreen(this.airport).listView.setVisibility(View.VISIBLE);
            }
        }
        // Clears the search box on every click, whatever the country code.
        BOCSearchCityAndAirport.getScreen(this.airport).searchEdit.setText("");
    }
}
