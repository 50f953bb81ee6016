/*
 * Shows a fare summary card for an outbound flight and an optional return flight, with taxes,
 * points and a total. The inner view's constructor copies the component's properties into string
 * fields. mouldH then counts selected entries from the global widget list, inflates the layout on
 * the UI thread, fills it from those strings, and finally sizes the component. initRealView must
 * run before mouldH, because loading the layout uses rootContext and realView_.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;

import unnamed.UiUtils;

public class LPfilghtpriceinfo extends Component {

	/**
	 * Root view of the component; building it is what loads every property string into the
	 * enclosing component's fields.
	 */
	public class MyEBIControl_ extends LinearLayout implements CompositedComponent {

		public MyEBIControl_(Context context) {
			super(context);
			flightno_go = getPropertyByName("flightno_go");
			cabinCode_go = getPropertyByName("cabincode_go");
			price_go = getPropertyByName("price_go");
			airporttaxtotal_go = getPropertyByName("airporttaxtotal_go");
			fueltaxtotal_go = getPropertyByName("fueltaxtotal_go");
			integral_go = getPropertyByName("points_go");
			// Points keep only the part before the first dot, so "1200.0" becomes "1200".
			if(integral_go.contains(".")) integral_go = integral_go.split("\\.")[0];

			flightno_reach = getPropertyByName("flightno_reach");
			cabinCode_reach = getPropertyByName("cabincode_reach");
			price_reach = getPropertyByName("price_reach");
			airporttaxtotal_reach = getPropertyByName("airporttaxtotal_reach");
			fueltaxtotal_reach = getPropertyByName("fueltaxtotal_reach");
			internationaltax = getPropertyByName("internationaltax");
			integral_reach = getPropertyByName("points_reach");
			if(integral_reach.contains(".")) integral_reach = integral_reach.split("\\.")[0];

			totalprice = getPropertyByName("totalprice");

		}

		/**
		 * Links this view back to the enclosing component.
		 */
		public Component composited() {
			return LPfilghtpriceinfo.this;
		}

		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}
	}

	Activity rootContext;
	MyEBIControl_ rootView_;

	String flightno_go;
	String cabinCode_go;
	String price_go;
	String airporttaxtotal_go;
	String fueltaxtotal_go;
	String integral_go;

	String flightno_reach;
	String cabinCode_reach;
	String price_reach;
	String airporttaxtotal_reach;
	String fueltaxtotal_reach;
	String integral_reach;

	String totalprice;
	String internationaltax;

	public LinearLayout lin_reach;

	public TextView tv_flightno_go;
	public TextView tv_cabinCode_go;
	public TextView tv_price_go;
	public TextView tv_airporttaxtotal_go;
	public TextView tv_fueltaxtotal_go;


	public TextView tv_flightno_reach;
	public TextView tv_cabinCode_reach;
	public TextView tv_price_reach;
	public TextView tv_airporttaxtotal_reach;
	public TextView tv_fueltaxtotal_reach;

	public TextView tv_integral_reach;

	public TextView total_price;

	public TextView price_count;
	public TextView airporttaxtotal_count;
	public TextView fueltaxtotal_count;

	public TextView price_reach_count;
	public TextView airporttaxtotal_reach_count;
	public TextView fueltaxtotal_reach_count;

	public LinearLayout lin_intertion;
	public LinearLayout lin_domestic;

	public TextView price_internation;
	public TextView price_count_internation;

	public LinearLayout lin_reach_domestic;
	public LinearLayout lin_reach_intertion;

	public TextView price_reach_internation;
	public TextView price_count_reach_internation;

	public LinearLayout lin_price;
	public LinearLayout lin_integral;
	public TextView integral;
	public TextView integral_count;

	public LinearLayout lin_price_reach;
	public LinearLayout lin_integral_reach;
	public TextView integral_count_reach;

	/**
	 * Keeps the activity for inflating and UI-thread posting later; creating the inner view loads
	 * all property fields, and that view becomes realView_.
	 */
	public void initRealView(Activity context, String ebiDeclareName_) {
		super.initRealView(context, ebiDeclareName_);
		rootContext = context;
		rootView_ = new MyEBIControl_(context);
		realView_ = rootView_;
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
	/**
	 * Count of selected entries, used for every " xN" suffix and for the total; stays 0 if no
	 * matching widget is found.
	 */
	int size;
	private void layoutSubViews() throws Exception {
		ArrayList arrayList = Component.VWIDGETARRAY;
		if(arrayList != null && arrayList.size() > 0){
			// Each match overwrites size, so the last passenger or beneficiary widget in the list
			// wins; with a passengers widget of 2 followed by a beneficiary list of 3, size ends
			// at 3.
			for(int i = 0 ; i < arrayList.size() ; i++){
				Object object = arrayList.get(i);
				if(object instanceof LPpassengers)
					size = ((LPpassengers) object).list_selcet.size();
				else if(object instanceof LPbeneficiarylist)
					size = ((LPbeneficiarylist) object).list_selcet.size();
			}
		}
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private void loadViewXmls() throws Exception {
		// runOnUiThread runs the block at once when already on the UI thread, otherwise queues it,
		// so the fields and size are read when it actually runs.
		rootContext.runOnUiThread( new Runnable() {

			public void run() {
				LayoutInflater inflater = LayoutInflater.from(rootContext);
				// Inflated without a parent, then attached to realView_ with fill-parent params.
				final LinearLayout linx = (LinearLayout) inflater.inflate(
						R.layout.filghtpriceinfo_view, null);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				((LinearLayout) realView_).addView(linx, lp);

				lin_reach = (LinearLayout)linx.findViewById(R.id.lin_reach);

				tv_flightno_go = (TextView)linx.findViewById(R.id.flightno);
				tv_cabinCode_go = (TextView)linx.findViewById(R.id.cabincode);
				tv_price_go = (TextView)linx.findViewById(R.id.price);
				tv_airporttaxtotal_go = (TextView)linx.findViewById(R.id.airporttaxtotal);
				tv_fueltaxtotal_go = (TextView)linx.findViewById(R.id.fueltaxtotal);

				tv_flightno_reach = (TextView)linx.findViewById(R.id.flightno_reach);
				tv_cabinCode_reach = (TextView)linx.findViewById(R.id.cabincode_reach);
				tv_price_reach = (TextView)linx.findViewById(R.id.price_reach);
				tv_airporttaxtotal_reach = (TextView)linx.findViewById(R.id.airporttaxtotal_reach);
				tv_fueltaxtotal_reach = (TextView)linx.findViewById(R.id.fueltaxtotal_reach);

				total_price = (TextView)linx.findViewById(R.id.total_price);

				price_count = (TextView)linx.findViewById(R.id.price_count);
				airporttaxtotal_count = (TextView)linx.findViewById(R.id.airporttaxtotal_count);
				fueltaxtotal_count = (TextView)linx.findViewById(R.id.fueltaxtotal_count);

				price_reach_count = (TextView)linx.findViewById(R.id.price_reach_count);
				airporttaxtotal_reach_count = (TextView)linx.findViewById(R.id.airporttaxtotal_reach_count);
				fueltaxtotal_reach_count = (TextView)linx.findViewById(R.id.fueltaxtotal_reach_count);

				lin_intertion = (LinearLayout)linx.findViewById(R.id.lin_intertion);
				lin_domestic = (LinearLayout)linx.findViewById(R.id.lin_domestic);

				price_internation = (TextView)linx.findViewById(R.id.price_internation);
				price_count_internation = (TextView)linx.findViewById(R.id.price_count_internation);

				lin_reach_domestic = (LinearLayout)linx.findViewById(R.id.lin_reach_domestic);
				lin_reach_intertion = (LinearLayout)linx.findViewById(R.id.lin_reach_intertion);

				price_reach_internation = (TextView)linx.findViewById(R.id.price_reach_internation);
				price_count_reach_internation = (TextView)linx.findViewById(R.id.price_count_reach_internation);

				lin_price = (LinearLayout)linx.findViewById(R.id.lin_price);
				lin_integral = (LinearLayout)linx.findViewById(R.id.lin_integral);
				integral = (TextView)linx.findViewById(R.id.integral);
				integral_count = (TextView)linx.findViewById(R.id.integral_count);

				lin_price_reach = (LinearLayout)linx.findViewById(R.id.lin_price_reach);
				lin_integral_reach = (LinearLayout)linx.findViewById(R.id.lin_integral_reach);
				tv_integral_reach = (TextView)linx.findViewById(R.id.integral_reach);
				integral_count_reach = (TextView)linx.findViewById(R.id.integral_count_reach);

				// The multiplier is shown for any size other than 1; size 3 gives " x3", and size
				// 0 gives " x0".
				if(size != 1) price_count.setText(" x" + size);
				tv_flightno_go.setText(flightno_go);
				tv_cabinCode_go.setText(cabinCode_go + "舱");
				tv_price_go.setText("￥" + price_go);
				// Non-empty outbound points replace the price row with the points row.
				if(integral_go != null && !integral_go.equals("")){
					lin_price.setVisibility(View.GONE);
					lin_integral.setVisibility(View.VISIBLE);
					integral.setText(integral_go);
					if(size != 1) integral_count.setText(" x" + size);
				}

				// Outbound taxes are filled only when both airport and fuel amounts are non-empty;
				// otherwise those views keep the layout's defaults.
				if(airporttaxtotal_go != null && !airporttaxtotal_go.equals("") && fueltaxtotal_go != null && !fueltaxtotal_go.equals("")){
					tv_airporttaxtotal_go.setText("￥" + airporttaxtotal_go);
					tv_fueltaxtotal_go.setText("￥" + fueltaxtotal_go);

					if(size != 1){
						airporttaxtotal_count.setText(" x" + size);
						fueltaxtotal_count.setText(" x" + size);
					}
				}
				// Any non-empty international tax hides the outbound domestic tax row, whether or
				// not a return leg exists.
				if(internationaltax != null && !internationaltax.equals(""))
					lin_domestic.setVisibility(View.GONE);

				// The return section is shown only when a return flight number is non-empty.
				if(flightno_reach !=null && !flightno_reach.equals("")){
					lin_reach.setVisibility(View.VISIBLE);
					tv_flightno_reach.setText(flightno_reach);
					tv_cabinCode_reach.setText(cabinCode_reach + "舱");
					tv_price_reach.setText("￥" + price_reach);
					if(size != 1) price_reach_count.setText(" x" + size);
					if(integral_reach != null && !integral_reach.equals("") ){
						lin_price_reach.setVisibility(View.GONE);
						lin_integral_reach.setVisibility(View.VISIBLE);
						tv_integral_reach.setText(integral_reach);
						if(size != 1) integral_count_reach.setText(" x" + size);
					}


					// Only the airport tax is checked here; if it is present, the domestic rows
					// show both airport and fuel amounts, otherwise the international row shows
					// internationaltax.
					if(airporttaxtotal_reach !=null && !airporttaxtotal_reach.equals("")){
						lin_reach_intertion.setVisibility(View.GONE);
						lin_reach_domestic.setVisibility(View.VISIBLE);
						tv_airporttaxtotal_reach.setText("￥" + airporttaxtotal_reach);
						tv_fueltaxtotal_reach.setText("￥" + fueltaxtotal_reach);
						if(size != 1){
							airporttaxtotal_reach_count.setText(" x" + size);
							fueltaxtotal_reach_count.setText(" x" + size);
						}
					}else{
						lin_reach_intertion.setVisibility(View.VISIBLE);
						lin_reach_domestic.setVisibility(View.GONE);
						price_reach_internation.setText("￥" + internationaltax);
						if(size != 1){
							price_count_reach_internation.setText(" x" + size);
						}
					}
				}else{
					// For a one-way trip, a non-empty international tax swaps the outbound
					// domestic row for the international row.
					if(internationaltax != null && !internationaltax.equals("")){
						lin_domestic.setVisibility(View.GONE);
						lin_intertion.setVisibility(View.VISIBLE);
						price_internation.setText("￥" + internationaltax);
						if(size != 1) price_count_internation.setText(" x" + size);
					}
				}

				// With no selected entries the total reads "￥0" instead of totalprice.
				if(size == 0){
					total_price.setText("￥0");
				}else
					total_price.setText("￥" + totalprice);
			}

		});

	}


	/**
	 * Fills the views and then sets the size; a failure in layoutSubViews is only logged, and
	 * setHeight still runs.
	 */
	public void mouldH() throws Exception {
		super.mouldH();
		try {
			layoutSubViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setHeight();
	}

	/**
	 * Height depends on the same fields the layout uses: return leg with international tax gives
	 * 160dp, return leg without it 185dp, one-way 105dp, each converted with UiUtils.dipToPx;
	 * width_ is fixed at 320.
	 */
	public void setHeight(){
		width_ = 320;
		if(flightno_reach != null && !flightno_reach.equals("")){
			if(internationaltax != null && !internationaltax.equals(""))
				height_ = UiUtils.dipToPx(160.0F);
			else
				height_ = UiUtils.dipToPx(185.0F);
		}else
			height_ = UiUtils.dipToPx(105.0F);

		// Reuses realView_'s params when present, changing only the height, and applies them to
		// this component; new params are built from width_ and height_ only when none exist.
		if(realView_ != null){
			ViewGroup.LayoutParams layoutParams = realView_.getLayoutParams();
			if(layoutParams == null){
				layoutParams = new ViewGroup.LayoutParams(width_, height_);
			}
			layoutParams.height = height_;
			this.setLayoutParams(layoutParams);
		}
		// Requests a redraw so the new size takes effect.
		this.invalidate();
	}

	@Override
	public void releaseResource(Component leaveComponent) {
		super.releaseResource(leaveComponent);
	}
}
