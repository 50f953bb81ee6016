/*
 * Builds a flight filter panel with radio groups for cabin, meal, departure airport and arrival
 * airport, plus a range seek bar from 0 to 120 for time. The constructor finds the LPFlightList
 * among the registered components and copies its current filter values into this view's public
 * fields. It then inflates the layout, checks the matching radio buttons and sets the seek bar
 * range. Only after that are the change, confirm and reset listeners attached, each given this
 * view so they can read and update its fields and buttons. The city codes passed in decide which
 * airport buttons are shown.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPFlightList;
import com.jaldevel.tools.ui.LPFlightListItem;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.CabinRadioListener;
import unnamed.FilterConfirmClickListener;
import unnamed.FilterResetClickListener;
import unnamed.GoCityCheckListener;
import unnamed.MealRadioListener;
import unnamed.PriceRangeListener;
import unnamed.ReachCityCheckListener;
import unnamed.ScreeningDismissListener;

public class LPScreeningView extends LinearLayout {
	Context context;
	/**
	 * Public so the caller can store the view that opened this panel; setOldBrother writes the
	 * same field.
	 */
	public View oldBrother;
	public Dialog dialog;
	String title;
	TextView titleView;
	TextView deleteButton;
	TextView sureButton;
	LinearLayout timeGroup;
	RadioGroup cabinGroup;
	public RadioButton cabinUnlimitedButton;
	public RadioButton cabinEconomyButton;
	public RadioButton cabinBusinessButton;
	public RadioButton cabinFirstButton;
	/**
	 * Each filter string is the id name of the radio button it selects. The constructor replaces
	 * this default with the value held by the flight list.
	 */
	public String cabinType = "cabin_child_unlimited";
	RadioGroup mealGroup;
	public RadioButton mealUnlimitedButton;
	public RadioButton mealExistButton;
	public RadioButton mealUnexistButton;
	public String mealType = "meal_child_unlimited";
	LinearLayout goCityLayout;
	RadioGroup goCityGroup;
	public RadioButton goCityUnlimitedButton;
	public RadioButton goCityShaButton;
	public RadioButton goCityPvgButton;
	public RadioButton goCityPekButton;
	public RadioButton goCityNayButton;
	public RadioButton goCityCanButton;
	public RadioButton goCityFuoButton;
	public String goCityType = "gocity_child_unlimited";
	LinearLayout reachCityLayout;
	RadioGroup reachCityGroup;
	public RadioButton reachCityUnlimitedButton;
	public RadioButton reachCityPekButton;
	public RadioButton reachCityNayButton;
	public RadioButton reachCityShaButton;
	public RadioButton reachCityPvgButton;
	public RadioButton reachCityCanButton;
	public RadioButton reachCityFuoButton;
	public String reachCityType = "reachcity_child_unlimited";
	public RangeSeekBar<Integer> timeSeekBar;
	public int goTime = 0;
	/**
	 * The defaults of 0 and 120 match the seek bar bounds, but the flight list's gotime and
	 * reachtime replace them.
	 */
	public int reachTime = 120;
	public ArrayList<LPFlightListItem> flightList;
	public ArrayList<LPFlightListItem> flightItems;
	public String goCityCode;
	public String reachCityCode;
	public BaseView baseView;
	/**
	 * The LPFlightList found in Component.VWIDGETARRAY. Its filter fields seed this view, so it
	 * must be found before the constructor reads them.
	 */
	public LPFlightList flightInfo;

	public LPScreeningView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public LPScreeningView(Context context, String title2,
			ArrayList<LPFlightListItem> flightList, String goCityCode2,
			String reachCityCode2) {
		super(context);
		// The context must be a BaseView or this cast throws; it is also the context the seek bar
		// is built with.
		baseView = (BaseView) context;
		this.context = context;
		title = title2;
		flightItems = flightList;
		goCityCode = goCityCode2;
		reachCityCode = reachCityCode2;
		// The scan does not stop at the first match, so when several LPFlightList objects are
		// registered, the last one in the array is used.
		ArrayList components = Component.VWIDGETARRAY;
		if (components != null) {
			for (int i = 0; i < components.size(); i++) {
				Object obj = components.get(i);

				if (obj instanceof LPFlightList) {
					flightInfo = (LPFlightList) obj;
				}
			}
		}
		// Because these values come from the flight list, the panel opens with whatever filters
		// that list holds now, not the field defaults above.
		cabinType = flightInfo.cabin;
		mealType = flightInfo.meal;
		goCityType = flightInfo.gocity;
		reachCityType = flightInfo.reachcity;
		goTime = flightInfo.gotime;
		reachTime = flightInfo.reachtime;

		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.screening_view, null);
		this.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		titleView = (TextView) layout.findViewById(R.id.title);
		deleteButton = (TextView) layout.findViewById(R.id.but_delete);
		sureButton = (TextView) layout.findViewById(R.id.but_sure);
		timeGroup = (LinearLayout) layout.findViewById(R.id.group_time);
		cabinGroup = (RadioGroup) layout.findViewById(R.id.cabin_group);
		cabinUnlimitedButton = (RadioButton) layout
				.findViewById(R.id.cabin_child_unlimited);
		cabinEconomyButton = (RadioButton) layout
				.findViewById(R.id.cabin_child_economics);
		cabinBusinessButton = (RadioButton) layout
				.findViewById(R.id.cabin_child_business);
		cabinFirstButton = (RadioButton) layout
				.findViewById(R.id.cabin_child_first);
		mealGroup = (RadioGroup) layout.findViewById(R.id.meal_group);
		mealUnlimitedButton = (RadioButton) layout
				.findViewById(R.id.meal_child_unlimited);
		mealExistButton = (RadioButton) layout
				.findViewById(R.id.meal_child_exist);
		mealUnexistButton = (RadioButton) layout
				.findViewById(R.id.meal_child_unexist);
		goCityLayout = (LinearLayout) layout.findViewById(R.id.lin_gocity);
		goCityGroup = (RadioGroup) layout.findViewById(R.id.gocity_group);
		goCityUnlimitedButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_unlimited);
		goCityShaButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_sha);
		goCityPvgButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_pvg);
		goCityPekButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_pek);
		goCityNayButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_nay);
		goCityCanButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_can);
		goCityFuoButton = (RadioButton) layout
				.findViewById(R.id.gocity_child_fuo);
		reachCityLayout = (LinearLayout) layout.findViewById(R.id.lin_reachcity);
		reachCityGroup = (RadioGroup) layout.findViewById(R.id.reachcity_group);
		reachCityUnlimitedButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_unlimited);
		reachCityPekButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_pek);
		reachCityNayButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_nay);
		reachCityShaButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_sha);
		reachCityPvgButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_pvg);
		reachCityCanButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_can);
		reachCityFuoButton = (RadioButton) layout
				.findViewById(R.id.reachcity_child_fuo);
		// The bar is built in code with fixed bounds of 0 and 120, added to the time group and
		// then set to the copied goTime and reachTime.
		timeSeekBar = new RangeSeekBar<Integer>(0, 120, baseView);
		timeGroup.addView(timeSeekBar);
		timeSeekBar.setSelectedMinValue(goTime);
		timeSeekBar.setSelectedMaxValue(reachTime);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, AppGlobals.buttonHeight, 1.0f);
		// Both buttons share one params object with weight 1.0, so the margins set just below
		// apply to both of them.
		sureButton.setLayoutParams(layoutParams);
		deleteButton.setLayoutParams(layoutParams);
		deleteButton.setText("重置");
		// Density is multiplied before the cast. Density 1.5 therefore gives 30 px on the top
		// and sides and 15 px at the bottom; density 2.0 gives 40 px and 20 px.
		layoutParams.setMargins((int) (Utils.density * 20), (int) (Utils.density
				* 20), (int) (Utils.density * 20), (int) (Utils.density * 10));
		RelativeLayout rel = (RelativeLayout) layout
				.findViewById(R.id.rel_background);
		ImageView backImage = (ImageView) layout.findViewById(R.id.back);
		rel.setBackgroundResource(R.drawable.navbar);
		backImage.setVisibility(View.VISIBLE);
		titleView.setTextColor(baseView.getResources().getColor(R.color.white));
		// The title comes from the constructor argument; setTitleText can replace it later.
		titleView.setText(title);
		rel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				AppGlobals.titleBarHeight));
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		backImage.setLayoutParams(layoutParams2);
		// As with the buttons, the rule and margin are added after setLayoutParams and still
		// apply, because the back button holds this same object.
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams2.setMargins((int) (10 * Utils.density), 0, 0, 0);
		backImage.setOnClickListener(new ScreeningDismissListener(this));

		// Values are matched exactly and with case counted; a value that matches none of the
		// listed ids leaves the group with no button checked.
		if (cabinType.equals("cabin_child_unlimited"))
			cabinUnlimitedButton.setChecked(true);
		else if (cabinType.equals("cabin_child_economics"))
			cabinEconomyButton.setChecked(true);
		else if (cabinType.equals("cabin_child_business"))
			cabinBusinessButton.setChecked(true);
		else if (cabinType.equals("cabin_child_first"))
			cabinFirstButton.setChecked(true);

		if (mealType.equals("meal_child_unlimited"))
			mealUnlimitedButton.setChecked(true);
		else if (mealType.equals("meal_child_exist"))
			mealExistButton.setChecked(true);
		else if (mealType.equals("meal_child_unexist"))
			mealUnexistButton.setChecked(true);

		// The airport groups follow the same exact-match rule. A stored choice whose button
		// updateCityVisibility later hides stays checked.
		if (goCityType.equals("gocity_child_unlimited"))
			goCityUnlimitedButton.setChecked(true);
		else if (goCityType.equals("gocity_child_sha"))
			goCityShaButton.setChecked(true);
		else if (goCityType.equals("gocity_child_pvg"))
			goCityPvgButton.setChecked(true);
		else if (goCityType.equals("gocity_child_pek"))
			goCityPekButton.setChecked(true);
		else if (goCityType.equals("gocity_child_nay"))
			goCityNayButton.setChecked(true);
		else if (goCityType.equals("gocity_child_can"))
			goCityCanButton.setChecked(true);
		else if (goCityType.equals("gocity_child_fuo"))
			goCityFuoButton.setChecked(true);

		if (reachCityType.equals("reachcity_child_unlimited"))
			reachCityUnlimitedButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_pek"))
			reachCityPekButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_nay"))
			reachCityNayButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_sha"))
			reachCityShaButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_pvg"))
			reachCityPvgButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_can"))
			reachCityCanButton.setChecked(true);
		else if (reachCityType.equals("reachcity_child_fuo"))
			reachCityFuoButton.setChecked(true);
		// Visibility is applied after the checks, and the listeners are attached after both, so
		// none of this setup fires CabinRadioListener or the other change listeners.
		updateCityVisibility();
		cabinGroup.setOnCheckedChangeListener(new CabinRadioListener(this));
		timeSeekBar.setOnRangeSeekBarChangeListener(new PriceRangeListener(this));
		mealGroup.setOnCheckedChangeListener(new MealRadioListener(this));
		goCityGroup.setOnCheckedChangeListener(new GoCityCheckListener(this));
		reachCityGroup
				.setOnCheckedChangeListener(new ReachCityCheckListener(this));
		// Confirm and reset also receive this view; reset is the button whose text was set to 重置
		// above.
		sureButton.setOnClickListener(new FilterConfirmClickListener(this));
		deleteButton.setOnClickListener(new FilterResetClickListener(this));
	}

	/**
	 * A code containing "1" is compared against SHA1, PEK1 and CAN1 without regard to case. Each
	 * match shows its two airport buttons and hides the other four, while the unlimited button
	 * stays visible. Any other code, such as "PEK" or "XYZ1", hides the whole row.
	 */
	private void updateCityVisibility() {

			if (goCityCode.contains("1")) {
				if (goCityCode.equalsIgnoreCase("SHA1")) {
					goCityShaButton.setVisibility(View.VISIBLE);
					goCityPvgButton.setVisibility(View.VISIBLE);
					goCityPekButton.setVisibility(View.GONE);
					goCityNayButton.setVisibility(View.GONE);
					goCityCanButton.setVisibility(View.GONE);
					goCityFuoButton.setVisibility(View.GONE);
				}

				else if (goCityCode.equalsIgnoreCase("PEK1")) {
					goCityShaButton.setVisibility(View.GONE);
					goCityPvgButton.setVisibility(View.GONE);
					goCityPekButton.setVisibility(View.VISIBLE);
					goCityNayButton.setVisibility(View.VISIBLE);
					goCityCanButton.setVisibility(View.GONE);
					goCityFuoButton.setVisibility(View.GONE);
				} else if (goCityCode.equalsIgnoreCase("CAN1")) {
					goCityShaButton.setVisibility(View.GONE);
					goCityPvgButton.setVisibility(View.GONE);
					goCityPekButton.setVisibility(View.GONE);
					goCityNayButton.setVisibility(View.GONE);
					goCityCanButton.setVisibility(View.VISIBLE);
					goCityFuoButton.setVisibility(View.VISIBLE);
				} else
					goCityLayout.setVisibility(View.GONE);
			} else
				goCityLayout.setVisibility(View.GONE);

			// The arrival row follows the same rules; for example, the code "can1" leaves only the
			// unlimited, CAN and FUO buttons visible.
			if (reachCityCode.contains("1")) {
				if (reachCityCode.equalsIgnoreCase("SHA1")) {
					reachCityPekButton.setVisibility(View.GONE);
					reachCityNayButton.setVisibility(View.GONE);
					reachCityShaButton.setVisibility(View.VISIBLE);
					reachCityPvgButton.setVisibility(View.VISIBLE);
					reachCityCanButton.setVisibility(View.GONE);
					reachCityFuoButton.setVisibility(View.GONE);
				} else if (reachCityCode.equalsIgnoreCase("PEK1")) {
					reachCityPekButton.setVisibility(View.VISIBLE);
					reachCityNayButton.setVisibility(View.VISIBLE);
					reachCityShaButton.setVisibility(View.GONE);
					reachCityPvgButton.setVisibility(View.GONE);
					reachCityCanButton.setVisibility(View.GONE);
					reachCityFuoButton.setVisibility(View.GONE);
				} else if (reachCityCode.equalsIgnoreCase("CAN1")) {
					reachCityPekButton.setVisibility(View.GONE);
					reachCityNayButton.setVisibility(View.GONE);
					reachCityShaButton.setVisibility(View.GONE);
					reachCityPvgButton.setVisibility(View.GONE);
					reachCityCanButton.setVisibility(View.VISIBLE);
					reachCityFuoButton.setVisibility(View.VISIBLE);
				} else
					reachCityLayout.setVisibility(View.GONE);
			} else
				reachCityLayout.setVisibility(View.GONE);
	}

	public void setTitleText(String name) {
		titleView.setText(name);
	}

	/**
	 * This getter is private, so outside code reads the public oldBrother field directly.
	 */
	private View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}
}
