/*
 * Opens or closes the recent-flight drawer on each tap, and flips its arrow image: right while
 * open, left while closed.
 */
package unnamed;

import android.view.View;

import com.zalnolia.ceair.R;

class DrawerToggleListener implements View.OnClickListener
{

    final AirportSelectView panel;

    DrawerToggleListener(AirportSelectView aag1)
    {
        panel = aag1;
    }

        @Override
        public void onClick(View v) {
            // The drawer's own isOpened state picks the direction, so no flag is kept here.
            if (panel.recentFlightDrawer.isOpened()) {
                panel.recentFlightIndex.setImageResource(R.drawable.white_arrow_left);
                panel.recentFlightDrawer.animateClose();
            } else {
                panel.recentFlightDrawer.animateOpen();
                panel.recentFlightIndex.setImageResource(R.drawable.white_arrow_right);
            }
        }
}
