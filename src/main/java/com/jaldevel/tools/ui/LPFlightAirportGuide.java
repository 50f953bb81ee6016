/*
 * Builds a titled three-column grid of guide entries. initRealView has to run first, because it
 * creates the root LinearLayout, the adapter and the title. mouldH then gathers the
 * LPFlightGuideItem children into weatherInfo, pads the list to whole rows, inflates the
 * flight_car layout on the UI thread and sizes the component from the row count. GridAdapter and
 * the click handler both read the shared weatherInfo list by grid position.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.AppController;
import unnamed.UiUtils;

public class LPFlightAirportGuide extends Component {
	MyEBIControl_ rootView_;
	Activity rootContext;
	public String title;

    public LPFlightGuideItem lpf;
    /**
     * Grid positions index straight into this list, including the blank padding entries.
     */
    ArrayList<LPFlightGuideItem> weatherInfo =  new ArrayList<LPFlightGuideItem>();
	/**
	 * Row count, computed in layoutSubViews and consumed by setHeight.
	 */
	int line = 0;
	ListView listView;
	public ArrayList<Component> childrenLists;
	int count;
	
	TextView tv_title;
	
	LinearLayout ll;
	
	GridAdapter listAdapter;
	
	@Override 
	public void initRealView(Activity container, String containerId) {
		super.initRealView(container, containerId);
		rootContext = container;
		rootView_ = new MyEBIControl_(container);
		realView_ = rootView_;
		realView_.setBackgroundColor(Color.BLUE);
		// The Activity is cast to BaseView here and again in onItemClick, so the container must be
		// a BaseView.
		listAdapter = new GridAdapter((BaseView)rootContext);
	}
	
	
	@Override 
	public void mouldW() throws Exception {
		super.mouldW();
		
	}

	@Override  
	public void adjustXY() {
		super.adjustXY();
	}
	
	
	private void layoutSubViews() throws Exception
	{
		childrenLists = new ArrayList<Component>();
		// This replaces the fresh list, so childrenLists is the component's own childrenList_
		// rather than a copy.
		childrenLists = childrenList_;
		for(int i=0 ; i<childrenLists.size() ; i++){
			if(childrenLists.get(i) instanceof LPFlightGuideItem){
				lpf = (LPFlightGuideItem)childrenLists.get(i);
				weatherInfo.add(lpf);
			}
		}
		// Pad the items with empty entries so the grid fills whole rows of three
		if(weatherInfo.size()%3==0){
			line = weatherInfo.size()/3;
		}else{
			// A partial row adds one row and is filled with blanks. With 7 items, 7/3+1 gives 3
			// rows and (7+2)%3==0 adds two blanks, making 9. With 8 items, (8+1)%3==0 adds one
			// blank.
			line = weatherInfo.size()/3 + 1;
			if((weatherInfo.size() + 1) % 3 == 0){
				LPFlightGuideItem lp = new LPFlightGuideItem();
				lp.name = "";
				lp.action = "";
				weatherInfo.add(lp);
			}else if((weatherInfo.size() + 2) % 3 == 0){
				LPFlightGuideItem lp = new LPFlightGuideItem();
				lp.name = "";
				lp.action = "";
				weatherInfo.add(lp);
				// The same blank instance fills both cells; its empty name shows nothing and its
				// empty action makes taps do nothing.
				weatherInfo.add(lp);
			}
		}
		
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadViewXmls() throws Exception
	{
		// runOnUiThread runs the block at once when already on the UI thread and otherwise posts
		// it. So the view may be added after mouldH has set the height.
		rootContext.runOnUiThread(new Runnable() {  
			@Override  
			public void run() {
				LinearLayout view =  (LinearLayout) LayoutInflater.from(rootContext).inflate(
						R.layout.flight_car, null);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				tv_title = (TextView)view.findViewById(R.id.title_car);
				tv_title.setText(title);
				GridView gridView = (GridView)view.findViewById(R.id.gridview);
				gridView.setAdapter(listAdapter);
				gridView.setVerticalScrollBarEnabled(false);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				   @Override
				   public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
						// Blank padding cells are skipped by this check, so only real entries send
						// their action.
						if(!weatherInfo.get(position).action.equals("")){
							AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, weatherInfo.get(position).action, null);
						}
				   }
				  });
				((LinearLayout) realView_).addView(view, lp);
			}
	    });
	}
	
	public class MyEBIControl_ extends LinearLayout implements CompositedComponent {
		public MyEBIControl_(Context context) {
			super(context);
			// The title is read when initRealView builds this view, before loadViewXmls puts it
			// into tv_title.
			title = getPropertyByName("title");
		}
		
		@Override 
		public Component composited() {
			return LPFlightAirportGuide.this;
		}
		
		@Override 
		protected void onWindowVisibilityChanged(int visibility) {  
		   super.onWindowVisibilityChanged(visibility);  
		}
	}
	
	
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public GridAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return weatherInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return weatherInfo.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final GridHolder holder;
			// Recycled cells keep their GridHolder in the view tag, so the inflate and lookup
			// happen only once per new cell.
			if (convertView == null) {
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.grid_item, null);
				holder = new GridHolder();
				holder.appName = (TextView) convertView.findViewById(R.id.itemText);
				holder.appName.setBackgroundColor(0xFFFFFFFF);
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			final LPFlightGuideItem lpFlightGuideItem = weatherInfo.get(position);

			if (lpFlightGuideItem != null) {
				holder.appName.setText(lpFlightGuideItem.name);
			}
			return convertView;
		}
		class GridHolder {
			TextView appName;
		}

	}

	@Override 
	public void mouldH() throws Exception { 
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs even if layoutSubViews threw, in which case line keeps its previous value.
		setHeight(line);
	}
	
	public void setHeight(int line){
		this.width_ = 320;
		// The height is a 30dp title band plus 73dp per row. For example, 3 rows give 30+219 =
		// 249dp, with each part converted to pixels separately.
		this.height_ = UiUtils.dipToPx(30.0F) + UiUtils.dipToPx(73.0F) * line;
		
		if (realView_ != null) {
			ViewGroup.LayoutParams params = realView_.getLayoutParams();
			// When no params exist yet, new ones are built from width_ and height_; the height is
			// then applied in both cases.
			if (params == null) {
				params = new ViewGroup.LayoutParams(width_, height_);
			}
			params.height = height_;
			this.setLayoutParams(params);
		}
		this.invalidate();
	}
	
	@Override 
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
	}
	
}
