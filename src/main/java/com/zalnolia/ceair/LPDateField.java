/*
 * Shows a date as a yyyy-MM-dd string in a TextView and draws that text itself instead of using
 * TextView's own drawing. The constructor and setContentText put text into the view. getString
 * turns the shown text into yyyyMMdd, and getLabel reads the label's text. mould takes sizes and
 * colours from the CssStyle given by setCssStyle, so setCssStyle must run first; mould then wraps
 * the view in a layout that getLPView hands out. onDraw checks two radio buttons on the BaseView
 * to decide whether to show today_, the stored date or nothing. The Context must be a BaseView,
 * because it is cast to one.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
 * A 'component' to print date Content Such as:2010-01-06
 *           date  input                            
 */
public class LPDateField extends TextView implements Component {

	private static final int BORDER_INDENT = 2;
	static final int MINHEHGHT = 50;
	static final int MINWIDTH = 200;
	String attrName_; // field name
	String attrValue_; // field value
	boolean attrSave_;
	String attrHref_;
	String attrUpdate_;
	String today_;
	String limit_;
	String isEncrypt_;
	String onClicked_;
	boolean required_;
	BaseView bv_;
	protected CssStyle cssStyle_;
	int textColor_;
	private int bgColor_;;
	private TextPaint paint_;
	private boolean isInTable_;
	int width_;
	private int height_;
	private LPLabel label_;
	private LinearLayout selfLayout_;
	LPFormLayout lpfl_;
	/**
	 * Constructor, sets the initial content text of LPDateField
	 * 
	 */
	public LPDateField(Context context, String label, String value,
			boolean required, int constraints) {
		super(context);
		
		// The cast throws ClassCastException for any other Context; onDraw and onKeyDown use bv_
		// later.
		bv_ = (BaseView)context;
		paint_ = new TextPaint();
		paint_.setAntiAlias(true);	
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// A null or empty value leaves the field blank. Any other value is reformatted by
		// LPUtils.addShortPolesToDate before it is shown.
		if(value!=null&& !value.equals("")){
			setContentText(LPUtils.addShortPolesToDate((BaseView)context, value));
		}else {
			setContentText("");
		}
	}

	/**
	 * Month and day are padded to two digits, but the year is not; Calendar.MONTH starts at zero,
	 * so one is added. Example: year 2010, MONTH 0, DATE 6 gives "2010-01-06".
	 */
	private String createDateString(Calendar c) {
		String yearStr = c.get(Calendar.YEAR) +"";
		String monthStr = (c.get(Calendar.MONTH) + 1) + "";
		if (c.get(Calendar.MONTH) + 1 < 10&&monthStr.length() < 2) {
			monthStr = "0".concat(monthStr);
		}
		String dayStr = c.get(Calendar.DATE) + "";
		if (dayStr.length() < 2) {
			dayStr = "0".concat(dayStr);
		}
		String dateStr = yearStr
		.concat("-").concat(monthStr).concat("-").concat(dayStr);
		return dateStr;
	}

	/**
	 * getContentText, for date field
	 * 
	 * @return String
	 */
	public String getContentText() {
		CharSequence cs = getText();
		String str = "";
		// Null text is turned into an empty string, so callers never get null.
		if(cs == null|| cs.equals("")){
			str = "";
		}else{
		    str = getText().toString();
		}
		return str;
	}

	/**
	 * 返回当前显示的日期文本
	 */
	public String getShowString() {
		return getText().toString();
	}
	/**
	 * setContentText, for date field
	 * 
	 * @return void
	 */
	public void setContentText(int year, int month, int day) {
		// month starts at zero, like Calendar.MONTH, so setContentText(2010, 0, 6) shows
		// "2010-01-06". A lenient Calendar rolls over out-of-range values: day 32 of January
		// becomes February 1.
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DATE, day);
		String dateStr = createDateString(cal);
		setContentText(dateStr);
	}

	/**
	 * setContentText, for date field, runs on the UI thread
	 * 
	 * @return void
	 */
	public void setContentText(final String text) {
		BaseView bv = (BaseView)getContext();
		// The text is set through runOnUiThread. When called from another thread, getContentText
		// may still return the old text just after this call.
		bv.runOnUiThread(new Runnable(){
			public void run() {
				setText(text);
			}	
		});
	}

	/**
	 * get the date as a yyyyMMdd string
	 * 
	 * @return String
	 */
	String getString() {
		String s = "";
		try {
			String string = getContentText();
			// The text is parsed with the device locale's date format. Text that does not fit that
			// format throws ParseException, which is caught, so the method returns an empty
			// string.
			java.text.DateFormat fmt = DateFormat
					.getDateFormat(getContext());
			Date d = fmt.parse(string);
			if (d == null)
				s = "";
			else {
				Calendar cal = Calendar.getInstance();
				cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				// Fields are read in GMT+8 and padded: 6 January 2010 gives "20100106".
				cal.setTime(d);
				int year = cal.get(cal.YEAR);
				int month = cal.get(cal.MONTH) + 1;
				int date = cal.get(cal.DAY_OF_MONTH);
				String str = year + "";
				if (month < 10)
					str += "0";
				str += month;
				if (date < 10)
					str += "0";
				str += date;
				s = str;
			}
		} catch (ParseException pe) {
		}
		return s;
	}

	/**
	 * get the label text without its last character
	 * 
	 * @return String
	 */
	String getLabel() {
		String s;
		if (label_ == null) {
			s = null;
		} else {
			String str = label_.getContentText();
			// Drops the last character of the label text. An empty label text would throw
			// StringIndexOutOfBoundsException.
			String str1 = str.substring(0, str.length() - 1);
			s = str1;
		}
		return s;
	}

	@Override
	public void cleanText(){		
	}

	public void shrinkWidth(){
	}
	
	@Override
	public void mould() {
		CssStyle cs = cssStyle_;
		if(cs != null&&cs.fgColor_!= 0){
			setTextColor(cs.fgColor_);
			textColor_ = cs.fgColor_;
		}else {
			// Without a CSS foreground colour, only textColor_ is set to black; that value is what
			// onDraw paints with.
			textColor_ = Color.BLACK;
		}
		if(cs!=null&&cs.fontSize_ > 0){
			setTextSize(cs.fontSize_);
		}else{
			setTextSize(LPUtils.getScaledValue(ConfigManager.SIZE_SMALL));
		}
			
		
		if(cs!=null&&cs.bgColor_ != 0){
			setBackgroundColor(cs.bgColor_);
			bgColor_ = cs.bgColor_;
		}
		// paint_ must match the view's text size so the width measured below fits the drawn text.
		paint_.setTextSize(getTextSize());
	
		BaseView.setTypeFace(paint_, (cssStyle_ != null ? cssStyle_.fontWeight_: null));
		
		//设置TextView的宽高
		width_ = (int)paint_.measureText(getShowString());
		if(cs != null && cs.width_ > 0){
			setWidth(cs.width_);
			width_ = cs.width_;
		}
		
		
		height_ = (int)(getTextSize()*2);
		if(cs != null && cs.height_ > 0 ){
			setHeight(cs.height_);
			height_ = cs.height_;
		}		
	
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width_,height_);
		setLayoutParams(lp);
		
		// Removing the old wrapper first lets mould run more than once without leaving a stale
		// layout.
		if(selfLayout_ != null){
			BaseView.removeViewsStepByStep(selfLayout_, this);
		}
		selfLayout_ =	BaseView.createSelfLayout(getContext(),lp,cssStyle_,this);
	}
	
	public void removeSelfLayout(){
		if(selfLayout_ != null){
			BaseView.removeViewsStepByStep(selfLayout_, this);
		}
		selfLayout_ = null;
	}
	@Override
	public void setLPHeidht( int height) {		
		
	}

	@Override
	public void setLPWidth(int width) {	
		
	}
	
	@Override
	public void setCssStyle(CssStyle css) {
		cssStyle_ = css;		
	}

	@Override
	public View getLPView(){
		return (selfLayout_ == null?this:selfLayout_);
	}
	
	/**
	 * When the enable radio is checked and this is false, onDraw blanks the field instead of
	 * drawing the date.
	 */
	boolean isHave_ = false;
	@Override
	protected void onDraw( Canvas canvas) {
		
		float textSize = getTextSize();
		paint_.setTextSize(textSize);
		paint_.setColor(textColor_);
		// Baseline sits half a text size below the vertical centre, less 2. Example: height 40,
		// size 20 gives 20+10-2=28.
		float y = (height_/2) +(textSize*1)/2 -2;
		paint_.setTypeface(Typeface.DEFAULT);
		// With the disable radio checked, the text goes back to today_ (if set) and isHave_ is
		// cleared.
		if(bv_.disableRadio_!= null && bv_.disableRadio_.isChecked()){
			if(today_ != null){
				setContentText(LPUtils.addShortPolesToDate( bv_, this.today_));
			}
			this.isHave_ = false;
		}
		CssStyle cs = cssStyle_;
		
		if(bv_.enableRadio_ != null && bv_.enableRadio_.isChecked()){
			if(!isHave_){
				// Clears the text and draws an empty string, so nothing shows.
				setText("");
				canvas.drawText("",width_-paint_.measureText("."),y, paint_);
				return;
			}else{
				if(cs!= null ){
					// Right alignment puts the text's end at width_: x is width_ minus the
					// measured text width.
					if(cs.textAlign_ != null && cs.textAlign_.equalsIgnoreCase("right")){
						canvas.drawText(getShowString(),width_-paint_.measureText(getShowString()),y, paint_);
					}else {
						canvas.drawText(getShowString(),0,y, paint_);
					}
				}else{
					canvas.drawText(getShowString(),0,y, paint_);
				}
			}	
		}else{
			if(cs!= null ){
				if(cs.textAlign_ != null && cs.textAlign_.equalsIgnoreCase("right")){
					canvas.drawText(getShowString(),width_-paint_.measureText(getShowString()),y, paint_);
				}else {
					canvas.drawText(getShowString(),0,y, paint_);
				}
			}else{
				canvas.drawText(getShowString(),0,y, paint_);
			}
		}
		
	}


	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event) {
			switch (keyCode) {
			// D-pad centre stores this field's name in bv_.viewLPDateFieldTag_ and uses up the
			// event. Other keys go to TextView.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				bv_.viewLPDateFieldTag_ = attrName_;
				return true;
			}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getLPHeight() {
		return height_;
	}

	@Override
	public int getLPWidth() {
		return 0;
	}
	

	@Override
	public void setInTable(boolean inTable) {
		isInTable_ = inTable;		
	}	


	@Override
	public boolean isInTable() {
		return isInTable_;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}

	@Override
	public void releaseResource(View view) {		
	}

	@Override
	public void  setForm(LPFormLayout form){
		lpfl_ = form;
	}
	
	@Override
	public LPFormLayout getForm(){
		return lpfl_;
	}

	@Override
	public void setEncrypt(String attrEncrypt) {
		isEncrypt_ = attrEncrypt;		
	}

}
