/*
 * Two-level list adapter over CollectionRight groups, each holding a list of channel items. Group
 * rows show the group name and an icon found by reflection from the group's collectionId, with a
 * default drawable as fallback. Child rows show the channel name and get a
 * ServiceChildClickListener. Every view call inflates a new row and ignores convertView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.AppConfig.CollectionRight;

public class ServiceExpandableAdapter extends BaseExpandableListAdapter {
	Context context;

	/**
	 * Both the adapter and the child click listeners read this list by index, so it must stay
	 * unchanged while rows are shown.
	 */
	ArrayList<CollectionRight> groups;

	public ServiceExpandableAdapter(Context context,
			ArrayList<CollectionRight> list) {
		this.context = context;
		this.groups = list;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).items.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since each group's first child is 0; hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflating with a null parent means the list's layout params are not applied to the row
		// root.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.main_right_group, null);
		// 添加组名的图标
		ImageView image = (ImageView) view.findViewById(R.id.group_icon);
		TextView text = (TextView) view.findViewById(R.id.group_name);

		int iconId = 0;
		try {
			// Looks up a public field of R.drawable named by collectionId. For example, "xyz"
			// resolves to R.drawable.xyz if such a field exists.
			Field f1 = R.drawable.class.getField(groups.get(groupPosition).collectionId);
			// getInt ignores its argument for a static field. A missing field or any other
			// exception is swallowed and leaves iconId at 0.
			iconId = f1.getInt(f1.getName());
		} catch (Exception e) {
		}
		
		
		text.setText(groups.get(groupPosition).name);

		// An iconId of 0 means no matching drawable was found, so the default hyfw icon is used.
		if (iconId != 0) {
			image.setImageResource(iconId);
		} else {
			image.setImageResource(R.drawable.hyfw);
		}

		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		// ServiceGroupTouchListener returns true for every event, so the group row consumes all of
		// its touches.
		view.setOnTouchListener(new ServiceGroupTouchListener(this));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.main_right_child, null);

		TextView txt = (TextView) view.findViewById(R.id.left_txt);

		LinearLayout rela = (LinearLayout) view.findViewById(R.id.relative);

		txt.setText(groups.get(groupPosition).items.get(childPosition).channelName);

		// The listener keeps indexes rather than the item, so it reads groups when the row is
		// clicked.
		rela.setOnClickListener(new ServiceChildClickListener(this, groupPosition,
				childPosition));

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child reports selectable.
		return true;
	}

}
