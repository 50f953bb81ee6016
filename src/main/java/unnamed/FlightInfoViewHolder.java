/*
 * Fields are package-private and start null. Each one must be assigned from the inflated card
 * before binding code reads it, and the holder is then reused each time the same card view is
 * bound again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one flightdynamic_infoview card so findViewById runs once per inflated card.
 */
class FlightInfoViewHolder {
    TextView infoId;
    TextView infoData;
    ImageView shareButton;
    TextView goCity;
    ImageView goWeatherIcon;
    TextView goWeather;
    TextView temperatureGo;
    TextView temperatureReach;
    TextView reachCity;
    ImageView reachWeatherIcon;
    TextView reachWeather;
    TextView punctuality;
    TextView flightType;
    TextView cabinClass;
    TextView planGo;
    TextView planGoTime;
    TextView actualGo;
    TextView actualGoTime;
    TextView actualReach;
    TextView actualReachTime;
    TextView planReach;
    TextView planReachTime;
    TextView boarding;
    TextView boardingId;
    TextView luggage;
    TextView luggageId;
    /**
     * timeZone1 to timeZone6 are six separate views, not an array, so each is assigned and set on
     * its own.
     */
    TextView timeZone1;
    TextView timeZone2;
    TextView timeZone3;
    TextView timeZone4;
    TextView timeZone5;
    TextView timeZone6;
    TextView tbts;
    TextView qxhb;
    TextView detail;
    LinearLayout linearTwo;
    ImageView lineImage;
}
