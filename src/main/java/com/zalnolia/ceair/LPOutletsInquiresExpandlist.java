/*
 * Shows outlet records as an expandable list in which each record is one group (city and phone)
 * with a single child (address and fax). Callers append records with addOutletsInsquireItem and
 * call setOIAdapter to attach the inner adapter. The adapter reads outletsInquiresVector by group
 * position on every count and view request, so the vector is shared state between the list and the
 * adapter. Even and odd groups alternate between two colour and background sets. After
 * releaseResource sets the vector to null, any adapter call throws NullPointerException.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

public class LPOutletsInquiresExpandlist extends ExpandableListView implements Component, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener 
{
	int width_, height_;
	protected CssStyle cssStyle_;
	private int expandFlag = -1;
	private BaseView context_;
	OIExpandInfoAdapter adapter;
	Vector<OutletsInquiresData> outletsInquiresVector = new Vector<OutletsInquiresData>();
	
	/**
	 * Turns off the group arrow, dividers and drawing cache, and uses a transparent cache hint so
	 * rows keep their own backgrounds while scrolling.
	 */
	public LPOutletsInquiresExpandlist(BaseView context) 
	{
		super( context );
		context_ = context;
		
		setGroupIndicator(null);
		setVerticalScrollBarEnabled( false );
		setOnChildClickListener(this);
		setOnGroupClickListener(this);
		
		setCacheColorHint(0);
		setDividerHeight(0);
		setChildrenDrawnWithCacheEnabled(false);
		setGroupIndicator(null);
		setSelector(R.drawable.flightlist_translate_bg);
	}
	/**
	 * Nothing is shown until this is called. The adapter holds no copy of the records and always
	 * reads the shared vector.
	 */
	public void setOIAdapter(Activity context)
	{
		adapter = new OIExpandInfoAdapter( context );
		setAdapter(adapter);
	}
	public void addOutletsInsquireItem(OutletsInquiresData item)
	{
		outletsInquiresVector.add( item );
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
		// Unlike the order row, the CSS width is used unscaled, then limited to the screen and
		// view widths. The height always fills the parent; height_ does not reach the layout
		// params.
		if( cssStyle_ != null && cssStyle_.width_ > 0 ) 
			width_ = cssStyle_.width_;
		if( cssStyle_ != null && cssStyle_.height_ > 0 )
			height_ = cssStyle_.height_;
		if( cssStyle_ != null  )
		{
			int fontSize_ = cssStyle_.fontSize_;
		}
		if( cssStyle_ != null )
		{
			int fgColor_ = cssStyle_.fgColor_;
		}
		if( width_ <= 0 || width_ > LPUtils.screenWidth_ )
			width_ = LPUtils.screenWidth_;
		
		if( width_ > LPUtils.screenViewWidth_)
			width_ = LPUtils.screenViewWidth_;
		
		
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams( width_, LinearLayout.LayoutParams.FILL_PARENT  );	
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
		// Clears and drops the record list, so the adapter must not be queried afterwards.
		if( outletsInquiresVector != null )
			outletsInquiresVector.clear();
		outletsInquiresVector = null;
		LPUtils.releaseResource(view);
		System.gc();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
	{
		return false;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
	{
		return true;
	}

	public class OIExpandInfoAdapter extends BaseExpandableListAdapter 
	{
		Activity activity;
		LinearLayout mGroupLayout;
		public OIExpandInfoAdapter( Activity a )
		{
			activity = a;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) 
		{
			// childPosition is ignored because each group has exactly one child, which shows the
			// same record as its group.
			return outletsInquiresVector.elementAt( groupPosition );
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) 
		{
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) 
		{
			return 1;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
		{
			if( convertView == null )
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.outlets_inquire_item_child, null);
			}
			// Even groups use the child1 backgrounds and a dark blue bar; odd groups use child2
			// and a lighter blue. With one child per group, that child is always the last, so the
			// end backgrounds are chosen.
			if( groupPosition % 2 == 0 )
			{
				if( isLastChild )
					convertView.setBackgroundResource(R.drawable.child1_end_bg);
				else
					convertView.setBackgroundResource(R.drawable.child1_bg);
				
			}
			else
			{
				if( isLastChild )
					convertView.setBackgroundResource(R.drawable.child2_end_bg);
				else
					convertView.setBackgroundResource(R.drawable.child2_bg);
			}
			TextView text_oiAddress = (TextView) convertView.findViewById(R.id.id_child_oiAddress);
			TextView text_oiFax = (TextView) convertView.findViewById(R.id.id_child_oiFax);
			text_oiAddress.setText( outletsInquiresVector.elementAt(groupPosition).address );
			text_oiFax.setText( outletsInquiresVector.elementAt(groupPosition).fax );
			LinearLayout ll_rect = (LinearLayout)convertView.findViewById(R.id.id_child_rect);
			if( groupPosition % 2 == 0 )
			{
				ll_rect.setBackgroundColor(0xff186adc);
			}
			else
			{
				ll_rect.setBackgroundColor(0xff6396d6);
			}
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) 
		{
			return outletsInquiresVector.elementAt( groupPosition );
		}

		@Override
		public int getGroupCount() 
		{
			return outletsInquiresVector.size();
		}

		@Override
		public long getGroupId(int groupPosition) 
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
		{
			if( convertView == null )
			{
				convertView = LayoutInflater.from(activity).inflate(R.layout.outlets_inquire_item_group, null);
			}
			
			TextView text_oiCity = (TextView) convertView.findViewById(R.id.id_group_oiCity);
			TextView text_oiTel = (TextView) convertView.findViewById(R.id.id_group_oiTel);
			// Finds the first ASCII letter in the city name and, if it is not at index 0, puts a
			// line break before it. For example, "上海Shanghai" becomes "上海" and "Shanghai" on two
			// lines. Names that start with a letter or contain none stay unchanged.
			String modif_city = outletsInquiresVector.elementAt(groupPosition).city;
			
			// format text.
			int index_ = 0;
			int num = modif_city.length();
			for ( int k = 0; k < num; k++ )
			{
				char c = modif_city.charAt(k);
				if ( (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') )
				{
					index_ = k;
					break;
				}
			}
			
			if ( index_ > 0 )
				modif_city = insertString( "\n", modif_city, index_ );
			text_oiCity.setText(modif_city);
			
			text_oiTel.setText( outletsInquiresVector.elementAt(groupPosition).tel );
			// The group background follows both parity and expanded state, and the city colour
			// matches the child bar colour of the same parity.
			if( groupPosition % 2 == 0 )
			{
				if( isExpanded )//展开
					convertView.setBackgroundResource(R.drawable.group1_open_bg);
				else
					convertView.setBackgroundResource(R.drawable.group1_close_bg);
				text_oiCity.setTextColor(0xff186adc);
			}
			else
			{
				if( isExpanded )//展开
					convertView.setBackgroundResource(R.drawable.group2_open_bg);
				else
					convertView.setBackgroundResource(R.drawable.group2_close_bg);
				
				text_oiCity.setTextColor(0xff6396d6);
			}
			
			return convertView;
	    }

		@Override
		public boolean hasStableIds() 
		{
			return false;
		}

		@Override
		public void onGroupExpanded(int groupPosition)
		{
			
		}

		@Override
		public void onGroupCollapsed(int groupPosition) 
		{
			
		}
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		
		/**
		 * Inserts srcStr into descStr at off: insertString("\n", "ab", 1) returns "a\nb". off must
		 * lie between 0 and descStr's length.
		 */
		public String insertString( String srcStr, String descStr, int off )
		{
	        return descStr.substring( 0, off ) + srcStr + descStr.substring( off );
	    }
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
