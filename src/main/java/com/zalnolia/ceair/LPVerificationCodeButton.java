/*
 * Shows a small tappable label that asks a server for a verification code and then counts down
 * before it can be tapped again. A tap sends a blocking request through the hosting BaseView's
 * HTTP manager. The reply is split on '#': the second field is shown in an alert, and a first
 * field of "1" starts the countdown. The inner timer and the click handler share the flag field:
 * ticks set it false and finishing sets it true, so taps only work while it is true. Apart from
 * mould and releaseResource, the Component methods do nothing or return null, 0 or false.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LPVerificationCodeButton extends LinearLayout implements Component{
protected CssStyle cssStyle_;
   TextView verificationCode;
    int width_, height_;
    private MyCount mc;
    boolean flag = true;
    String url_ = "";
    String phone_ = "";
    int max ;
	boolean flag_error = true;
	private BaseView baseview_;
    /**
     * The context must be a BaseView because it is cast at once, and its mid_.hm_ carries the
     * request. st is the countdown length in seconds, and url_temp is the request address captured
     * by the click handler.
     */
    public LPVerificationCodeButton(Context context,String st,final String url_temp) {
    	super(context);
    	this.baseview_ = (BaseView) context;
    	try {
			// Any failure to parse, such as null or "abc", falls back to 60 seconds; "90" gives a
			// 90-second countdown.
			max = Integer.parseInt(st);
		} catch (Exception e) {
			max = 60;
		}
	    flag = true;
	    setPadding(5,0,0,0);
    	verificationCode = new TextView(context);
    	verificationCode.setLayoutParams(new android.widget.LinearLayout.LayoutParams(40,40));
    	verificationCode.setText("获取");
    	verificationCode.setGravity(Gravity.CENTER);
    	verificationCode.setTextColor(Color.WHITE);
    	verificationCode.setBackgroundColor(0xFFF5911E);
    	addView(verificationCode);
    	verificationCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Requests a code only while no countdown is running
					if(flag){
						String result = "";
						try {
							// If sendRequest throws, result stays empty and the tap has no further
							// effect.
							result = baseview_.mid_.hm_.sendRequest(url_temp,null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!result.equals("")) {
							// For example, "1#sent" gives str = ["1","sent"], so the alert shows
							// "sent". A reply without '#' is shown whole.
							String[] str = result.split("#");
							DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									if (dialog instanceof AlertDialog) {
										dialog.dismiss();
									}
								}
							};
							UPPayUtils.showAlertDlg(baseview_, "温馨提示",
									str.length > 1 ? str[1] : result, "确定", clickedOk, null, null);
							// Only a first field of exactly "1" starts the timer, e.g. max 60 runs
							// 60000 ms with a tick each 1000 ms.
							if (str[0].equals("1")) {
								mc = new MyCount(max * 1000, 1000);
								mc.start();
							}
						}
					 }
			}
		});
	}
	public String getContentText() {
		return null;
	}
	
	
	public void setContentText(String string) {
		
		
	}
	
	
	public void shrinkWidth() {
		
		
	}
	
	
	public void cleanText() {
		
	}
	
	
	public void mould() {
		if(cssStyle_!=null&&cssStyle_.width_>0){
	    	// Scales the CSS width from a 320-pixel base, e.g. 160 on a 640-pixel screen gives
	    	// 320, and then clamps it to the screen and view widths.
	    	width_ =  cssStyle_.width_*LPUtils.screenWidth_/320;
	    }
		if(cssStyle_!=null&&cssStyle_.height_>0){
			height_ = cssStyle_.height_;
	    }		
	    if(width_<=0||width_>LPUtils.screenWidth_) width_=LPUtils.screenWidth_;
	    if(width_>LPUtils.screenViewWidth_) width_ = LPUtils.screenViewWidth_;
	    // Both dimensions end up as WRAP_CONTENT, so the layout takes the size of its 40x40 label.
	    width_ = LayoutParams.WRAP_CONTENT;
	    height_ = LayoutParams.WRAP_CONTENT;
	    android.widget.LinearLayout.LayoutParams lop = new android.widget.LinearLayout.LayoutParams(width_,height_);
	    setLayoutParams(lop);
	}
	
	
	public void setLPWidth(int getInt) {
		
	}
	
	
	public int getLPWidth() {
		return 0;
	}
	
	
	public void setLPHeidht(int getInt) {
		
	}
	
	
	public int getLPHeight() {
		return 0;
	}
	
	
	public void setCssStyle(CssStyle cs) {
		
	}
	
	
	 public View getLPView() {
	    	return this;
	 }
	
	
	public void setInTable(boolean isInTable) {
		
	}
	
	
	public boolean isInTable() {
		return false;
	}
	
	
	public CssStyle getCssStyle() {
		return null;
	}
	
	
	/**
	 * Cancels any running countdown so that no further ticks touch the label after the view is
	 * released.
	 */
	public void releaseResource(View rootView) {
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
	}
	
	
	public void setForm(LPFormLayout lpForm) {
		
	}
	
	
	public LPFormLayout getForm() {
		return null;
	}

	
	public void setEncrypt(String encrypt) {
		
	}
		/**
		 * The callbacks write the outer flag and label, so they gate taps and show the remaining
		 * seconds.
		 */
		class  MyCount extends CountDownTimer{  
		 
			  public MyCount(long millisInFuture, long countDownInterval) {  
			   super(millisInFuture, countDownInterval);  
			  }  
			  public void onFinish() {  
			   flag = true;
			   verificationCode.setText("重发");  
			   verificationCode.setBackgroundColor(0xFFF5911E);
			   postInvalidate();                 
			  }  
			  /**
			   * Integer division truncates, e.g. 59500 ms left shows "59".
			   */
			  public void onTick(long millisUntilFinished) {  
				   flag = false;
				   verificationCode.setText("" + millisUntilFinished / 1000);  
				   verificationCode.setBackgroundColor(0xFF808080);
				   postInvalidate();  
			  }  
		} 
 }
