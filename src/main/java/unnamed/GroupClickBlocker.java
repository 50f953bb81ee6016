/*
 * Group-click listener for an ExpandableListView that reports every group tap as handled, so the
 * list's default expand and collapse handling never runs and group state changes only through
 * other calls.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.zalnolia.app.emp.BOCMainHome;

public class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final BOCMainHome home;

    public GroupClickBlocker(BOCMainHome home) {
        this.home = home;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Consume the click so groups are not collapsed or expanded
        return true;
    }
}
