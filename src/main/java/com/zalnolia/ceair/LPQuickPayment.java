/*
 * Lets the user pick one of several saved bank cards and shows the chosen card's number in groups
 * of four beside its bank logo. initConfiguration is called once per card, appending its bank name
 * and PayInfo to two parallel lists and showing the first card. Tapping the select area opens the
 * BaseView's shared dialog with a WheelView of bank names. Picking an entry redraws the number and
 * logo from the PayInfo at that index and stores its userBankCardId on the BaseView. Sizing
 * follows the Component contract through mould.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LPQuickPayment extends LinearLayout implements Component {

	protected CssStyle cssStyle_;
	LinearLayout ll;
	ImageView bank_icon;
	TextView tv;
	EditText code_end;
	RelativeLayout select;
	/**
	 * These are parallel lists: entry i of strsBank names the bank of entry i in strspay, so both
	 * must grow together.
	 */
	private ArrayList<String> strsBank = new ArrayList<String>();
	private ArrayList<PayInfo> strspay = new ArrayList<PayInfo>();
	/**
	 * Sets the wheel's starting item; it stays 0 here, so the wheel always opens on the first
	 * card.
	 */
	int initListIndex = 0;
	Context context;
	/**
	 * Stays true until the first card's number has been drawn, so later initConfiguration calls do
	 * not append a second set of digit views.
	 */
	boolean flag = true;
	int width_;
	int height_;
	String isEncrypt_;
	LPFormLayout lpfl_;

	public LPQuickPayment(Context parent) {
		super(parent);
		this.context = parent;
		initListIndex = 0;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// parent must be a BaseView; the cast fails for any other Context.
		LayoutInflater layout = ((BaseView) parent).getLayoutInflater();
		View view = layout.inflate(R.layout.codebutton, null);
		bank_icon = (ImageView) view.findViewById(R.id.bank_icon);
		ll = (LinearLayout) view.findViewById(R.id.lin);
		code_end = (EditText) view.findViewById(R.id.code_end);
		select = (RelativeLayout) view.findViewById(R.id.select_item);
		select.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				LinearLayout llLayout = new LinearLayout(context);
				llLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				llLayout.setGravity(Gravity.BOTTOM);

				final WheelView wa = new WheelView(context);

				wa.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				wa.setCyclic(false);

				wa.setInterpolator(new AnticipateOvershootInterpolator());
				llLayout.addView(wa);
				// A new dialog is built only when none is showing, so an already visible dialog
				// keeps its earlier content.
				if (((BaseView) context).dlg == null
						|| !((BaseView) context).dlg.isShowing()) {
					((BaseView) context).dlg = new Dialog(context, R.style.passengerdialog);
					((BaseView) context).dlg.setContentView(llLayout);
				}
				wa.setAdapter(wa.new ArrayWheelAdapter<String>(strsBank));
				wa.setCurrentItem(initListIndex);
				wa
						.setOnWheelItemClickListener(new OnWheelItemClickListener() {

							@Override
							public void onItemClick(WheelView wheel,
									int newValue) {
								// Scans linearly for the index equal to newValue; an out-of-range
								// value changes nothing but still closes the dialog.
								for (int i = 0; i < strspay.size(); i++) {
									if (newValue == i) {
										ll.removeAllViews();
										((BaseView) context).userBankCardId = strspay.get(i).userBankCardId;
										 String str = strspay.get(i).cardNo;
										String[] s = getStringSpit(str);
										for (int j = 0; j < s.length; j++) {
											tv = new TextView(context);
											tv.setLayoutParams(new LinearLayout.LayoutParams(
													LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT));
											tv.setText(s[j]);
											tv.setPadding(10, 0, 0, 0);
											tv.setTextColor(Color.WHITE);
											tv.setTextSize(18);
											tv.getPaint().setFakeBoldText(true);
											tv.setGravity(Gravity.CENTER);
											ll.addView(tv);
										}
										Field field;
										int r_id = 0;
										try
										{
											// The logo file name minus its last four characters
											// ("bank.png" becomes "bank") is looked up as an
											// R.drawable field. If no such field exists, r_id
											// stays 0 and the current icon is kept.
											String str_icon = strspay.get(i).logo.substring(0,strspay.get(i).logo.length()-4);
											field = R.drawable.class.getField(str_icon);
											r_id = field.getInt(field.getName());
										} catch (Exception e) 
										{
										} 
										if(r_id!=0)
											bank_icon.setBackgroundResource(r_id);
										break;
									}
								}
								if (((BaseView) context).dlg != null
										&& ((BaseView) context).dlg.isShowing())
									((BaseView) context).dlg.dismiss();
							}
						});
				((BaseView) context).dlg.show();
			}
		});
		addView(view, param);
	}

	public void initConfiguration(PayInfo payinfo, String bankName) {
		strsBank.add(bankName);
		strspay.add(payinfo);
		((BaseView) context).userBankCardId = strspay.get(0).userBankCardId;
		String str = strspay.get(0).cardNo;
		if(flag)
		{
			flag = false;
		String[] s = getStringSpit(str);
		for (int i = 0; i < s.length; i++) {
			tv = new TextView(context);
			tv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			tv.setText(s[i]);
			tv.setPadding(10, 0, 0, 0);
			tv.setTextColor(Color.WHITE);
			tv.setTextSize(18);
			tv.getPaint().setFakeBoldText(true);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			ll.addView(tv);
		}
		}
		// Uses the same reflection lookup as the wheel listener; each call reapplies the first
		// card's logo.
		String str_icon = strspay.get(0).logo.substring(0,strspay.get(0).logo.length()-4);
		Field field;
		int r_id = 0;
		try
		{
			field = R.drawable.class.getField(str_icon);
			r_id = field.getInt(field.getName());
		} catch (Exception e) 
		{
		} 
		if(r_id!=0)
			bank_icon.setBackgroundResource(r_id);
	}

	/**
	 * Splits the string into 4-character chunks, with a shorter final chunk when needed.
	 * "1234567890" (length 10) gives 10/4+1 = 3 chunks: "1234", "5678" and "90". Length 8 gives
	 * exactly 2 chunks, and an empty string gives an empty array.
	 */
	public static String[] getStringSpit(String str) {
		String[] s;
		int length = str.length();
		if(length%4==0)
		{
			s = new String[length / 4];
		}
		else
			s = new String[length / 4+1];
		for (int i = 0; i < s.length; i++) {
			if(length%4!=0&&i==s.length-1)
				s[i]=str.substring(i*4);
			else
			s[i] = str.substring(i * 4, i * 4 + 4);
		}
		return s;
	}

	/**
	 * This component carries no text value; the selection is published only through userBankCardId
	 * on the BaseView.
	 */
	@Override
	public String getContentText() {
		return null;
	}

	@Override
	public void setContentText(String content) {

	}

	@Override
	public void shrinkWidth() {

	}

	@Override
	public void cleanText() {

	}

	@Override
	public void mould() {
		// CSS widths assume a screen 320 wide, so width 160 on a 720-pixel screen becomes 360; the
		// CSS height is used unscaled.
		if( cssStyle_ != null && cssStyle_.width_ > 0 )
			width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
		if( cssStyle_ != null && cssStyle_.height_ > 0 )
			height_ = cssStyle_.height_;
		// 限定其宽度为屏幕的宽度
		if( width_ <= 0 || width_ > LPUtils.screenWidth_ )
			width_ = LPUtils.screenWidth_;
		
		LayoutParams lop;
		// Without a CSS height, height_ is 0 and the row wraps its content. If there is also no
		// CSS width, the row is screenWidth_ - 20 wide, although width_ still reports the full
		// screen width.
		if( width_ == 0 || height_ == 0 )
		{
			lop = new LayoutParams( (cssStyle_ != null && cssStyle_.width_ > 0) ? width_ : LPUtils.screenWidth_- 20, LayoutParams.WRAP_CONTENT );
		}
		else
			lop = new LayoutParams( (cssStyle_ != null && cssStyle_.width_ > 0) ? width_ : LPUtils.screenViewWidth_, height_ );
		setLayoutParams( lop );
	}

	@Override
	public void setLPHeidht(int h) {

	}

	@Override
	public void setLPWidth(int w) {

	}

	@Override
	public void setCssStyle(CssStyle cssStyle) {
		cssStyle_ = cssStyle;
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
	public void setInTable(boolean inTable) 
	{
	}

	@Override
	public boolean isInTable() 
	{
		return false;
	}

	@Override
	public CssStyle getCssStyle() 
	{
		return cssStyle_;
	}

	@Override
	public void releaseResource(View comp) {
		
	}

	@Override
	public void setForm(LPFormLayout lpfl)
	{
		lpfl_ = lpfl;
	}

	@Override
	public LPFormLayout getForm()
	{
		return lpfl_;
	}

	@Override
	public void setEncrypt(String encrypt)
	{
		isEncrypt_ = encrypt;
	}
}
