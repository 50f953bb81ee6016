/*
 * Builds a titled information panel from delimited strings. The constructor parses "key@value"
 * pairs separated by "#", inflates a header tinted with the given color, and adds one inflated row
 * per pair in input order. It implements the Component contract, but most of those members are
 * empty or return fixed values. mould sizes the panel from the style set by setCssStyle, so it
 * should run after that call.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LPCheckTicketItem extends LinearLayout implements Component{
	/**
	 * Must be a BaseView, because the constructor casts it to reach its layout inflater.
	 */
	Context context;
	public LPCheckTicketItem(Context context,  String head_title,  String head_color,
			String if_link, String basic_information) {
		super(context);
		this.context = context;
		
		LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// if_link must be a decimal integer, or parseInt throws NumberFormatException. Only the
		// value 1 shows the arrow image; any other number hides it.
		int	if_link2 = Integer.parseInt(if_link);
		
		// head_color must be six hex digits to give a full #AARRGGBB string with opaque alpha. For
		// example, "336699" becomes "#ff336699". Other lengths make Color.parseColor throw.
		String color = "#ff" + head_color;
		
		String[] basic_information2 = basic_information.split("#");

		// LinkedHashMap keeps rows in input order. A repeated key keeps its first position but
		// takes the last value.
		LinkedHashMap<String, String> mapbasic = new LinkedHashMap<String, String>();
		for (int i = 0; i < basic_information2.length; i++) {
			if (basic_information2[i].length() == 0) {
				continue;
			}
			// The limit of -1 keeps a trailing empty value, so "a@" gives key "a" with value "".
			// "a@1#b@2" yields a→1 and b→2. Every non-empty segment needs an "@", since index 1 is
			// read.
			String[] baseMessage = basic_information2[i].split("@", -1);
			mapbasic.put(baseMessage[0], baseMessage[1]);
		}
		// With no pairs nothing is inflated, and the component stays an empty layout.
		if (mapbasic.size() > 0) {

			View view = ((BaseView) context).getLayoutInflater().inflate(
					R.layout.title, null);

			LinearLayout ll_ = (LinearLayout) view.findViewById(R.id.group3);
			FrameLayout fl = (FrameLayout) view.findViewById(R.id.line_color);
			TextView title_baseinfo = (TextView) view
					.findViewById(R.id.title_baseinfo);
			ImageView image_rignt = (ImageView) view.findViewById(R.id.image_rignt);
			LinearLayout groupLinearLayout = (LinearLayout) view
					.findViewById(R.id.group2);

			title_baseinfo.setText(head_title);

			if (if_link2 == 1) {
				image_rignt.setVisibility(View.VISIBLE);
			} else {
				image_rignt.setVisibility(View.GONE);
			}
			ll_.setBackgroundColor(Color.parseColor(color));
			fl.setBackgroundColor(Color.parseColor(color));
			title_baseinfo.setBackgroundColor(Color.parseColor(color));

			for (Iterator<Map.Entry<String, String>> it = mapbasic.entrySet()
					.iterator(); it.hasNext();) {
				Map.Entry<String, String> pairs = it
						.next();
				View v = ((BaseView) context).getLayoutInflater().inflate(
						R.layout.item_basic, null);
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.item1);

				ll.setBackgroundColor(Color.parseColor(color));

				groupLinearLayout.addView(v);

				TextView instrument = (TextView) v.findViewById(R.id.instrument);
				TextView detail = (TextView) v.findViewById(R.id.detail);
				instrument.setText(pairs.getKey());
				detail.setText(pairs.getValue());
			}
			addView(view, param);

		} else {
			return;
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
	protected  CssStyle cssStyle_;
	int width_,  height_;
	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			// The style width is measured on a 320-unit design width and scaled to the screen. For
			// example, 160 on a 720-pixel screen gives 360.
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0)
			height_ = cssStyle_.height_;
		// An unset or oversized width falls back to the full screen width. It is then capped again
		// by the usable view width.
		if (width_ <= 0 || width_ > LPUtils.screenWidth_) {
			width_ = LPUtils.screenWidth_;
		}
		if (width_ > LPUtils.screenViewWidth_)
			width_ = LPUtils.screenViewWidth_;
	        // The height is always wrap content, so any height taken from the style above is
	        // overwritten.
	        height_ = LayoutParams.WRAP_CONTENT;
		    LayoutParams lop = new LayoutParams(width_, height_);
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
		LPUtils.releaseResource(view);
		System.gc();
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
