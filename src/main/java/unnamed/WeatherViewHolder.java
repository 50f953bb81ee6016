/*
 * Caches the four text views and the icon of one weather row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class WeatherViewHolder {
    TextView current;
    ImageView icon;
    TextView temperature;
    TextView weather;
    TextView timeData;
}
