/*
 * Shows a titled list of weather entries, with one row per entry showing a date, an icon and
 * low/high temperatures. Entries are queued with initConfiguration, and setGuideAdapter then
 * attaches an inner adapter that reads the same list on every call. Rows are recycled through a
 * ViewHolder kept in each view's tag. mould applies fill-parent layout params and keeps a
 * style-derived width and height for the getters.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LpFlightWheather extends LinearLayout implements Component {
	/**
	 * Entries shown by the adapter, in the order they were added. releaseResource sets it to null.
	 */
	private ArrayList<FlightWheather> weatherInfo = new ArrayList<FlightWheather>();
	Context context;
	LinearLayout ll;
	TextView tv_title;
	ListView listView;
	/**
	 * The context must be a BaseView because its inflater is used. The inflated layout provides
	 * the title and the ListView that the adapter fills.
	 */
	public LpFlightWheather(Context context, String title)
	{
		super(context);
			this.context = context;
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			View view = ((BaseView) context).getLayoutInflater().inflate(
					R.layout.flight_weather_view, null);
			ll = (LinearLayout) view.findViewById(R.id.ll_group);
			tv_title = (TextView) view.findViewById(R.id.title);
			listView = (ListView) view.findViewById(R.id.guide_listview);
			tv_title.setText(title);
		addView(view,param);
	}

	 public void initConfiguration(FlightWheather info)
	    {
		    	weatherInfo.add(info);
	    }
	 
	    /**
	     * Attaches the adapter only while the list exists, that is, before releaseResource. The
	     * passed BaseView is the context used to inflate rows.
	     */
	    public void setGuideAdapter(BaseView context) {
				if (weatherInfo != null) {
					ListGuideAdapter listAdapter = new ListGuideAdapter(context);
					listView.setAdapter(listAdapter);
		        }  	   
	    }
		 /**
		  * A non-static inner class, so count, items and rows come from the enclosing weatherInfo
		  * list each time the ListView asks. Item ids are just positions.
		  */
		 public class ListGuideAdapter extends BaseAdapter {
		    	
		        private BaseView bv;
		        
		        public ListGuideAdapter(BaseView bv_temp) {
		            bv = bv_temp;
		        }

		        public int getCount() {
		            return weatherInfo.size();
		        }

		        public Object getItem(int position) {
		            return weatherInfo.get(position);
		        }

		        public long getItemId(int position) {
		            return position;
		        }

		        public View getView(int position, View convertView, ViewGroup parent) {
		            ViewHolder holder;
		            
		            // A new row view is inflated only when none is offered for reuse. Its child
		            // lookups are cached once in a holder stored as the tag, and recycled views
		            // read the holder back.
		            if (convertView == null) {
		                convertView = LayoutInflater.from(bv).inflate(R.layout.weather_item, null);
		                holder = new ViewHolder();
		                holder.txt_data = (TextView) convertView.findViewById(R.id.weather_data);
		                holder.img = (ImageView) convertView.findViewById(R.id.icon);
		                holder.txt_high = (TextView) convertView.findViewById(R.id.high);
		                holder.txt_low = (TextView) convertView.findViewById(R.id.low);
		                convertView.setTag(holder);
		            }
		            else{
		            	holder = (ViewHolder) convertView.getTag();
		            }

		            holder.txt_data.setText(weatherInfo.get(position).date);

		            // The icon resource is found by name. For example, an icon value of 3 gives
		            // the field name w3, and the static int of R.drawable.w3 is the resource id.
		            String str_icon ="w"+ weatherInfo.get(position).icon; 
		            int r_id = 0;// drawable id looked up by name via reflection
		            try
		            {
		            	Field field =  R.drawable.class.getField(str_icon);
		            	// The field is static, so the object argument passed to getInt is ignored.
		            	r_id = field.getInt(field.getName());
		            	
		            }
		            catch (Exception e) {
					}
		            
		            // If the lookup throws for any reason, such as there being no drawable of that
		            // name, r_id stays 0 and the row shows the w10 drawable instead.
		            if(r_id != 0)
		            	holder.img.setImageResource(r_id);
		            else
		            	holder.img.setImageResource(R.drawable.w10);
		            // The first row shows its whole temperature string in the low field and hides
		            // the high one. Every later row must hold a pair split on '/', so "18/25"
		            // gives low "18" and high "25".
		            String low = weatherInfo.get(position).temperature;
		            // "aaaa" marks that there is no high value. The text is still set, but the
		            // view is made INVISIBLE, so it keeps its space in the row layout.
		            String high = "aaaa";
		            if(position > 0)
		            {
		            	String temps[] = weatherInfo.get(position).temperature.split("/");
		            	low = temps[0];
		            	high = temps[1];
		            }
		            if(!high.equals("aaaa"))
		            {
		            	holder.txt_high.setVisibility(View.VISIBLE);
		            	holder.txt_high.setText(high);
		            }
		            else
		            {
		            	holder.txt_high.setVisibility(View.INVISIBLE);
		            	holder.txt_high.setText(high);
		            }
		            holder.txt_low.setText(low);
		            return convertView;
		        }
		        
		       
		    }
		    
		    /**
		     * Cached child views of one row, kept as the row's tag so recycled rows skip
		     * findViewById.
		     */
		    static class ViewHolder {
		        TextView txt_data;
		        ImageView img;
		        TextView txt_high;
		        TextView txt_low;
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
	        // Scales a style width given for a 320-wide screen to the real screen. For example,
	        // 160 on a 640-pixel screen gives 160*640/320 = 320. A width of zero, a negative
	        // width, or one wider than the screen becomes the screen width.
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
	        // The params actually applied are fill-parent wide and wrap-content high, whatever the
	        // branch above built. width_ and height_ still keep the computed values for the
	        // getters.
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
	 * Drops the entry list. The attached adapter reads this list for its count and rows, so this
	 * should come after the list is no longer drawn.
	 */
	@Override
	public void releaseResource(View root) {
		weatherInfo = null;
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
