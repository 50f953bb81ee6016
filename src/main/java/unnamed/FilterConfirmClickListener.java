/*
 * Applies the screening dialog's choices to the parent's flightItems and pushes the flights that
 * pass to the flight list view. For each flight it derives cabin, meal, departure-city and
 * arrival-city type strings in the same form the radio listeners store. A flight is kept only if
 * every chosen type is unlimited or equal to its own, and its departure time lies within the
 * slider range. When at least one flight passes, the chosen conditions are saved on flightInfo,
 * the list is regrouped, time-sorted and refreshed, and the dialog closes. Otherwise a toast asks
 * for new choices and the dialog stays open.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.jaldevel.tools.ui.LPFlightListItem;
import com.zalnolia.app.emp.LPScreeningView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Applies the chosen screening conditions to the flight list.
 */
public class FilterConfirmClickListener implements View.OnClickListener {

    /** The parent view. */
    final LPScreeningView mParent;

    /**
     * Instantiates a new filter confirm click listener.
     *
     * @param parent the parent
     */
    public FilterConfirmClickListener(final LPScreeningView parent) {
        mParent = parent;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {

        // flightList is replaced on every confirm, even when nothing matches.
        mParent.flightList = new ArrayList<LPFlightListItem>();
        String[] tmpStrings;
        int tmpFlightTime, tmpGoTime, tmpRreachTime;
        // run the filter algorithm on all the flight items
        for (int i = 0; i < mParent.flightItems.size(); i++) {
            LPFlightListItem tmpFlightListItem = mParent.flightItems.get(i);
            // to filter by go time
            tmpStrings = tmpFlightListItem.flighttime.split("~")[0].split(":");
            tmpFlightTime = Integer.parseInt(tmpStrings[0] + tmpStrings[1]);

            // Slider values divided by 5 give whole hours in HHMM form, and integer division
            // truncates. A goTime of 42 gives 800, and the default reachTime of 120 gives 2400,
            // which admits every departure.
            tmpGoTime = mParent.goTime / 5 * 100;
            tmpRreachTime = mParent.reachTime / 5 * 100;

            // to filter by cabin class type
            String cabinType = "";
            // A cabin class other than the three matched texts (economy, business, first) leaves
            // cabinType empty, so the flight passes only the unlimited cabin filter.
            if (tmpFlightListItem.cabinclass.equals("经济舱")) {
                cabinType = "cabin_child_economics";
            } else if (tmpFlightListItem.cabinclass.equals("商务舱")) {
                cabinType = "cabin_child_business";
            } else if (tmpFlightListItem.cabinclass.equals("头等舱")) {
                cabinType = "cabin_child_first";
            }

            // to filter by meal service type
            String mealType = "";
            // A meal value of "7" maps to the exist type, and every other value maps to the
            // unexist type.
            if (tmpFlightListItem.meal.equals("7")) {
                mealType = "meal_child_exist";
            } else if (!tmpFlightListItem.meal.equals("7")) {
                mealType = "meal_child_unexist";
            }

            // to filter by go city type
            String goCityType = "";
            // Departure codes are classified only when goCityCode contains "1". Otherwise
            // goCityType stays empty, and only the unlimited choice lets the flight through.
            if (mParent.goCityCode.contains("1")) {
                if (tmpFlightListItem.orgcode.equalsIgnoreCase("SHA")) {
                    goCityType = "gocity_child_sha";
                } else if (tmpFlightListItem.orgcode.equalsIgnoreCase("PVG")) {
                    goCityType = "gocity_child_pvg";
                } else if (tmpFlightListItem.orgcode.equalsIgnoreCase("PEK")) {
                    goCityType = "gocity_child_pek";
                } else if (tmpFlightListItem.orgcode.equalsIgnoreCase("NAY")) {
                    goCityType = "gocity_child_nay";
                } else if (tmpFlightListItem.orgcode.equalsIgnoreCase("CAN")) {
                    goCityType = "gocity_child_can";
                } else if (tmpFlightListItem.orgcode.equalsIgnoreCase("FUO")) {
                    goCityType = "gocity_child_fuo";
                }
            }

            // to filter by reach city type
            String reachCityType = "";
            // The same rule applies to arrival codes through reachCityCode.
            if (mParent.reachCityCode.contains("1")) {
                if (tmpFlightListItem.dstcode.equalsIgnoreCase("SHA")) {
                    reachCityType = "reachcity_child_sha";
                } else if (tmpFlightListItem.dstcode.equalsIgnoreCase("PVG")) {
                    reachCityType = "reachcity_child_pvg";
                } else if (tmpFlightListItem.dstcode.equalsIgnoreCase("PEK")) {
                    reachCityType = "reachcity_child_pek";
                } else if (tmpFlightListItem.dstcode.equalsIgnoreCase("NAY")) {
                    reachCityType = "reachcity_child_nay";
                } else if (tmpFlightListItem.dstcode.equalsIgnoreCase("CAN")) {
                    reachCityType = "reachcity_child_can";
                } else if (tmpFlightListItem.dstcode.equalsIgnoreCase("FUO")) {
                    reachCityType = "reachcity_child_fuo";
                }
            }

            // if filter conditions match the current flight item, add it into the result list
            if ((mParent.cabinType.equals("cabin_child_unlimited") || mParent.cabinType
                    .equals(cabinType))
                    && (mParent.mealType.equals("meal_child_unlimited") || mParent.mealType
                    .equals(mealType))
                    && (mParent.goCityType.equals("gocity_child_unlimited") || mParent.goCityType
                    .equals(goCityType))
                    && (mParent.reachCityType.equals("reachcity_child_unlimited") || mParent.reachCityType
                    .equals(reachCityType))
                    && tmpFlightTime >= tmpGoTime && tmpFlightTime <= tmpRreachTime) {
                // Both ends of the time range are inclusive.
                mParent.flightList.add(tmpFlightListItem);
            }
        }

        Vector<LPFlightListItem> resultList = new Vector<LPFlightListItem>(mParent.flightList);
        if (resultList != null && resultList.size() > 0) {

            // Conditions are saved only when something matches, so a confirm with no matches keeps
            // the previous ones on flightInfo.
            mParent.flightInfo.cabin = mParent.cabinType;
            mParent.flightInfo.meal = mParent.mealType;
            mParent.flightInfo.gocity = mParent.goCityType;
            mParent.flightInfo.reachcity = mParent.reachCityType;
            mParent.flightInfo.gotime = mParent.goTime;
            mParent.flightInfo.reachtime = mParent.reachTime;

            // The calls run in this order: items are set, grouped and time-sorted, and only then
            // is the view told that the data changed.
            mParent.flightInfo.flightListView.FlightItem(resultList);
            mParent.flightInfo.flightListView.groupForFlight(resultList);
            mParent.flightInfo.setTimeSort();
            mParent.flightInfo.flightListView.setDataChanged();
            mParent.dialog.dismiss();
        } else {
            String tip = "没有符合条件的航班，请重新选择";
            Toast.makeText(mParent.baseView, tip, Toast.LENGTH_SHORT).show();
        }

    }
}
