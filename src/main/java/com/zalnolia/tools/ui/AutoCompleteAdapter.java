/*
 * Supplies the suggestion rows for an auto-complete field. ArrayFilter copies the full list
 * mOriginalValues under mLock, keeps entries that start with the typed text (ignoring case), and
 * stops at maxMatch. publishResults then installs that result as mObjects, the list that getCount,
 * getItem and getView read. Each row shows its text and an image; a click on the image removes
 * that entry from both lists and from the Dao store. The last row also shows a delete view that
 * clears the store and both lists. Until a filter pass publishes results, getCount reports zero.
 */
package com.zalnolia.tools.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnolia.tools.R;
import com.zalnolia.tools.db.Dao;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable{
	
	/**
	 * Guards mOriginalValues between click-handler edits and the copies made in performFiltering,
	 * which Filter runs on a worker thread.
	 */
	private final Object mLock = new Object();
	/**
	 * Cap on matches per filter pass; zero or a negative value turns the cap off, because the
	 * check at the loop requires maxMatch > 0.
	 */
	private int maxMatch = 10;
	/**
	 * The given list is held, not copied, so removals made by this adapter also change the
	 * caller's list; mObjects stays null until the first filter pass.
	 */
	public AutoCompleteAdapter(Context cxt, ArrayList<String> data,int maxMatch) {
		context = cxt;
		this.mOriginalValues = data;
		this.maxMatch = maxMatch;
	}
	
	class ViewHolder{
		TextView tv;
		ImageView iv;
		TextView tv_delete;
	}
	
	@Override
	public Filter getFilter() {
		// Created on first request and reused afterwards.
		if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
	}
	
	@Override
	public int getCount() {
		// mObjects is null before publishResults has run once.
		return mObjects == null ? 0 : mObjects.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mObjects.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated only when no recycled view is offered; otherwise the holder
		// stored in the tag is reused.
		if (convertView==null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
					inflate(R.layout.simple_list_item_for_autocomplete, null);
			holder.tv = (TextView) convertView.findViewById(R.id.simple_item_0);
			holder.iv = (ImageView) convertView.findViewById(R.id.simple_item_1);
			holder.tv_delete = (TextView) convertView.findViewById(R.id.simple_item_2);
			convertView.setTag(holder);
		}else {
			holder =  (ViewHolder) convertView.getTag();
		}
		// The delete-all control appears only on the last row, and recycled rows must have it
		// hidden again.
		if (position==mObjects.size()-1) {
			holder.tv_delete.setVisibility(View.VISIBLE);
		}else {
			holder.tv_delete.setVisibility(View.GONE);
		}
		holder.tv.setText(mObjects.get(position));
		// Removes the entry at this row's bound position from mObjects, then the first equal
		// string from mOriginalValues and from the Dao store.
		holder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String removeTarget = mObjects.remove(position);
				synchronized (mLock) {
					mOriginalValues.remove(removeTarget);
				}
				Dao.getInstance(context).deleteItem(removeTarget);
				notifyDataSetChanged();
			}
		});
		holder.tv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the store first, then the source list under the lock, then the shown
				// rows.
				Dao.getInstance(context).deleteAll();
				synchronized (mLock) {
					mOriginalValues.clear();
				}
				mObjects.clear();
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

    /**
     * The currently shown matches, replaced as a whole by publishResults.
     */
    List<String> mObjects;
	Context context;
	ArrayList<String> mOriginalValues;
	private ArrayFilter mFilter;
	
	class ArrayFilter extends Filter{
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// An empty or null prefix shows every item, and maxMatch is not applied.
			if (prefix==null||prefix.length()==0) {
				synchronized (mLock) {
					ArrayList<String> list = new ArrayList<String>(mOriginalValues);;
	                results.values = list;
	                results.count = list.size();
				}
			}else {
				String filterString = prefix.toString().toLowerCase();
				ArrayList<String> values;
				synchronized (mLock) {
					// A snapshot is taken so the matching loop runs without holding the lock.
					values = new ArrayList<String>(mOriginalValues);
				}
				int count = values.size();
				ArrayList<String> newValues = new ArrayList<String>(count);
				String filterableString;
				for (int i = 0; i < count; i++) {
					filterableString = values.get(i);
					if (filterableString.toLowerCase().startsWith(filterString)) {
						newValues.add(filterableString);
					}
					// With maxMatch 10, the loop breaks once newValues holds 10 entries (size
					// greater than 9). The check runs after every entry, whether or not it
					// matched.
					if (maxMatch>0&&newValues.size()>maxMatch-1) {
						break;
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			mObjects = (List<String>)results.values;
			// A pass with zero matches invalidates the list instead of just notifying a change.
			if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
		}
	}

	/**
	 * Returns the live source list, not a copy.
	 */
	public ArrayList<String> getAllItems() {
		return mOriginalValues;
	}

	/**
	 * Replaces only the source list; mObjects keeps its old rows until the next filter pass.
	 */
	public void setData(ArrayList<String> data) {
		this.mOriginalValues = data;
        this.notifyDataSetChanged();
	}

}
