/*
 * Shows a titled list of phone numbers, where tapping a row asks for confirmation before calling
 * that number. Callers queue numbers with initConfiguration and then call setUi, which inflates
 * one row per number into the group from the constructor's layout. mould sets this view's layout
 * params and keeps a width and height, derived from the style given to setCssStyle, for the
 * getters. Most other Component methods store a value or do nothing.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LpCallPhone extends LinearLayout implements Component {
	/**
	 * Numbers queued by initConfiguration, read by setUi and again by each row's click handler at
	 * tap time. releaseResource sets it to null.
	 */
	private ArrayList<TelephoneNum> telInfo = new ArrayList<TelephoneNum>();
	Context context;
	LinearLayout ll;
	TextView tv_title;
	/**
	 * The context must be a BaseView because its layout inflater is used. The inflated view
	 * supplies the title text and the ll_group container that setUi fills.
	 */
	public LpCallPhone(Context context, String title)
	{
		super(context);
			this.context = context;
			setPadding(0, 10, 0, 0);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = ((BaseView) context).getLayoutInflater().inflate(
					R.layout.call_pohne, null);
			ll = (LinearLayout) view.findViewById(R.id.ll_group);
			tv_title = (TextView) view.findViewById(R.id.title);
			tv_title.setText(title);
			addView(view,param);
	}

	 public void initConfiguration(TelephoneNum info)
	    {
		    	telInfo.add(info);
	    }
	 /**
	  * Appends one inflated row per queued number to the group. Rows are never removed here, so
	  * calling it twice shows every number twice, and numbers added after the call get no row
	  * until it runs again.
	  */
	 public void setUi(){
		 for(int i=0;i<telInfo.size();i++){
			 	// A final copy of the loop index for the anonymous listener. The listener looks
			 	// the number up in the list when tapped instead of holding the string.
			 	final int k = i;
				View convertView = LayoutInflater.from(context).inflate(R.layout.call_tel, null);
				LinearLayout lin_call = (LinearLayout) convertView.findViewById(R.id.lin_call);
				TextView txt_info = (TextView) convertView.findViewById(R.id.telnum);
				txt_info.setText(telInfo.get(i).telnum);
				lin_call.setOnClickListener(new OnClickListener()  
		        {  
					
		            public void onClick(View v)  
		            {
		            	// An empty number makes the tap do nothing. Otherwise the dialog repeats
		            	// the number, and only the positive button goes on to call. Both buttons
		            	// cancel the dialog first.
		            	if(!telInfo.get(k).telnum.equals("")){
		            		new AlertDialog.Builder(context)
		        			.setTitle("温馨提示")
		        			.setMessage("您确定要拨打电话：" + telInfo.get(k).telnum + "吗？")
		        			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        				public void onClick(DialogInterface dialog,int which) {
		        					dialog.cancel();
		        					// ACTION_CALL with a tel: URI starts the call directly instead
		        					// of opening the dialer.
		        					Intent intent = new Intent(Intent.ACTION_CALL,
		        							Uri.parse("tel:"+telInfo.get(k).telnum));
		        					context.startActivity(intent);
		        				}
		        			})
		        			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		        				public void onClick(DialogInterface dialog,
		        						int which) {
		        					dialog.cancel();
		        				}
		        			}).create().show();
		            	}
		            }
		        });
				ll.addView(convertView);
		 }
	 }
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
	 * Converts a style width given on a 320-wide basis to screen pixels. For example, a width of
	 * 160 on a 480-pixel screen gives 160*480/320 = 240. A style height is used unchanged. A width
	 * that is zero, negative or wider than the screen is clamped to the screen width.
	 */
	@Override
	public void mould() {
	        if( cssStyle_!=null && cssStyle_.width_ > 0 ) {
	            width_ = cssStyle_.width_ * LPUtils.screenWidth_ /320;
	        }
	        if( cssStyle_!=null && cssStyle_.height_ > 0 ) {
	            height_ = cssStyle_.height_;
	        }
	        if( width_ <= 0 || width_ > LPUtils.screenWidth_ ){
	            width_ = LPUtils.screenWidth_;
	        }
	        android.widget.LinearLayout.LayoutParams lop = null;
	        if( width_==0 || height_==0 ){
	            lop = new android.widget.LinearLayout.LayoutParams( LPUtils.screenWidth_ - 20,LayoutParams.WRAP_CONTENT);
	        }else{
	            lop = new android.widget.LinearLayout.LayoutParams( LPUtils.screenViewWidth_,height_);
	        }
	        // Whatever the branch above chose, the params applied are fill-parent wide and
	        // wrap-content high. width_ and height_ keep the computed values for getLPWidth and
	        // getLPHeight.
	        lop = new android.widget.LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	        setLayoutParams(lop);
	}
	@Override
	public void setLPHeidht(int height) {
		
	}
	@Override
	public void setLPWidth(int width) {
		
	}
	protected CssStyle cssStyle_;
    int height_;
    int width_;
	@Override
	public void setCssStyle(CssStyle sty) {
		cssStyle_ = sty;
	}
	
	@Override
	public View getLPView() {
		return this;
	}
	 public int getLPHeight() {
	        return height_;
	    }

	@Override
	public int getLPWidth() {
			return width_;
	}
	@Override
	public void setInTable(boolean isInTable) {
		
	}
	@Override
	public boolean isInTable() {
		return false;
	}
	 public CssStyle getCssStyle() {
	        return cssStyle_;
	    }
	/**
	 * Drops the number list, so this must come after setUi and after the last row tap, since both
	 * read the list.
	 */
	@Override
	public void releaseResource(View root) {
		telInfo = null;
	}
	LPFormLayout lpfl_;
    
    @Override
    public void setForm(LPFormLayout lpfl) {
        lpfl_ = lpfl;
    }
    public LPFormLayout getForm() {
        return lpfl_;
    }
    String isEncrypt_;
    @Override
    public void setEncrypt(String isOk) {
        isEncrypt_ = isOk;        
    }
}
