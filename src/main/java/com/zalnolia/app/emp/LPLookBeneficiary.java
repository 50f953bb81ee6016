/*
 * Shows a title bar and a tappable list of beneficiaries, each row marked selected or unselected,
 * with a confirm button below the list. The constructor copies the incoming items into
 * `beneficiaries` and their `select` strings into the parallel `selectFlags` list.
 * `BeneficiaryAdapter` draws rows from those two lists, and the click listeners receive this view.
 * `applySelection` writes the flags back onto the items and then notifies the first
 * `LPbeneficiarylist` found in `Component.VWIDGETARRAY`. That notification only happens when
 * `setOldBrother` has been given a `LPbeneficiarylist.MyEBIControl` beforehand.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPbeneficiaryitem;
import com.jaldevel.tools.ui.LPbeneficiarylist;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.BackClickListener;
import unnamed.BeneficiaryHandler;
import unnamed.ConfirmClickListener;
import unnamed.ItemClickListener;

public class LPLookBeneficiary extends LinearLayout{

	private View oldBrother;
	
	public String passengerTitle;
	public String pageTag;
	
	public String orderId;
	public String flightNo;
	public String memberId;
	ListView listView;
	BaseView baseView;
	ImageButton leftButton;
	ImageButton rightButton;
	TextView titleText;
	public BeneficiaryAdapter adapter;
	Button deleteButton;
	Button confirmButton;
	public ArrayList<LPbeneficiaryitem> beneficiaries;
	/**
	 * Index i here belongs to item i of `beneficiaries`; only the exact string "1" counts as
	 * selected.
	 */
	public ArrayList<String> selectFlags;//Mark which one selected
	String keyword;
	public  Dialog dialog;
	Context context;
	String filter = "";
	private RelativeLayout titleLayout;
	/**
	 * Bound to the main looper, so messages sent to it are handled on the UI thread.
	 */
	private Handler handler = new BeneficiaryHandler(this, Looper.getMainLooper());

	
	/**
	 * Static accessor that gives helper classes this instance's handler.
	 */
	public static Handler getHandler(LPLookBeneficiary lpLookBeneficiary){
		return lpLookBeneficiary.handler;
	}

	/**
	 * Layout-inflation constructor: it builds no child views, lists or adapter, so nothing in this
	 * class that relies on them can be used.
	 */
	public LPLookBeneficiary(Context context, AttributeSet set) {
		super(context, set);
	}
	
	@SuppressWarnings("deprecation")
	public LPLookBeneficiary(Context context, 
			ArrayList<LPbeneficiaryitem> data,
			String pageTag) {
		super(context);
		// The context must be a `BaseView`, otherwise this cast throws `ClassCastException`; it
		// also serves as the adapter's inflation context.
		this.baseView = (BaseView) context;
		this.context = context;
		this.pageTag = pageTag;
		
		// The list holds references to the caller's item objects, so `applySelection` later
		// changes those same objects. Empty data gives an empty list, and null data throws at
		// `data.size()`.
		beneficiaries = new ArrayList<LPbeneficiaryitem>();
		selectFlags = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			beneficiaries.add(data.get(i));
			selectFlags.add(data.get(i).select); 
		}
		
        // view
        LinearLayout linearlayout = (LinearLayout)LayoutInflater.from(context)
        		.inflate(R.layout.add_passenger_view, null);
        listView = (ListView)linearlayout.findViewById(R.id.add_passenger_listview);
        LinearLayout footlayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.passenger_listfoot, null);
        confirmButton = (Button)footlayout.findViewById(R.id.but_sure);
        deleteButton = (Button)footlayout.findViewById(R.id.but_delete);
        deleteButton.setVisibility(View.GONE);
    	LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, 
    			AppGlobals.buttonHeight);
    	confirmButton.setLayoutParams(buttonParam);
    	// The footer is added before `setAdapter` and is not selectable, so tapping the buttons
    	// never reaches the item click listener.
    	listView.addFooterView(footlayout, null, false);
        addView(linearlayout);
  
        listView.setOnItemClickListener(new ItemClickListener(this));

        if (beneficiaries != null) {
            adapter = new BeneficiaryAdapter(baseView);
            listView.setAdapter(adapter);
        }
        
        // controls
        titleText = (TextView)linearlayout.findViewById(R.id.btnTitle);
        leftButton = (ImageButton)linearlayout.findViewById(R.id.left);
        rightButton = (ImageButton)linearlayout.findViewById(R.id.right);
        rightButton.setVisibility(View.GONE);
        titleText.getPaint().setTextSize(
        		AppGlobals.titleTextSize);
        RelativeLayout.LayoutParams leftButtonParam = new RelativeLayout.LayoutParams(
        		AppGlobals.titleButtonSize,
        		AppGlobals.titleButtonSize);
        leftButton.setLayoutParams(leftButtonParam);
        // The rule and margins are set on the params object already attached to the button, so
        // they take effect at the next layout.
        leftButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        leftButtonParam.setMargins(
        		(int)(10 * Utils.density), 0, 0, 0);
        
        RelativeLayout.LayoutParams rightButtonParam = new RelativeLayout.LayoutParams(
        		AppGlobals.titleButtonSize, 
        		AppGlobals.titleButtonSize);
        rightButton.setLayoutParams(rightButtonParam);
        rightButtonParam.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButtonParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightButtonParam.setMargins(0, 0, 
        		(int)(10 * Utils.density), 0);
    	// This lookup finds the title bar only because the inflated layout was added as a child
    	// above; it must stay after `addView`.
    	titleLayout = (RelativeLayout)findViewById(R.id.rlTitle);
    	LinearLayout.LayoutParams titleLayoutParam = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, 
    			AppGlobals.titleBarHeight);
    	titleLayout.setLayoutParams(titleLayoutParam);
    	
    	titleText.setText("选择受益人");
	        
        // listeners
        leftButton.setOnClickListener(new BackClickListener(this));
        
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
	}
	/**
	 * Reads the outer `beneficiaries` and `selectFlags` lists directly, so changes to either show
	 * after `notifyDataSetChanged`.
	 */
	public class BeneficiaryAdapter extends BaseAdapter {

		private BaseView view = null;
		
		public BeneficiaryAdapter(BaseView view) {
			this.view = view;
		}

		@Override
		public int getCount() {
			return beneficiaries.size();
		}

		@Override
		public Object getItem(int position) {
			return beneficiaries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			PassengerViewHolder holder= null;
			
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(this.view);
				view = inflater.inflate(R.layout.add_passenger_listitem, null);
				
				holder = new PassengerViewHolder();
				holder.nameText = 
						(TextView)view.findViewById(R.id.add_passengeritem_name);
				holder.selectIcon = 
						(ImageView)view.findViewById(R.id.isselect);
				holder.typeText = 
						(TextView)view.findViewById(R.id.add_passengeritem_type);
				holder.idNoText = 
						(TextView)view.findViewById(R.id.add_passengeritem_idno);
				holder.editIcon = (ImageView)
					view.findViewById(R.id.add_passengeritem_edit);
				view.setTag(holder);
			}
			else {
				holder = (PassengerViewHolder)view.getTag();
			}
			// Every field is reset on each call because a recycled row still shows the previous
			// item's state.
			holder.editIcon.setVisibility(View.GONE);
			holder.nameText.setText(beneficiaries.get(position).namecn);
	    	String type = beneficiaries.get(position).idtype;
	    	holder.typeText.setText(type);
	    	holder.idNoText.setText(beneficiaries.get(position).idno);
	    	
	    	// Any flag other than "1" shows the unselected icon, and a null flag throws here.
	    	if (!selectFlags.get(position).equals("1")){
	    		holder.selectIcon.setBackgroundResource(R.drawable.unselect);
		    } 
	    	else {
	    		holder.selectIcon.setBackgroundResource(R.drawable.select);
		    }
			return view;
		}	
	}
	static class PassengerViewHolder {
		TextView nameText;
		ImageView selectIcon;
		TextView typeText;
		TextView idNoText;
		ImageView editIcon;
	}
	/**
	 * Copies each flag onto the item at the same index. The loop is driven by
	 * `selectFlags.size()`, so both lists must still be the same length.
	 */
	public void applySelection(){
		int count = 0;//selected count
		for (int i = 0; i < selectFlags.size(); i++) {
			beneficiaries.get(i).select = selectFlags.get(i);
			if (selectFlags.get(i).equals("1")) {
				count++;
			}
		}
		View view = getOldBrother();
		// A null or different `oldBrother` fails this check, so then only the flags are copied.
		if (view instanceof LPbeneficiarylist.MyEBIControl) {
			LPbeneficiarylist.MyEBIControl mc = (LPbeneficiarylist.MyEBIControl)view;
			try {
				mc.composited().removeView(
						mc.composited());
				ArrayList vwidgetarray = Component.VWIDGETARRAY;
				// Only the first `LPbeneficiarylist` in the global array is sent the two messages;
				// the `break` stops the search there.
				for (int i = 0; i < vwidgetarray.size(); i++) {
					Object o = vwidgetarray.get(i);
					if (o instanceof LPbeneficiarylist) {
						LPbeneficiarylist bl = (LPbeneficiarylist)o;
						bl.handler
								.sendEmptyMessage(546);
						bl.handler.sendEmptyMessage(1094);
						
						break;
					}
				}
			} catch (Exception e) {
				// Errors are printed and swallowed, so `invalidate` below still runs.
				e.printStackTrace();
			}
			mc.invalidate();
		}
	}
	private View getOldBrother() {
		return oldBrother;
	}
	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}

}
