/*
 * Shows a title, up to four detail fields and an optional numbered list of info lines, all from an
 * inflated line_detail layout. The constructor fills the fixed fields and builds the numbered
 * strings, but the info rows appear only after setUI is called.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LpLinedetail extends LinearLayout implements Component {
	int width_;
	int height_;
	protected CssStyle cssStyle_;
	String isEncrypt_;
	LPFormLayout lpfl_;
	TextView tv_title; 
	TextView tv_one; 
	TextView tv_two; 
	TextView tv_three; 
	TextView tv_four; 
	String [] infos=null;
	LinearLayout ll;
	Context context;

	/**
	 * context must be a BaseView, since its inflater is used. detail is split on '#' and must give
	 * at least four parts, and a part equal to '-' hides its field. Java's split drops trailing
	 * empty parts, so "a#b#c#" yields only three.
	 */
	public LpLinedetail(Context context,String title,String detail,String info) {
		super(context);
		this.context=context;
		String [] str_detail = detail.split("#");
		// Info items are split on '-' and numbered with two digits: "A-B" becomes "01.A" and
		// "02.B", and the tenth item gets "10." with no leading zero.
		if(info!=null&&!info.equals("")){
				String [] str_info = info.split("-");
				infos =new String [str_info.length];
				for(int i =0;i<str_info.length;i++){
					String k=i+1+"";
					if(i<9)
						k="0"+(i+1);
					infos[i]=k+"."+str_info[i];
				}
		}
		LayoutParams param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View view = ((BaseView) context).getLayoutInflater().inflate(
				R.layout.line_detail, null);
		ll = (LinearLayout) view.findViewById(R.id.ll_group);
		tv_title = (TextView) view.findViewById(R.id.title);
		tv_one = (TextView) view.findViewById(R.id.tv_one);
		tv_two = (TextView) view.findViewById(R.id.tv_two);
		tv_three = (TextView) view.findViewById(R.id.tv_three);
		tv_four = (TextView) view.findViewById(R.id.tv_four);
		tv_title.setText(title);
		if(str_detail[0].equals("-")){
			tv_one.setVisibility(View.GONE);
		}else{
			tv_one.setText(str_detail[0]);
		}
		if(str_detail[1].equals("-")){
			tv_two.setVisibility(View.GONE);
		}else{
			tv_two.setText(str_detail[1]);
		}
		if(str_detail[2].equals("-")){
			tv_three.setVisibility(View.GONE);
		}else{
			tv_three.setText(str_detail[2]);
		}
		if(str_detail[3].equals("-")){
			tv_four.setVisibility(View.GONE);
		}else{
			tv_four.setText(str_detail[3]);
		}
		addView(view, param);
	}

	/**
	 * Adds one inflated line_info row per numbered item to ll_group; each call adds the rows
	 * again.
	 */
	public void setUI() {
		if(infos!=null){
			for (int i = 0; i <infos.length; i++) {
				View convertView = LayoutInflater.from(context).inflate(
						R.layout.line_info, null);
				TextView tv = (TextView) convertView
						.findViewById(R.id.text_info);
				tv.setText(infos[i]);
				ll.addView(convertView);
			}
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

	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			// Scales a width given for a 320-pixel-wide design to the screen: 160 on a 720-pixel
			// screen gives 360. The result is then capped at the screen width, and zero or
			// negative becomes the full width.
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		}

		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			height_ = cssStyle_.height_;
		}

		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		}

		LayoutParams lp = null;
		if (width_ == 0 || height_ == 0)
			lp = new LayoutParams(LPUtils.screenWidth_ - 20,
					LayoutParams.WRAP_CONTENT);
		else
			lp = new LayoutParams(LPUtils.screenViewWidth_, height_);

		// The applied layout is always full width with wrap-content height; width_ and height_
		// only feed getLPWidth and getLPHeight.
		LayoutParams lop = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lop);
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

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public int getLPWidth() {
		return width_;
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
		return cssStyle_;
	}

	@Override
	public void releaseResource(View view) {

	}

	@Override
	public void setForm(LPFormLayout lpfl) {
				lpfl_ = lpfl;
	}

	@Override
	public LPFormLayout getForm() {
				return lpfl_;
	}

	@Override
	public void setEncrypt(String encrypt) {
		isEncrypt_ = encrypt;
	}

}
