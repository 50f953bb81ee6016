/*
 * Routes taps on the panel's city and date rows by view id. City rows call panel.selectCity with a
 * mode number and the codes already chosen. Date rows start the SampleTimesSquareActivity calendar
 * for a result on the hosting BOCAirportSelect, each passing panel.departDateCache as dateString.
 * The request code given to startActivityForResult is what the activity's result callback
 * receives.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.squareup.timessquare.SampleTimesSquareActivity;

class  CitySelectClickListener implements View.OnClickListener
{
    final  AirportSelectView panel;
    CitySelectClickListener(AirportSelectView aag1)
    {
        panel = aag1;
    }
        @Override
        public void onClick(View v) {
            BaseView context = (BaseView) panel.context;
            switch (v.getId()) {
                case R.id.lin_gocity:
                    // Departure choice: mode 0, with no codes.
                    panel.selectCity(0, "", "");
                    break;
                case R.id.lin_reachcity:
                    // Arrival choice: mode 2, carrying the current departure code.
                    panel.selectCity(2, "", AirportSelectView.cityCodes[0]);
                    break;
                case R.id.lin_go_city2:
                    // The second city row responds only when the arrival region is set and not
                    // "CN". For a domestic or empty arrival, the tap is ignored.
                    if (!"".equals(AirportSelectView.cityRegions[1]) && !"CN".equals(AirportSelectView.cityRegions[1])) {
                        panel.selectCity(3, AirportSelectView.cityCodes[0], AirportSelectView.cityCodes[1]);
                    }
                    break;
                case R.id.go_time:
                    // One-way departure date uses request code 111 with time_id 1. A round trip
                    // uses request code 444, time_id 4 and reach_go 16. Any other tripMode starts
                    // nothing.
                    if(panel.tripMode == 0){
                        Intent intent = new Intent(context, SampleTimesSquareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("time_id", 1);
                        bundle.putString("dateString", panel.departDateCache);
                        intent.putExtras(bundle);
                        ((BOCAirportSelect) context).startActivityForResult(intent,111);
                        return;
                    }else if(panel.tripMode == 1){
                        Intent intent = new Intent(context, SampleTimesSquareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("reach_go", 16);
                        bundle.putInt("time_id", 4);
                        bundle.putString("dateString", panel.departDateCache);
                        intent.putExtras(bundle);
                        ((BOCAirportSelect) context).startActivityForResult(intent,444);
                    }

                    break;
                case R.id.rel_arround_time:
                    // Return date uses the same request code 444 and time_id 4 as a round-trip
                    // departure. Only reach_go 17 tells the two apart.
                    Intent intent = new Intent(context, SampleTimesSquareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("reach_go", 17);
                    bundle.putInt("time_id", 4);
                    bundle.putString("dateString", panel.departDateCache);
                    intent.putExtras(bundle);
                    ((BOCAirportSelect) context).startActivityForResult(intent,444);
                    break;
                default:
                    break;
            }
        }
}
