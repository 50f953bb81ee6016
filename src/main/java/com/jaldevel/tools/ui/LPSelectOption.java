/*
 * Represents one option of an LPSelect dropdown. mouldH styles the option's row, and the option
 * wraps its label in a focusable TextView. When that row is tapped, the option pushes its label
 * and "value" property into the parent LPSelect, closes the shared popup and fires its own onclick
 * handler. The parent link comes from setParent, and initRealView must run before label(), because
 * the label is read back from the view.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalnolia.tools.ui.Component;
import com.zalnolia.tools.utils.Utils;

public class LPSelectOption extends Component 
{
	public LPSelect lpselect_;
	public boolean isSelected_;
	public String ref_;
	String group_;
	TextPaint paint_;
	String sortKey_;
	String selectSort_;
	String select_;
	String[] relaInvisible_;
	String[] relaVisible_;
	String[] relaDisable_;
	String[] relaEnable_;
	private final static int ROW_TOUCH_BG_COLOR = 0xFF2762E1;
	/**
	 * Uses the parent's fgColor only when the parent has a style; a result of 0 counts as unset
	 * and falls back to dark gray.
	 */
	private int textColor()
	{
		int fgColor = 0;
		if (lpselect_ != null && lpselect_.cssStyle() != null)
			fgColor = lpselect_.fgColor();
		if (fgColor == 0)
			fgColor = Color.DKGRAY;
		return fgColor;
	}
	
	@Override
	public void mouldH() throws Exception 
	{
		super.mouldH();
		Paint textPaint = getPaint();
		if (textPaint == null)
			textPaint = new Paint();
		textPaint.setAntiAlias(true);
		if (cssStyle_ != null)
		{
			// Despite the variable name, this is an image resource name. The bitmap is stretched
			// to the measured width_ by height_, and a gray copy serves as the focused image.
			String strFont = cssStyle_.getProperty("background-image");
			if (strFont != null)
			{
				unFocusImg_ = Utils.getBitmapFromResources(getContext(), strFont);
				if (unFocusImg_ != null)
					unFocusImg_ = Bitmap.createScaledBitmap(unFocusImg_, width_, height_, true);
				focusImg_ = Utils.getGrayBitmap(unFocusImg_);
			}
		}
		else
		{
			// Without a style, the font size defaults to 15 and the text color to "#000000" when
			// the attributes are missing or empty.
			String FontSize = getAttribute("FontSize_");
			if (FontSize == null || FontSize.equals(""))
				FontSize = "15";
			textPaint.setTextSize(Integer.parseInt(FontSize));
			String textColor = getAttribute("FrontColor_");
			if (textColor == null || textColor.equals(""))
				textColor = "#000000";
			textPaint.setColor(Color.parseColor(textColor));
		}
	}
	
	
	public class MyOption extends TextView implements CompositedComponent
	{
		public MyOption(Context context,String text)
		{
			super(context);
			setText(text);
			setFocusable(true);
			setFocusableInTouchMode(true);
		} 
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Every action returns true, so the row consumes all touches. A press only takes focus
			// and redraws; the selection happens on release.
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				requestFocus();invalidate();break;
			case MotionEvent.ACTION_UP:			
			{
				// Order matters: the parent's current index and content are updated before the
				// onclick script runs, and refresh comes last so it redraws the new state.
				lpselect_.setCurrentMenu(lpselect_.childrenList_.indexOf(LPSelectOption.this));
				setSelectView((LPSelectOption)composited());
				onClick(composited().property_.get("onclick"));
				lpselect_.refresh();
				break;
			}
			default:
				super.onTouchEvent(event);
			}
			return true;
		}
		@Override
		public Component composited() 
		{
			return LPSelectOption.this;
		}
		
		
		
	
	}
	
	
	@Override
	public void setParent(Component parent_) 
	{
		// Any parent that is not an LPSelect throws ClassCastException here.
		this.lpselect_ = (LPSelect) parent_;
	}
	String label()
	{
			return ((MyOption)realView_).getText().toString();
	
	}
	@Override
	public void initRealView(Activity context,String text) 
	{
		realView_ = new MyOption(context,text);
		// Only the exact value "selected" marks the option as preselected.
		if(this.getPropertyByName("selected").equals("selected")){
			isSelected_ = true;
		}
		
	}
	public void dropdownMenuClickItem()
	{
		setContentText(label());
		// postInvalidate schedules the redraw through the UI thread's queue, so this may be called
		// off that thread.
		postInvalidate();
	}
	private void setSelectView(LPSelectOption lpSO)
	{
       	try
    	{
    		// Writes both the visible label and the value to the parent, then closes the static
    		// popup dialog shared by all selects and clears its flag. Any exception is printed and
    		// the remaining steps are skipped.
    		lpselect_.setContentText(lpSO.label(), lpSO.getPropertyByName("value"));
    		lpselect_.value = lpSO.getPropertyByName("value");
    		LPSelect.ad_.dismiss();
    		LPSelect.ISPOPING = false;
    	}
    	catch(Exception ex){Utils.printException(ex);};
	
	}
	
	
	
	
	
	
	
}
