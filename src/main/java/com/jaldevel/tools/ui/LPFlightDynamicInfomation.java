/*
 * Shows one flight's live status as a component. initRealView builds the root LinearLayout, whose
 * constructor copies the component's named properties into the outer fields, and creates the list
 * view. Each adjustXY call packs those fields into a single FlightDynamicData, gives it to the
 * list, and then, on the UI thread, inflates the flightdynamic layout, places the list inside it
 * and makes it the root's only child. mouldH sizes the root to the screen height left below the
 * "div" layouts. initRealView sets the BaseView layout's onScroll flag and releaseResource clears
 * it.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.ui.LPLayout;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.FlightDynamicData;
import unnamed.UiUtils;

public class LPFlightDynamicInfomation extends Component {

	/**
	 * Also stored as realView_; building it fills every property field below, so it must exist
	 * before adjustXY reads them.
	 */
	MyEBIControl_ rootView_;
	/**
	 * Static, so all instances share it, and each new MyEBIControl_ overwrites the value.
	 */
	public static String action;
	public String flightdate;
	public String sharecontent;
	public String namego;
	public String weathericongo;
	public String temperaturego;
	public String temperaturegof;
	public String temperaturereach;
	public String temperaturereachf;
	public String namereach;
	public String weathericonreach;
	public String flightno;
	public String statusdeatil;
	public String statusdesc;
	public String info;
	public String tbtsinfo;
	public String beforeflightInfo;
	public String timezone;
	public String cityactiongo;
	public String cityactionreach;
	public String curposition;
	public String fontcolordetail;
	public String fontweightdetail;
	Activity rootContext;
	int title_height;
	boolean flag = true;
	/**
	 * Rebuilt on every layoutSubViews call and holds exactly one item.
	 */
	Vector<FlightDynamicData> vector;
	LPFlightDynamicinfoList lpFlightDynamicinfoList;
	@Override
	public void initRealView(Activity context, String pname) {
		super.initRealView(context, pname);

		this.rootContext = context;
		rootView_ = new MyEBIControl_(rootContext);
		realView_ = rootView_;
		rootView_.setBackgroundColor(Color.BLUE);
		((BaseView) rootContext).layout.onScroll = true;
		// Built once and reused on every adjustXY call, which is why loadViewXmls detaches it from
		// its earlier parent.
		lpFlightDynamicinfoList = new LPFlightDynamicinfoList((BaseView)rootContext);
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		// Exceptions from layoutSubViews are printed and swallowed, so the base layout step still
		// completes.
		super.adjustXY();

		try {
			layoutSubViews();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void layoutSubViews() throws Exception {
		
		ArrayList<FlightDynamicData> list = new ArrayList<FlightDynamicData>();
		
		// Several fields change names on the way in: temperaturego fills departureWeather, and
		// temperaturegof fills departureTemperature.
		FlightDynamicData item = new FlightDynamicData();
		item.flightNo = flightno;
		item.flightDate = flightdate;
		item.shareContent = sharecontent;
		item.departureCity = namego;
		item.departureWeatherIcon = weathericongo;
		item.departureWeather = temperaturego;
		item.departureTemperature = temperaturegof;
		item.arrivalTemperature = temperaturereachf;
		item.arrivalCity = namereach;
		item.arrivalWeatherIcon = weathericonreach;
		item.arrivalWeather = temperaturereach;
		item.punctuality = statusdeatil;
		item.progressText = statusdesc;
		item.baseInfo = info;
		item.notice = tbtsinfo;
		item.previousFlight = beforeflightInfo;
		item.departureCityAction = cityactiongo;
		item.arrivalCityAction = cityactionreach;
		item.progress = curposition;
		item.fontColors = fontcolordetail;
		item.fontWeights = fontweightdetail;
		item.timeZones = timezone;
		list.add(item);

		vector = new Vector<FlightDynamicData>(list);
		// The data goes to the list before the adapter is set, so the adapter is created with the
		// current item.
		lpFlightDynamicinfoList.FlightItem(vector);
		lpFlightDynamicinfoList.setMAdapter(rootContext);
		lpFlightDynamicinfoList.setonRefreshListener(new LPFlightDynamicinfoList.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
					}

				}.execute(null, null, null);
			}
		});
		

		// If inflating fails, it is only logged, and the list keeps the new data without being
		// attached.
		try {
			loadViewXmls();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {
		// runOnUiThread runs the block at once on the UI thread; from any other thread it is
		// posted, so the views may change after this method returns.
		rootContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Inflated without a parent, so the root's size comes from layoutParam in the
				// addView call below.
				LinearLayout views_ = (LinearLayout) LayoutInflater.from(rootContext).inflate(R.layout.flightdynamic, null);
				
				ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// The flight_expandlist container inside the inflated layout hosts the list.
				LinearLayout mainView=(LinearLayout) views_.findViewById(R.id.flight_expandlist);
				
				
				ViewGroup.LayoutParams layoutParam2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				lpFlightDynamicinfoList.setLayoutParams(layoutParam2);
				lpFlightDynamicinfoList.setBackgroundColor(rootContext.getResources().getColor(R.color.white));
				// A re-run replaces the earlier layout, so the list leaves its old parent first.
				if (lpFlightDynamicinfoList.getParent() != null) ((ViewGroup) lpFlightDynamicinfoList.getParent()).removeView(lpFlightDynamicinfoList);
				((LinearLayout) realView_).removeAllViews();
				mainView.addView(lpFlightDynamicinfoList);
				((LinearLayout) realView_).addView(views_, layoutParam);
			}
		});
	}
	
	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		// A shared raw list; only its LPLayout entries tagged "div" add to the height taken above.
		ArrayList VWIDGETARRAY = Component.VWIDGETARRAY;
		title_height = 0;
		if (VWIDGETARRAY != null && VWIDGETARRAY.size() > 0) {
			for (int i = 0; i < VWIDGETARRAY.size(); i++) {
				Object obj = VWIDGETARRAY.get(i);
				if (obj instanceof LPLayout) {
					LPLayout v = (LPLayout) obj;
					// sum up the heights of the "div" layouts above this component
					if(v.getTag().equals("div")) {
						title_height += v.height_;
					}

				}
			}
		}
		// The width is fixed at 320 and does not depend on the screen.
		width_ = 320;
		// For example, a screen height of 800 with "div" layouts of 60 and 40 gives 800 - 100 =
		// 700.
		height_ = UiUtils.screenHeight - title_height;
		// Existing params keep their width and only the height changes; new params take width_ and
		// height_.
		ViewGroup.LayoutParams lp = realView_.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width_, height_);
		}
		lp.height = height_;
		setLayoutParams(lp);

	}	

	@Override
	public void releaseResource(Component root) {
		// Turns off the onScroll flag that initRealView turned on.
		super.releaseResource(root);
		((BaseView) rootContext).layout.onScroll=false;
	}

	/**
	 * The real view of this component; it links back to it through composited.
	 */
	public class MyEBIControl_ extends LinearLayout implements
	CompositedComponent {


		public MyEBIControl_(Context context) {
			super(context);

			flightno = getPropertyByName("flightno");
			flightdate = getPropertyByName("flightdate");
			sharecontent = getPropertyByName("sharecontent");
			namego = getPropertyByName("namego");
			weathericongo = getPropertyByName("weathericongo");
			temperaturego = getPropertyByName("temperaturego");
			temperaturereachf = getPropertyByName("temperaturereachf");
			temperaturegof = getPropertyByName("temperaturegof");
			namereach = getPropertyByName("namereach");
			weathericonreach = getPropertyByName("weathericonreach");
			temperaturereach = getPropertyByName("temperaturereach");
			statusdeatil = getPropertyByName("statusdeatil");
			statusdesc = getPropertyByName("statusdesc");
			info = getPropertyByName("info");
			tbtsinfo = getPropertyByName("tbtsinfo");
			beforeflightInfo = getPropertyByName("beforeflightInfo");
			timezone = getPropertyByName("timezone");
			
			cityactiongo = getPropertyByName("cityactiongo");
			cityactionreach = getPropertyByName("cityactionreach");
			curposition = getPropertyByName("curposition");
			fontcolordetail = getPropertyByName("fontcolordetail");
			fontweightdetail = getPropertyByName("fontweightdetail");
			action = getPropertyByName("action");
		}

		@Override
		public Component composited() {
			// Returns the enclosing component, so code that holds only the view can reach it.
			return LPFlightDynamicInfomation.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}
}
