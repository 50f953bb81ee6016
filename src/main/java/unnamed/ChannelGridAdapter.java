/*
 * Supplies the cells of one page of a channel grid, taking at most six entries from the full list
 * for the given page index. The constructor copies that slice into a list of its own, so later
 * changes to the caller's list do not reach this adapter. getView reuses recycled cells through a
 * ChannelViewHolder kept in the view tag. It finds each cell's icon by drawable name through
 * reflection and colors the cell by its slot on the page.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChannelGridAdapter extends BaseAdapter {
    private Context context;
    private PackageManager packageManager;
    private List<AppConfig.Recommend> channels;
    /**
     * Cell height in pixels, half of the height passed in, so two stacked cells span it.
     */
    private int itemHeight;

    public ChannelGridAdapter(Context context, ArrayList<AppConfig.Recommend> channels, int page, int height) {
        this.context = context;
        packageManager = context.getPackageManager();
        this.channels = new ArrayList<AppConfig.Recommend>();
        // six channels per page
        int start = (int) ((page * 6.0F));
        int end = (int) (start + 6.0F);

        // Example: page 2 gives start 12 and end 18, so indices 12 to 17 are copied. With only 14
        // channels the loop stops at the list size and the page holds two items. A page past the
        // end yields an empty adapter.
        while (start < channels.size() && start < end) {
            this.channels.add(channels.get(start));
            start++;
        }
        itemHeight = height/2;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
            holder = new ChannelViewHolder();
            // The height is set only when the cell is inflated; a recycled cell keeps the params
            // it already has.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            holder.icon = (ImageView) convertView.findViewById(R.id.channelIcon);
            holder.label = (TextView) convertView.findViewById(R.id.channelName);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        String name = channels.get(position).name;
        int resId = 0;
        // look up the drawable id by its resource name
        try {
            // getField throws for a missing name or a null id. The catch leaves resId at 0, so the
            // icon is cleared.
            Field resIdField = R.drawable.class.getField(channels.get(position).recommendId);
            // Drawable ids are static fields, so getInt ignores its object argument and returns
            // the field's value.
            resId = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }

        if (resId != 0) {
            holder.icon.setImageResource(resId);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.label.setText(name);

        /*color*/
        if (position == 0) {
            // Position is the slot within the page, 0 to 5, because the constructor keeps at most
            // six items, so each cell gets one of these six colors.
            convertView.setBackgroundResource(R.color.main_one);
        } else if (position == 1) {
            convertView.setBackgroundResource(R.color.main_two);
        } else if (position == 2) {
            convertView.setBackgroundResource(R.color.main_three);
        } else if (position == 3) {
            convertView.setBackgroundResource(R.color.main_four);
        } else if (position == 4) {
            convertView.setBackgroundResource(R.color.main_five);
        } else if (position == 5) {
            convertView.setBackgroundResource(R.color.main_six);
        }

        return convertView;
    }
}
