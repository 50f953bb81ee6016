/*
 * Applies an airport picked from the recent-airports list to the selection panel, then stores the
 * route and re-derives every mode that depends on it. The panel's static arrays cityNames,
 * cityCodes and cityRegions hold the departure at index 0 and the arrival at index 1. This
 * listener copies them into the "shared" preferences, where CabinModeClickListener and
 * PointsModeClickListener later read the regions back. From the two regions it sets the static
 * roundTrip flag and the hosting activity's international state. It then restyles the cabin/points
 * options and the one-way/round-trip tabs to match panel.cabinMode, panel.tripMode and
 * panel.entryType. The panel's context must be both a BaseView and a BOCAirportSelect.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

class AirportItemClickListener implements android.widget.AdapterView.OnItemClickListener
{

    /**
     * Panel whose views, mode fields and static route arrays this listener reads and rewrites.
     */
    final AirportSelectView panel;

    AirportItemClickListener(AirportSelectView aag1)
    {
        panel = aag1;
    }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes panel.recentAirports directly, so the list's adapter must show that
            // list in the same order. The labels are refreshed before the drawer is closed.
            panel.selectAirport(panel.recentAirports.get(position));
            panel.refreshCityLabels();
            panel.recentFlightDrawer.animateClose();
            // Each key below gets its own edit and a synchronous commit, so every value is on disk
            // before the next line runs. The mode listeners later read the region keys back.
            SharedPreferences settingSP = ((BaseView) panel.context).getSharedPreferences("shared", Context.MODE_PRIVATE);
            settingSP.edit().putString("airport_go_name", AirportSelectView.cityNames[0]).commit();
            settingSP.edit().putString("airport_reach_name", AirportSelectView.cityNames[1]).commit();
            settingSP.edit().putString("airport_go_code", AirportSelectView.cityCodes[0]).commit();
            settingSP.edit().putString("airport_reach_code", AirportSelectView.cityCodes[1]).commit();
            settingSP.edit().putString("airport_go_region", AirportSelectView.cityRegions[0]).commit();
            settingSP.edit().putString("airport_reach_region", AirportSelectView.cityRegions[1]).commit();
            settingSP.edit().putString("airport_back_go_name", AirportSelectView.backGoName).commit();
            settingSP.edit().putString("airport_back_go_code", AirportSelectView.backGoCode).commit();
            // Local alias of the static array itself, not a copy, so it sees the values just
            // stored by selectAirport.
            String[] cityRegions = AirportSelectView.cityRegions;
            // An empty region counts as domestic. roundTrip ends false only when each end is "CN"
            // or empty: regions {"CN",""} give false, and {"CN","JP"} give true. The match here is
            // case-sensitive.
            if (("CN".equals(cityRegions[0]) && "CN".equals(cityRegions[1])) || ("CN".equals(cityRegions[0]) && "".equals(cityRegions[1]))
                    || ("".equals(cityRegions[0]) && "CN".equals(cityRegions[1])) || ("".equals(cityRegions[0]) && "".equals(cityRegions[1]))) {
                AirportSelectView.roundTrip = false;
            } else {
                AirportSelectView.roundTrip = true;
            }
            ((BOCAirportSelect) panel.context).setInternational(AirportSelectView.roundTrip);
            // A domestic route keeps the current cabinMode and restyles to match it. A foreign
            // end at either side forces cabinMode true and greys the points option.
            if ((cityRegions[0].equalsIgnoreCase("CN") || cityRegions[0].equalsIgnoreCase(""))
                    && (cityRegions[1].equalsIgnoreCase("CN") || cityRegions[1].equals(""))) {
                // cabinMode true goes with the cabin option checked and TM0002/ch_jpyd. False
                // goes with the points option checked and TM0360/ch_jfxs. Each pair must stay in
                // step.
                if (panel.cabinMode) {
                    // Cabin mode is kept, and both option rows are shown because a domestic route
                    // allows either choice.
                    panel.cabinMode = true;
                    panel.cabinImage.setImageResource(R.drawable.check);
                    panel.pointsImage.setImageResource(R.drawable.uncheck);
                    panel.tranCode = "TM0002";
                    panel.pageName = "ch_jpyd";
                    panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
                    panel.pointsLayout.setVisibility(View.VISIBLE);
                    panel.cabinLayout.setVisibility(View.VISIBLE);
                } else {
                    // Points mode is kept on a domestic route, with both rows visible.
                    panel.cabinMode = false;
                    panel.cabinImage.setImageResource(R.drawable.uncheck);
                    panel.pointsImage.setImageResource(R.drawable.check);
                    panel.tranCode = "TM0360";
                    panel.pageName = "ch_jfxs";
                    panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
                    panel.pointsLayout.setVisibility(View.VISIBLE);
                    panel.cabinLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // A foreign end allows only cabin mode. The points image gets nocheck and its text
                // turns light gray, while both layouts keep whatever visibility they had.
                panel.cabinMode = true;
                panel.cabinImage.setImageResource(R.drawable.check);
                panel.pointsImage.setImageResource(R.drawable.nocheck);
                panel.tranCode = "TM0002";
                panel.pageName = "ch_jpyd";
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.light_gray));
            }
            // tripMode 0 is the one-way layout: return-leg rows are hidden and the swap button is
            // shown. entryType 1 or 2 puts a gray-variant background on one tab with white text on
            // both. Any other value gives the plain look with the one-way tab focused.
            if (panel.tripMode == 0) {
            	panel.timeLineImage.setVisibility(View.GONE);
                if (panel.entryType == 1) {
                    panel.oneWayText.setBackgroundResource(R.drawable.left_unfocus2_gray);
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.aroundText.setBackgroundResource(R.drawable.right_focus2);
                } else if (panel.entryType == 2) {
                    panel.aroundText.setBackgroundResource(R.drawable.right_unfocus2_gray);
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.oneWayText.setBackgroundResource(R.drawable.left_focus2);
                } else {
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.blue));
                    panel.aroundText.setBackgroundResource(R.drawable.right_unfocus2);
                    panel.oneWayText.setBackgroundResource(R.drawable.left_focus2);
                }
                // These four run for every entryType in one-way mode.
                panel.aroundCityLayout.setVisibility(View.GONE);
                panel.aroundTimeLayout.setVisibility(View.GONE);
                panel.goLineImage.setVisibility(View.GONE);
                panel.switchCityImage.setVisibility(View.VISIBLE);
            } else if (panel.tripMode == 1) {
                if (panel.entryType == 1) {
                    panel.oneWayText.setBackgroundResource(R.drawable.left_unfocus2_gray);
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.aroundText.setBackgroundResource(R.drawable.right_focus2);
                } else if (panel.entryType == 2) {
                    panel.aroundText.setBackgroundResource(R.drawable.right_unfocus2_gray);
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.oneWayText.setBackgroundResource(R.drawable.left_focus2);
                } else {
                    panel.aroundText.setTextColor(panel.getResources().getColor(R.color.white));
                    panel.oneWayText.setTextColor(panel.getResources().getColor(R.color.blue));
                    panel.oneWayText.setBackgroundResource(R.drawable.left_unfocus2);
                    panel.aroundText.setBackgroundResource(R.drawable.right_focus2);
                }
                panel.aroundTimeLayout.setVisibility(View.VISIBLE);
                panel.timeLineImage.setVisibility(View.VISIBLE);
                // Both outcomes hide the second city row and its line and show the swap button,
                // whatever the arrival region is.
                if ("".equals(cityRegions[1]) || "CN".equals(cityRegions[1])) {
                    panel.aroundCityLayout.setVisibility(View.GONE);
                    panel.goLineImage.setVisibility(View.GONE);
                    panel.switchCityImage.setVisibility(View.VISIBLE);
                } else {
                    panel.aroundCityLayout.setVisibility(View.GONE);
                    panel.goLineImage.setVisibility(View.GONE);
                    panel.switchCityImage.setVisibility(View.VISIBLE);
                }
            }
        }
}
