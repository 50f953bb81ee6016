/*
 * Shows up to three days of weather, taken from child item components, in a strip 110 dp high.
 * mouldH collects the LPFlightWeatherDynamicItem children into weatherInfo and posts a UI-thread
 * runnable. The runnable inflates flight_weather_view, fills one slot for each item at index 0 to
 * 2, then attaches the layout. setHeight then sizes the component. Each icon is resolved at run
 * time by looking up its name among the drawable resources.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.lang.reflect.Field;
import java.util.ArrayList;

import unnamed.UiUtils;

public class LPFlightWeatherDynamic extends Component {
	public String title;
	Activity rootContext;
	int count;

	MyEBIControl_ rootView_;
	ListView listView;
	int title_height;
	/**
	 * Collected weather items in child order. An item's index decides which of the three display
	 * slots it fills.
	 */
	ArrayList<LPFlightWeatherDynamicItem> weatherInfo = new ArrayList<LPFlightWeatherDynamicItem>();
	public LPFlightWeatherDynamicItem lpf;
	public ArrayList<Component> childrenLists;

	@Override
	public void initRealView(Activity context, String wid) {
		super.initRealView(context, wid);
		rootContext = context;
		rootView_ = new MyEBIControl_(rootContext);
		realView_ = rootView_;
		// Blue background behind the inflated weather layout.
		realView_.setBackgroundColor(Color.BLUE);
	}

	@Override
	public void mouldW() throws Exception {
		super.mouldW();
	}

	@Override
	public void adjustXY() {
		super.adjustXY();
	}

	private void layoutSubViews() throws Exception {
		childrenLists = new ArrayList<Component>();
		// childrenLists refers to the component's own child list. Only LPFlightWeatherDynamicItem
		// children are appended to weatherInfo, keeping their order.
		childrenLists = this.childrenList_;
		for (int i = 0; i < childrenLists.size(); i++) {
			if (childrenLists.get(i) instanceof LPFlightWeatherDynamicItem) {
				lpf = (LPFlightWeatherDynamicItem) childrenLists.get(i);
				weatherInfo.add(lpf);
			}
		}

		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(rootContext);
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(
						R.layout.flight_weather_view, null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				LinearLayout lin_one = (LinearLayout) linearLayout
						.findViewById(R.id.lin_one);
				LinearLayout lin_two = (LinearLayout) linearLayout
						.findViewById(R.id.lin_two);
				LinearLayout lin_three = (LinearLayout) linearLayout
						.findViewById(R.id.lin_three);
				TextView weather_data = (TextView) linearLayout
						.findViewById(R.id.weather_data);
				ImageView icon = (ImageView) linearLayout
						.findViewById(R.id.icon);
				TextView temperaturehight = (TextView) linearLayout
						.findViewById(R.id.temperaturehight);
				TextView temperaturelow = (TextView) linearLayout
						.findViewById(R.id.temperaturelow);
				TextView condition = (TextView) linearLayout
						.findViewById(R.id.condition);
				TextView weather_data1 = (TextView) linearLayout
						.findViewById(R.id.weather_data1);
				ImageView icon1 = (ImageView) linearLayout
						.findViewById(R.id.icon1);
				TextView temperaturehight1 = (TextView) linearLayout
						.findViewById(R.id.temperaturehight1);
				TextView temperaturelow1 = (TextView) linearLayout
						.findViewById(R.id.temperaturelow1);
				TextView condition1 = (TextView) linearLayout
						.findViewById(R.id.condition1);
				TextView weather_data2 = (TextView) linearLayout
						.findViewById(R.id.weather_data2);
				ImageView icon2 = (ImageView) linearLayout
						.findViewById(R.id.icon2);
				TextView temperaturehight2 = (TextView) linearLayout
						.findViewById(R.id.temperaturehight2);
				TextView temperaturelow2 = (TextView) linearLayout
						.findViewById(R.id.temperaturelow2);
				TextView condition2 = (TextView) linearLayout
						.findViewById(R.id.condition2);

				// Items past index 2 have no slot and are skipped. With fewer than three items,
				// the unused slots keep their layout defaults.
				for (int i = 0; i < weatherInfo.size(); i++) {
					if (i == 0) {
						weather_data.setText(weatherInfo.get(i).date);
						// The drawable name is "w" plus the item's icon value, looked up as a
						// field of R.drawable; for example, icon "3" looks up field w3. A missing
						// field or any other exception leaves resID at 0, so the ImageView keeps
						// its layout image.
						String icon_ = "w" + weatherInfo.get(i).icon;
						int resID = 0;
						try {
							Field field = R.drawable.class.getField(icon_);
							// For a static field the object passed to getInt is ignored, so the
							// field name only fills that slot.
							resID = field.getInt(field.getName());
						} catch (Exception e) {
							resID = 0;
						}

						if (resID != 0) {
							icon.setImageResource(resID);
						}
						temperaturehight
								.setText(weatherInfo.get(i).temperaturehight);
						temperaturelow
								.setText(weatherInfo.get(i).temperaturelow);
						condition.setText(weatherInfo.get(i).condition);
					} else if (i == 1) {
						weather_data1.setText(weatherInfo.get(i).date);
						String icon_ = "w" + weatherInfo.get(i).icon;
						int resID = 0;
						try {
							Field field = R.drawable.class.getField(icon_);
							resID = field.getInt(field.getName());
						} catch (Exception e) {
							resID = 0;
						}

						if (resID != 0) {
							icon1.setImageResource(resID);
						}
						temperaturehight1
								.setText(weatherInfo.get(i).temperaturehight);
						temperaturelow1
								.setText(weatherInfo.get(i).temperaturelow);
						condition1.setText(weatherInfo.get(i).condition);
					} else if (i == 2) {
						weather_data2.setText(weatherInfo.get(i).date);
						String icon_ = "w" + weatherInfo.get(i).icon;
						int resID = 0;
						try {
							Field field = R.drawable.class.getField(icon_);
							resID = field.getInt(field.getName());
						} catch (Exception e) {
							resID = 0;
						}

						if (resID != 0) {
							icon2.setImageResource(resID);
						}
						temperaturehight2
								.setText(weatherInfo.get(i).temperaturehight);
						temperaturelow2
								.setText(weatherInfo.get(i).temperaturelow);
						condition2.setText(weatherInfo.get(i).condition);
					}
				}
				((LinearLayout) realView_).addView(linearLayout,
						layoutParams);

			}
		});

	}

	@Override
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// count is the number of items collected so far, including any past the three shown.
		count = weatherInfo.size();
		setHeight(count);

	}

	public void setHeight(int listcount) {
		// Full screen width with a fixed height of 110 dp.
		width_ = UiUtils.screenWidth;
		height_ = UiUtils.dipToPx((float) 110);

		// Reuses realView_'s existing layout params when present, replacing only the height, and
		// applies them to this component.
		if (realView_ != null) {
			ViewGroup.LayoutParams rvlp_ = realView_.getLayoutParams();
			if (rvlp_ == null) {
				rvlp_ = new ViewGroup.LayoutParams(width_, height_);
			}
			rvlp_.height = height_;
			this.setLayoutParams(rvlp_);
		}
		invalidate();
	}

	@Override
	public void releaseResource(Component obj) {
		super.releaseResource(obj);
	}

	public class MyEBIControl_ extends LinearLayout implements
			CompositedComponent {
		public MyEBIControl_(Context context) {
			super(context);
			// title is read from the component's properties when the root view is built.
			title = getPropertyByName("title");
		}

		@Override
		public Component composited() {
			return LPFlightWeatherDynamic.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}

}
