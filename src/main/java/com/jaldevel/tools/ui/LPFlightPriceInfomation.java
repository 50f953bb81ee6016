/*
 * Shows a flight fare breakdown inside a component whose values come from named properties: adult
 * and child base fares or points, airport and fuel taxes or an international tax, and a total. The
 * inner MyEBIControl_ copies those properties into fields when initRealView builds it. mouldH then
 * counts the selected passenger types from the global component list and posts a UI-thread
 * runnable that inflates priceinfo_view and fills its rows. It then calls setHeight, which picks
 * the row visibility and the component height. setHeight runs again when the handler receives
 * message 1094. The counters and string fields are shared by the counting pass, the runnable and
 * setHeight.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.UiUtils;

public class LPFlightPriceInfomation extends Component {
	String price;
	String airporttaxtotal;
	String fueltaxtotal;
	String internationaltax;
	String airporttaxtotal_chd;
	String fueltaxtotal_chd;
	String internationaltax_chd;
	String points;
	String price_chd;
	public String totalprice;
	String totalprice_chd;
	Activity rootContext;
	int count;
	/**
	 * Deduction amount. When show is true and this is non-empty, setHeight displays it and
	 * subtracts it from totalprice.
	 */
	public String price_mastercolume = "";
	public boolean show = false;

	MyEBIControl_ rootView_;

	LinearLayout lin_reach;
	LinearLayout lin_domestic;
	LinearLayout lin_domestic_chd;
	LinearLayout lin_reach_intertion;
	LinearLayout lin_reach_intertion_chd;
	LinearLayout lin_integral;
	TextView tv_airporttaxtotal;
	TextView tv_fueltaxtotal;
	TextView tv_airporttaxtotal_chd;
	TextView tv_fueltaxtotal_chd;
	TextView tv_price;
	TextView tv_price_chd;
	TextView tv_integral;
	TextView price_reach_internation;
	TextView price_reach_internation_chd;
	TextView total_price;
	TextView txt_mastercolume;
	LinearLayout lin_mastercolume;
	LinearLayout linl_price_chd;
	/**
	 * Counts of selected adult and child passengers. layoutSubViews increments them, and the UI
	 * runnable and setHeight read them to choose rows and compute the total.
	 */
	int adtsize = 0;
	int chdsize = 0;
	/**
	 * Selection count of the last passenger or beneficiary list found. When it is zero, the
	 * runnable shows a total of 0.
	 */
	int size;

	@Override
	public void initRealView(Activity context, String wid) {
		super.initRealView(context, wid);
		rootContext = context;
		// The inner view's constructor reads every fare property, so the string fields are filled
		// as soon as initRealView runs.
		rootView_ = new MyEBIControl_(rootContext);
		realView_ = rootView_;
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
		// VWIDGETARRAY is scanned for the passenger selector components of the current page.
		ArrayList<Component> list = Component.VWIDGETARRAY;

		if (list != null && list.size() > 0) {
			// Count selected passengers by type from the loaded page components
			for (int i = 0; i < list.size(); i++) {
				Component component = list.get(i);
				if (component instanceof LPpassengers) {
					LPpassengers lppassengers = (LPpassengers) component;
					// size is overwritten for each matching component, so the last LPpassengers or
					// LPbeneficiarylist in the array decides its value.
					size = lppassengers.list_selcet.size();
					if (size > 0) {
						for (int m = 0; m < size; m++) {
							// Only "ADT" and "CHD" types are counted. Any other type adds to
							// neither counter.
							if (lppassengers.list_selcet.get(m).passengertype
									.equals("ADT")) {
								adtsize++;
							} else if (lppassengers.list_selcet.get(m).passengertype
									.equals("CHD")) {
								chdsize++;
							}
						}

					}
				} else if (component instanceof LPbeneficiarylist) {
					LPbeneficiarylist lpbeneficiarylist = (LPbeneficiarylist) component;
					size = lpbeneficiarylist.list_selcet.size();

				}

			}
		}
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadViewXmls() throws Exception {
		// Inflation and setText must run on the UI thread. The runnable reads the fields and
		// counters at the moment it runs, not when it is posted.
		rootContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LayoutInflater inflater = LayoutInflater.from(rootContext);
				LinearLayout linearLayout = (LinearLayout) inflater.inflate(
						R.layout.priceinfo_view, null);
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				((LinearLayout) realView_).addView(linearLayout, layoutParams);
				lin_reach = (LinearLayout) linearLayout
						.findViewById(R.id.linl_price);
				tv_price = (TextView) linearLayout.findViewById(R.id.price);
				lin_integral = (LinearLayout) linearLayout
						.findViewById(R.id.lin_integral);
				tv_integral = (TextView) linearLayout
						.findViewById(R.id.integral);
				lin_domestic = (LinearLayout) linearLayout
						.findViewById(R.id.lin_domestic);
				tv_airporttaxtotal = (TextView) linearLayout
						.findViewById(R.id.airporttaxtotal);
				tv_fueltaxtotal = (TextView) linearLayout
						.findViewById(R.id.fueltaxtotal);
				lin_reach_intertion = (LinearLayout) linearLayout
						.findViewById(R.id.lin_reach_intertion);
				price_reach_internation = (TextView) linearLayout
						.findViewById(R.id.price_reach_internation);
				total_price = (TextView) linearLayout
						.findViewById(R.id.total_price);

				linl_price_chd = (LinearLayout) linearLayout
						.findViewById(R.id.linl_price_chd);
				tv_price_chd = (TextView) linearLayout
						.findViewById(R.id.price_chd);
				lin_domestic_chd = (LinearLayout) linearLayout
						.findViewById(R.id.lin_domestic_chd);
				tv_airporttaxtotal_chd = (TextView) linearLayout
						.findViewById(R.id.airporttaxtotal_chd);
				tv_fueltaxtotal_chd = (TextView) linearLayout
						.findViewById(R.id.fueltaxtotal_chd);
				lin_reach_intertion_chd = (LinearLayout) linearLayout
						.findViewById(R.id.lin_reach_intertion_chd);
				price_reach_internation_chd = (TextView) linearLayout
						.findViewById(R.id.price_reach_internation_chd);

				lin_mastercolume = (LinearLayout) linearLayout
						.findViewById(R.id.lin_mastercolume);
				txt_mastercolume = (TextView) linearLayout
						.findViewById(R.id.txt_mastercolume);
				if (price_chd == null || (price_chd).equals("")) {
					// AppGlobals.hasChildFare is set from whether a child fare string was supplied.
					AppGlobals.hasChildFare = false;
				} else {
					AppGlobals.hasChildFare = true;

				}
				// Child rows are filled only when at least one child passenger is selected.
				if (chdsize > 0) {

					if (!(price_chd == null || (price_chd).equals(""))) {

						linl_price_chd.setVisibility(View.VISIBLE);
						tv_price_chd.setText("￥" + price_chd + "/人");
					}
					// The international tax takes precedence over domestic taxes. The domestic row
					// needs both airport and fuel tax to be non-empty; otherwise neither child tax
					// row is changed here.
					if (!(internationaltax_chd == null || (internationaltax_chd)
							.equals(""))) {
						lin_reach_intertion_chd.setVisibility(View.VISIBLE);
						price_reach_internation_chd
								.setText("￥" + internationaltax_chd + "/人");
						lin_domestic_chd.setVisibility(View.GONE);
					} else if (!(airporttaxtotal_chd == null || (airporttaxtotal_chd)
							.equals(""))
							&& !(fueltaxtotal_chd == null || (fueltaxtotal_chd)
									.equals(""))) {
						lin_domestic_chd.setVisibility(View.VISIBLE);
						tv_airporttaxtotal_chd.setText("￥"
								+ airporttaxtotal_chd + "/人");
						tv_fueltaxtotal_chd.setText("￥" + fueltaxtotal_chd
								+ "/人");
						lin_reach_intertion_chd.setVisibility(View.GONE);
					}

				}
				// A cash price wins over points. When both are empty, neither row is touched and
				// both keep their layout defaults.
				if (!(price == null || (price).equals(""))) {
					lin_reach.setVisibility(View.VISIBLE);
					tv_price.setText("￥" + price + "/人");
					lin_integral.setVisibility(View.GONE);
				} else if (!(points == null || (points).equals(""))) {
					lin_integral.setVisibility(View.VISIBLE);
					tv_integral.setText(points + "/人");
					lin_reach.setVisibility(View.GONE);
				}
				if (!(internationaltax == null || (internationaltax)
						.equals(""))) {
					lin_reach_intertion.setVisibility(View.VISIBLE);
					price_reach_internation.setText("￥" + internationaltax
							+ "/人");
					lin_domestic.setVisibility(View.GONE);
				} else if (!(airporttaxtotal == null || (airporttaxtotal)
						.equals(""))
						&& !(fueltaxtotal == null || (fueltaxtotal).equals(""))) {
					lin_domestic.setVisibility(View.VISIBLE);
					tv_airporttaxtotal.setText("￥" + airporttaxtotal + "/人");
					tv_fueltaxtotal.setText("￥" + fueltaxtotal + "/人");
					lin_reach_intertion.setVisibility(View.GONE);
				}
				// With a child total present, the total is totalprice times adtsize plus
				// totalprice_chd times chdsize, all parsed as ints. For example, "1000" with 2
				// adults and "500" with 1 child gives ￥2500. Otherwise totalprice is shown as
				// given.
				if (size == 0)
					total_price.setText("￥" + 0);
				else if (adtsize > 0 || chdsize > 0) {
					if (!(totalprice_chd == null || (totalprice_chd)
							.equals(""))) {
						total_price
								.setText("￥"
										+ ((Integer.parseInt(totalprice) * adtsize) + (Integer
												.parseInt(totalprice_chd) * chdsize)));
					}
					else
						total_price.setText("￥" + totalprice);
				} else {
					total_price.setText("￥" + totalprice);
				}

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
		// Runs after layoutSubViews has posted the runnable, so it depends on the views that the
		// runnable assigns.
		setHeight();

	}

	public void setHeight() {
		// Width is fixed at 320. Height is chosen below in dp by which rows are shown.
		width_ = 320;

		// In deduction mode all child rows are hidden and the height is 110 dp, whatever chdsize
		// is.
		if (show && !price_mastercolume.equals("")) {
			lin_mastercolume.setVisibility(View.VISIBLE);
			txt_mastercolume.setText("￥" + price_mastercolume);
			// The deduction is tried as an int first; a decimal amount falls back to a double
			// subtraction. For example, "1000" minus "200.5" gives ￥799.5.
			try {
				total_price
						.setText("￥"
								+ (Integer.parseInt(totalprice) - Integer
										.parseInt(price_mastercolume)));
			} catch (Exception e) {
				total_price.setText("￥"
						+ (Integer.parseInt(totalprice) - Double
								.parseDouble(price_mastercolume)));

			}
			linl_price_chd.setVisibility(View.GONE);
			lin_reach_intertion_chd.setVisibility(View.GONE);
			lin_domestic_chd.setVisibility(View.GONE);
			lin_reach_intertion_chd.setVisibility(View.GONE);
			height_ = UiUtils.dipToPx(110);
		} else {
			lin_mastercolume.setVisibility(View.GONE);
			// With no children the height is 80 dp. With children it is 120 dp for an
			// international tax or 130 dp for domestic taxes. If neither tax is present, height_
			// keeps its previous value.
			if (chdsize < 1) {
				linl_price_chd.setVisibility(View.GONE);
				lin_reach_intertion_chd.setVisibility(View.GONE);
				lin_domestic_chd.setVisibility(View.GONE);
				lin_reach_intertion_chd.setVisibility(View.GONE);
				height_ = UiUtils.dipToPx(80);
			} else {
				if (!(price_chd == null || (price_chd).equals(""))) {
					linl_price_chd.setVisibility(View.VISIBLE);
					tv_price_chd.setText("￥" + price_chd + "/人");
				}
				if (!(internationaltax_chd == null || (internationaltax_chd)
						.equals(""))) {
					lin_reach_intertion_chd.setVisibility(View.VISIBLE);
					lin_domestic_chd.setVisibility(View.GONE);
					price_reach_internation_chd.setText("￥"
							+ internationaltax_chd + "/人");
					height_ = UiUtils.dipToPx(120);
				} else if (!(airporttaxtotal_chd == null || (airporttaxtotal_chd)
						.equals(""))
						&& !(fueltaxtotal_chd == null || (fueltaxtotal_chd)
								.equals(""))) {
					lin_domestic_chd.setVisibility(View.VISIBLE);
					lin_reach_intertion_chd.setVisibility(View.GONE);
					tv_airporttaxtotal_chd.setText("￥" + airporttaxtotal_chd
							+ "/人");
					tv_fueltaxtotal_chd.setText("￥" + fueltaxtotal_chd + "/人");
					height_ = UiUtils.dipToPx(130);
				}
			}

		}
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

	/**
	 * Root LinearLayout of the component. Its constructor loads the fare properties into the outer
	 * fields, and composited maps the view back to its owning component.
	 */
	public class MyEBIControl_ extends LinearLayout implements
			CompositedComponent {
		public MyEBIControl_(Context context) {
			super(context);
			price = getPropertyByName("price");
			airporttaxtotal = getPropertyByName("airporttaxtotal");
			fueltaxtotal = getPropertyByName("fueltaxtotal");
			internationaltax = getPropertyByName("internationaltax");
			points = getPropertyByName("points");
			totalprice = getPropertyByName("totalprice");

			price_chd = getPropertyByName("price_chd");
			airporttaxtotal_chd = getPropertyByName("airporttaxtotal_chd");
			fueltaxtotal_chd = getPropertyByName("fueltaxtotal_chd");
			internationaltax_chd = getPropertyByName("internationaltax_chd");

			totalprice_chd = getPropertyByName("totalprice_chd");
		}

		@Override
		public Component composited() {
			return LPFlightPriceInfomation.this;
		}

		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}

	}

	/**
	 * Runs on the main looper. Message 1094 reapplies setHeight, schedules a redraw and
	 * repositions the component through setComponentXYAgain.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1094) {
				setHeight();
				postInvalidate();
				setComponentXYAgain();
			}
		}
	};
}
