/*
 * Binds flight detail cards, one per data item, and fills about thirty views that are found once
 * per inflated card and kept in a FlightInfoViewHolder. Most text comes from packed strings.
 * baseInfo holds the schedule grid, timeZones the six zone labels, fontColors and fontWeights the
 * style of six value cells, and previousFlight the label, link text and URL of an earlier flight.
 * Weather icons are drawables named from weather codes and found through reflection. The share
 * button and the previous-flight link get listeners that read this adapter's context and items.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.AirPlaneProgress;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;

import java.lang.reflect.Field;
import java.util.Vector;

public class FlightInfoAdapter extends BaseAdapter {
    /**
     * Held by reference. FlightInfoShareListener reads the item at its position from it when
     * clicked.
     */
    Vector<FlightDynamicData> flightItems;
    /**
     * Cast to BaseView here and in FlightInfoDetailListener, and to EMPView in
     * FlightInfoShareListener, so the Activity passed in must be both.
     */
    Context context;

    public FlightInfoAdapter(Activity context,
                             Vector<FlightDynamicData> flightItems) {
        this.flightItems = flightItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return flightItems.size();
    }

    @Override
    public Object getItem(int position) {
        return flightItems.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlightInfoViewHolder holder = null;
        // On first inflation every view is found once and cached. The airplane progress view is
        // not cached and is found again on each bind.
        if (convertView == null) {
            holder = new FlightInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.flightdynamic_infoview, parent, false);
            holder.infoId = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_id);
            holder.infoData = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_data);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share);
            holder.goCity = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_gocity);
            holder.goWeatherIcon = (ImageView) convertView
                    .findViewById(R.id.flightdynamic_info_go_weathericon);
            holder.goWeather = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_go_weather);
            holder.temperatureGo = (TextView) convertView.findViewById(R.id.temperaturegof);
            holder.temperatureReach = (TextView) convertView.findViewById(R.id.temperaturereachf);
            holder.reachCity = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_reachcity);
            holder.reachWeatherIcon = (ImageView) convertView
                    .findViewById(R.id.flightdynamic_info_reach_weathericon);
            holder.reachWeather = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_reach_weather);
            holder.punctuality = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_punctuality);
            holder.flightType = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_flighttype);
            holder.cabinClass = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_zhiji);
            holder.planGo = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_plango);
            holder.planGoTime = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_plangotime);
            holder.actualGo = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_actualgo);
            holder.actualGoTime = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_actualgotime);
            holder.actualReach = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_actualreach);
            holder.actualReachTime = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_actualreach_time);
            holder.planReach = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_plan_reach);
            holder.planReachTime = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_plan_reach_time);
            holder.boarding = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_boarding);
            holder.boardingId = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_boardingid);
            holder.luggage = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_luggage);
            holder.luggageId = (TextView) convertView
                    .findViewById(R.id.flightdynamic_info_luggageid);
            holder.timeZone1 = (TextView) convertView.findViewById(R.id.timezone1);
            holder.timeZone2 = (TextView) convertView.findViewById(R.id.timezone2);
            holder.timeZone3 = (TextView) convertView.findViewById(R.id.timezone3);
            holder.timeZone4 = (TextView) convertView.findViewById(R.id.timezone4);
            holder.timeZone5 = (TextView) convertView.findViewById(R.id.timezone5);
            holder.timeZone6 = (TextView) convertView.findViewById(R.id.timezone6);
            holder.tbts = (TextView) convertView.findViewById(R.id.tbts);
            holder.qxhb = (TextView) convertView.findViewById(R.id.qxhb);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.linearTwo = (LinearLayout) convertView.findViewById(R.id.lin_two);
            holder.lineImage = (ImageView) convertView.findViewById(R.id.line_);
            convertView.setTag(holder);
        } else {
            holder = (FlightInfoViewHolder) convertView.getTag();
        }


        // If timeZones is empty, the zone texts are cleared so a recycled card shows none from its
        // previous item.
        if (flightItems.elementAt(position).timeZones != null && !flightItems.elementAt(position).timeZones.equals("")) {
            // timeZones must have at least six '#' parts, and a '-' part stands for an empty
            // label. Because split drops trailing empty strings, an empty last slot must be sent
            // as '-' to keep index 5.
            String[] timeZoneHour = flightItems.elementAt(position).timeZones.split("#");
            for (int i = 0; i < timeZoneHour.length; i++) {
                if (timeZoneHour[i].equals("-")) {
                    timeZoneHour[i] = "";
                }
            }
            // Parts go to the zone views in the order 0, 3, 1, 4, 2, 5. For 'a#b#c#d#e#f', zones 1
            // to 6 show a, d, b, e, c, f.
            holder.timeZone1.setText(timeZoneHour[0]);
            holder.timeZone2.setText(timeZoneHour[3]);
            holder.timeZone3.setText(timeZoneHour[1]);
            holder.timeZone4.setText(timeZoneHour[4]);
            holder.timeZone5.setText(timeZoneHour[2]);
            holder.timeZone6.setText(timeZoneHour[5]);
        } else {
            holder.timeZone1.setText("");
            holder.timeZone2.setText("");
            holder.timeZone3.setText("");
            holder.timeZone4.setText("");
            holder.timeZone5.setText("");
            holder.timeZone6.setText("");
        }


        // fontColors needs six '#' parts of six hex digits each, prefixed with 'ff' for full
        // opacity. Their order follows the value cells of baseInfo: group 2 columns 0 to 2, then
        // group 4 columns 0 to 2. When the string is null or empty, no color is set here.
        if (flightItems.elementAt(position).fontColors != null && !flightItems.elementAt(position).fontColors.equals("")) {
            String[] fontItem = flightItems.elementAt(position).fontColors.split("#");
            holder.planGoTime.setTextColor(Color.parseColor("#ff"
                    + fontItem[0]));
            holder.actualReachTime.setTextColor(Color.parseColor("#ff"
                    + fontItem[1]));
            holder.boardingId.setTextColor(Color.parseColor("#ff"
                    + fontItem[2]));
            holder.actualGoTime.setTextColor(Color.parseColor("#ff"
                    + fontItem[3]));
            holder.planReachTime.setTextColor(Color.parseColor("#ff"
                    + fontItem[4]));
            holder.luggageId.setTextColor(Color.parseColor("#ff"
                    + fontItem[5]));
        }


        // fontWeights uses the same six-part order as fontColors, and only 'Bold' makes a cell
        // fake bold.
        if (flightItems.elementAt(position).fontWeights != null && !flightItems.elementAt(position).fontWeights.equals("")) {
            String[] isBold = flightItems.elementAt(position).fontWeights.split("#");
            setBold(holder.planGoTime, isBold[0]);
            setBold(holder.actualReachTime, isBold[1]);
            setBold(holder.boardingId, isBold[2]);
            setBold(holder.actualGoTime, isBold[3]);
            setBold(holder.planReachTime, isBold[4]);
            setBold(holder.luggageId, isBold[5]);

        } else {
            // Empty strings clear bold, so a recycled card shows normal weight.
            setBold(holder.planGoTime, "");
            setBold(holder.actualReachTime, "");
            setBold(holder.boardingId, "");
            setBold(holder.actualGoTime, "");
            setBold(holder.planReachTime, "");
            setBold(holder.luggageId, "");
        }

        int resId = 0;
        // weather icons are drawables named "w" + weather code
        try {
            // A code of '3' looks up field 'w3'. A null code builds 'wnull', and a missing field
            // is caught, which leaves resId at 0.
            Field resIdField = R.drawable.class.getField(
                    "w" + flightItems.elementAt(position).departureWeatherIcon);
            // The field is static, so getInt ignores its argument.
            resId = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }
        if (resId != 0) {
            holder.goWeatherIcon.setImageResource(resId);
        } else {
            holder.goWeatherIcon.setImageDrawable(null);
        }

        int resId1 = 0;
        // Same lookup for the arrival code, with its own result so the departure icon is not
        // affected.
        try {
            Field resIdField = R.drawable.class.getField(
                    "w" + flightItems.elementAt(position).arrivalWeatherIcon);
            resId1 = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }
        if (resId1 != 0) {
            holder.reachWeatherIcon.setImageResource(resId1);
        } else {
            holder.reachWeatherIcon.setImageDrawable(null);
        }

        // Found on each bind rather than through the holder.
        AirPlaneProgress airPlaneProgress = (AirPlaneProgress) convertView
                .findViewById(R.id.airplaneprogress);
        airPlaneProgress.setTextview(flightItems.elementAt(position).progressText);
        // UiUtils is initialised with the context, cast to BaseView, before dipToPx converts the
        // size.
        UiUtils.init((BaseView)context);
        int size = UiUtils.dipToPx(68.0F);
        // The progress view is twice as wide as it is tall, both based on 68 dp, and is aligned to
        // the bottom of its parent LinearLayout.
        LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams(2*size, size);
        lp.gravity = Gravity.BOTTOM;
        airPlaneProgress.setLayoutParams(lp);
        // progress, when present, must be an integer string.
        String progress = flightItems.elementAt(position).progress;
        // A null or empty progress leaves the view's progress as it was.
        if (progress != null && !progress.equals("")) {
            airPlaneProgress.setProgress(Integer.parseInt(progress));
        }

        // The listener is recreated on each bind with the current position, so a recycled card
        // shares the right item.
        holder.shareButton.setOnClickListener(new FlightInfoShareListener(this, position));
        holder.infoId.setText(flightItems.elementAt(position).flightNo);
        holder.infoData.setText(flightItems.elementAt(position).flightDate);
        holder.goCity.setText(flightItems.elementAt(position).departureCity);
        holder.goWeather.setText(flightItems.elementAt(position).departureWeather);
        holder.temperatureGo.setText(flightItems.elementAt(position).departureTemperature);
        holder.temperatureReach.setText(flightItems.elementAt(position).arrivalTemperature);


        // Both temperature strings must be non-null. An empty one hides its view with GONE, so it
        // takes no space.
        if (flightItems.elementAt(position).departureTemperature.equals("")) {
            holder.temperatureGo.setVisibility(View.GONE);
        } else {
            holder.temperatureGo.setVisibility(View.VISIBLE);
        }

        if (flightItems.elementAt(position).arrivalTemperature.equals("")) {
            holder.temperatureReach.setVisibility(View.GONE);
        } else {
            holder.temperatureReach.setVisibility(View.VISIBLE);
        }
        holder.reachCity.setText(flightItems.elementAt(position).arrivalCity);
        holder.reachWeather.setText(flightItems.elementAt(position).arrivalWeather);
        // Either the punctuality text or the divider image is shown, and each branch makes exactly
        // one of the two visible.
        if (flightItems.elementAt(position).punctuality != null && !flightItems.elementAt(position).punctuality.equals("")) {
            holder.punctuality.setText(flightItems.elementAt(position).punctuality);
            holder.punctuality.setVisibility(View.VISIBLE);
            holder.lineImage.setVisibility(View.GONE);
        } else {
            holder.punctuality.setVisibility(View.GONE);
            holder.lineImage.setVisibility(View.VISIBLE);
        }

        // baseInfo needs at least five '#' groups. Group 0 is type@class. Groups 1 and 3 hold
        // three labels each and groups 2 and 4 hold the matching values, with the '@' index
        // picking the column. For 'T@C#L1@L2@L3#V1@V2@V3#L4@L5@L6#V4@V5@V6', planGo shows L1,
        // planGoTime V1, actualReach L2, planReach L5, boardingId V3 and luggageId V6.
        String[] baseInfo = flightItems.elementAt(position).baseInfo
                .split("#");
        holder.flightType.setText(baseInfo[0].split("@")[0]);
        holder.cabinClass.setText(baseInfo[0].split("@")[1]);
        holder.planGo.setText(baseInfo[1].split("@")[0]);
        holder.planGoTime.setText(baseInfo[2].split("@")[0]);
        holder.actualGo.setText(baseInfo[3].split("@")[0]);
        holder.actualGoTime.setText(baseInfo[4].split("@")[0]);
        holder.actualReach.setText(baseInfo[1].split("@")[1]);
        holder.actualReachTime.setText(baseInfo[2].split("@")[1]);
        holder.planReach.setText(baseInfo[3].split("@")[1]);
        holder.planReachTime.setText(baseInfo[4].split("@")[1]);
        holder.boarding.setText(baseInfo[1].split("@")[2]);
        holder.boardingId.setText(baseInfo[2].split("@")[2]);
        holder.luggage.setText(baseInfo[3].split("@")[2]);
        holder.luggageId.setText(baseInfo[4].split("@")[2]);


        // The second row is shown only when there is a previous flight.
        if (flightItems.elementAt(position).previousFlight == null || flightItems.elementAt(position).previousFlight.equals("")) {
            holder.linearTwo.setVisibility(View.GONE);
        } else {
            holder.linearTwo.setVisibility(View.VISIBLE);
        }

        // A non-empty notice is shown in tbts; otherwise that view is hidden.
        if (flightItems.elementAt(position).notice == null || flightItems.elementAt(position).notice.equals("")) {
            holder.tbts.setVisibility(View.GONE);
        } else {
            holder.tbts.setText(flightItems.elementAt(position).notice);
            holder.tbts.setVisibility(View.VISIBLE);
        }

        // Null yields an empty array, so the listener below always gets an array. The listener can
        // only fire while the detail view is visible, and that needs a non-empty previousFlight.
        final String[] qxhb = flightItems.elementAt(position).previousFlight != null
                ? flightItems.elementAt(position).previousFlight.split("@") : new String[0];

        if (flightItems.elementAt(position).previousFlight == null || flightItems.elementAt(position).previousFlight.equals("")) {
            holder.qxhb.setVisibility(View.GONE);
            holder.detail.setVisibility(View.GONE);
        } else {
            // A non-empty previousFlight needs three '@' parts: the label, the link text shown
            // after '>>', and the URL sent by FlightInfoDetailListener. For 'P1@more@/u', qxhb
            // shows P1 and detail shows '>>more'.
            holder.qxhb.setText(qxhb[0]);
            holder.detail.setText(">>" + qxhb[1]);
            holder.qxhb.setVisibility(View.VISIBLE);
            holder.detail.setVisibility(View.VISIBLE);
        }

        // Set on every bind, so the listener carries this item's parts and not those of the card's
        // earlier item.
        holder.detail.setOnClickListener(new FlightInfoDetailListener(this, qxhb));

        return convertView;
    }

    /**
     * Same rule as in the flight status adapter: only the exact string 'Bold' turns fake bold on,
     * and any other value turns it off.
     */
    public void setBold(TextView textView, String b) {
        if (b != null && b.equals("Bold")) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
    }
}
