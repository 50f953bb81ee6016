/*
 * Shows the share_button image inside a RelativeLayout and keeps no size, style, form or content.
 * Its Component methods are empty or return zero, false or null, including getLPView and
 * getCssStyle.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LpShareButton extends RelativeLayout implements Component {
	

	private ImageView v;
	private BaseView baseview_;

	/**
	 * context must be a BaseView, or the cast throws.
	 */
	public LpShareButton(Context context) {
		super(context);
		baseview_ = (BaseView) context;
		v = new ImageView(context);
		v.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		v.setImageResource(R.drawable.share_button);
		addView(v);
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
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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
	}

	@Override
	public View getLPView() {
		return null;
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
	}

	@Override
	public void setForm(LPFormLayout lpfl) {
	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}

	@Override
	public void setEncrypt(String str) {
		
	}

}
