/*
 * Binds the side menu items, each with a name and a drawable name for its icon, and reuses rows
 * through a LeftButtonViewHolder. The icon comes from a reflection lookup of the item's itemId,
 * with a fixed fallback drawable when that name is not found. Each row gets a
 * ServiceItemClickListener built with this adapter and the row's position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LeftButtonAdapter extends BaseAdapter {
    Context context;
    List<AppConfig.BottomItem> items;

    public LeftButtonAdapter(Context context, ArrayList<AppConfig.BottomItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftButtonViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mainleftbuttom_item, parent, false);
            holder = new LeftButtonViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.channelIcon);
            holder.name = (TextView) convertView.findViewById(R.id.channelName);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.lin_get);
            holder.lineLeft = (ImageView) convertView.findViewById(R.id.line_left);
            convertView.setTag(holder);
        } else {
            holder = (LeftButtonViewHolder) convertView.getTag();
        }

        String name = items.get(position).name;
        int resId = 0;
        // look up the drawable id by its resource name
        try {
            Field resIdField = R.drawable.class.getField(items.get(position).itemId);
            // The field is static, so getInt ignores its argument. A null itemId throws inside
            // getField and is caught.
            resId = resIdField.getInt(resIdField.getName());
        } catch (Exception e) {
        }

        // With a null or empty itemId the icon is not set at all, so a recycled row keeps the
        // image it showed before. A non-empty name that is not a drawable falls back to
        // R.drawable.sz.
        if (items.get(position).itemId != null && !items.get(position).itemId.equals("")) {
            if (resId != 0) {
                holder.icon.setImageResource(resId);
            } else {
                holder.icon.setImageResource(R.drawable.sz);
            }
        }

        holder.name.setText(name);
        // A new listener on each bind ties the row to its current position.
        convertView.setOnClickListener(new ServiceItemClickListener(this, position));
        return convertView;
    }

}
