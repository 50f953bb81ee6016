/*
 * Switches the panel to cabin mode when that option is tapped, styling the points option from the
 * route regions stored in the "shared" preferences.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zalnolia.ceair.R;

/**
 * Selects cabin mode from the stored regions. This always leaves cabinMode true, with
 * TM0002/ch_jpyd.
 */
class  CabinModeClickListener implements View.OnClickListener
{

    final AirportSelectView panel;

    CabinModeClickListener(AirportSelectView selectView)
    {
        panel = selectView;
    }

        @Override
        public void onClick(View v) {
            panel.cabinMode = true;
            panel.tranCode = "TM0002";
            panel.pageName = "ch_jpyd";
            // These preferences are written by the airport list and swap listeners. A missing key
            // counts as "CN".
            String go = panel.context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_region", "CN");
            String reach = panel.context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_region", "CN");
            // If either end has a region other than "CN" or empty, points are unavailable: the
            // points image gets nocheck and gray text. For example, go "CN" with reach "US" takes
            // this branch.
            if ((!go.equalsIgnoreCase("CN") && !go.equalsIgnoreCase("")) || (!reach.equalsIgnoreCase("CN") && !reach.equals(""))) {
                panel.cabinImage.setImageResource(R.drawable.check);
                panel.pointsImage.setImageResource(R.drawable.nocheck);
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.light_gray));
            } else {
                // Domestic route: the points row stays offered and visible but unchecked.
                panel.pointsLayout.setVisibility(View.VISIBLE);
                panel.cabinImage.setImageResource(R.drawable.check);
                panel.pointsImage.setImageResource(R.drawable.uncheck);
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
            }
            // A departure of "CN" with an arrival of "CN" or empty repeats the domestic styling.
            // An empty departure relies on the else branch above.
            if ((go.equalsIgnoreCase("CN") && reach.equalsIgnoreCase("CN")) || (go.equalsIgnoreCase("CN") && reach.equalsIgnoreCase(""))) {
                panel.pointsLayout.setVisibility(View.VISIBLE);
                panel.cabinMode = true;
                panel.tranCode = "TM0002";
                panel.pageName = "ch_jpyd";
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
                panel.cabinImage.setImageResource(R.drawable.check);
                panel.pointsImage.setImageResource(R.drawable.uncheck);
            }
        }
}
