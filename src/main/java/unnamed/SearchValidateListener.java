/*
 * Validates the route before a flight search, and the first failing check shows a short toast and
 * stops. The checks run in order: empty departure code, empty arrival code, then equal codes. A
 * valid route goes to panel.searchFlightsAlt when the activity's exchangeVersion is "B2G", and to
 * panel.searchFlights otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.zalnolia.app.emp.BOCAirportSelect;

class SearchValidateListener implements android.view.View.OnClickListener
{

    final AirportSelectView panel;

    SearchValidateListener(AirportSelectView panel)
    {
        this.panel = panel;
    }

        @Override
        public void onClick(View v) {
            if ("".equalsIgnoreCase(AirportSelectView.cityCodes[0])) {
                Toast.makeText(panel.context, "\u8BF7\u9009\u62E9\u51FA\u53D1\u673A\u573A!", Toast.LENGTH_SHORT).show();
            } else if ("".equalsIgnoreCase(AirportSelectView.cityCodes[1])) {
                Toast.makeText(panel.context, "\u8BF7\u9009\u62E9\u5230\u8FBE\u673A\u573A!", Toast.LENGTH_SHORT).show();
            } else if (AirportSelectView.cityCodes[0].equals(AirportSelectView.cityCodes[1])) {
                Toast.makeText(panel.context, "\u51FA\u53D1\u57CE\u5E02\u548C\u5230\u8FBE\u57CE\u5E02\u4E0D\u80FD\u76F8\u540C", Toast.LENGTH_SHORT).show();
            } else if (((BOCAirportSelect) panel.context).exchangeVersion.equals("B2G")) {
            	panel.searchFlightsAlt();
            } else {
            	panel.searchFlights();
            }
        }
}
