/*
 * A layout that shows a title above a list of name/info rows, inflated from layout resources.
 * Entries are collected with initConfiguration, and setUI then inflates one row per entry into the
 * group container. mould turns the CSS width and height into width_ and height_ for the Component
 * interface, while the view itself stays full width and sized to its content.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class LPPrizepec extends LinearLayout implements Component {

	protected CssStyle cssStyle_;
	int width_, height_;
	LPFormLayout lpfl_;
	TextView tv_title;
	LinearLayout ll;
	Context context;
	String isEncrypt_;

	/**
	 * The context must be a BaseView, since its layout inflater is reached through a cast.
	 */
	public LPPrizepec(Context context, String title) {
		super(context);
		this.context = context;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = ((BaseView) context).getLayoutInflater().inflate(
				R.layout.scroll_text, null);
		this.ll = (LinearLayout) view.findViewById(R.id.ll_group);
		this.tv_title = (TextView) view.findViewById(R.id.title);
		tv_title.setText(title);
		this.addView(view, param);
	}

	private ArrayList<Spectiem> sp = new ArrayList<Spectiem>();

	public void initConfiguration(Spectiem spectiem) {
		sp.add(spectiem);
	}

	/**
	 * Each call adds a row for every collected entry, so calling it twice shows each entry twice.
	 */
	public void setUI() {
		for (int i = 0; i < sp.size(); i++) {
			View convertView = LayoutInflater.from(context).inflate(
					R.layout.spec_info_view, null);
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			TextView tv_info = (TextView) convertView
					.findViewById(R.id.tv_info);
			// 填入数据
			tv_name.setText(sp.get(i).specname);
			tv_info.setText(sp.get(i).specinfo);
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

	@Override
	public void mould() {
		if (cssStyle_ != null) {
			if (cssStyle_.width_ > 0) {
				// The CSS width is based on a 320-wide screen: 160 on a 720 px screen gives 360. A
				// result of zero or less, or one wider than the screen, becomes the screen width.
				width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
			}
		}
		if (cssStyle_ != null) {
			if (cssStyle_.height_ > 0) {
				height_ = cssStyle_.height_;
			}
		}

		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		}
		LinearLayout.LayoutParams eLp;
		if (width_ == 0 || height_ == 0) {
			eLp = new LinearLayout.LayoutParams(LPUtils.screenWidth_ - 20,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			eLp = new LinearLayout.LayoutParams(
					LPUtils.screenViewWidth_,
					height_);
		}

		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The applied params are always match-parent by wrap-content; width_ and height_ only feed
		// getLPWidth and getLPHeight.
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

	/**
	 * After this call sp is null, so initConfiguration and setUI must not be called again.
	 */
	public void releaseResource(View view) {
		sp = null;
	}

	public void setForm(LPFormLayout lpfl) {
		lpfl_ = lpfl;
	}

	public LPFormLayout getForm() {
		return lpfl_;
	}

	public void setEncrypt(String encrypt) {
		this.isEncrypt_ = encrypt;
	}


}
