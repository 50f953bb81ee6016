/*
 * Binds one weather row per item, showing its day, date, temperature, weather text and an icon
 * found by drawable name through reflection. Rows are reused through a WeatherViewHolder stored in
 * the view tag. An item with no date leaves the date view INVISIBLE, so the row keeps that space
 * and stays aligned with dated rows.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPWeatherItem;
import com.zalnolia.ceair.R;

import java.lang.reflect.Field;
import java.util.Vector;

public class WeatherAdapter extends BaseAdapter {
    Vector<LPWeatherItem> weatherItems;
    Context context;

    public WeatherAdapter(Activity context, Vector<LPWeatherItem> weatherItems) {
        this.weatherItems = weatherItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return weatherItems.size();
    }

    @Override
    public Object getItem(int position) {
        return weatherItems.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.weather_item_view, parent, false);
            holder = new WeatherViewHolder();
            holder.current = (TextView) convertView.findViewById(R.id.current);
            holder.timeData = (TextView) convertView.findViewById(R.id.time_data);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.temperature = (TextView) convertView
                    .findViewById(R.id.temperature);
            holder.weather = (TextView) convertView.findViewById(R.id.weather);
            convertView.setTag(holder);
        } else {
            holder = (WeatherViewHolder) convertView.getTag();
        }

        holder.current.setText(weatherItems.elementAt(position).day);

        // Visibility is reset on every bind, so a recycled row that hid its date shows it again
        // for an item that has one.
        if (weatherItems.elementAt(position).data != null && !weatherItems.elementAt(position).data.equals("")) {
            holder.timeData.setText(weatherItems.elementAt(position).data);
            holder.timeData.setVisibility(View.VISIBLE);
        } else {
            holder.timeData.setText("2014-4-55");
            holder.timeData.setVisibility(View.INVISIBLE);
        }
        holder.timeData.setText(weatherItems.elementAt(position).data);
        holder.temperature.setText(weatherItems.elementAt(position).temperature);
        holder.weather.setText(weatherItems.elementAt(position).weather);

        int resId = 0;
        // look up the drawable id by its resource name
        try {
            // A null or unknown icon name is swallowed and the icon is cleared.
            Field resIdField = R.drawable.class.getField(
                    weatherItems.elementAt(position).icon);
            // getInt on this static field ignores its argument.
            resId = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }
        // With no matching drawable the icon is cleared, so a recycled row does not show its
        // previous item's image.
        if (resId != 0) {
            holder.icon.setImageResource(resId);
        } else {
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

}
