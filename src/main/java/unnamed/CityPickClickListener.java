/*
 * Handles a tap in the city search list by returning the tapped entry to the search activity and
 * closing it. It first records the position on the shared panel so the adapter can redraw the
 * selection. It then copies the entry's fields into the activity's intent under fixed extra keys.
 * CityAirportItem and ProfileData entries fill the same five keys, and any other item type sends
 * back only viewid.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;

/**
 * Returns the clicked airport or city to the calling activity and finishes it.
 */
class CityPickClickListener implements AdapterView.OnItemClickListener {

    /** The panel. */
    final CitySearchView panel;

    /**
     * Instantiates a new city pick click listener.
     *
     * @param panel the panel
     */
    CityPickClickListener(final CitySearchView panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // Stored before the adapter refresh, so the redraw sees the new position.
        panel.selectedPos = position;

        if (panel.cityAdapter != null) {
            panel.cityAdapter.notifyDataSetChanged();
        }

        panel.listView.requestFocus();
        Object tmpObj = parent.getAdapter().getItem(position);
        // The intent that started the activity is reused as the result, so any extras it already
        // carried travel back as well.
        Intent result = ((BOCSearchCityAndAirport) panel.context).getIntent();
        result.putExtra("viewid", panel.searchType);
        if (tmpObj instanceof CityAirportItem) {
            result.putExtra("citycn", ((CityAirportItem) tmpObj).cityName);
            result.putExtra("airportcode", ((CityAirportItem) tmpObj).code);
            result.putExtra("airportregion", ((CityAirportItem) tmpObj).region);
            result.putExtra("weatherkey", ((CityAirportItem) tmpObj).weatherKey);
            result.putExtra("selectGoAndBack", panel.statusFlag);
        } else if (tmpObj instanceof ProfileData) {
            // ProfileData fills the same keys: label as the city name, name as the code, ticket as
            // the region and flag as the weather key.
            result.putExtra("citycn", ((ProfileData) tmpObj).label);
            result.putExtra("airportcode", ((ProfileData) tmpObj).name);
            result.putExtra("airportregion", ((ProfileData) tmpObj).ticket);
            result.putExtra("weatherkey", ((ProfileData) tmpObj).flag);
            result.putExtra("selectGoAndBack", panel.statusFlag);
        }

        ((BOCSearchCityAndAirport) panel.context).setResult(Activity.RESULT_CANCELED, result);
        ((BOCSearchCityAndAirport) panel.context).finish();
    }

}
