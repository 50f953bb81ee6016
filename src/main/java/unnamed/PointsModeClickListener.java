/*
 * Tries to switch the panel to points mode when that option is tapped, using the route regions
 * stored in the "shared" preferences. Points mode (cabinMode false, TM0360/ch_jfxs) is granted
 * only when both ends are "CN" or empty. A foreign end at either side forces cabin mode instead,
 * with the points option marked nocheck and grayed. A missing preference counts as "CN".
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.zalnolia.ceair.R;

class  PointsModeClickListener implements View.OnClickListener
{

    final AirportSelectView panel;

    PointsModeClickListener(AirportSelectView panel)
    {
        this.panel = panel;
    }

        @Override
        public void onClick(View v) {
            String go = panel.context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_region", "CN");
            String reach = panel.context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_region", "CN");
            // Example: go "CN" with reach "" passes both checks and selects points. Go "CN" with
            // reach "HK" falls to the inner else and keeps cabin mode.
            if (go.equalsIgnoreCase("CN") || go.equalsIgnoreCase("")) {
                if (reach.equalsIgnoreCase("CN") || reach.equals("")) {
                    panel.pointsLayout.setVisibility(View.VISIBLE);
                    // cabinMode false goes with TM0360/ch_jfxs and the points image checked.
                    panel.cabinMode = false;
                    panel.tranCode = "TM0360";
                    panel.pageName = "ch_jfxs";
                    panel.pointsImage.setImageResource(R.drawable.check);
                    panel.cabinImage.setImageResource(R.drawable.uncheck);
                    panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
                } else {
                    // Foreign arrival: the tap is refused, and cabin mode is set exactly as in the
                    // outer else.
                    panel.cabinMode = true;
                    panel.tranCode = "TM0002";
                    panel.pageName = "ch_jpyd";
                    panel.cabinImage.setImageResource(R.drawable.check);
                    panel.pointsImage.setImageResource(R.drawable.nocheck);
                    panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.light_gray));
                }
            } else {
                panel.cabinMode = true;
                panel.tranCode = "TM0002";
                panel.pageName = "ch_jpyd";
                panel.cabinImage.setImageResource(R.drawable.check);
                panel.pointsImage.setImageResource(R.drawable.nocheck);
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.light_gray));
            }
            // A "CN" departure with a "CN" or empty arrival reapplies the points state, which
            // matches the first branch for those inputs.
            if ((go.equalsIgnoreCase("CN") && reach.equalsIgnoreCase("CN")) || (go.equalsIgnoreCase("CN") && reach.equalsIgnoreCase(""))) {
                panel.pointsLayout.setVisibility(View.VISIBLE);
                panel.cabinMode = false;
                panel.tranCode = "TM0360";
                panel.pageName = "ch_jfxs";
                panel.pointsText.setTextColor(panel.context.getResources().getColor(R.color.jpyd_date));
                panel.pointsImage.setImageResource(R.drawable.check);
                panel.cabinImage.setImageResource(R.drawable.uncheck);
            }

        }
}
