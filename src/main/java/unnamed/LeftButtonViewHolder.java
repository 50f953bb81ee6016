/*
 * Caches the icon, name, container layout and left divider image of one side menu row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LeftButtonViewHolder {
    ImageView icon;
    TextView name;
    RelativeLayout container;
    ImageView lineLeft;
}
