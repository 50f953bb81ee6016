/*
 * Acts as a Component that lays out and shows nothing: each method is empty or returns null, 0 or
 * false, and getLPView gives no view. height_ is never assigned in this class, so getLPHeight
 * always returns 0.
 */
package com.zalnolia.ceair;

import android.view.View;

public class LPWrap implements Component {
	private int height_;

	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String string) {
	}

	@Override
	public void shrinkWidth() {
	}

	@Override
	public void cleanText() {
	}

	@Override
	public void mould() {
	}

	@Override
	public void setLPWidth(int getInt) {
	}

	@Override
	public int getLPWidth() {
		return 0;
	}

	@Override
	public void setLPHeidht(int value) {
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public void setCssStyle(CssStyle cs) {
	}

	/**
	 * Callers that handle views must allow for this null.
	 */
	@Override
	public View getLPView() {
		return null;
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
		return null;
	}

	@Override
	public void releaseResource(View rootView) {
	}
	
	@Override
	public void setForm(LPFormLayout lpForm) {
	}

	@Override
	public LPFormLayout getForm() {
		return null;
	}
	@Override
	public void setEncrypt(String encrypt) {
	}
}
