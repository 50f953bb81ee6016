/*
 * Builds a popup panel that lists either a set of type names or a list of passengers. The
 * constructor inflates the layout and picks one of two list adapters. When the list is long, it
 * also restyles the header as a navigation bar with a back button whose listener closes the panel.
 * Each adapter binds rows to the same item layout and attaches a click listener that carries the
 * row position; listeners reach the panel through getOuter. Callers set the title, position and
 * previous view through setters after construction.
 */
package com.zalnolia.app.emp;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevel.tools.ui.LPSelect;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.util.ArrayList;

import unnamed.AppGlobals;
import unnamed.PassengerChoiceClickListener;
import unnamed.PassengerListDismissListener;
import unnamed.PassengerOptionClickListener;
import unnamed.PassengerTypeDismissListener;
import unnamed.SearchParams;

/**
 * 旅客弹出框
 */

public class LPPassengerDetialType extends LinearLayout{
	  public LPSelect select;
	  /**
	   * Starts at -1 and the constructor overwrites it; the values 9 and 10 change which adapter
	   * and which header style are used.
	   */
	  public int passengerType = -1;
	  public Dialog dialog;
	  public BaseView baseView;
	  public int position = 0;
	  Context context;
	  public String[] typeNames;
	  TextView titleView;
	  ListView listView;
	  StringItemAdapter stringItemAdapter;
	  public ArrayList<SearchParams> passengers;
	  PassengerItemAdapter passengerItemAdapter;
	  View oldBrother;
	  public LPPassengerDetialType(Context context,
				AttributeSet attrs) {
		super(context, attrs);
		
	  }

	  public LPPassengerDetialType(Context context, String[] types,int type,LPSelect select2, ArrayList<SearchParams> passengers2) {
	    super(context);
	    // The context must be a BaseView or this cast throws ClassCastException; the same object
	    // is then the Context for both adapters' inflaters.
	    baseView = (BaseView) context;
		this.context = context;
	    typeNames = types;
	    select = select2;
	    this.passengers = passengers2;
	    this.passengerType = type;

	    LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.passenger_type, null);
	    this.addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	    titleView = (TextView) layout.findViewById(R.id.title);
	    listView = (ListView) layout.findViewById(R.id.passenger_listview_type);
	    // Type names are shown only when the array is present and the type is not 9. Type 9 or a
	    // null array falls back to the passenger list, which then needs passengers to be non-null
	    // because getCount calls size().
	    if((typeNames != null) && (type != 9))
	    {
	    	stringItemAdapter = new StringItemAdapter(baseView);
		    listView.setAdapter(stringItemAdapter);
	    }
	    else
	    {
	    	passengerItemAdapter = new PassengerItemAdapter(baseView);
	    	listView.setAdapter(passengerItemAdapter);
	    }

	    // This test looks at typeNames first, whatever adapter was chosen above: four or more
	    // names, or type 10, give the navbar header with PassengerTypeDismissListener. For
	    // example, three names with type 5 fall through to the passenger-count test below.
	    if(typeNames != null && (typeNames.length > 3 || passengerType == 10)){
		    RelativeLayout rel = (RelativeLayout) layout.findViewById(R.id.rel_background);
		    ImageView backImage = (ImageView) layout.findViewById(R.id.back);
			rel.setBackgroundResource(R.drawable.navbar);
			backImage.setVisibility(View.VISIBLE);
			titleView.setTextColor(baseView.getResources().getColor(R.color.white));
			ImageView titleline = (ImageView) layout.findViewById(R.id.titleline);
			titleline.setVisibility(View.VISIBLE);
			rel.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, AppGlobals.titleBarHeight));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
			backImage.setLayoutParams(layoutParams);
			// The rule and margin are added after setLayoutParams and still take effect, because
			// the back button holds this same params object and reads it at the next layout.
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins((int) (10 * Utils.density), 0, 0, 0);
			backImage.setOnClickListener(new PassengerTypeDismissListener(this));
		}else{
			// Reached only when the type-name test fails. Four or more passengers get the same
			// header styling but with PassengerListDismissListener; three or fewer keep the
			// layout's default header.
			if(passengers != null)
			{
				if(passengers.size() > 3){
					RelativeLayout rel = (RelativeLayout) layout.findViewById(R.id.rel_background);
					ImageView backImage = (ImageView) layout.findViewById(R.id.back);
					rel.setBackgroundResource(R.drawable.navbar);
					backImage.setVisibility(View.VISIBLE);
					titleView.setTextColor(baseView.getResources().getColor(R.color.white));
					ImageView titleline = (ImageView) layout.findViewById(R.id.titleline);
					titleline.setVisibility(View.VISIBLE);
					rel.setLayoutParams(new LayoutParams(
							LayoutParams.MATCH_PARENT, AppGlobals.titleBarHeight));
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
					backImage.setLayoutParams(layoutParams);
					layoutParams.setMargins((int) (10 * Utils.density), 0, 0, 0);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					backImage.setOnClickListener(new PassengerListDismissListener(this));
				}
			}
		}

	  }

	  

	  public void setTitleText(String name)
	  {
		  titleView.setText(name);
	  }
	  
	  /**
	   * Shows one row per entry of the outer typeNames array, with the row index used as both the
	   * item id and the listener argument.
	   */
	  public class StringItemAdapter extends BaseAdapter{

		  public StringItemAdapter(BaseView baseView) {
			  this.baseView = baseView;
		  }

		  // 供外部监听器获取外部类实例
		  public LPPassengerDetialType getOuter() {
			  return LPPassengerDetialType.this;
		  }

		  private BaseView baseView;
		  @Override
		  public int getCount() {
			  return typeNames.length;
		  }

		  @Override
		  public Object getItem(int position) {
			  return typeNames[position];
		  }

		  @Override
		  public long getItemId(int position) {
			  return position;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			  ItemHolder holder;
			  // Rows are recycled. A row is inflated and its views cached in an ItemHolder tag
			  // only when convertView is null; otherwise the cached holder is reused, so every
			  // value below must be set again on each bind.
			  if(convertView == null){
				  convertView = LayoutInflater.from(baseView).inflate(R.layout.passenger_typeitem, null);
				  holder = new ItemHolder();
				  holder.container = (LinearLayout) convertView.findViewById(R.id.lin_pay);
				  holder.label = (TextView) convertView.findViewById(R.id.type_txt);
				  convertView.setTag(holder);
			  }else{
				  holder = (ItemHolder) convertView.getTag();
			  }
			  holder.label.setText(typeNames[position]);
			  // Each bind clears the static LPSelect.ISPOPING_1 flag whenever the stored previous
			  // view is an LPSelect.MyLPSelect.
			  View  raSelect = LPPassengerDetialType.this.getOldBrother();
			  if(raSelect instanceof  LPSelect.MyLPSelect){
				  LPSelect.MyLPSelect lpselect = (LPSelect.MyLPSelect) raSelect;
				  LPSelect.ISPOPING_1 = false;
			  }
			  // A new listener is attached on every bind, so a recycled row always reports its
			  // current position rather than the one it was first created for.
			  holder.label.setOnClickListener(new PassengerOptionClickListener(this, position));
			  return convertView;
		  }
	  }
	  
	  /**
	   * Caches the label and container lookups for one row; both adapters store it as the row's
	   * tag.
	   */
	  static class ItemHolder{
		  TextView label;
		  LinearLayout container;
	  }
	  
	  /**
	   * Shows one row per passenger, labelled with its cityName field; passengers must be non-null
	   * while this adapter is in use.
	   */
	  public class PassengerItemAdapter extends BaseAdapter{

		  public PassengerItemAdapter(BaseView baseView) {
			  this.baseView = baseView;
		  }

		  // 供外部监听器获取外部类实例
		  public LPPassengerDetialType getOuter() {
			  return LPPassengerDetialType.this;
		  }

		  private BaseView baseView;
		  @Override
		  public int getCount() {
			  return passengers.size();			 
		  }

		  @Override
		  public Object getItem(int position) {
			  return passengers.get(position);
		  }

		  @Override
		  public long getItemId(int position) {
			  return position;
		  }

		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) {
			  ItemHolder holder;
			  if(convertView == null){
				  convertView = LayoutInflater.from(baseView).inflate(R.layout.passenger_typeitem, null);
				  holder = new ItemHolder();
				  holder.container = (LinearLayout) convertView.findViewById(R.id.lin_pay);
				  holder.label = (TextView) convertView.findViewById(R.id.type_txt);
				  
				  convertView.setTag(holder);
			  }else{
				  holder = (ItemHolder) convertView.getTag();
			  }
			  holder.label.setText(passengers.get(position).cityName);
			  View  raSelect = LPPassengerDetialType.this.getOldBrother();
			  if(raSelect instanceof LPSelect.MyLPSelect){
				  LPSelect.MyLPSelect lpselect = (LPSelect.MyLPSelect) raSelect;
				  LPSelect.ISPOPING_1 = false;
			  }
			  // Follows the same per-bind listener rule as the type adapter, but uses
			  // PassengerChoiceClickListener.
			  holder.label.setOnClickListener(new PassengerChoiceClickListener(this,position));
				return convertView;
		  }	  	  
	  }
	  public void setPosition(int position2)
	  {
		  position = position2;
	  }

	public View getOldBrother() {
		return oldBrother;
	}

	public void setOldBrother(View oldBrother) {
		this.oldBrother = oldBrother;
	}
}
