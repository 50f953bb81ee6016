/*
 * Builds a two-column flight card, with departure on the left and arrival on the right, entirely
 * in code when the view is constructed. Each column is a blue box showing a time or a fallback
 * label, an airport name and an optional weather icon in its top-right corner, with a strip
 * underneath that holds the departure date. Weather values are treated as icon paths.
 * getDealedWeatherName reduces each path to a bare condition name, and setWeatherIcon maps that
 * name to a drawable. The Component methods let a host size the card from a CssStyle through mould
 * and read its height through getLPHeight.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LPAirportWeatherViewer extends LinearLayout implements Component{
	/**
	 * Kept so onFinishInflate can run the layout build again with the same context.
	 */
	private Context mContext;
	/**
	 * Padding in pixels inside each blue box, and the gap between the two columns.
	 */
	private int icon_gap = 10;
    /**
     * The text fields below are all read by initMainLayout. An empty string or the literal text
     * "null" (in any letter case) counts as absent for times, weather and date.
     */
    private String mGoAirport;
    private String mReachAirport;
    private String mGoTime;	
    private String mReachTime;
    private String mGoWeather;
    private String mReachWeather;
    private String mGoDate;
    /**
     * Width of each column's box; the box height is half of this and the date strip a quarter. For
     * example, 200 gives a 200x100 box, a 50-pixel strip and a 75-pixel weather icon.
     */
    private int icon_length;
    /**
     * All fields must be assigned before initMainLayout runs, since it reads them to decide
     * labels, icons and visibility.
     */
    public LPAirportWeatherViewer(Context context,String goAIrport, String reachAirport,String goTime,String reachTime,String goWeather, String reachWeather, String goDate){
    	super(context);
    	mContext = context;
    	icon_length = LPUtils.screenOneWidth_;
    	mGoAirport = goAIrport;
    	mReachAirport = reachAirport;
    	mGoTime = goTime;
    	mReachTime = reachTime;
    	mGoWeather = goWeather;
    	mReachWeather = reachWeather;
    	mGoDate = goDate;
    	initMainLayout(context);
    }
    /**
     * Assembles the view tree once: ll_line holds ll_row1 (departure) and ll_row2 (arrival). Each
     * row is a FrameLayout, with the blue text box underneath and a weather overlay on top,
     * followed by a date strip.
     */
    private void initMainLayout(Context context){
    	//设置mainlayout控件布局。
    	LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	// The same params object is reused for ll_line, so both fill the parent's width and wrap
    	// their height. mould later replaces this view's params with a computed width.
    	this.setLayoutParams(params);

    	LinearLayout.LayoutParams lp_normal = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This single params object is shared by both FrameLayouts and both blue boxes, so all
        // four get the same icon_length by icon_length/2 size. Changing it changes all of them.
        LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(icon_length,icon_length/2);
        
        //设置整个控件的布局
        //设置出发信息main控件
        LinearLayout ll_line = new LinearLayout(context);
        ll_line.setLayoutParams(params);      
        
        LinearLayout ll_row1 = new LinearLayout(context);
        // The departure column wraps its content; its width comes from the icon_length-wide frame
        // inside it.
        ll_row1.setLayoutParams(lp_normal);
        ll_row1.setOrientation(LinearLayout.VERTICAL);
        
        FrameLayout fl_row1 = new FrameLayout(context);
        fl_row1.setLayoutParams(lp_icon);
        
        LinearLayout ll_row1_item1 = new LinearLayout(context);
        ll_row1_item1.setBackgroundColor(0xFF27AAED);
        ll_row1_item1.setLayoutParams(lp_icon);
        ll_row1_item1.setOrientation(LinearLayout.VERTICAL);
        // No bottom padding, so the airport name can use the box's full remaining height.
        ll_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
        
        // A RelativeLayout lets the time sit at the left edge and the small direction icon at the
        // right edge of the same line.
        RelativeLayout ll_go_icon = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll_go_icon.setLayoutParams(lp);
        
        TextView txt_1_go = new TextView(context);
          RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
         txt_1_go.setLayoutParams(rp);
        // Shows the departure time when one is given, otherwise the fallback label.
        if(!"".equalsIgnoreCase(mGoTime)&&!"null".equalsIgnoreCase(mGoTime))
        	txt_1_go.setText(mGoTime);
        else
        	txt_1_go.setText("出发");
        txt_1_go.setTextColor(Color.WHITE);
        txt_1_go.setTextSize(14);
        ll_go_icon.addView(txt_1_go);
        
        // The small direction icon appears only when there is no departure weather, so it never
        // competes with the weather overlay in the top-right corner.
        if("".equalsIgnoreCase(mGoWeather) ||"null".equalsIgnoreCase(mGoWeather)){
        	ImageView img_go_icon = new ImageView(context);
        	RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(32, 16);
        	layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        	img_go_icon.setLayoutParams(layoutParam1);
        	img_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
        	// The margin is set on the params object already attached to the image, so it still
        	// applies when the parent lays the image out.
        	layoutParam1.setMargins(0, 0, 5, 0);
        	ll_go_icon.addView(img_go_icon);
        }
        
        TextView txt_1_address = new TextView(context);
        // MATCH_PARENT in both directions lets the name take all space left under the time line.
        txt_1_address.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        txt_1_address.setText(mGoAirport);
        txt_1_address.setTextColor(Color.WHITE);
        txt_1_address.setTextSize(20);
        
        TextView txt_1_month = new TextView(context);
        // The date strip is a quarter of icon_length high and sits below the frame, not inside it.
        txt_1_month.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, icon_length/4));
        txt_1_month.setPadding(icon_gap,0, 0, 0);
        txt_1_month.setGravity(Gravity.CENTER_VERTICAL);
        txt_1_month.setBackgroundColor(0xFF27AAED);
        txt_1_month.setTextColor(Color.WHITE);
        txt_1_month.setTextSize(14);
        // With no date the strip is GONE, so it takes no space; getLPHeight relies on the same
        // test.
        if(!"".equalsIgnoreCase(mGoDate)&&!"null".equalsIgnoreCase(mGoDate))
        	txt_1_month.setText(mGoDate);
        else
        	txt_1_month.setVisibility(View.GONE);
        //布局中表对齐方式
        ll_row1_item1.addView(ll_go_icon);
        ll_row1_item1.addView(txt_1_address);
        // The blue box is added to the frame first, so the weather layer added later is drawn
        // above it.
        fl_row1.addView(ll_row1_item1);
        
        //天气标示图标
        LinearLayout ll_weather1 = new LinearLayout(context);
        ll_weather1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        // TOP|RIGHT pins the weather image to the box's top-right corner, inside a layer that
        // fills the whole frame.
        ll_weather1.setGravity(Gravity.TOP|Gravity.RIGHT);
        ImageView img_weather1 = new ImageView(context);
        // Copies a fresh square params of icon_length*3/8 per side through the margin copy
        // constructor, which gives zero margins. With icon_length 320 the image is 120x120.
        LinearLayout.LayoutParams lp_weather1 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)
                new LinearLayout.LayoutParams(icon_length*3/8, icon_length*3/8));
        
        ll_weather1.addView(img_weather1,lp_weather1);
        // A weather path is reduced to its file name before lookup. For example,
        // "icons/cn_cloudy.gif" becomes "cn_cloudy", which shows the cloudy drawable.
        if(!"null".equalsIgnoreCase(mGoWeather) && !"".equalsIgnoreCase(mGoWeather)){
            setWeatherIcon(getDealedWeatherName(mGoWeather),img_weather1);
            img_weather1.setVisibility(View.VISIBLE);
        }
        else{
        	// INVISIBLE hides the image with no other effect, since the overlay layer fills the
        	// frame either way.
        	img_weather1.setVisibility(View.INVISIBLE);
        }
        
        fl_row1.addView(ll_weather1);
        
        ll_row1.addView(fl_row1);
        ll_row1.addView(txt_1_month);        
        
       //第二行布局
        LinearLayout ll_row2 = new LinearLayout(context);
        // The arrival column is icon_length plus icon_gap wide, and its left padding of icon_gap
        // leaves exactly icon_length for its frame. This puts a 10-pixel gap between the two
        // boxes.
        ll_row2.setLayoutParams(new LinearLayout.LayoutParams(icon_length+icon_gap, LayoutParams.WRAP_CONTENT));
        ll_row2.setOrientation(LinearLayout.VERTICAL);
        ll_row2.setPadding(icon_gap, 0, 0, 0);
        
        FrameLayout fl_row2 = new FrameLayout(context);
        fl_row2.setLayoutParams(lp_icon);
        
        LinearLayout ll_row2_item1 = new LinearLayout(context);
        ll_row2_item1.setBackgroundColor(0xFF27AAED);
        ll_row2_item1.setLayoutParams(lp_icon);
        ll_row2_item1.setOrientation(LinearLayout.VERTICAL);
        ll_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
        
        RelativeLayout ll_reach_icon = new RelativeLayout(context);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ll_reach_icon.setLayoutParams(lp1);
        
        TextView txt_2_go = new TextView(context);
        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        txt_2_go.setLayoutParams(rp1);
        // Same rule as the departure time, with its own fallback label.
        if(!"".equalsIgnoreCase(mReachTime)&&!"null".equalsIgnoreCase(mReachTime))
        	txt_2_go.setText(mReachTime);
        else
        	txt_2_go.setText("到达");
        txt_2_go.setTextColor(Color.WHITE);
        txt_2_go.setTextSize(14);
        ll_reach_icon.addView(txt_2_go);
        
        // Mirrors the departure side: the arrival icon is shown only when arrival weather is
        // absent.
        if("".equalsIgnoreCase(mReachWeather) || "null".equalsIgnoreCase(mReachWeather)){
            ImageView img_reach_icon = new ImageView(context);
            RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(32, 16);
            layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            img_reach_icon.setLayoutParams(layoutParam2);
            img_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
            layoutParam2.setMargins(0, 0, 5, 0);
            ll_reach_icon.addView(img_reach_icon);
        }

        TextView txt_2_address = new TextView(context);
        txt_2_address.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        txt_2_address.setText(mReachAirport);
        txt_2_address.setTextColor(Color.WHITE);
        txt_2_address.setTextSize(20);
        
        TextView txt_2_add = new TextView(context);
        txt_2_add.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, icon_length/4));
        txt_2_add.setBackgroundColor(0xFF27AAED);
        // A blank strip is shown on the arrival side whenever the departure date is present, so
        // both columns have the same total height; it tests mGoDate, not an arrival value.
        if(!"".equalsIgnoreCase(mGoDate)&&!"null".equalsIgnoreCase(mGoDate))
        	txt_2_add.setText("");
        else
        	txt_2_add.setVisibility(View.GONE);
        
        //布局中表对齐方式
        ll_row2_item1.addView(ll_reach_icon);
        ll_row2_item1.addView(txt_2_address);
        fl_row2.addView(ll_row2_item1);
        
        //天气标示图标
        LinearLayout ll_weather2 = new LinearLayout(context);
        ll_weather2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        ll_weather2.setGravity(Gravity.TOP|Gravity.RIGHT);
        ImageView img_weather2 = new ImageView(context);
        LinearLayout.LayoutParams lp_weather2 = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams)
                new LinearLayout.LayoutParams(icon_length*3/8, icon_length*3/8));
        ll_weather2.addView(img_weather2,lp_weather2);
        // Same lookup path as the departure icon, using the arrival weather path.
        if(!"null".equalsIgnoreCase(mReachWeather)&& !"".equalsIgnoreCase(mReachWeather)){
            setWeatherIcon(getDealedWeatherName(mReachWeather),img_weather2);
            img_weather2.setVisibility(View.VISIBLE);
        }
        else{
        	img_weather2.setVisibility(View.INVISIBLE);
        }
        
        fl_row2.addView(ll_weather2);
        
        ll_row2.addView(fl_row2);
        ll_row2.addView(txt_2_add);
        
        //把这两个控件放进布局
        ll_line.addView(ll_row1);
        ll_line.addView(ll_row2);
        // This view ends up holding the single ll_line child built by this call.
        this.addView(ll_line);
    }
    
    /**
     * Compares the name case-insensitively against a fixed chain. Each plain name and its "cn_"
     * variant share a drawable, and several conditions share one image: "storm" shows
     * chance_of_storm, and "fog" and "smoke" show mist.
     */
    private void setWeatherIcon(String str_icon,ImageView img_weather) {
            if(str_icon.equalsIgnoreCase("clear")){
                img_weather.setImageResource(R.drawable.clear);
            }
            else if(str_icon.equalsIgnoreCase("cn_clear")){
                img_weather.setImageResource(R.drawable.clear);
            }
            else if(str_icon.equalsIgnoreCase("cn_cloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("cloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("mostly_sunny")){
                img_weather.setImageResource(R.drawable.sunny);
            }
            else if(str_icon.equalsIgnoreCase("cn_mostlysunny")){
                img_weather.setImageResource(R.drawable.sunny);
            }
            else if(str_icon.equalsIgnoreCase("sunny")){
                img_weather.setImageResource(R.drawable.clear);
            }
            else if(str_icon.equalsIgnoreCase("cn_sunny")){
                img_weather.setImageResource(R.drawable.clear);
            }    
            else if(str_icon.equalsIgnoreCase("partly_sunny")){
                img_weather.setImageResource(R.drawable.sunny);
            }
            else if(str_icon.equalsIgnoreCase("cn_partlysunny")){
                img_weather.setImageResource(R.drawable.sunny);
            }
            else if(str_icon.equalsIgnoreCase("mostly_cloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("cn_mostlycloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("partly_cloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("cn_partlycloudy")){
                img_weather.setImageResource(R.drawable.cloudy);
            }
            else if(str_icon.equalsIgnoreCase("overcast")){
                img_weather.setImageResource(R.drawable.overcast);
            }
            else if(str_icon.equalsIgnoreCase("cn_overcast")){
                img_weather.setImageResource(R.drawable.overcast);
            }
            else if(str_icon.equalsIgnoreCase("haze")){
                img_weather.setImageResource(R.drawable.overcast);
            }
            else if(str_icon.equalsIgnoreCase("cn_haze")){
                img_weather.setImageResource(R.drawable.overcast);
            }
            else if(str_icon.equalsIgnoreCase("chance_of_rain")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("cn_chanceofrain")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("light_rain")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("cn_lightrain")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("cn_heavyrain")){
                img_weather.setImageResource(R.drawable.rain);
            }
            else if(str_icon.equalsIgnoreCase("rain")){
                img_weather.setImageResource(R.drawable.rain);
            }
            else if(str_icon.equalsIgnoreCase("cn_rain")){
                img_weather.setImageResource(R.drawable.rain);
            }
            else if(str_icon.equalsIgnoreCase("chance_of_storm")){
                img_weather.setImageResource(R.drawable.chance_of_storm);
            }
            else if(str_icon.equalsIgnoreCase("cn_chanceofstorm")){
                img_weather.setImageResource(R.drawable.chance_of_storm);
            }
            else if(str_icon.equalsIgnoreCase("storm")){
                img_weather.setImageResource(R.drawable.chance_of_storm);
            }
            else if(str_icon.equalsIgnoreCase("cn_storm")){
                img_weather.setImageResource(R.drawable.chance_of_storm);
            }
            else if(str_icon.equalsIgnoreCase("scattered_showers")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("cn_scatteredshowers")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("showers")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            } 
            else if(str_icon.equalsIgnoreCase("cn_showers")){
                img_weather.setImageResource(R.drawable.chance_of_rain);
            }
            else if(str_icon.equalsIgnoreCase("scattered_thunderstorms")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("cn_scatteredthunderstorms")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("chance_of_thunderstorm")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("cn_chanceofthunderstorm")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("thunderstorm")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("cn_thunderstorm")){
                img_weather.setImageResource(R.drawable.scattered_thunderstorms);
            }
            else if(str_icon.equalsIgnoreCase("rain_and_snow")){
                img_weather.setImageResource(R.drawable.rain_and_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_rainandsnow")){
                img_weather.setImageResource(R.drawable.rain_and_snow);
            }
            else if(str_icon.equalsIgnoreCase("chance_of_snow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_chanceofsnow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("flurries")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_flurries")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("light_snow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_lightsnow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("snow_showers")){
                img_weather.setImageResource(R.drawable.snow_flurries);
            }
            else if(str_icon.equalsIgnoreCase("cn_snowshowers")){
                img_weather.setImageResource(R.drawable.snow_flurries);
            }
            else if(str_icon.equalsIgnoreCase("snow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_snow")){
                img_weather.setImageResource(R.drawable.chance_of_snow);
            }
            else if(str_icon.equalsIgnoreCase("freezing_drizzle")){
                img_weather.setImageResource(R.drawable.freezing_drizzle);
            }
            else if(str_icon.equalsIgnoreCase("cn_freezingdrizzle")){
                img_weather.setImageResource(R.drawable.freezing_drizzle);
            }
            else if(str_icon.equalsIgnoreCase("sleet")){
                img_weather.setImageResource(R.drawable.rain_and_snow);
            }
            else if(str_icon.equalsIgnoreCase("cn_sleet")){
                img_weather.setImageResource(R.drawable.rain_and_snow);
            }
            else if(str_icon.equalsIgnoreCase("hail")){
                img_weather.setImageResource(R.drawable.hail);
            }
            else if(str_icon.equalsIgnoreCase("cn_hail")){
                img_weather.setImageResource(R.drawable.hail);
            }
            else if(str_icon.equalsIgnoreCase("icy")){
                img_weather.setImageResource(R.drawable.freezing_drizzle);
            }
            else if(str_icon.equalsIgnoreCase("cn_icy")){
                img_weather.setImageResource(R.drawable.freezing_drizzle);
            }
            else if(str_icon.equalsIgnoreCase("mist")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("cn_mist")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("fog")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("cn_fog")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("smoke")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("cn_smoke")){
                img_weather.setImageResource(R.drawable.mist);
            }
            else if(str_icon.equalsIgnoreCase("dust")){
                img_weather.setImageResource(R.drawable.dust);
            }
            else if(str_icon.equalsIgnoreCase("cn_dust")){
                img_weather.setImageResource(R.drawable.dust);
            }       
            else{
                img_weather.setImageResource(R.drawable.sunny);
            }
    }
    //取出图标路径中最后一个'/'与最后一个'.'之间的名称
    private String getDealedWeatherName(String iconPath)
    {
        // Both indexes start at -1, meaning not found. A path with no '/' then keeps everything
        // before the last '.'; for example, "rain.png" yields "rain".
        int i = 0;
        int sprit_index = -1;
        int dot_index = -1;
        char s = '/';
        char d = '.';
        // Scans backwards and stops at the last '/'. The loop ends before index 0, so the first
        // character is never checked.
        for( i = iconPath.length()-1; i>0; i--){
            char ch = iconPath.charAt(i);
            if(ch == s){
                sprit_index = i;
                break;
            }
        }
        // Scans the whole string without stopping, so dot_index ends at the last '.', and
        // "a.b.gif" keeps "a.b".
        for( i = 0; i<iconPath.length(); i++){
            char ch = iconPath.charAt(i);
            if(ch == d){
                dot_index = i;
            }
        }
        String string_result = "";
        // A name is cut only when the last '.' comes after the character that follows the last
        // '/'. Paths with no '.', or like "a.b/c" where the dot comes before the slash, return "".
        if((sprit_index + 1) < dot_index){
            string_result = iconPath.substring(sprit_index + 1, dot_index);
        }       
        return string_result;
    }
	/**
	 * This card keeps no editable content, so the text accessors below return null or do nothing.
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
	/**
	 * Stays null until setCssStyle is called; mould then falls back to the full screen view width.
	 */
	protected CssStyle cssStyle_;
    /**
     * Filled only by mould. It stays 0 until then, and getLPHeight returns height_ when there is
     * no date.
     */
    int width_;//布局宽度
    int height_;//布局高度
	@Override
	public void mould() {
		// Style widths are scaled from a 320-pixel base to the screen width. For example, a width
		// of 160 on a 720-pixel screen gives 160*720/320 = 360.
		if (null != cssStyle_ && cssStyle_.width_ > 0) {
            width_ = cssStyle_.width_ * LPUtils.screenWidth_ / 320;
        }
        if (null != cssStyle_ && cssStyle_.height_ > 0) {
            // The height is taken as given, with no screen scaling, and it only changes when the
            // style gives a positive value.
            height_ = cssStyle_.height_;
        }
        if (null != cssStyle_) {
            int fontSize_ = cssStyle_.fontSize_;
        }
        if (null != cssStyle_) {
            int fgColor_ = cssStyle_.fgColor_;
        }
        //若超出了可用空间，则以最大可用空间为准
        if (width_ <= 0 || width_ > LPUtils.screenViewWidth_) {
            width_ = LPUtils.screenViewWidth_;
        }
        // Replaces the MATCH_PARENT params from initMainLayout with the computed fixed width,
        // while the height still wraps the content.
        LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(
                width_,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lop);
		
	}
	@Override
	public void setLPWidth(int w) {
		
	}
	@Override
	public int getLPWidth() {
		return 0;
	}
	@Override
	public void setLPHeidht(int h) {
		
	}
	@Override
	public int getLPHeight() {
		//若有日期栏，返回包含日期栏的高度
		if(!"null".equalsIgnoreCase(mGoDate)&&!"".equalsIgnoreCase(mGoDate)){
			// Box height plus date strip height, computed as icon_length/4*3 with integer
			// division. For example, icon_length 322 gives 80*3 = 240.
			return icon_length/4*3;
		}else{
			// With no date the strip is hidden, so the reported height is the one from mould, or 0
			// if mould never set it.
			return height_;
		}
	}
	@Override
	public void setCssStyle(CssStyle cssStyle) {
		// The style is only stored here; it has no effect until mould is called.
		cssStyle_ = cssStyle;
		
	}
	@Override
	public View getLPView() {
		// The card itself is the view a host adds to its layout.
		return this;
	}
	@Override
	public void setInTable(boolean is) {
		
	}
	@Override
	public boolean isInTable() {
		// Always reports that the card is not inside a table, and setInTable ignores its argument.
		return false;
	}
	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}
	@Override
	public void releaseResource(View v) {
		
	}
	@Override
	public void setForm(LPFormLayout form) {
		
	}
	@Override
	public LPFormLayout getForm() {
		return null;
	}
	@Override
	public void setEncrypt(String cardNo) {
		
	}
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initMainLayout(mContext);
    }

}
