/*
 * Builds a flight list screen from LPFlightListItem children and the component's own properties.
 * The inner MyEBIControl_ view is created in initRealView, and its constructor copies every
 * property into this class's string fields before any layout runs. mouldH records the title
 * height, and adjustXY then passes the items to flightListView for grouping and an initial
 * ascending time sort. It then inflates the screen on the UI thread and wires sorting, filtering,
 * previous/next day requests and the calendar picker. The count property picks the leg: "0" or "1"
 * means the departure date, "2" means the return date, and any other value leaves the date
 * controls doing nothing.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.LPScreeningView;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;
import com.squareup.timessquare.SampleTimesSquareActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import unnamed.AddPopupWindow;
import unnamed.AppGlobals;
import unnamed.AppController;
import unnamed.UiUtils;

public class LPFlightList extends Component {
	private String action;
	public LPFlightListView flightListView;
	Activity rootContext;
	public Vector<LPFlightListItem> lpFlightListItems;
	MyEBIControl_  rootView_;
	public LPFlightListItem lpf;
	public ArrayList<Component> childrenLists;
	public ArrayList<LPFlightListItem> list1;
	/**
	 * Height of the first LPLayout tagged "div", found in mouldH; it stays 0 if there is none, so
	 * the list then takes the full screen height.
	 */
	int title_height;
	TextView tv_sort_time,tv_flightCity,search,last_day,next_day,data,text_sort,low_price;
	private String orgname,dstname;
	Dialog dlg=null;
	String dstcode1;
	public String cabin="cabin_child_unlimited";
	public String meal="meal_child_unlimited";
	public String gocity="gocity_child_unlimited";
	public String reachcity="reachcity_child_unlimited";
	public int gotime=0;
	public int reachtime=120;
	public boolean flag_time=true;
	public boolean flag_sort=true;
	AddPopupWindow menuWindow;
	String orgcode1;
	ViewGroup.LayoutParams lp;
	/**
	 * All filled from component properties in the MyEBIControl_ constructor; count selects which
	 * of departdate or nexttripdate is shown and shifted.
	 */
	String flightTrip,flightCity,dateUrl,datebody,departdate,count,nexttripdate,timesortinfo,pricesortinfo
					;

	@Override
	public void initRealView(Activity context, String xmlName) {
		super.initRealView(context, xmlName);
		rootContext = context;
		// Building this view also loads every property field, so it must happen before
		// layoutSubViews or loadViewXmls read them.
		rootView_ = new MyEBIControl_ (context);
		realView_ = rootView_;
		realView_.setBackgroundColor(Color.BLUE);
		
		((BaseView) rootContext).layout.onScroll = true;
		flightListView = new LPFlightListView((BaseView)rootContext);
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order matters: the items go in, are grouped and told single or return, the adapter is
	 * set, and only then are they sorted ascending by departure time (the same sort as the
	 * add_time_early menu entry). After that the screen is built.
	 */
	private void layoutSubViews() throws Exception {
		flightListView.setFlightAction(action);
		list1 = new ArrayList<LPFlightListItem>();
		childrenLists = new ArrayList<Component>();
		// childrenLists now refers to the inherited children list itself, so clearing it in
		// releaseResource empties childrenList_ as well.
		childrenLists = childrenList_;
		// Only LPFlightListItem children are kept, in their original order; lpf ends up holding
		// the last one found.
		for (int i=0;i<childrenLists.size();i++) {
			if(childrenLists.get(i) instanceof LPFlightListItem){
				lpf = (LPFlightListItem) childrenLists.get(i);
				list1.add(lpf);
			}
		}
		Vector<LPFlightListItem> vector=new Vector<LPFlightListItem>(list1);
		flightListView.setFlightCode(orgcode1, dstcode1, orgname, dstname);
		flightListView.FlightItem(vector);
		flightListView.groupForFlight(vector);
		flightListView.singleOrReturnTicket(count);
		flightListView.setMAdapter(rootContext);
		flightListView.sortForGroupTime();
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {
		// Views are inflated and attached here, so the work is posted to the UI thread because
		// adjustXY may run elsewhere.
		rootContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				LinearLayout layoutWidget=(LinearLayout) LayoutInflater
						.from(rootContext).inflate(R.layout.flightlist_view, null);
				// The list area fills the screen width and the screen height minus title_height
				// from mouldH.
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						UiUtils.screenWidth,
						UiUtils.screenHeight- title_height);
				LinearLayout expandListLayout = (LinearLayout) layoutWidget
						.findViewById(R.id.flight_expandlist);
				flightListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				flightListView.setBackgroundColor(rootContext.getResources().getColor(R.color.white));
				// A View may have only one parent, and addView would throw IllegalStateException
				// if flightListView were still attached from an earlier layout pass.
				if (flightListView.getParent() != null) {
					((ViewGroup) flightListView.getParent()).removeView(flightListView);
				}
				expandListLayout.addView(flightListView);
				((LinearLayout) realView_).removeAllViews();
				((LinearLayout) realView_).addView(layoutWidget, layoutParams);
				search = (TextView)layoutWidget.findViewById(R.id.search);
				text_sort = (TextView)layoutWidget.findViewById(R.id.text_sort);
				tv_sort_time = (TextView)layoutWidget.findViewById(R.id.sort_time);
				last_day = (TextView)layoutWidget.findViewById(R.id.last_day);
				next_day = (TextView)layoutWidget.findViewById(R.id.next_day);
				low_price = (TextView)layoutWidget.findViewById(R.id.low_price);
				data=(TextView)layoutWidget.findViewById(R.id.data);
				tv_flightCity = (TextView)layoutWidget.findViewById(R.id.flightCity);
				tv_sort_time.setText(flightTrip);
				// show the date as yyyy-MM-dd
				if(count.equals("1")||count.equals("0"))
				{
					// A date without a dash is taken as eight digits yyyyMMdd and cut at 4 and 6
					// into yyyy-MM-dd; a shorter string throws StringIndexOutOfBoundsException.
					if(!departdate.contains("-"))
					{
					  data.setText(departdate.substring(0, 4)+"-"+departdate.substring(4,6)+"-"+departdate.substring(6));
					}else
					{
					  data.setText(departdate);	
					}
				}
				else if(count.equals("2"))
				{		
					if(!nexttripdate.contains("-"))
					{
					   data.setText(nexttripdate.substring(0, 4)+"-"+nexttripdate.substring(4,6)+"-"+nexttripdate.substring(6));
					}else
					{
					   data.setText(nexttripdate);	
					}
				}
				tv_flightCity.setText(flightCity);

				// When pricesortinfo is "积分" the list is priced in points, so the label uses the
				// points wording for str_price.
				if(pricesortinfo.equals("积分"))
					low_price.setText("最低积分:"+flightListView.str_price);
				else
					low_price.setText("最低价:"+flightListView.str_price);
				
				text_sort.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A new popup is built on each tap and shows both sort captions; its item
						// taps go to itemsOnClick.
						menuWindow = new AddPopupWindow(rootContext, itemsOnClick,timesortinfo,pricesortinfo);
						// The x offset is densityDpi minus the popup width, for example 480 - 300
						// = 180 pixels to the right of the anchor's left edge.
						menuWindow.showAsDropDown(v, rootContext.getResources().getDisplayMetrics().densityDpi -menuWindow.getWidth(), 0);					
					}
				});

				search.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					// The filter view gets every item in list1 and the route codes, plus rootView_
					// as its sibling.
					final LPScreeningView view=new LPScreeningView(rootContext,flightCity,list1,orgcode1,dstcode1);
					view.setOldBrother(rootView_);
					LinearLayout layoutWidget=new LinearLayout(rootContext);
			        layoutWidget.addView(view,new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					// Any open filter dialog is closed before it is replaced, so only one is on
					// screen.
					if (dlg != null && dlg.isShowing() ) { 
						dlg.dismiss();
					}

					dlg = new Dialog(rootContext, R.style.dialog);
					dlg.setContentView(layoutWidget);
					dlg.setCanceledOnTouchOutside(true);
				    // The screening view is given the dialog so it can dismiss it itself.
				    view.dialog=dlg;
					Window window = dlg.getWindow();

					window.setGravity(Gravity.CENTER);
					window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);

					
					dlg.show();
					}
				});
				
				
				last_day.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent((BaseView)rootContext, "event_date_before", "前一天");
						if(count.equals("1")||count.equals("0"))
						{
							// The shifted date goes out as yyyyMMdd through dataStr. For count "2"
							// only nextTripDate is appended, so only the return leg moves.
							AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody+"&departDate="+dataStr(departdate, -1));
						}
						else if(count.equals("2")){
							
							   AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody
									   +"&nextTripDate="+dataStr(nexttripdate,-1));
						}
					}
					
				});
				
				
				next_day.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent((BaseView)rootContext, "event_date_after", "后一天");
						
						if(count.equals("1")||count.equals("0"))
						{
						    AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody
						    		+"&departDate="+dataStr(departdate, 1));
						}else if(count.equals("2"))
						{
						    AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody
						    		+"&nextTripDate="+dataStr(nexttripdate,1));
						}
					}
				});
				
				data.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent((BaseView)rootContext, "event_date_exchange", "日期切换");
						// The calendar gets the date of the current leg; its result comes back to
						// the activity under request code 333.
						Intent i=new Intent(rootContext, SampleTimesSquareActivity.class);
						Bundle bundle=new Bundle();
						bundle.putInt("time_id", 15);
						if(count.equals("1")||count.equals("0"))
						{							
							bundle.putString("dateString", departdate);
							
							// currentLegLabel is global state read outside this class;
							// releaseResource sets it back to "出发".
							AppGlobals.currentLegLabel="出发";
						}
						else if(count.equals("2")){
							
							bundle.putString("dateString", nexttripdate);
							AppGlobals.currentLegLabel="返回";
						}
						i.putExtras(bundle);
						
						
						rootContext.startActivityForResult(i, 333);
						
					}
				});
				

			}
		});
		
	}
	
	/**
	 * The popup is closed first. Each menu id runs one sort on flightListView and shows the
	 * matching arrow on text_sort. The underscored sort methods are the descending ones.
	 */
	View.OnClickListener itemsOnClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.add_duration_long://降序
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_duration", "按飞行时间排序");
				flightListView.sortForGroupFlightTime_();
				text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lishi_down, 0);				
			
				break;
			case R.id.add_duration_short://升序
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_duration", "按飞行时间排序");
				flightListView.sortForGroupFlightTime();
				text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lishi_up, 0);				
				
				break;
			case R.id.add_price_high://降序
				flightListView.sortForGroupPrice_();
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_price", "按价格排序");
				// Price sorts use the points arrows instead of the price arrows when the list is
				// priced in "积分".
				if(pricesortinfo.equals("积分"))
					text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jifen_down,0);
				else
				    text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_down, 0);
				break;
			case R.id.add_price_low://升序
				flightListView.sortForGroupPrice();
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_price", "按价格排序");
				if(pricesortinfo.equals("积分"))
					text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jifen_up,0);
				else
					text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_up, 0);
				break;
			case R.id.add_time_late://降序
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_time", "按时间排序");
				flightListView.sortForGroupTime_();
				text_sort.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.time_down, 0);
				break;
			case R.id.add_time_early://升序
				MobclickAgent.onEvent((BaseView)rootContext, "event_order_time", "按时间排序");
				flightListView.sortForGroupTime();
				text_sort.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.time_up, 0);
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Requires loadViewXmls to have run, because text_sort is only assigned there.
	 */
	public void setTimeSort() {
		 flightListView.sortForGroupTime();
		 text_sort.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.time_up, 0);
	}

	/**
	 * date must be yyyyMMdd or yyyy-MM-dd. If it cannot be parsed, d stays null and getTime throws
	 * NullPointerException. For example, j = -1 returns the day before.
	 */
	public String dataStr(String date,int j)
	{
		SimpleDateFormat sdf= new SimpleDateFormat("yyyyMMdd");
		Date d=null;
		try {
			d= sdf.parse(date.replace("-", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long l=d.getTime();
		String str=getDate(l,j);
		
		return str;
	}
	
    /**
     * j is in days and is multiplied in int arithmetic before widening, so the product stays exact
     * only for |j| up to 24; this class passes only -1 and 1.
     */
    public static String getDate(long l,int j) {
        // Adds exactly 24 hours per day, for example j = 1 adds 86,400,000 ms.
        long i = l + j* 3600 * 24 * 1000;
        return getDateString1(i);
    }

    public static String getDateString1(long paramLong) {
        Date localDate = new Date(paramLong);
        // Formats in the default time zone, the same one dataStr used to parse, so the output
        // keeps the yyyyMMdd form it was given.
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return localSimpleDateFormat.format(localDate);
    }

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		// Scans the built widgets for the first LPLayout whose tag is "div" and keeps its height
		// as the title height. getTag must not be null on any LPLayout reached before a match.
		ArrayList widgetArray = VWIDGETARRAY;
		if (widgetArray != null) {
			int size = widgetArray.size();
			for (int i = 0; i < size; i++) {
				Object object = widgetArray.get(i);
				if (object instanceof LPLayout) {
                    LPLayout layout=(LPLayout) object;
					if (layout.getTag().equals("div")) {
						title_height = layout.height_;
						break;
					}
				}
			}

		}

		width_ = UiUtils.screenWidth;
		// For example, a 1280-pixel screen and a 96-pixel div give height_ = 1184.
		height_ = UiUtils.screenHeight - title_height;
		// Existing layout params are reused and only their height is changed; new ones are made
		// only when none are set.
		lp = realView_.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width_, height_);
		}
		lp.height = height_;
		setLayoutParams(lp);
	}
	
	/**
	 * Unlike the day buttons, date is appended as given and is not reformatted. If userManager is
	 * null, no request is sent and nothing is reported.
	 */
	public void sendData(String date)
	{
    	   if(count.equals("1")||count.equals("0"))
    	   {
    		   if(AppController.getInstance().userManager!=null)
    		   {
    		       AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody+"&departDate="+date);
    		   } 
    	   }else if(count.equals("2"))
    	   {
               if(AppController.getInstance().userManager!=null)
               {
                  AppController.getInstance().userManager.sendHttpRequest((BaseView)rootContext, dateUrl, datebody+"&nextTripDate="+date);
   		       } 
    	   }
			
	}

	/**
	 * Root view of this component. composited lets layout code find its way back from this view to
	 * the LPFlightList that owns it.
	 */
	public class MyEBIControl_ extends LinearLayout  implements CompositedComponent{

		public MyEBIControl_(Context context) {
			super(context);
			
			flightTrip = LPFlightList.this.getPropertyByName("flighttrip");
			flightCity = LPFlightList.this.getPropertyByName("flightcity");
			dateUrl = LPFlightList.this.getPropertyByName("dateurl");
			action = LPFlightList.this.getPropertyByName("action");
			datebody=LPFlightList.this.getPropertyByName("datebody");
			departdate=LPFlightList.this.getPropertyByName("departdate");
			count=LPFlightList.this.getPropertyByName("count");
			
			nexttripdate=LPFlightList.this.getPropertyByName("nexttripdate");//返回时间
			timesortinfo=LPFlightList.this.getPropertyByName("timesortinfo");
			pricesortinfo=LPFlightList.this.getPropertyByName("pricesortinfo");
			
			orgcode1=LPFlightList.this.getPropertyByName("orgcode1");
			dstcode1=LPFlightList.this.getPropertyByName("dstcode1");
			orgname=LPFlightList.this.getPropertyByName("orgname");
			dstname=LPFlightList.this.getPropertyByName("dstname");
		}


		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}


		@Override
		public Component composited() {
			return LPFlightList.this;
		}

	}
	@Override
	public void releaseResource(Component orig) {
		super.releaseResource(orig);
		((BaseView) rootContext).layout.onScroll = false; 
		AppGlobals.currentLegLabel="出发";
		if (childrenLists != null) {
			childrenLists.clear();
			childrenLists = null;
		}
	}
	
}
