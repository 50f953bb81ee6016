/*
 * Builds one order row from a '#'-separated record. The constructor splits the record into an
 * OrderItem, inflates the row layout, fills its text views and picks a status icon. It also
 * installs a click handler that passes the stored action to the hosting BOCDetailView. mould later
 * sizes the row from the CSS width scaled against a 320-unit base, limited to the screen and view
 * widths. Most other Component methods are empty or return fixed values.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LPOrderItem extends LinearLayout implements Component
{
	Context context;
	int width_, height_;
	protected CssStyle cssStyle_;

	
	/**
	 * Holds the display strings; the constructor overwrites every default from the record except
	 * url, which keeps its empty value.
	 */
	class OrderItem
	{
		String status, prices, flight, airportFrom, airportTo, type, day, month, year, url;
		
		public OrderItem()
		{
			status = "7";
			prices = "￥350";
			flight = "MU5162";
			airportFrom = "上海(浦东)";
			airportTo = "成都";
			type = "单程";
			day = "13";
			month = "01";
			year = "2013";
			url = "";
		}
	}
	
	private String mAction;
	public LPOrderItem( final Context context, String info, String action )
	{
		super(context);
		this.context = context;
		mAction = action;
		// The record needs at least seven fields: status, price, flight, trip type code, origin,
		// destination and a yyyyMMdd date. Fewer fields throw ArrayIndexOutOfBoundsException, and
		// a non-numeric status or type throws NumberFormatException.
		String[] infoData = info.split("#");
		OrderItem item = new OrderItem();
		item.status = infoData[0];
		item.prices = infoData[1];
		item.flight = infoData[2];
		// Code 1 gives the one-way label, 2 the round-trip label, and any other number the invalid
		// label.
		switch ( Integer.parseInt(infoData[3]) )
		{
		case 1:
			item.type = "单程";
			break;

		case 2:
			item.type = "往返";
			break;

		default:
			item.type = "无效";
			break;
		}
		
		item.airportFrom = infoData[4];
		item.airportTo = infoData[5];
		// The date is cut by position: "20130113" gives year "2013", month "01" and day "13". Any
		// characters past the eighth end up in the day.
		item.day = infoData[6].substring(6);
		item.month = infoData[6].substring(4, 6);
		item.year = infoData[6].substring(0, 4);
		
		View convertView;
		convertView = inflate(context, R.layout.orders_manage_item, null);
		LayoutParams layoutParams =  new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(layoutParams);
		
		TextView txt_price = (TextView)convertView.findViewById(R.id.id_order_price);
		TextView txt_time = (TextView)convertView.findViewById(R.id.id_order_time);
		TextView txt_flight = (TextView)convertView.findViewById(R.id.id_order_flight);
		TextView txt_from = (TextView)convertView.findViewById(R.id.id_order_from);
		TextView txt_to = (TextView)convertView.findViewById(R.id.id_order_to);
		ImageView img_statu = (ImageView)convertView.findViewById(R.id.id_order_statu);
		// The yen sign is added here, so the price field should carry only the amount.
		txt_price.setText("\u00A5"+item.prices);
		txt_time.setText(item.year+"-"+item.month+"-"+item.day );
		txt_flight.setText(item.flight + "(" + item.type + ")");
		txt_from.setText(item.airportFrom);
		txt_to.setText(item.airportTo);
		// Status 0 to 11 selects the matching order_statu drawable; any other number shows the tab
		// bar background.
		switch (Integer.parseInt(item.status) )
		{
		case 0:
			img_statu.setImageResource(R.drawable.order_statu_0);
			break;
		case 1:
			img_statu.setImageResource(R.drawable.order_statu_1);
			break;
		case 2:
			img_statu.setImageResource(R.drawable.order_statu_2);
			break;
		case 3:
			img_statu.setImageResource(R.drawable.order_statu_3);
			break;
		case 4:
			img_statu.setImageResource(R.drawable.order_statu_4);
			break;
		case 5:
			img_statu.setImageResource(R.drawable.order_statu_5);
			break;
		case 6:
			img_statu.setImageResource(R.drawable.order_statu_6);
			break;
		case 7:
			img_statu.setImageResource(R.drawable.order_statu_7);
			break;
		case 8:
			img_statu.setImageResource(R.drawable.order_statu_8);
			break;
		case 9:
			img_statu.setImageResource(R.drawable.order_statu_9);
			break;
		case 10:
			img_statu.setImageResource(R.drawable.order_statu_10);
			break;
		case 11:
			img_statu.setImageResource(R.drawable.order_statu_11);
			break;
		default:
			img_statu.setImageResource(R.drawable.tabbarbg);
			break;
		}
		// Clicks are ignored when the action is null. The cast requires the context to be a
		// BOCDetailView. A leading "http" is rewritten to "lp" and stored back into mAction, so
		// "https" becomes "lps" and later clicks reuse the converted value.
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( LPOrderItem.this.mAction != null )
				{
					if( LPOrderItem.this.mAction.startsWith("http") )
					{
						LPOrderItem.this.mAction = LPOrderItem.this.mAction.replaceFirst("http", "lp");
					}
					((BOCDetailView)context).dealWithLink(LPOrderItem.this.mAction, (BOCDetailView)context );
				}
			}
		});
		addView(convertView);
	}
	@Override
	public String getContentText() 
	{
		return null;
	}

	@Override
	public void setContentText(String text) 
	{
		
	}

	@Override
	public void shrinkWidth()
	{
	}

	@Override
	public void cleanText() 
	{
	
	}

	@Override
	public void mould() 
	{
		// Example: a CSS width of 160 on a 480-pixel screen gives 160*480/320 = 240. The CSS
		// height is stored but then replaced by WRAP_CONTENT below.
		if( cssStyle_ != null && cssStyle_.width_ > 0 ) 
			width_ = cssStyle_.width_*LPUtils.screenWidth_/320;
		if( cssStyle_ != null && cssStyle_.height_ > 0 )
			height_ = cssStyle_.height_;
		if( width_ <= 0 || width_ > LPUtils.screenWidth_ )
			width_ = LPUtils.screenWidth_;
		
		if( width_ > LPUtils.screenViewWidth_)
			width_ = LPUtils.screenViewWidth_;
		
		height_ = LayoutParams.WRAP_CONTENT;
		
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams( width_, height_ );	
		this.setLayoutParams(lop);
	}

	@Override
	public void setLPWidth(int width) 
	{
		
	}

	@Override
	public int getLPWidth() 
	{
		return 0;
	}

	@Override
	public void setLPHeidht(int height) 
	{
	
	}

	@Override
	public int getLPHeight() 
	{
		return 0;
	}

	@Override
	public void setCssStyle(CssStyle style) 
	{
		cssStyle_ = style;
	}

	@Override
	public View getLPView() 
	{
		return this;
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
	public void releaseResource(View view) 
	{
		// Delegates view cleanup to LPUtils, then asks the runtime for a garbage collection.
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
