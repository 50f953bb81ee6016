package unnamed;

import android.view.View;

/**
 * Rebuilds the full airport or city list and hides the clicked view.
 */
class ExpandListClickListener implements View.OnClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new expand list click listener.
     *
     * @param panel the panel
     */
    ExpandListClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Both modes rebuild the list the same way. Hot entries are those whose flag (hotAirport for
        // airports, remark for cities) is not "0". They are counted before the full list is sorted
        // and then merged into one adapter.
        if (panel.airportMode) {
            if (panel.airportList != null && panel.airportList.size() > 0) {
                if (panel.hotAirports != null) {
                    panel.hotAirports.clear();
                }
                int len = panel.airportList.size();
                for (int i = 0; i < len; i++) {
                    if (!panel.airportList.elementAt(i).hotAirport.equals("0")) {
                        panel.hotAirports.add(panel.airportList.elementAt(i));
                    }
                }
                panel.hotCount = panel.hotAirports.size();

                panel.airportList = panel.sortAirports(panel.airportList);

                panel.listView.setAdapter(panel.new CityAdapter(panel.context, panel
                        .mergeAirports(panel.airportList, panel.hotAirports)));
                panel.noAirportLabel.setVisibility(View.GONE);
                panel.listView.setVisibility(View.VISIBLE);
            } else {
                // A missing or empty list clears the adapter, hides the list and shows the empty
                // label.
                panel.listView.setAdapter(null);
                panel.listView.setVisibility(View.GONE);
                panel.noAirportLabel.setVisibility(View.VISIBLE);
            }
        } else {
            if (panel.cityList != null && panel.cityList.size() > 0) {
                if (panel.hotCities != null) {
                    panel.hotCities.clear();
                }
                int len = panel.cityList.size();
                for (int i = 0; i < len; i++) {
                    if (!panel.cityList.elementAt(i).remark.equals("0")) {
                        panel.hotCities.add(panel.cityList.elementAt(i));
                    }
                }
                // Cities keep their own hot count, separate from hotCount for airports.
                panel.cityHotCount = panel.hotCities.size();

                panel.cityList = panel.sortCities(panel.cityList);

                panel.listView.setAdapter(panel.new CityAdapter(panel.context, panel.mergeCities(
                        panel.cityList, panel.hotCities)));
                panel.noAirportLabel.setVisibility(View.GONE);
                panel.listView.setVisibility(View.VISIBLE);
            } else {
                panel.listView.setAdapter(null);
                panel.listView.setVisibility(View.GONE);
                panel.noAirportLabel.setVisibility(View.VISIBLE);
            }
        }

        // The clicked view hides itself, so it cannot be clicked again until it is shown again.
        v.setVisibility(View.GONE);
        panel.listView.requestFocus();
        panel.searchEdit.setText("");
    }
}
