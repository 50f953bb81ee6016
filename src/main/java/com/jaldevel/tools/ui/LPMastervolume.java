/*
 * Shows a coupon count row and opens a full-screen coupon chooser when the row is tapped. The
 * MyEBIControl constructor reads the row's properties and parses the user's ID list into mapbasic.
 * mouldH then collects the LPMastervolumeitem children, takes the passenger selection list from
 * the first LPpassengers widget in Component.VWIDGETARRAY, inflates the layout on the UI thread,
 * and sizes the row in setHeight. The row is visible only when exactly one passenger is selected
 * and that passenger's name and ID match the user's properties. Each decision is also passed to
 * the first LPFlightPriceInfomation widget through isShow.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.LPUsermatercolume;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppGlobals;
import unnamed.UiUtils;

public class LPMastervolume extends Component{
	public LPMastervolumeitem lpp;
	public LPpassengers lpassengers;
	public String usercouponamount;
	LinearLayout lin_parent;
	public ArrayList<LPMastervolumeitem>list1;
	public TextView text_number;
	/**
	 * Count of coupons already used; it is shown in red in the summary text and starts at "0".
	 */
	public String use="0";
	public boolean modify = false;
	/**
	 * Replaced in layoutSubViews by the LPpassengers widget's own list reference, so both
	 * components read the same selection list.
	 */
	public ArrayList<LPPassengeritem> list_selcet=new ArrayList<LPPassengeritem>();
	MyEBIControl rootView_;
	Activity rootContext;
	public ArrayList<Component> childrenLists;
	/**
	 * ID type to ID number pairs parsed from useridinfos, kept in insertion order; a repeated ID
	 * type keeps only its last number.
	 */
	LinkedHashMap<String,String> mapbasic = new LinkedHashMap<String, String>();
	/**
	 * Public main-looper handler; message 1094 reruns setHeight and repositions the component on
	 * the UI thread, so code holding this handler can make the row re-evaluate its visibility.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
		    switch (msg.what) {
		    case 1094:
		    	setHeight();
		    	postInvalidate();
		    	setComponentXYAgain();
			    break;
		    }
		}};
	String action;
	String issupportcoupon;
	String usernamecn,usernameen;
	String useridinfos;
	@Override
	public void initRealView(Activity rootContext_, String viewUUID) {
		super.initRealView(rootContext_, viewUUID);
		rootContext=rootContext_;
		rootView_ = new MyEBIControl(rootContext_);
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
	/**
	 * Gathers the data the row and the chooser dialog need, then builds the view.
	 */
	private void layoutSubViews() throws Exception{
		list1 = new ArrayList<LPMastervolumeitem>();
		childrenLists = new  ArrayList<Component>();
		// The list created on the line above is dropped here, and childrenLists refers to the
		// component's own child list.
		childrenLists = childrenList_;
		for (int i = 0; i < childrenLists.size(); i++) {
			if (childrenLists.get(i)instanceof LPMastervolumeitem) {
				// After the loop, lpp refers to the last item child; list1 holds all of them in
				// child order.
				lpp = (LPMastervolumeitem) childrenLists.get(i);
				list1.add(lpp);
			}
		}
		for (int i = 0; i < Component.VWIDGETARRAY.size(); i++) {
			Object obj= Component.VWIDGETARRAY.get(i);
			// Only the first LPpassengers widget is used; if there is none, list_selcet keeps its
			// previous list.
			if (obj instanceof LPpassengers) {
				lpassengers=(LPpassengers) obj;
				list_selcet=lpassengers.list_selcet;
				break;
			}
		}
		try {
			loadViewXmls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loadViewXmls() throws Exception {
		// Inflation is posted to the UI thread, so lin_parent and text_number stay null until this
		// runnable has run.
		rootContext.runOnUiThread(new Runnable() {
			public void run() {
				LayoutInflater inflater=LayoutInflater.from(rootContext);
				LinearLayout lin=(LinearLayout) inflater.inflate(R.layout.mastercolume_view,null);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
				lin_parent=(LinearLayout) lin.findViewById(R.id.lin_parent);
				text_number=(TextView) lin.findViewById(R.id.text_number);
				lin_parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each tap builds a new chooser from the current list1, action, coupon
						// amount and modify flag, and links it back to this row through
						// setOldBrother.
						LPUsermatercolume usercolumn=new LPUsermatercolume(rootContext, list1,action,usercouponamount,modify);
						usercolumn.setOldBrother(rootView_);
						LinearLayout lin = new LinearLayout(rootContext);
						lin.addView(usercolumn);
						Dialog dialog = new Dialog(rootContext, R.style.dialog);
						dialog.setContentView(lin);
						usercolumn.dialog=dialog;
						Window window=dialog.getWindow();
						// FILL gravity together with FILL_PARENT width and height makes the dialog
						// cover the whole window.
						window.setGravity(Gravity.FILL);
						window.setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
						if (!dialog.isShowing()) {
							dialog.show();
						}
					}
				});
				((LinearLayout) realView_).addView(lin, params);
			}
		});
	}
	/**
	 * layoutSubViews must run before setHeight so that list_selcet is the shared passenger list
	 * when visibility is decided.
	 */
	@Override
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
	 * Width is fixed at 320 and height is either 0 (hidden) or the visible row height; every
	 * branch calls isShow with the same decision.
	 */
	public void setHeight(){
		width_=320;
		if (issupportcoupon.equalsIgnoreCase("true")&&list_selcet!=null) {
			if (list_selcet.size()==1) {
				String idtype=list_selcet.get(0).idtype;
				String idno=list_selcet.get(0).idno;
				boolean idbasic=false;
				// With ID info present, the passenger's ID type must equal a key and the ID number
				// must match its value ignoring case.
				if (useridinfos!=null&&!useridinfos.equals("")) {
					for (Map.Entry<String, String> iterable_element : mapbasic.entrySet()) {
						if ((iterable_element.getKey().toString().equals(idtype))&&(iterable_element.getValue().toString().equalsIgnoreCase(idno))) {
							idbasic=true;
							break;
						}
					}
				} else {
					// Without ID info, only a passenger whose ID type and ID number are both empty
					// is accepted.
					if (idtype.equals("")&&idno.equals("")) {
						idbasic=true;
					}
				}
				// Slashes are removed before the names are compared, so a passenger "ZHANG/SAN"
				// matches a usernameen of "ZHANGSAN" or "ZHANG/SAN".
				String namecn=list_selcet.get(0).namecn.replace("/", "");
				String  usecnname=usernamecn.replace("/", "");
				String  useenname=usernameen.replace("/", "");
				if ((namecn.equals(usecnname)||namecn.equals(useenname)) && idbasic) {
					// 45 + 40 + 3 = 88 dip, converted to pixels.
					height_=UiUtils.dipToPx(45.0F)+UiUtils.dipToPx(40.0F)+UiUtils.dipToPx(3.0F);
					final String test="<font color=#000000>目前有</font>"+"<font color=#ffff0000>"+usercouponamount+"</font>"+"<font color=#000000>张优惠券，"+"本次已使用优惠券</font>"+"<font color=#ffff0000>"+use+"</font>"+"<font color=#000000>张</font>";
					// Posted to the main looper, after the inflation runnable, so text_number is set.
					handler.post(new Runnable() {
						public void run() {
							text_number.setText(Html.fromHtml(test));
						}
					});
					isShow(true);
				} else {
					isShow(false);
					height_=0;
				}
			} else {
				isShow(false);
				height_=0;
			}
		} else {
			isShow(false);
			height_=0;
		}
		// Without existing layout params, new ones are made from width_ and height_; the height is
		// applied to this component in both cases.
		if( this.realView_ != null ){
			ViewGroup.LayoutParams params  = this.realView_.getLayoutParams();
			if( params == null ) params = new ViewGroup.LayoutParams( width_, height_ );
			params.height = height_;
			this.setLayoutParams( params );
		}
		this.invalidate();
	}
	/**
	 * Only the first LPFlightPriceInfomation in VWIDGETARRAY gets the flag, followed by its own
	 * message 1094.
	 */
	public void isShow(boolean iss){
		for (int i = 0; i < Component.VWIDGETARRAY.size(); i++) {
			Object obj=Component.VWIDGETARRAY.get(i);
			if (obj instanceof LPFlightPriceInfomation) {
				LPFlightPriceInfomation lpflightpriceinfomation=(LPFlightPriceInfomation) obj;
				lpflightpriceinfomation.show=iss;
				lpflightpriceinfomation.handler.sendEmptyMessage(1094);
				break;
			}
		}
	}
	@Override
	public void releaseResource(Component parent) {
		super.releaseResource(parent);
	}
	
	public class MyEBIControl extends LinearLayout implements Component.CompositedComponent{
		public MyEBIControl(Context context) {
			super(context);
			action=getPropertyByName("action");
			issupportcoupon=getPropertyByName("issupportcoupon");//是否出现优惠券
			usernamecn=getPropertyByName("usernamecn");//显示的姓名
			usernameen=getPropertyByName("usernameen");//显示的姓名
			usercouponamount=getPropertyByName("usercouponamount");//优惠券的数量
			useridinfos=getPropertyByName("useridinfos");
			// The string is "#"-separated entries of "type@number"; for example "1@A123#2@-" gives
			// {1="A123", 2=""}.
			if (useridinfos!=null&&!useridinfos.equals("")) {
				String[] useridinfoarray = useridinfos.split("#");
				for (int i = 0; i < useridinfoarray.length; i++) {
					String[] useridinfoarray1=useridinfoarray[i].split("@");
					// A "-" number is stored as empty, so it matches a passenger whose idno is "".
					if (useridinfoarray1[1].equals("-")) {
						useridinfoarray1[1]="";
					}
					mapbasic.put(useridinfoarray1[0], useridinfoarray1[1]);
				}
			}
			// Each new row clears and drops the shared AppGlobals.couponCounts.
			if (AppGlobals.couponCounts!=null) {
				AppGlobals.couponCounts.clear();
				AppGlobals.couponCounts=null;
			}
		}
		@Override
		public Component composited() {
			return LPMastervolume.this; 
		}
		@Override
		protected void onWindowVisibilityChanged(int visibility) {
			super.onWindowVisibilityChanged(visibility);
		}
	}
}
