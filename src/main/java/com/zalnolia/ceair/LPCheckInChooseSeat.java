/*
 * Builds a vertical seat-selection screen for check-in. It holds a scrolling banner whose tap
 * opens a dialog of flight details, a bar with a divider and a prompt, an LPCheckInView seat map,
 * and a row with an optional other-flights button and a commit button. The flight details come
 * from the flightsnews string split on '#', and both buttons hand URLs to the hosting BaseView's
 * dealWithLink. Commit goes through only when the seat map's selectedSeatCount equals maxSeats,
 * and only after a confirmation dialog showing selectedSeatNumber_. setSelectData and
 * setSelectData_ rewrite the prompt, and mould sizes the whole layout from the CSS style.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolia.app.emp.MarqueeText;

public class LPCheckInChooseSeat extends LinearLayout implements Component {

	 /**
	  * Base URL for the commit request; seatNo and mobileType are appended to it.
	  */
	 private String actionUrl = "";
	 Context context;
	 TextView select_tv;
	 LPCheckInView lpCheckIn;
	 Button but_more;
	 Button but_commit;
	protected CssStyle cssStyle_;
	 int width_;
	 int height_;
	 String userInformation;
	   /**
	    * Flight detail segments from flightsnews; stays null if the split fails, which
	    * setInfoDialog checks for.
	    */
	   String[] Arrays;
	/**
	 * The context must be a BaseView, since the button handlers and the info dialog cast it. A
	 * null morebutton means there is no other-flights button and the commit button gets different
	 * margins.
	 */
	public LPCheckInChooseSeat(Context _context,String value,int maxSeats,String action,String flightsnews,final String morebutton,String marquee,String userInformation)
	{
		super(_context);
		this.context=_context;
		this.userInformation=userInformation;
		actionUrl=action;
		if(marquee==null){
			marquee="";
		}
		try {
			// A null flightsnews throws here; the exception is swallowed and Arrays stays null.
			Arrays=flightsnews.split("#");
		} catch (Exception e) {
		}
		setOrientation(VERTICAL);
		//选择座位上面的信息条
		LinearLayout ll_param_tv=new LinearLayout(_context);
		ll_param_tv.setOrientation(HORIZONTAL);
		LinearLayout.LayoutParams layoutParams_tv = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_param_tv.setBackgroundColor(0xff27aaed);
		ll_param_tv.setLayoutParams(layoutParams_tv);
		MarqueeText tv=new MarqueeText(_context);
		tv.setTextColor(Color.WHITE);
		tv.setSingleLine(true);
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 makes the marquee repeat without end.
		tv.setMarqueeRepeatLimit(-1);
		tv.setFocusable(true);
		tv.setPadding(10, 0, 4,0);
		tv.setText(marquee);
		// The banner text takes screenViewWidth_ - 10, leaving the 10-pixel width given to the
		// arrow image.
		LinearLayout.LayoutParams param_tv= new LinearLayout.LayoutParams(LPUtils.screenViewWidth_-10,
				LayoutParams.WRAP_CONTENT);
		
		
		ll_param_tv.addView(tv,param_tv);
		ImageView img_arr=new ImageView(_context);
		LinearLayout.LayoutParams param_img_arr=new LinearLayout.LayoutParams(10,LayoutParams.WRAP_CONTENT);
		img_arr.setImageResource(R.drawable.arr);
	     img_arr.setPadding(0, 0, 2, 0);
		param_img_arr.gravity=Gravity.CENTER;
		// Tapping anywhere on the banner row, not only the arrow, opens the flight info dialog.
		ll_param_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setInfoDialog();
			}
		});
	    ll_param_tv.addView(img_arr, param_img_arr);
		//选择座位
		LinearLayout ll_param=new LinearLayout(_context);
		ll_param.setOrientation(VERTICAL);
		LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ll_param.setBackgroundColor(0xff27aaed);
		ll_param.setLayoutParams(layoutParams_);
		
		ImageView img=new ImageView(_context);
		LinearLayout.LayoutParams param_img= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		img.setBackgroundResource(R.drawable.line);
		param_img.setMargins(10,2,10,2);
		select_tv=new TextView(_context);
		LinearLayout.LayoutParams param_select_tv= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The prompt starts with userInformation; setSelectData keeps that prefix and
		// setSelectData_ replaces the whole text.
		select_tv.setText(userInformation+" 请选择座位");
		select_tv.setPadding(10,0,0,3);
		select_tv.setTextColor(Color.WHITE);
		
		ll_param.addView(img,param_img);
		ll_param.addView(select_tv,param_select_tv);
		
		lpCheckIn=new LPCheckInView(_context, value,maxSeats);
		LinearLayout.LayoutParams param;
		// When lpCheckIn.selectionBarBottom is 1, the seat view fills the height; otherwise that value is used as
		// its height in pixels.
		if (lpCheckIn.selectionBarBottom==1) {
			 param= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
		}else {
			 param= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					lpCheckIn.selectionBarBottom);
		}
		
		
		
		LinearLayout ll=new LinearLayout(_context);
		LinearLayout.LayoutParams  layoutParams= new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(layoutParams);
		ll.setOrientation(HORIZONTAL);
		but_more=new Button(_context);
		LinearLayout.LayoutParams btnParam_= new LinearLayout.LayoutParams(LPUtils.screenViewWidth_/2-10,
				40);
		but_more.setText("选择其他航班");
		but_more.setTextColor(Color.WHITE);
		but_more.setTextSize(18);
		but_more.setBackgroundResource(R.drawable.button_down_up);
		but_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseView) context).dealWithLink(morebutton, (BaseView) context);
				
			}
		});
		
		
		
		but_commit=new Button(_context);
		LinearLayout.LayoutParams btnParam= new LinearLayout.LayoutParams(LPUtils.screenViewWidth_/2-10,
				40);
		but_commit.setBackgroundResource(R.drawable.button_down_up);
		but_commit.setText("办理值机");
		but_commit.setTextColor(Color.WHITE);
		but_commit.setTextSize(18);
		but_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
			// This is exact equality: with maxSeats 2, one selected seat gets the not-selected
			// notice rather than the confirmation.
			if(lpCheckIn.selectedSeatCount==maxSeats){
				new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您确定选择"+lpCheckIn.selectedSeatNumber_+"号座位?").setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		        public void onClick(DialogInterface dialog, int which) {
		        ((BaseView)context). dealWithLink(actionUrl+"&seatNo="+lpCheckIn.selectedSeatNumber_+"&mobileType=AD", (BaseView)context); 
		         }  
		         }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
		         public void onClick(DialogInterface dialog, int which) {    
		         dialog.cancel();   
		             } 
		         }).create().show();
			}else {
					// Any other seat count shows a notice with a single dismiss button.
					new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("您还没有选择座位").setNegativeButton("确定", new DialogInterface.OnClickListener() {  
			         public void onClick(DialogInterface dialog, int which) {    
			         dialog.cancel();   
			             } 
			         }).create().show();
				
			}
			}
		});
		
      addView(ll_param_tv);
      addView(ll_param);
		addView(lpCheckIn, param);
		addView(ll);
		// The commit button is always added, after the optional other-flights button.
		if (morebutton!=null) {
			ll.addView(but_more,btnParam_);
		}
		ll.addView(but_commit,btnParam);
		// Weight 1 lets the seat map take the height left over by the banner, prompt and button
		// rows; the params are applied again on the next line after this change.
		param.weight=1;
		lpCheckIn.setLayoutParams(param);
		btnParam.gravity=Gravity.RIGHT|Gravity.BOTTOM;
		// The commit button is pushed right by a left margin that depends on screenOneWidth_ and
		// on whether the other-flights button, screenViewWidth_/2 - 10 wide, sits before it.
		if (morebutton==null) {
			btnParam.setMargins(LPUtils.screenOneWidth_+10+15,10,0, 0);
		}else {
			btnParam.setMargins(LPUtils.screenOneWidth_/2-20-20,10,0, 0);
		}
		
		ll.setPadding(0, 10, 0, 0);
		btnParam_.gravity=Gravity.LEFT|Gravity.BOTTOM;
		btnParam_.setMargins(0,10,0, 0);
		// Gravity and margins were changed after addView, so the params are set again on both
		// buttons.
		but_more.setLayoutParams(btnParam_);
		but_commit.setLayoutParams(btnParam);
	}

	/**
	 * Creates a new dialog on every call and adds one inflated item per flight detail segment to
	 * flightinfo_group2; touching outside the dialog closes it.
	 */
	public void setInfoDialog() {
		Dialog dialog=new Dialog(context, R.style.notice_dialog);
		dialog.setContentView(R.layout.flight_information);
		dialog.setCanceledOnTouchOutside(true);
		LinearLayout ll=(LinearLayout) dialog.findViewById(R.id.flightinfo_group2);
		if (Arrays != null) {
		for(int i=0;i<Arrays.length;i++)
		{
				View v = ((BaseView)context).getLayoutInflater().inflate(R.layout.flight_info_item, null);
                TextView tv = (TextView)v.findViewById(R.id.flight_info_);
                tv.setText(Arrays[i]);
                ll.addView(v);
		}
		}
		dialog.show();
	}
	/**
	 * Appends data to userInformation, unlike setSelectData_, which shows data alone; both check
	 * select_tv for null.
	 */
	public void setSelectData(String data) {
		if (select_tv!=null) {
		   select_tv.setText(userInformation+data);
       }
	}
	public void setSelectData_(String data) {
		if (select_tv!=null) {
		   select_tv.setText(data);
      }
	}	
	/**
	 * From here on, every method except mould, setCssStyle, getCssStyle and getLPView does nothing
	 * or returns null, 0 or false.
	 */
	@Override
	public String getContentText() {
		return null;
	}


	@Override
	public void setContentText(String text) {
		
	}


	@Override
	public void shrinkWidth() {
		
	}


	@Override
	public void cleanText() {
		
	}


	/**
	 * Style widths are scaled from a 320-unit base, so 160 on a 480-pixel screen gives 240. The
	 * result falls back to screenWidth_ when it is not positive or is wider, then is capped at
	 * screenViewWidth_. height_ is stored, but the params use MATCH_PARENT height.
	 */
	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0) 
			height_ = cssStyle_.height_;
		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		} 
		if (width_ > LPUtils.screenViewWidth_) {
			width_ = LPUtils.screenViewWidth_;
		}
		LayoutParams lop = new LayoutParams(width_,LayoutParams.MATCH_PARENT);
		setLayoutParams(lop);
	}


	@Override
	public void setLPWidth(int width) {
		
	}


	@Override
	public int getLPWidth() {
		return 0;
	}


	@Override
	public void setLPHeidht(int height) {
		
	}


	@Override
	public int getLPHeight() {
		return 0;
	}


	@Override
	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}


	@Override
	public View getLPView() {
		return this;
	}


	@Override
	public void setInTable(boolean isInTable) {
		
	}


	@Override
	public boolean isInTable() {
		return false;
	}


	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}


	@Override
	public void releaseResource(View view) {
		
	}


	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}


	@Override
	public LPFormLayout getForm() {
		return null;
	}


	@Override
	public void setEncrypt(String encrypt) {
		
	}

}
