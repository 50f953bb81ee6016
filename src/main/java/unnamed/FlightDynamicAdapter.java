/*
 * Binds a list of flight status rows. Each row is built from one item whose info string holds the
 * row's five texts and an icon name, separated by "@". Optional "#"-separated style strings give
 * each of the five texts a color and a bold flag. Without them, fixed default colors and normal
 * weight are set, so a recycled row carries nothing over. Rows alternate two backgrounds, and a
 * click on a row passes the item's detail URL to FlightDynamicClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPFlightDynamicItem;
import com.zalnolia.ceair.R;

import java.lang.reflect.Field;
import java.util.Vector;

public class FlightDynamicAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. FlightDynamicClickListener reads the clicked row's item from
     * it at click time.
     */
    Vector<LPFlightDynamicItem> flightItems;
    /**
     * Also read by FlightDynamicClickListener, which casts it to BaseView, so the Activity passed
     * in must be one.
     */
    Context context;

    public FlightDynamicAdapter(Activity context,
                                Vector<LPFlightDynamicItem> flightItems) {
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
        FlightDynamicViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.flightdynamic_item, parent, false);
            holder = new FlightDynamicViewHolder();
            holder.textId = (TextView) convertView.findViewById(R.id.text_id);
            holder.planGo = (TextView) convertView.findViewById(R.id.plan_go);
            holder.planReach = (TextView) convertView
                    .findViewById(R.id.plan_reach);
            holder.actualGo = (TextView) convertView
                    .findViewById(R.id.actual_go);
            holder.actualReach = (TextView) convertView
                    .findViewById(R.id.actual_reach);
            holder.icon = (ImageView) convertView.findViewById(R.id.action);
            convertView.setTag(holder);
        } else {
            holder = (FlightDynamicViewHolder) convertView.getTag();
        }

        // Even positions get one background drawable and odd positions the other, which gives
        // alternating row shading.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.grouo_white);
        } else {
            convertView.setBackgroundResource(R.drawable.grouo_gray);
        }

        // When present, fontcoloritem needs at least five '#'-separated parts, each six hex
        // digits. "#ff" is prefixed to make an opaque color, so '1a2b3c' becomes #ff1a2b3c. With
        // fewer parts, indexing throws.
        String[] fontColor = flightItems.elementAt(position).fontcoloritem != null
                ? flightItems.elementAt(position).fontcoloritem.split("#") : null;
        if (flightItems.elementAt(position).fontcoloritem != null
                && !flightItems.elementAt(position).fontcoloritem.equals("")) {
            holder.textId.setTextColor(Color.parseColor("#ff" + fontColor[0]));
            holder.planGo.setTextColor(Color.parseColor("#ff" + fontColor[1]));
            holder.planReach.setTextColor(Color.parseColor("#ff" + fontColor[2]));
            holder.actualGo
                    .setTextColor(Color.parseColor("#ff" + fontColor[3]));
            holder.actualReach.setTextColor(Color.parseColor("#ff"
                    + fontColor[4]));
        } else {
            // Defaults are set instead of leaving the colors alone, so a recycled row does not
            // keep colors from its previous item.
            holder.textId.setTextColor(context.getResources().getColor(
                    R.color.deep_blue));
            holder.planGo.setTextColor(context.getResources().getColor(
                    R.color.gray));
            holder.planReach.setTextColor(context.getResources().getColor(
                    R.color.gray));
            holder.actualGo.setTextColor(context.getResources().getColor(
                    R.color.gray));
            holder.actualReach.setTextColor(context.getResources().getColor(
                    R.color.gray));
        }


        // fontweightitem uses the same five-part '#' layout, and each part is 'Bold' or any other
        // value for normal weight.
        String[] isBold = flightItems.elementAt(position).fontweightitem != null
                ? flightItems.elementAt(position).fontweightitem.split("#") : null;
        if (flightItems.elementAt(position).fontweightitem != null
                && !flightItems.elementAt(position).fontweightitem.equals("")) {
            setBold(holder.textId, isBold[0]);
            setBold(holder.planGo, isBold[1]);
            setBold(holder.planReach, isBold[2]);
            setBold(holder.actualGo, isBold[3]);
            setBold(holder.actualReach, isBold[4]);
        } else {
            // An empty string clears fake bold on all five views.
            setBold(holder.textId, "");
            setBold(holder.planGo, "");
            setBold(holder.planReach, "");
            setBold(holder.actualGo, "");
            setBold(holder.actualReach, "");
        }

        // info must split into at least five '@' parts for the texts. For example,
        // 'A1@08:00@10:10@08:05@10:20@ic' shows A1 and the four times, and the sixth part looks up
        // drawable 'ic'.
        String[] info = flightItems.elementAt(position).info.split("@");
        holder.textId.setText(info[0]);
        holder.planGo.setText(info[1]);
        holder.planReach.setText(info[2]);
        holder.actualGo.setText(info[3]);
        holder.actualReach.setText(info[4]);

        int resId = 0;
        // look up the drawable id by its resource name
        try {
            // A missing or unknown name is swallowed. resId stays 0 and the icon is cleared.
            Field resIdField = R.drawable.class.getField(info[5]);
            resId = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }
        if (resId != 0) {
            holder.icon.setImageResource(resId);
        } else {
            holder.icon.setImageDrawable(null);
        }

        // A fresh listener is made on each bind, so a recycled row opens the item now at its
        // position.
        convertView.setOnClickListener(new FlightDynamicClickListener(this, position));

        return convertView;
    }


    /**
     * Only the exact, case-sensitive string 'Bold' turns fake bold on. Null, empty or any other
     * value turns it off, so each call fully sets the state.
     */
    public void setBold(TextView textView, String b) {
        if (b != null && b.equals("Bold")) {
            textView.getPaint().setFakeBoldText(true);
        } else {
            textView.getPaint().setFakeBoldText(false);
        }
    }
}
