/*
 * Vertical, horizontally centered LinearLayout that holds a form's components. Components are
 * queued with addChild and later placed by loadAllChildren through BaseView.appendChildIntoLayout.
 * Every view added through addView is treated as a Component: it is moulded, given its top margin
 * and then added as its LP view.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class LPFormLayout extends LinearLayout implements LPPanel{
	private BaseView bv_;
	private int height_;
	private ArrayList<Component> children_;
	public String attrName_;
	protected CssStyle cssStyle_;
	String[] relaEnable_;
	String[] relaDisable_;
	String[] relaVisible_;
	String[] relaInvisible_;
	
	public LPFormLayout(Context context) {
		super(context);
		// The context must be a BaseView; any other context throws ClassCastException here.
		this.bv_ = (BaseView)context;
		this.setOrientation(VERTICAL);
		
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lop);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
	}
	@Override
	public void addView(View child) {
		// A child that is not a Component, or that fails to mould, is logged and left out instead
		// of being added.
		try{
			Component c = (Component)child;
			c.mould();
			BaseView.setComponentTopMargin(c);
			super.addView(c.getLPView());
		}catch(Exception e){
			LPUtils.printException(e);
		}
	}
	@Override
	public void cleanText() {

	}

	@Override
	public String getContentText() {

		return null;
	}

	@Override
	public void mould() {
	    //不需要处理
	}

	@Override
	public void setContentText(String text) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void setLPHeidht(int height) {

		
	}

	@Override
	public void setLPWidth(int width) {

		
	}

	@Override
	public void setCssStyle(CssStyle style) {
		this.cssStyle_ = style;
	}

	@Override
	public View getLPView() {
		return this;
	}

	/**
	 * The list is created on first use, so childrenAmount reports 0 until a child is queued.
	 */
	public void addChild(Component cmp){
		if(children_ == null){
			children_ = new ArrayList<Component>();
		}
		children_.add(cmp);
	}
	
	public void loadAllChildren(){
		if(children_ != null){
			BaseView.appendChildIntoLayout(bv_,this,children_);
		}
	}
	
	public int childrenAmount(){
		return (children_ != null)?(children_.size()):0;
	}
	
	/**
	 * Returns null when no child has been queued or the index is out of range, because the
	 * exception is logged instead of thrown.
	 */
	public Component child(int index){
		Component temp = null;
		try{
			temp = children_.get(index);
		}catch(Exception e){
			LPUtils.printException(e);
		}
		return temp;
	}
	
	public void removeChild(Component cmp){
		
	}
	
	public int getLPHeight(){
		return height_;
	}
	
	@Override
	public int getLPWidth() {
		
		return 0;
	}

	@Override
	public void setInTable(boolean inTable) {

		
	}

	@Override
	public boolean isInTable() {

		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		
		return null;
	}
	@Override
	public void releaseResource(View view) {
		LPUtils.releaseResource(view);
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
		//不使用此属性
	}
	
}
