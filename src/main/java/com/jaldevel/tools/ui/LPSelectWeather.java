/*
 * Builds a weather list panel. initRealView creates a LinearLayout root and a list view. adjustXY
 * gathers the LPWeatherItem children into that list and inflates the weather_view layout around it
 * on the UI thread. mouldH sizes the panel to the screen height left over by the page's div
 * layouts. Tapping the city name opens the city search activity, and pull-to-refresh only stamps
 * the current time. initRealView sets the static LPLayout.onScroll flag, and releaseResource
 * clears it.
 */
package com.jaldevel.tools.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import unnamed.AppController;
import unnamed.UiUtils;

public class LPSelectWeather extends Component
{
	public LPWeatherItem lpf;
	Activity      rootContext;
	MyEBIControl_ rootView_;
	LPWeatherListview lpWeatherlistview;
	String cityname;
	String timeContext;
	/**
	 * Static, so the most recently built panel's action is the one goaction and intoSearchCityView
	 * use.
	 */
	static String action;
	String airportcode_local;
	public ArrayList<Component> childrenLists;
	Vector<LPWeatherItem> vector;
	int title_height;
	
	@Override
	public void initRealView(Activity context, String type)
	{
		super.initRealView(context, type);
		// rootContext must be set before MyEBIControl_ is built, because its constructor opens
		// shared preferences through it.
		this.rootContext = context;
		rootView_ = new MyEBIControl_(context);
		realView_ = rootView_;
		realView_.setBackgroundColor(Color.BLUE);
		
		LPLayout.onScroll = true;
		// The activity must be a BaseView, or this cast throws.
		lpWeatherlistview = new LPWeatherListview((BaseView)rootContext);
	}
	
	public class MyEBIControl_ extends LinearLayout implements CompositedComponent
	{
		public MyEBIControl_(Context context)
		{
			super(context);
			cityname = getPropertyByName("cityname");
			timeContext = getPropertyByName("timecontext");
			action = getPropertyByName("action");
			airportcode_local = getPropertyByName("airportcode_local");
			// Stores the local airport code in the private "shared" preferences each time a panel
			// is created; commit writes synchronously.
			SharedPreferences share = rootContext.getSharedPreferences("shared", Context.MODE_PRIVATE);
			Editor edit = share.edit();
			edit.putString("flight_weather_city_pingyin", airportcode_local);
			edit.commit();
		}
		@Override
		protected void onWindowVisibilityChanged(int visibility)
		{
			super.onWindowVisibilityChanged(visibility);
		}
		@Override
		public Component composited()
		{
			return LPSelectWeather.this;
		}
	}
	
	@Override
	public void mouldW() throws Exception
	{
		super.mouldW();
	}
	
	@Override
	public void adjustXY()
	{
		super.adjustXY();
		try
		{
			layoutSubViews();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void layoutSubViews() throws Exception
	{
		// Only children that are LPWeatherItem instances are kept, in their original order; other
		// child components are skipped.
		ArrayList<LPWeatherItem> lists = new ArrayList<LPWeatherItem>();
		childrenLists = new ArrayList<Component>();
		childrenLists = childrenList_;
		for(int i = 0;i<childrenLists.size();i++){
			if(childrenLists.get(i) instanceof LPWeatherItem){
				lpf = (LPWeatherItem)childrenList_.get(i);
				lists.add(lpf);
			}
		}
		
		vector = new Vector<LPWeatherItem>(lists);
		lpWeatherlistview.FlightItem(vector);
		lpWeatherlistview.setMAdapter(rootContext);
		// The listener is replaced on each layout pass; each refresh just runs RefreshTask.
		lpWeatherlistview.setonRefreshListener_(new LPWeatherListview.OnRefreshListener_() {
			@Override
			public void onRefresh() {
				new RefreshTask().execute(null, null, null);
				
			}
		});
		
		try
		{
			loadViewXmls();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
		
		/**
		 * The request URL is the static action with tiontime appended directly, with no separator
		 * in between.
		 */
		public void  goaction(String tiontime){
			AppController.getInstance().userManager.sendHttpRequest((BaseView) rootContext,
					new StringBuilder(String.valueOf(LPSelectWeather.action)).append(tiontime).toString(),null);
			
		}
	
	private void loadViewXmls() throws Exception
	{
		// Inflating and attaching views must happen on the UI thread, and adjustXY may run
		// elsewhere.
		rootContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run(){
				LinearLayout layout = (LinearLayout)LayoutInflater.from(rootContext).inflate(R.layout.weather_view, null);
				ViewGroup.LayoutParams vl1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				LinearLayout flight_expandlist = (LinearLayout)layout.findViewById(R.id.flight_expandlist);
				TextView cuntTextView = (TextView)layout.findViewById(R.id.city);
			
				TextView timeTextView = (TextView)layout.findViewById(R.id.refreach_info);
				cuntTextView.setText(cityname);
				timeTextView.setText(timeContext);
				// A re-run replaces the earlier layout, so the list leaves its old parent first.
				if (lpWeatherlistview.getParent() != null) ((ViewGroup) lpWeatherlistview.getParent()).removeView(lpWeatherlistview);
				((LinearLayout) realView_).removeAllViews();
				flight_expandlist.addView(lpWeatherlistview);
				((LinearLayout)realView_).addView(layout,vl1);			
				
		     // tapping the city name opens the city search screen
		     cuntTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LPSelectWeather.this.intoSearchCityView(14);
					
				}
		    	
		    });
			}
		});
		
		
	}
	final void intoSearchCityView(int id) {
		// Starts the search activity with request code 105, passing the given id, the fixed code
		// "city" and the current static action.
		Intent intent = new Intent(rootContext,
				BOCSearchCityAndAirport.class);
		intent.putExtra("id", id);
		intent.putExtra("code", "city");
		intent.putExtra("action", action);
		rootContext.startActivityForResult(intent, 105);

		
		
	}
	
	@Override
	public void mouldH() throws Exception
	{
		super.mouldH();
		ArrayList allViews = Component.VWIDGETARRAY;
		title_height = 0;
		
		// subtract the height of the page's div layouts from the screen height
		if (allViews != null && allViews.size() > 0)
		{
			for (int i = 0; i < allViews.size(); i++)
			{
				Object view = allViews.get(i);
				if (view instanceof LPLayout)
				{
					LPLayout layout = (LPLayout) view;
					// Only LPLayout entries tagged "div" count toward the title height; other
					// widgets in the shared array are ignored.
					if(layout.getTag().equals("div")){
						title_height += layout.height_;
					}
					
					
				}
			}
		}
		// Example: with a screen height of 800 and two div layouts of 60 and 40, title_height is
		// 100 and height_ becomes 700. width_ is always fixed at 320.
		width_ = 320;
		height_ = UiUtils.screenHeight - title_height;
		// Reuses the view's current layout params when present so their width is kept; only the
		// height is overwritten.
		ViewGroup.LayoutParams mouldH_tempLP = realView_.getLayoutParams();
		if (mouldH_tempLP == null)
			mouldH_tempLP = new ViewGroup.LayoutParams(width_, height_);
		mouldH_tempLP.height = height_;
		setLayoutParams(mouldH_tempLP);
		
	}
	
	@Override
	public void releaseResource(Component callerComponent_)
	{
		super.releaseResource(callerComponent_);
		LPLayout.onScroll = false;
	}
		
	
	
	
	
	
	
	
	
	private class RefreshTask extends AsyncTask<Void, Void, Void> 
	{
		/**
		 * No background work is done; the task only defers the completion call to onPostExecute on
		 * the UI thread.
		 */
		protected Void doInBackground(Void... params) {  
			return null;
        }
		
		@SuppressLint("SimpleDateFormat") 
		protected void onPostExecute(Void result) 
		{
            // The refresh label is the current local time as month-day hour:minute.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");  
            String time = format.format(new Date());
            lpWeatherlistview.onRefreshComplete("", time);
        } 
	}
	
	
	
	
	
}
