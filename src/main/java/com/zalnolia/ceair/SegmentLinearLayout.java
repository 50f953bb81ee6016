/*
 * Horizontal, centered LinearLayout that acts as a Component grouping child components. Size and
 * style are stored through the setters and read by mould(), which moulds each child and then wraps
 * this view in a layout built by BaseView. getLPView hands out that wrapper once it exists. The
 * text, form, table and encryption calls do nothing or return null or false.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class SegmentLinearLayout extends LinearLayout implements Component {

	String segMentName_;
	private LinearLayout selfLayout_;
	protected CssStyle cssStyle_;
	private int width_;
	private int height_;
	
	boolean isAdded_;

	public SegmentLinearLayout(Context context, String segmentname) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		segMentName_ = segmentname;
		isAdded_ = false;
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(lop);
	}


	/**
	 * Returns the wrapper from mould() once it exists, otherwise this layout itself.
	 */
	public View getLPView() {
		if(selfLayout_ != null) return selfLayout_;
		return this;
	}
	
	public void mould()
	{
		try{
			int size = getChildCount();
			for(int i=0;i<size;i++){
				// Each child must implement Component, or the cast throws and the catch logs it,
				// skipping the rest of mould.
				Component c = (Component)getChildAt(i);
				c.mould();
			}
			
			// width_ and height_ are 0 here unless setLPWidth and setLPHeidht ran first.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_, height_);
			if (selfLayout_ != null) {
				BaseView.removeViewsStepByStep(selfLayout_, this);
			}
						
			selfLayout_ = BaseView.createSelfLayout(getContext(), lp, cssStyle_, this);
			
		}catch(Exception e){
			LPUtils.printException(e);
		}
	}
	public void removeSelfLayout(){
		if (selfLayout_ != null)
		{
			BaseView.removeViewsStepByStep(selfLayout_, this);
		}
		
		// Clearing the field makes getLPView return this layout again until the next mould.
		selfLayout_ = null;
	}
	
	@Override
	public void setCssStyle(CssStyle style) {
		cssStyle_ = style;
	}

	@Override
	public void setLPWidth(int width) {
		width_ = width;
	}

	@Override
	public void setLPHeidht(int height) {
		height_ = height;
	}

	/**
	 * Returns the width stored by setLPWidth, 0 until set.
	 */
	@Override
	public int getLPWidth() {
		return width_;
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String message) {
		
	}

	@Override
	public void cleanText() {
		
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
		
	}

	@Override
	public void setInTable(boolean intable) {
		
	}

	@Override
	public boolean isInTable() {
		return false;
	}


	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String algorithm) {

	}

	@Override
	public CssStyle getCssStyle() {
		return null;
	}

	@Override
	public void shrinkWidth() {
		
	}


	@Override
	public void releaseResource(View v) {
		LPUtils.releaseResource(v);
	}
}
