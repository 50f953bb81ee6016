/*
 * Drives a grid of category buttons that filters points of interest on a map view. Category names
 * and their numeric values come from two parallel resource arrays. Each grid cell has a
 * ThreeStateButton holder, stored per position in btnArr, whose state picks the button background
 * and the highlight icon. A click on position 0 turns every other button on or off together; a
 * click on any other position cycles that button through off, on and highlighted, then recomputes
 * position 0. After each click the enabled categories are turned into Category objects and handed
 * to the map view.
 */
package com.valdato.android.mapsdk.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.map.model.Category;
import com.valdato.android.mapsdk.map.view.MapView;

import java.util.ArrayList;

public class MapCategoryAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Category names, also used as base drawable names; the length of this array sets the grid
	 * count and the size of btnArr.
	 */
	private String[] arr;
	/**
	 * Read by the same index as arr. init and getPoiFilterCats start at index 1, so the first
	 * entry is never sent as a filter and position 0 acts as the toggle-all button.
	 */
	private int[] values;
	private GridView gridView;
	/**
	 * One holder per position, filled as rows are first bound. Click handling and getPoiFilterCats
	 * read every entry from index 1 onward, so each position must have been shown once before a
	 * click.
	 */
	private ThreeStateButton[] btnArr;
	private LayoutInflater inflater;
	private MapView mMapView;
	public MapCategoryAdapter(Context context, GridView gridView, MapView mMapView)
	{
		this.context = context;
		this.gridView = gridView;
		this.mMapView = mMapView;
		inflater = LayoutInflater.from(context);
		
		arr = context.getResources().getStringArray(
				ResourceUtil.getStringArray(context,"palm360_map_category_array"));
		 values = context.getResources().getIntArray(
				ResourceUtil.getStringArray(context,"palm360_map_category_array_values"));
		 
		// Sized from arr, so values must have at least as many entries as arr.
		btnArr = new ThreeStateButton[arr.length];
	}
	
	@Override
	public int getCount() {
		return arr.length;
	}

	@Override
	public Object getItem(int position) {
		return arr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThreeStateButton viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					ResourceUtil.getLayoutId(context,"palm360_map_layout_category_item"), null);
			
			Button button = (Button) convertView.findViewById(
					ResourceUtil.getId(context,"palm360_poi_category_but"));
			
			ImageView img = (ImageView) convertView.findViewById(
					ResourceUtil.getId(context,"palm360_poi_category_light"));
			
			viewHolder = new ThreeStateButton(position, button, img);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ThreeStateButton) convertView.getTag();
			// A recycled row may still carry the holder of another position. The new holder reuses
			// the same views, but its constructor resets it to TURN_ON.
			if (viewHolder.index != position) {
				viewHolder = new ThreeStateButton(position, viewHolder.btnView, viewHolder.highlightIcon);
				// Copying the stored state repaints the reused views for this position. Replacing
				// the stored entry makes later state changes reach the views now on screen.
				if (btnArr[position] != null) {
					viewHolder.setState(btnArr[position].state);
					btnArr[position] = viewHolder;
				}
				convertView.setTag(viewHolder);
			}
		}
			
		// Keeps the holder for each position; a recycled row gets a new holder that carries the
		// stored state.
		if(btnArr[position] == null)
		{
			btnArr[position] = viewHolder;
		}
		
		//Click listener
		viewHolder.btnView.setOnClickListener(new POIBtnClickListener(position));
		
		//Set button values
		viewHolder.btnView.setTag(values[position]);		
		return convertView;
	}
	
	/**
	 * For position 0, the list holds every category when that button is on and is empty when it is
	 * off. For any other position, it holds each category whose button is on or highlighted, with
	 * its highlight flag. Example: buttons 1 to 3 are on, off and highlighted, which gives
	 * categories 1 (not lit) and 3 (lit).
	 */
	private ArrayList<Category> getPoiFilterCats(int btnIndex) {
		ArrayList<Category> list = new ArrayList<Category>();
		int len = btnArr.length;
		if (btnIndex == 0) {
			ThreeStateButton btn = btnArr[btnIndex];
			
			if (btn.state == ThreeStateButton.TURN_ON) {
				for (int i = 1; i < len; i++) {
					// getView stored values[i] as this tag, so the cast unboxes that category
					// value.
					int itemId = (Integer) btnArr[i].btnView.getTag();
					list.add(new Category(itemId, 0));
				}
			} else if (btn.state == ThreeStateButton.TURN_OFF) {
				list.clear();
			}
		} else {
			for (int i = 1; i < len; i++) {
				ThreeStateButton btn = btnArr[i];
				if (btn.state == ThreeStateButton.TURN_ON
						|| btn.state == ThreeStateButton.HIGHTLIGHT) {
					int itemId = (Integer) btn.btnView.getTag();
					list.add(new Category(itemId, 0,
							btn.isLight));
				}
			}
		}

		return list;
	}
	
	/**
	 * btnIndex only chooses which rule builds the list; the result always goes to the map view.
	 */
	public void setPoiFilterCats(int btnIndex)
	{
		ArrayList<Category> arrayList = getPoiFilterCats(btnIndex);
		mMapView.setPoiFilterCats(arrayList);
	}

	/**
	 * Clears the category selection: every button back on and every category shown.
	 */
	public void autoCleanSelectedCategory() {
		// The null check lets this run before every row has been bound.
		for (ThreeStateButton btn : btnArr) {
			if (btn != null) {
				btn.setState(ThreeStateButton.TURN_ON);
			}
		}
		// init reads values directly rather than button tags, so it works even while some btnArr
		// entries are empty.
		init();
	}

	/**
	 * Sends every category from values index 1 onward with no highlight, whatever the current
	 * button states are.
	 */
	public void init() {
		ArrayList<Category> list = new ArrayList<Category>();
		int len = values.length;
		
		for (int i = 1; i < len; i++) {
			list.add(new Category(values[i], 0));
		}
		
		mMapView.setPoiFilterCats(list);
	}
	
	
	class POIBtnClickListener implements View.OnClickListener
	{
		ThreeStateButton currentBtn;
		public POIBtnClickListener(int index)
		{
			// Captures the holder stored at bind time. getView makes a new listener on each bind,
			// so it follows holder replacements.
			currentBtn = btnArr[index];
		}
		
		@Override
		public void onClick(View v) {
			Button btn = (Button)v;
			
			if(currentBtn.index == 0)
			{
				// The new on or off state of position 0 is copied to every other button, and a
				// highlighted button drops its highlight.
				currentBtn.switchOnOff();
				for (int i = 1; i < btnArr.length; i++) {
					ThreeStateButton tempBtn = btnArr[i];
					tempBtn.setState(currentBtn.state);
				}
			}else
			{
				switch (currentBtn.state) {
				case ThreeStateButton.TURN_OFF:
					currentBtn.setState(ThreeStateButton.TURN_ON);
					// Drop the highlight from the first other highlighted button
					for (int i = 1; i < btnArr.length; i++) {
						if(i!=currentBtn.index )
						{
							if(btnArr[i].isLight)
							{
								btnArr[i].setState(ThreeStateButton.TURN_ON);
								break;
							}
						}
						
					}
					break;

				case ThreeStateButton.TURN_ON:
					// Highlighting one category leaves it as the only one sent to the map.
					currentBtn.setState(ThreeStateButton.HIGHTLIGHT);
					// Highlighting one category turns all the others off
					for (int i = 1; i < btnArr.length; i++) {
						if (i != currentBtn.index) {
							btnArr[i].setState(ThreeStateButton.TURN_OFF);
						}
					}
					break;
				case ThreeStateButton.HIGHTLIGHT:
					currentBtn
							.setState(ThreeStateButton.TURN_OFF);
					break;

				}
				
				// Runs after every change on a non-zero position so the toggle-all button matches
				// the others.
				updateAllButtonState();
				
			}
			
			setPoiFilterCats(currentBtn.index);
		}
		
		/**
		 * Position 0 is turned on only when no other button is off, and a highlighted button
		 * counts as not off. Example: on, highlighted, on gives on; any off gives off.
		 */
		private void updateAllButtonState()
		{
			ThreeStateButton allBtn = btnArr[0];
			boolean isAllOn = true;
			for (int i = 1; i < btnArr.length; i++) {
				if(btnArr[i].state == ThreeStateButton.TURN_OFF)
				{
					isAllOn = false;
					break;
				}
			}
			
			if(isAllOn)
			{
				allBtn.setState(ThreeStateButton.TURN_ON);
			}else
			{
				allBtn.setState(ThreeStateButton.TURN_OFF);
			}
			
		}
		
	}

	/**
	 * Category button with off, on and highlighted states
	 */
	class ThreeStateButton {

		static final int TURN_OFF = 0;
		static final int TURN_ON = 1;
		static final int HIGHTLIGHT = 2;

		int index = -1;
		Button btnView;
		ImageView highlightIcon;

		/**
		 * Starting at -1 keeps the constructor's first setState from being skipped by the equality
		 * check.
		 */
		int state = -1;
		boolean isLight = false;

		public ThreeStateButton(int index, Button btnView,
				ImageView highlightIcon) {
			this.index = index;
			this.btnView = btnView;
			this.highlightIcon = highlightIcon;
			setState(ThreeStateButton.TURN_ON);
		}


		/**
		 * A highlighted button is left unchanged.
		 */
		void switchOnOff() {
			if (state == TURN_ON) {
				setState(ThreeStateButton.TURN_OFF);
			} else if (state == TURN_OFF) {
				setState(ThreeStateButton.TURN_ON);
			}
		}

		/**
		 * Set buttons state
		 */
		void setState(int state) {
			// A call with the current state returns without touching the views. On and highlighted
			// use the same drawable and differ only in the icon; off uses the name with "_1"
			// added, so a category named shop uses shop_1.
			if (this.state != state) {
				this.state = state;
				switch (this.state) {
				case TURN_OFF:
					btnView.setBackgroundResource(getDrawableByString(arr[index]
							+ "_1"));
					isLight = false;
					break;
				case TURN_ON:
					btnView.setBackgroundResource(getDrawableByString(arr[index]));
					isLight = false;
					break;
				case HIGHTLIGHT:
					btnView.setBackgroundResource(getDrawableByString(arr[index]));
					isLight = true;
					break;
				}
				if(isLight)
				{
					highlightIcon.setVisibility(View.VISIBLE);
				}else
				{
					highlightIcon.setVisibility(View.GONE);
				}
			}

		}

	}
	
	private int getDrawableByString(String arg)
	{
		return ResourceUtil.getDrawableId(context, arg);
	}

}
