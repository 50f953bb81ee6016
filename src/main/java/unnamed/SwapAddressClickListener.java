/*
 * Swaps the departure and arrival of the selected route on tap. It first writes the swapped names,
 * codes, regions and weather keys into the "shared" preferences. It then routes the values through
 * the panel's static default arrays and URL fields to rewrite cityNames, cityCodes and
 * cityRegions, and updates the panel's address labels. In round-trip mode, a foreign new arrival
 * also hides the second city row and shows the swap button.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.tools.ui.BaseView;

class SwapAddressClickListener implements View.OnClickListener
{
        final AirportSelectView panel;
    SwapAddressClickListener(AirportSelectView panel)
    {
        this.panel = panel;
    }
        @Override
        public void onClick(View v) {
            // With no arrival chosen there is nothing to swap, so the tap is ignored.
            if (AirportSelectView.cityCodes[1].equals("")) {
            	return;
            }
            SharedPreferences settingSP = ((BaseView)panel.context).getSharedPreferences("shared", Context.MODE_PRIVATE);
            // Preferences are written first, while the arrays still hold the old route, so each
            // key gets the value from the opposite index. For go A and reach B, the go keys get B,
            // the reach keys get A, and the back-go keys get A.
            settingSP.edit().putString("airport_go_name", AirportSelectView.cityNames[1]).commit();
            settingSP.edit().putString("airport_go_code", AirportSelectView.cityCodes[1]).commit();
            settingSP.edit().putString("airport_go_region", AirportSelectView.cityRegions[1]).commit();
            settingSP.edit().putString("airport_reach_name", AirportSelectView.cityNames[0]).commit();
            settingSP.edit().putString("airport_reach_code", AirportSelectView.cityCodes[0]).commit();
            settingSP.edit().putString("airport_reach_region", AirportSelectView.cityRegions[0]).commit();
            settingSP.edit().putString("airport_back_go_name", AirportSelectView.cityNames[0]).commit();
            settingSP.edit().putString("airport_back_go_code", AirportSelectView.cityCodes[0]).commit();
            // The go and reach weather keys are crossed the same way; the back-go key is written
            // unchanged.
            settingSP.edit().putString("weather_key_go", ((BOCAirportSelect)panel.context).weatherKeyReach).commit();
            settingSP.edit().putString("weather_key_reach", ((BOCAirportSelect)panel.context).weatherKeyGo).commit();
            settingSP.edit().putString("weather_key_back_go", ((BOCAirportSelect)panel.context).weatherKeyBackGo).commit();
            // The default arrays act as the swap buffer. They take the new values before cityNames
            // and the other arrays are overwritten, so index 0 can change without losing the old
            // departure.
            AirportSelectView.defaultCityNames[0] = AirportSelectView.cityNames[1];//go
            AirportSelectView.defaultCityCodes[0] = AirportSelectView.cityCodes[1];
            AirportSelectView.defaultCityRegions[0] = AirportSelectView.cityRegions[1];
            AirportSelectView.defaultBackGoName = AirportSelectView.cityNames[0];
            AirportSelectView.defaultBackGoCode = AirportSelectView.cityCodes[0];
            AirportSelectView.defaultCityNames[1] = AirportSelectView.cityNames[0];//reach
            AirportSelectView.defaultCityCodes[1] = AirportSelectView.cityCodes[0];
            AirportSelectView.defaultCityRegions[1] = AirportSelectView.cityRegions[0];
            // goUrl and reachUrl take the crossed keys and are written back, which leaves the
            // activity's go and reach weather keys exchanged. The back-go key keeps its value.
            AirportSelectView.goUrl = ((BOCAirportSelect)panel.context).weatherKeyReach;
            AirportSelectView.reachUrl = ((BOCAirportSelect)panel.context).weatherKeyGo;
            AirportSelectView.backUrl = ((BOCAirportSelect)panel.context).weatherKeyBackGo;
            ((BOCAirportSelect)panel.context).weatherKeyGo = AirportSelectView.goUrl;
            ((BOCAirportSelect)panel.context).weatherKeyReach = AirportSelectView.reachUrl;
            ((BOCAirportSelect)panel.context).weatherKeyBackGo = AirportSelectView.backUrl;
            AirportSelectView.cityNames[0] = AirportSelectView.defaultCityNames[0];
            AirportSelectView.cityCodes[0] = AirportSelectView.defaultCityCodes[0];
            AirportSelectView.cityRegions[0] = AirportSelectView.defaultCityRegions[0];
            // The new departure name also labels the return leg's arrival.
            panel.setGoAddress(AirportSelectView.cityNames[0]);
            panel.setBackReachAddress(AirportSelectView.cityNames[0]);
            AirportSelectView.cityNames[1] = AirportSelectView.defaultCityNames[1];
            AirportSelectView.cityCodes[1] = AirportSelectView.defaultCityCodes[1];
            AirportSelectView.cityRegions[1] = AirportSelectView.defaultCityRegions[1];
            panel.setReachAddress(AirportSelectView.cityNames[1]);
            // backGoCode becomes the new arrival code, which is the old departure. With go A and
            // reach B it ends as A, and the back-go label shows A.
            AirportSelectView.backGoCode = AirportSelectView.defaultCityCodes[1];
            panel.setBackGoAddress(AirportSelectView.cityNames[1]);
            // Only a round trip with a set, non-"CN" arrival changes visibility here. One-way or
            // domestic routes keep their current rows.
            if(panel.tripMode == 1){
            	if(!AirportSelectView.cityRegions[1].equals("") && !AirportSelectView.cityRegions[1].equals("CN")){
            		panel.aroundCityLayout.setVisibility(View.GONE);
            		panel.goLineImage.setVisibility(View.GONE);
            		panel.switchCityImage.setVisibility(View.VISIBLE);
            	}
            }

        }
}
