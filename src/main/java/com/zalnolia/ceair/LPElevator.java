/*
 * Builds a horizontally centred row of three LPElevatorView children, each handed this container:
 * a left arrow, a date view showing value_, and a right arrow. mould() creates them through init()
 * from the CssStyle width, height, font size and colour, so setCssStyle must be called first.
 * Every init call appends three more children. limit_ is read by LPDateView when its static lpet_
 * points here.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LPElevator extends LinearLayout implements Component {
	BaseView bv_;

	String linkUrl_;

	String value_;

	protected CssStyle cssStyle_;

	String isEncrypt_;

	/* 日期选择限制 */
	String limit_;

	int width_;

	int height_;

	int rightBtBgX_;

	int leftBtBgX_;

	int leftRightBtBgY_;

	private boolean isInTable_;

	String address_;

	public LPElevator(Context context) {
		super(context);
		// The context must be a BaseView; it is passed to each child view.
		this.bv_ = (BaseView) context;

		setOrientation(HORIZONTAL);
		setGravity(android.view.Gravity.CENTER);
		LPUtils.printOutToConsole("new a LPElevator!!!!!!!!!!!");
	}

	/**
	 * Only the date child gets the text size, colour and ivW; the arrows get zeros, and the
	 * children are built with 1, 2 and 3 in the order left arrow, date, right arrow.
	 */
	public void init(int ivW, int ivH, int tvSize, int tvColor) {
		// 左箭头
		LPElevatorView evArrowLeft = new LPElevatorView(bv_, null, cssStyle_,
				1, 0, 0, 0, this);

		// 日期
		LPElevatorView evDateView = new LPElevatorView(bv_, value_, cssStyle_,
				2, tvSize, tvColor, ivW, this);

		// 右箭头
		LPElevatorView evArrowRight = new LPElevatorView(bv_, null, cssStyle_,
				3, 0, 0, 0, this);
		
		addView(evArrowLeft);
		addView(evDateView);
		addView(evArrowRight);
	}

	/**
	 * Forwards to the BaseView's listener; any exception is logged and swallowed.
	 */
	void pointerPressed(BaseView bv) {
		try {
			bv.listener_.componentAction(this, (BaseView) this.getContext());
		} catch (Exception ex) {
			LPUtils.printOutToConsole("ex:" + ex.toString());
			LPUtils.printException(ex);
		}
	}

	static boolean isUpdateDiv_ = false;

	public void cleanText() {

	}

	public String getContentText() {
		return null;
	}

	public void mould() {
		CssStyle cs = cssStyle_;
		init(cs.width_, cs.height_, cs.fontSize_, cs.fgColor_);
	}

	public void setContentText(String value) {

	}

	public void setLPHeidht(int height) {

	}

	public void setLPWidth(int width) {

	}

	public void shrinkWidth() {

	}

	public void setCssStyle(CssStyle cssStyle) {
		cssStyle_ = cssStyle;
	}

	public View getLPView() {
		return this;
	}

	public int getLPHeight() {
		return height_;
	}

	public int getLPWidth() {
		return 0;
	}

	public void setInTable(boolean isInTable) {
		isInTable_ = isInTable;
	}

	public boolean isInTable() {
		return isInTable_;
	}

	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	public void releaseResource(View view) {
		LPUtils.releaseResource(view);
	}

	public void setForm(LPFormLayout form) {

	}

	public LPFormLayout getForm() {
		return null;
	}

	public void setEncrypt(String isEncrypt) {
		this.isEncrypt_ = isEncrypt;
	}
}
