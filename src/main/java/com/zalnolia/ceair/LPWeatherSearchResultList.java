/*
 * Lists weather forecast rows for one city as a ListView, with a footer that shows an optional
 * update time. Callers first fill weather_list_item_ through addVectorData and then call
 * setWeatherInfoAdapter. That call installs the inner adapter and copies the first row, plus the
 * saved city name, into static ConfigManager fields. The adapter reads the vector directly on
 * every call, so rows added later show once the list redraws. Each row's icon is found by
 * reflection on R.drawable, and rows alternate between two background colours. releaseResource
 * clears the vector and then sets it to null.
 */
package com.zalnolia.ceair;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Vector;

public class LPWeatherSearchResultList extends ListView implements Component{
	protected CssStyle cssStyle_;
    int width_, height_;
	private Context mContext;
	
	 public Vector<WeatherResultInfo> weather_list_item_ = new Vector<WeatherResultInfo>();
	
	 /**
	  * The context must be a BaseView because its layout inflater is used for the footer.
	  * update_time fills the footer text; when it is null or empty, that text view is hidden.
	  */
	 public LPWeatherSearchResultList(Context context, String update_time) {
	    	super(context);
	      mContext = context;
	      // The height of 100 is only a default; mould replaces it with the CSS height or
	      // MATCH_PARENT.
	      int width_ = LPUtils.screenViewWidth_;
	      this.width_ = width_;
  		  height_ = 100;
  		  
  		  this.setCacheColorHint(0);//如果你的ListView的背景是渐变图片或选择器图片(可能导致黑色背景问题)
  		  this.setVerticalScrollBarEnabled(false);
  		  this.setDividerHeight(0);//删掉分割条
  		  
  		  
  		LinearLayout linearLayout = (LinearLayout)((BaseView)context).getLayoutInflater().inflate(R.layout.listfoot_flight, null);
  		// Passing false makes the footer not selectable, and the footer's update button is always
  		// hidden.
  		this.addFooterView(linearLayout,null,false);
  		
  		TextView txtUpdata = (TextView)linearLayout.findViewById(R.id.id_txt_updatainfo);
  		final Button btnUpdata = (Button)linearLayout.findViewById(R.id.id_btn_updata);
  		btnUpdata.setVisibility(View.GONE);
  		
  		if(update_time!=null && !"".equals(update_time) ){
  			txtUpdata.setText(update_time);
  			txtUpdata.setBackgroundColor(0xFF27AAED);
  		}else{
  			txtUpdata.setVisibility(View.GONE);
  		}
	    }
	
	  /**
	   * Expects at least one item, because get(0) on an empty Vector throws
	   * ArrayIndexOutOfBoundsException.
	   */
	  public void setWeatherInfoAdapter(BaseView bv){
    	if(weather_list_item_ != null){
    		ListAdapter listadaper = new ListAdapter(bv);
    		this.setAdapter(listadaper);
    		
    		SharedPreferences prefs = bv.getSharedPreferences("shared" , Activity.MODE_PRIVATE);
	    	// The city comes from the "shared" preferences key weatherCityNameMain and falls back
	    	// to the literal default when the key is absent.
	    	String city_name = prefs.getString("weatherCityNameMain", "上海");
	    	
	    	ConfigManager.weatherCityName = city_name;
	    	// The first item feeds the global weather, temperature and icon fields that other code
	    	// reads from ConfigManager.
	    	ConfigManager.weather = weather_list_item_.get(0).weather;
			ConfigManager.temperature = weather_list_item_.get(0).temperature;
			ConfigManager.weatherIcon = weather_list_item_.get(0).icon;
    	}
    	
      }
	
	public void addVectorData(WeatherResultInfo str){
  		weather_list_item_.add(str);
  	}
	
	/**
	 * Returns the text between the last '/' and the last '.', e.g. "img/w01.png" gives "w01" and
	 * "w01.png" gives "w01". With no '.', or a '.' that does not come after the last '/', it
	 * returns "".
	 */
	public String getDealedWeatherName(String str){
		String string_result="";
		char s = '/';//分隔符
		char d = '.';//后缀
		
		int sprit_index = -1;
		int dot_index = -1;
		for(int i=str.length()-1;i>=0;i--){
			char ch = str.charAt(i);
			if(ch == s){
				sprit_index = i;
				break;
			}
		}
		
		// There is no break here, so dot_index ends at the last '.' in the string.
		for(int i=0;i<str.length();i++){
			char ch = str.charAt(i);
			if(ch == d){
				dot_index = i;
			}
		}
		
		// With no '/', sprit_index is -1, so ii is 0 and the name starts at the beginning.
		int ii = sprit_index+1;//+1 去掉第一个'/'
		if( ii< dot_index)
			string_result = str.substring(sprit_index+1, dot_index);
		return string_result;
	}
	

	
	public String getContentText() {
		return null;
	}
	
	
	public void setContentText(String string) {
		
	}
	
	
	public void shrinkWidth() {
	    
	}
	
	
	public void cleanText() {
		
	}
	
	
	 /**
	  * Unlike some other components, the CSS width is used unscaled; the height falls back to
	  * MATCH_PARENT and the width is clamped to the view width.
	  */
	 public void mould(){
  	  if(cssStyle_!=null&&cssStyle_.width_>0){
  		  width_ = cssStyle_.width_;
  	    }
  	    if(cssStyle_!=null&&cssStyle_.height_>0){
  		  height_ = cssStyle_.height_;
  	    }else{
  	    	height_ = LayoutParams.MATCH_PARENT;
  	    }
  	 
  	    if(width_>LPUtils.screenViewWidth_) width_=LPUtils.screenViewWidth_;
      
    	LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width_,height_);
		setLayoutParams(lop);
  }
	
	
	public void setLPWidth(int getInt) {
		
	}
	
	
	public int getLPWidth() {
		return 0;
	}
	
	
	public void setLPHeidht(int getInt) {
		
	}
	
	
	public int getLPHeight() {
		return 0;
	}
	
	
	public void setCssStyle(CssStyle cs) {
		cssStyle_ = cs;
	}
	
	
	public View getLPView() {
		return this;
	}
	
	
	public void setInTable(boolean isInTable) {
		
		
	}
	
	
	public boolean isInTable() {
	
		return false;
	}
	
	
	public CssStyle getCssStyle() {
		return cssStyle_;
	}
	
	
	/**
	 * After this call weather_list_item_ is null, so the list's data is gone and it must not be
	 * filled or redrawn again.
	 */
	public void releaseResource(View rootView) {
		 if(weather_list_item_!=null){
			 weather_list_item_.clear();
         }
         weather_list_item_ = null;
		 LPUtils.releaseResource(rootView);
	     System.gc();
	}
	
	
	public void setForm(LPFormLayout lpForm) {
		
	}
	
	
	public LPFormLayout getForm() {
		
		return null;
	}

	
	public void setEncrypt(String encrypt) {
		
	}
	
	
	/**适配器*/
	public class ListAdapter extends BaseAdapter{
		
		private BaseView bv;
		
		public ListAdapter(BaseView bv_temp){
			bv = bv_temp;
		}

		
		public int getCount() {//有多少项
			return weather_list_item_.size();
		}
		
		
		public Object getItem(int position) {//函数可以获得行数据
			return weather_list_item_.elementAt(position);
		}

		
		public long getItemId(int position) {
			return position;//返回位置
		}

		
		/**
		 * Uses the standard holder pattern, where an inflated row keeps its child views in the tag
		 * so that recycled rows skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(bv).inflate(R.layout.weather_search_result_item, null);
				holder = new ViewHolder();
				holder.txt_data = (TextView) convertView.findViewById(R.id.id_weather_search_data_);
				holder.img_weather = (ImageView) convertView.findViewById(R.id.id_weather_search_weather_img_);
				holder.txt_weather = (TextView) convertView.findViewById(R.id.id_weather_search_weather_txt_);
				holder.txt_temperature = (TextView) convertView.findViewById(R.id.id_weather_search_temperature_);
				holder.txt_humidity = (TextView) convertView.findViewById(R.id.id_weather_search_humidity_);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
				holder.txt_data.setText(weather_list_item_.elementAt(position).data);
				// An icon value "01" looks up the static field R.drawable.w01.
				String str_icon = "w" + weather_list_item_.elementAt(position).icon;//"w" 必须要，放在前面
				Class clazz = R.drawable.class;
				int r_id = 0;
				try {
					Field field = clazz.getField(str_icon);
					// For a static field, getInt ignores its object argument. Any failure, such as
					// a missing field, leaves r_id at 0, and the code then uses w10.
					r_id = field.getInt(field.getName());
				} catch (Exception e) {

				}
				
				if(r_id != 0){
					holder.img_weather.setImageResource(r_id);
				}else{
					holder.img_weather.setImageResource(R.drawable.w10);
				}
				
				holder.txt_weather.setText(weather_list_item_.elementAt(position).weather);
				holder.txt_temperature.setText(weather_list_item_.elementAt(position).temperature);
				// Humidity is always cleared, because recycled rows could otherwise keep stale
				// text.
				holder.txt_humidity.setText("");
				
				// Even positions get the darker colour and odd ones the lighter one, e.g. rows 0,
				// 2 and 4 match.
				if(position%2==0){
					convertView.setBackgroundColor(0xFF0086E4);
            	}else{
            		convertView.setBackgroundColor(0xFF27AAED);
            	}
			return convertView;//返回要显示的对象
		}

		
	}
	
	/**简单的内部类*/
 	static class ViewHolder {
 		TextView txt_data;
 		ImageView img_weather;
 		TextView txt_weather;
		TextView txt_temperature;
		TextView txt_humidity;
	}
}
