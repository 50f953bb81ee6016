/*
 * Makes one tab of an LPTabSwitcher current when it is clicked. The previous tab is restyled as
 * unselected, the stored position is moved, the clicked tab is restyled as selected, and the
 * listener is told the new position. Clicking the tab that is already current does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.zalnolia.app.emp.LPTabSwitcher;
import com.zalnolia.ceair.R;

public class TabClickListener implements View.OnClickListener {
    final LPTabSwitcher switcher;

    public TabClickListener(LPTabSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onClick(View v) {
        // Each tab view must carry its Integer position as its tag, or this cast fails.
        switcher.selectedPosition = ((Integer) v.getTag()).intValue();
        // Only a change of tab restyles views or notifies the listener.
        if (switcher.selectedPosition != LPTabSwitcher.getCurrentPosition(switcher)) {
            LPTabSwitcher.getTabViews(switcher)[LPTabSwitcher.getCurrentPosition(switcher)].setBackgroundResource(R.drawable.one_way_unclick);
            LPTabSwitcher.getTabViews(switcher)[LPTabSwitcher.getCurrentPosition(switcher)].setTextColor(LPTabSwitcher.getNormalTextColor(switcher));
            // The old tab is restyled before the current position changes. The clicked view then
            // gets the arrive_click background and text colour -1, which is opaque white as an
            // ARGB int.
            LPTabSwitcher.setCurrentPosition(switcher, switcher.selectedPosition);
            ((TextView) v).setBackgroundResource(R.drawable.arrive_click);
            ((TextView) v).setTextColor(-1);
            if (LPTabSwitcher.getListener(switcher) != null) {
                LPTabSwitcher.getListener(switcher).onItemClick(v, switcher.selectedPosition);
            }
        }
    }
}
