/*
 * Shows a titled list of guide lines without a scroll bar, each row with an info text and a time,
 * and follows a row's link action when it is tapped. Entries are queued with initConfiguration and
 * displayed by the adapter that setGuideAdapter attaches, which reads the list directly. A tap
 * passes a non-empty action to the hosting BOCDetailView's dealWithLink. mould applies fill-parent
 * layout params and keeps a style-derived width and height for the getters.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class LpGuideLine extends LinearLayout implements Component {
	/**
	 * Entries shown by the adapter and read again by the item click listener, so a row's position
	 * and its action always refer to the same entry.
	 */
	private ArrayList<GuideLine> lineInfo = new ArrayList<GuideLine>();
	Context context;
	LinearLayout ll;
	TextView tv_title;
	ListView listView;
	/**
	 * The context must be a BaseView for inflation and, once a row with an action is tapped, a
	 * BOCDetailView. It is final so the anonymous listener can capture it.
	 */
	public LpGuideLine(final Context context, String title)
	{
		super(context);
			this.context = context;
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = ((BaseView) context).getLayoutInflater().inflate(
					R.layout.guide_line, null);
			ll = (LinearLayout) view.findViewById(R.id.ll_group);
			tv_title = (TextView) view.findViewById(R.id.title);
			listView = (ListView) view.findViewById(R.id.guide_listview);
			tv_title.setText(title);
			listView.setVerticalScrollBarEnabled(false);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Rows whose action is empty ignore taps. Otherwise the host activity handles
					// the link and is also passed as its own argument.
					if (!lineInfo.get(position).action.equals("")) {
						((BOCDetailView) context)
								.dealWithLink(
										lineInfo.get(position).action,
										(BOCDetailView) context);
					}
				}

			});
		addView(view,param);
	}

	 public void initConfiguration(GuideLine info)
	    {
		    	lineInfo.add(info);
	    }
	 
	    /**
	     * Attaches the adapter only while the list exists, that is, before releaseResource. The
	     * given BaseView is the context used to inflate rows.
	     */
	    public void setGuideAdapter(BaseView context) {
				if (lineInfo != null) {
					ListGuideAdapter listAdapter = new ListGuideAdapter(context);
					listView.setAdapter(listAdapter);
		        }  	   
	    }
		 /**
		  * A non-static inner class that answers count, item and row requests from the enclosing
		  * lineInfo list, using positions as item ids.
		  */
		 public class ListGuideAdapter extends BaseAdapter {
		    	
		        private BaseView bv;
		        
		        public ListGuideAdapter(BaseView bv_temp) {
		            bv = bv_temp;
		        }

		        public int getCount() {
		            return lineInfo.size();
		        }

		        public Object getItem(int position) {
		            return lineInfo.get(position);
		        }

		        public long getItemId(int position) {
		            return position;
		        }

		        public View getView(int position, View convertView, ViewGroup parent) {
		            ViewHolder holder;
		            
		            // Only a fresh row is inflated and its two text views cached in a holder set
		            // as the tag. Recycled rows take the holder back and just get new text.
		            if (convertView == null) {
		                convertView = LayoutInflater.from(bv).inflate(R.layout.guide_item_view, null);
		                holder = new ViewHolder();
		                holder.txt_info = (TextView) convertView.findViewById(R.id.info);
		                holder.txt_time = (TextView) convertView.findViewById(R.id.time);
		                convertView.setTag(holder);
		            }
		            else{
		            	holder = (ViewHolder) convertView.getTag();
		            }

		            holder.txt_info.setText(lineInfo.get(position).lineinfo);
		            holder.txt_time.setText(lineInfo.get(position).linetime);
		            return convertView;
		        }
		        
		       
		    }
		    
		    static class ViewHolder {
		        TextView txt_info;
		        TextView txt_time;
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
	        // Converts a style width given on a 320-wide basis to screen pixels. For example, 100
	        // on a 480 screen gives 100*480/320 = 150 with integer division. A width of zero or
	        // less, or one wider than the screen, falls back to the screen width, and the style
	        // height is taken unchanged.
	        if( cssStyle_!=null && cssStyle_.width_ > 0 ) {
	            width_ = cssStyle_.width_ * LPUtils.screenWidth_ /320;
	        }
	        if( cssStyle_!=null && cssStyle_.height_ > 0 ) {
	            height_ = cssStyle_.height_;
	        }
	        if( width_ <= 0 || width_ > LPUtils.screenWidth_ ){
	            width_ = LPUtils.screenWidth_;
	        }
	        android.widget.LinearLayout.LayoutParams lop = null;
	        if( width_==0 || height_==0 ){
	            lop = new android.widget.LinearLayout.LayoutParams( LPUtils.screenWidth_ - 20,LayoutParams.WRAP_CONTENT);
	        }else{
	            lop = new android.widget.LinearLayout.LayoutParams( LPUtils.screenViewWidth_,height_);
	        }
	        // The applied params are always fill-parent wide and wrap-content high. The width_ and
	        // height_ computed above only feed the getters.
	        lop = new android.widget.LinearLayout.LayoutParams( LayoutParams.FILL_PARENT,android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
	        setLayoutParams(lop);
	}
	@Override
	public void setLPHeidht(int height) {
		
	}
	@Override
	public void setLPWidth(int width) {
		
	}
	protected CssStyle cssStyle_;
    int height_;
    int width_;
	@Override
	public void setCssStyle(CssStyle sty) {
		cssStyle_ = sty;
	}
	
	@Override
	public View getLPView() {
		return this;
	}
	 public int getLPHeight() {
	        return height_;
	    }

	@Override
	public int getLPWidth() {
			return width_;
	}
	@Override
	public void setInTable(boolean isInTable) {
		
	}
	@Override
	public boolean isInTable() {
		return false;
	}
	 public CssStyle getCssStyle() {
	        return cssStyle_;
	    }
	/**
	 * Drops the entry list, which both the adapter and the click listener read, so this should be
	 * the last call made on the component.
	 */
	@Override
	public void releaseResource(View root) {
		lineInfo = null;
	}
	LPFormLayout lpfl_;
    
    @Override
    public void setForm(LPFormLayout lpfl) {
        lpfl_ = lpfl;
    }
    public LPFormLayout getForm() {
        return lpfl_;
    }
    String isEncrypt_;
    @Override
    public void setEncrypt(String isOk) {
        isEncrypt_ = isOk;        
    }
	
}
