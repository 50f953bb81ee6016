/*
 * Filters a CitySearchView's list each time the search text changes. All the work is done in
 * afterTextChanged. The owner's searchType, region, tab, mode and country fields decide whether
 * airports or cities are searched. The matches, merged with their hot entries, are shown through a
 * new CityAdapter. When nothing matches, the list is hidden and noAirportLabel is shown. An empty
 * filter is handed to the owner's search methods instead.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Vector;

class SearchTextWatcher implements TextWatcher {
    final CitySearchView owner;
    private CharSequence lastText;

    SearchTextWatcher(CitySearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String filter;
        // Search type 3 filters by region tab. Tab 0 needs reachRegion "CN", tab 1 needs "TH", and
        // tab 2 needs any region other than those two. Any other tab number always goes on to
        // filtering. Example: "CN" filters on tab 0 but shows the label on tabs 1 and 2, while
        // "JP" filters only on tab 2.
        if (owner.searchType == 3) {
            if (!owner.reachRegion.equals("CN") && owner.regionTab == 0) {
                owner.listView.setVisibility(View.GONE);
                owner.noAirportLabel.setVisibility(View.VISIBLE);
            } else if (!owner.reachRegion.equals("TH") && owner.regionTab == 1) {
                owner.listView.setVisibility(View.GONE);
                owner.noAirportLabel.setVisibility(View.VISIBLE);
            } else if ((!owner.reachRegion.equals("CN") && !owner.reachRegion.equals("TH")) || owner.regionTab != 2) {
                filter = "" + s;
                // Under search type 3 only airports are filtered. When neither airportMode nor the
                // expanded China search applies, the change has no effect.
                if (owner.airportMode || (AppGlobals.searchExpanded && owner.countryCode.equals("CN"))) {
                    if (!filter.equals("")) {
                        Vector<CityAirportItem> temp = new Vector();
                        Vector<CityAirportItem> hot_ategory = new Vector();
                        int x = owner.airportList.size();
                        for (int i = 0; i < x; i++) {
                            // Matching is case-sensitive on cityName and case-insensitive on
                            // englishName. On cityPinyin and code the filter is compared unchanged against
                            // the lower-cased and upper-cased field, so an all-lower or all-upper
                            // filter matches but a mixed-case one does not.
                            if (owner.airportList.elementAt(i).cityName.indexOf(filter) >= 0 || owner.airportList.elementAt(i).englishName.toLowerCase().indexOf(filter.toLowerCase()) >= 0 || owner.airportList.elementAt(i).cityPinyin.toLowerCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).code.toLowerCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).cityPinyin.toUpperCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).code.toUpperCase().indexOf(filter) >= 0) {
                                temp.add(owner.airportList.elementAt(i));
                                // Any entry whose hotAirport is not "0" is also added to the hot list,
                                // so the hot list is always a subset of temp.
                                if (!owner.airportList.elementAt(i).hotAirport.equals("0")) {
                                    hot_ategory.add(owner.airportList.elementAt(i));
                                }
                            }
                        }
                        // The old hot vector is cleared in place before the field is pointed at
                        // the new one, so anything still holding the old vector sees it empty.
                        // hotCount then follows the new list.
                        if (!temp.isEmpty()) {
                            if (owner.hotAirports != null) {
                                owner.hotAirports.clear();
                            }
                            owner.hotAirports = hot_ategory;
                            owner.hotCount = owner.hotAirports.size();
                            owner.listView.setAdapter(owner.new CityAdapter(owner.context, owner.mergeAirports(temp, owner.hotAirports)));
                            owner.noAirportLabel.setVisibility(View.GONE);
                            owner.listView.setVisibility(View.VISIBLE);
                            return;
                        }
                        // With no match, the adapter is removed and the label takes the list's
                        // place.
                        owner.listView.setAdapter(null);
                        owner.listView.setVisibility(View.GONE);
                        owner.noAirportLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                    // An empty filter is handed to searchAirports with the current country code.
                    owner.searchAirports(owner.countryCode);
                }
            } else {
                // Reached only when reachRegion is "CN" or "TH" and tab 2 is selected.
                owner.listView.setVisibility(View.GONE);
                owner.noAirportLabel.setVisibility(View.VISIBLE);
            }
        } else {
            filter = "" + s;
            // Outside type 3, the same airport filtering runs. If neither airport condition holds,
            // the city list is filtered instead.
            if (owner.airportMode || (AppGlobals.searchExpanded && owner.countryCode.equals("CN"))) {
                Vector<CityAirportItem> temp;
                Vector<CityAirportItem> hot_ategory;
                int x;
                int i;
                if (!filter.equals("")) {
                    temp = new Vector();
                    hot_ategory = new Vector();
                    x = owner.airportList.size();
                    for (i = 0; i < x; i++) {
                        if (owner.airportList.elementAt(i).cityName.indexOf(filter) >= 0 || owner.airportList.elementAt(i).englishName.toLowerCase().indexOf(filter.toLowerCase()) >= 0 || owner.airportList.elementAt(i).cityPinyin.toLowerCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).code.toLowerCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).cityPinyin.toUpperCase().indexOf(filter) >= 0 || owner.airportList.elementAt(i).code.toUpperCase().indexOf(filter) >= 0) {
                            temp.add(owner.airportList.elementAt(i));
                            if (!owner.airportList.elementAt(i).hotAirport.equals("0")) {
                                hot_ategory.add(owner.airportList.elementAt(i));
                            }
                        }
                    }
                    if (!temp.isEmpty()) {
                        if (owner.hotAirports != null) {
                            owner.hotAirports.clear();
                        }
                        owner.hotAirports = hot_ategory;
                        owner.hotCount = owner.hotAirports.size();
                        owner.listView.setAdapter(owner.new CityAdapter(owner.context, owner.mergeAirports(temp, owner.hotAirports)));
                        owner.noAirportLabel.setVisibility(View.GONE);
                        owner.listView.setVisibility(View.VISIBLE);
                    } else {
                        owner.listView.setAdapter(null);
                        owner.listView.setVisibility(View.GONE);
                        owner.noAirportLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    owner.searchAirports(owner.countryCode);
                }
            } else if (!filter.equals("")) {
                // Cities follow the same pattern as airports. label is case-sensitive and token is
                // case-insensitive. tip and name match only a filter in all lower or all upper
                // case. Example: "sh" finds a tip of "Shanghai" through its lower-cased form, but
                // "Sh" matches neither cased form.
                Vector<ProfileData> temp = new Vector();
                Vector<ProfileData> hot_ategory = new Vector();
                int x = owner.cityList.size();
                for (int i = 0; i < x; i++) {
                    if (owner.cityList.elementAt(i).label.indexOf(filter) >= 0 || owner.cityList.elementAt(i).tip.toLowerCase().indexOf(filter) >= 0 || owner.cityList.elementAt(i).token.toLowerCase().indexOf(filter.toLowerCase()) >= 0 || owner.cityList.elementAt(i).name.toLowerCase().indexOf(filter) >= 0 || owner.cityList.elementAt(i).tip.toUpperCase().indexOf(filter) >= 0 || owner.cityList.elementAt(i).name.toUpperCase().indexOf(filter) >= 0) {
                        temp.add(owner.cityList.elementAt(i));
                        // A remark other than "0" marks a city as hot.
                        if (!owner.cityList.elementAt(i).remark.equals("0")) {
                            hot_ategory.add(owner.cityList.elementAt(i));
                        }
                    }
                }
                // As with airports, the old hot-city vector is cleared in place and cityHotCount
                // tracks the new size.
                if (!temp.isEmpty()) {
                    if (owner.hotCities != null) {
                        owner.hotCities.clear();
                    }
                    owner.hotCities = hot_ategory;
                    owner.cityHotCount = owner.hotCities.size();
                    owner.listView.setAdapter(owner.new CityAdapter(owner.context, owner.mergeCities(temp, owner.hotCities)));
                    owner.noAirportLabel.setVisibility(View.GONE);
                    owner.listView.setVisibility(View.VISIBLE);
                    return;
                }
                owner.listView.setAdapter(null);
                owner.listView.setVisibility(View.GONE);
                owner.noAirportLabel.setVisibility(View.VISIBLE);
            } else if (!AppGlobals.searchExpanded || !owner.countryCode.equals("CN")) {
                // An empty filter reloads cities through searchCitiesByCountry, using searchScope
                // and the country code.
                owner.searchCitiesByCountry(owner.searchScope, owner.countryCode);
            } else {
                owner.searchAirports(owner.countryCode);
            }
        }
    }
}
