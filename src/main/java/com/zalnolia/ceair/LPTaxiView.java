/*
 * Shows a titled block of taxi details inflated from the taxi_view layout. The constructor splits
 * detail on '#' into four fields, hides any field whose text is exactly "-", and puts info in the
 * fifth. The Component methods store the CSS style, form and encrypt value, and mould derives
 * width_ and height_ from the style.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LPTaxiView extends LinearLayout implements Component{

	int width_;
	int height_;
	
	protected CssStyle cssStyle_;
	LPFormLayout lpfl_;
	String isEncrypt_;
	Context context;
	LinearLayout ll;
	TextView tv_title,tv_one,tv_two,tv_three,tv_four,tv_five;
	public LPTaxiView(Context context,String title,String detail,String info) {
		super(context);
		this.context = context;
		// Precondition: detail must yield at least four parts. split drops trailing empty strings,
		// so "a#b#c#" gives three parts and reading index 3 throws. Example: "Bus#-#Taxi#Walk"
		// hides the second field.
		String[] str_detail = detail.split("#");
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// The context must be a BaseView, whose inflater builds the layout.
		View view  = ((BaseView)context).getLayoutInflater().inflate(R.layout.taxi_view,null);
		ll = (LinearLayout) view.findViewById(R.id.ll_group);
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_three = (TextView) view.findViewById(R.id.tv_three);
		tv_four = (TextView) view.findViewById(R.id.tv_four);
		tv_five = (TextView) view.findViewById(R.id.tv_five);
		tv_title.setText(title);
		if(str_detail[0].equals("-"))
			tv_one.setVisibility(View.GONE);
		else
			tv_one.setText(str_detail[0]);
		if(str_detail[1].equals("-"))
			tv_two.setVisibility(View.GONE);
		else
			tv_two.setText(str_detail[1]);
		if(str_detail[2].equals("-"))
			tv_three.setVisibility(View.GONE);
		else
			tv_three.setText(str_detail[2]);
		if(str_detail[3].equals("-"))
			tv_four.setVisibility(View.GONE);
		else
			tv_four.setText(str_detail[3]);
		tv_five.setText(info);
		addView(view, param);
 	}
	
	

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String contentText) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {
		
	}

	@Override
	public void mould() {

		if (cssStyle_ != null && cssStyle_.width_ > 0)
		{
		    // CSS widths use a 320-wide basis scaled to the screen; width 160 on a 720 px screen
		    // gives 360.
		    width_ = (cssStyle_.width_ * LPUtils.screenWidth_) / 320;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0)
		{
			height_ = cssStyle_.height_;
		}
		// A width of zero, unset, or wider than the screen becomes the screen width.
		if(width_<=0 || width_>LPUtils.screenWidth_) 
		    width_ = LPUtils.screenWidth_;

		LinearLayout.LayoutParams llp;
		// Once width_ is set above, a zero height_ chooses screen width minus 20 with wrapping
		// height; otherwise screenViewWidth_ and the CSS height are used.
		if (width_ == 0 || height_ == 0)
		{
		    llp = new LinearLayout.LayoutParams(LPUtils.screenWidth_ - 20,  LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		else
		{
            llp = new LinearLayout.LayoutParams(LPUtils.screenViewWidth_, height_);
		}
		// The view itself is laid out filling the parent width and wrapping its height.
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lop);
	}

	@Override
    public void setLPHeidht(int height) {
        
    }

	@Override
    public void setLPWidth(int width) {
        
    }

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		cssStyle_ = cssStyle;

	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public int getLPWidth() {
		// Zero until mould runs.
		return width_;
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
    public void releaseResource(View ref) {
	    
    }

	@Override
    public void setForm(LPFormLayout form) {
		lpfl_ = form;
	    
    }

	@Override
    public LPFormLayout getForm() {
	    return lpfl_;
    }

	@Override
    public void setEncrypt(String isEncrypt) {
		isEncrypt_ = isEncrypt;
	    
    }

}
