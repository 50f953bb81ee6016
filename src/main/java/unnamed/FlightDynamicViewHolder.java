/*
 * Holds the five text views and the icon of one flight status row, found once per inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class FlightDynamicViewHolder {
    TextView textId;
    TextView planGo;
    TextView planReach;
    TextView actualGo;
    TextView actualReach;
    ImageView icon;
}
