/*
 * Runs the 青老年票 flight search screen. It builds the form in code and restores the last trip type,
 * airports and weather keys from this activity's private preferences. It sends an encrypted query
 * whose parsed reply goes to the detail view. Airports come from a picker screen through
 * onActivityResult, or from speech, which dealWithVoiceInfo turns into a date plus departure and
 * arrival cities looked up in the local airport database. A tap on the microphone icon or a shake
 * opens speech input. Every airport change writes the preference keys that setMainContentField
 * reads and also updates the weather_old_key fields that the request body uses.
 */
package com.zalnolia.ceair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.app.emp.MyScrollLayout;
import com.zalnolia.tools.crypto.AESCipher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

/**
 * 青老年机票 入口 类
 */
public class BOCAirportOldTicketSelect extends BaseView {

	/**
	 * 启动activity
	 */
	public static final int REQUEST_CODE = 0;
	// 语音识别的请求码
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	//存储 类型 单程往返
	public static int temp_airport_type_ = 0;
	//存储 以及选择的青老年选项
	public static int temp_airport_old_ticket_ = 0;
	// 单程 往返 按钮切换控件
	public LPTabSwitcher tab_one_way_and_form_;
	// 机场名称切换控件
	public LPAirportOldTicketSelector airport_select_ ;
	private Context context;
	// 搜索
	Button btn_search;
	// 单程往返 名称
	private String[] str_one_way_and_from_ = { "单程", "往返" };
	// 舱位
	private String[] str_cabin_class_ = { "经济舱", "经济舱全价", "头等舱" };
	// 出发城市的 天气key
	private String weather_old_key_go = "shanghai";
	// 到达 城市的 天气key
	private String weather_old_key_reach = "beijing";
	// 往返的时候 返回出发 城市的 天气key
	private String weather_old_key_back_go = "beijing";

	/**
	 * Sent as flightType only in round-trip requests. stepIntoAirportListView reassigns it from
	 * LPAirportOldTicketSelector.is_internation_ before each query, so this initial value never
	 * reaches a request.
	 */
	private String flightType_temp = "331"; // 国内331 国际332
	/**
	 * ageType sent with every query. It is reset before each search from
	 * LPAirportOldTicketSelector.old_ticket_index_: index 0 gives "YTH" and any other index gives
	 * "SRC".
	 */
	private String str_old_ticket = "YTH";
	//传感器

	private SensorManager sm;

	/**
	 * Shake listener. destorySensor sets it to null together with sm, and that is how onStart and
	 * onResume know they must register a new one.
	 */
	private SensorEventListener sensorEventListener;
	@Override
	/**
	 *重写 创建
	 *layout 布局
	 *
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before content is set, so this call must stay ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置当前类
		ConfigManager.currentView_ = this;
		// 加入activity栈
		app_.getActivityManager().pushActivity(this);
		context = this;
		// 读取存储的类型
		temp_airport_type_ = getPreferences(MODE_PRIVATE).getInt("airport_old_type", 0);
		// These keys are later sent as the orgCityPY, dstCityPY and nextOrgPY values. Their
		// defaults pair with the default airports that setMainContentField reads.
		weather_old_key_go  = getPreferences(MODE_PRIVATE).getString("weather_old_key_go", "shanghai");
		weather_old_key_reach = getPreferences(MODE_PRIVATE).getString("weather_old_key_reach", "beijing");
		weather_old_key_back_go = getPreferences(MODE_PRIVATE).getString("weather_old_key_back_go", "beijing");
		// The title-bar helpers and setMainContentField look up views inside this layout, so it
		// must be set before they run.
		setContentView(R.layout.page_template);
		// 设置标题栏
		setTopBarAndAction();
		// 设置内容区域
		setMainContentField();
	}

	/**
	 * 根据获取的语音信息 做相应的操作 这里要处理天， 机场 城市等信息
	 */
	private void dealWithVoiceInfo(String voiceStr){
		/**
		 * 1. 首先判断日期
		 * 2. 判断 起飞地点
		 * 3. 判断到达地点
		 */
		String str_temp = voiceStr;
		// Each recognised date phrase is cut out of str_temp so that only route text such as
		// 从上海到北京 remains for the 从/到 split below. The order of the branches matters, because the
		// first phrase that matches decides the date.
		int integer_month = 0;
		int integer_day = 0;
		// 最终得到的 年 月 日
		int integer_year_;
		// Zero-based, like Calendar.MONTH. Every branch below assigns all three date parts,
		// falling back to today when nothing usable is found.
		int integer_month_of_year_;
		int integer_day_of_month_;

		// Starts as today. Relative phrases move it forward, and the month/day branch reads it for
		// year rollover and for fallbacks.
		Calendar calendar = Calendar.getInstance();

		// These stay empty when the text has neither 从 nor 到, because both indexes are then -1 and
		// neither split branch runs.
		String str_go_from = "";
		String str_arr_from = "";


		// 明天 adds one day. Cutting out its two characters keeps the rest of the sentence, so
		// 明天从上海到北京 becomes 从上海到北京.
		if (str_temp.contains("明天")) {
			calendar.add(Calendar.DATE, 1);
			integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			integer_year_ = calendar.get(Calendar.YEAR);
			integer_month_of_year_ = calendar.get(Calendar.MONTH);
			int integer_position = str_temp.indexOf("明天");
			str_temp = str_temp.substring(0, integer_position)
					+ str_temp.substring(integer_position + 2);
		} else if (str_temp.contains("大后天")) {
			// This must be tested before 后天, since 大后天 also contains 后天. Otherwise it would be
			// read as two days ahead and would leave 大 in the text.
			calendar.add(Calendar.DATE, 3);
			integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			integer_year_ = calendar.get(Calendar.YEAR);
			integer_month_of_year_ = calendar.get(Calendar.MONTH);
			int integer_position = str_temp.indexOf("大后天");
			str_temp = str_temp.substring(0, integer_position)
					+ str_temp.substring(integer_position + 3);
		} else if (str_temp.contains("后天")) {
			calendar.add(Calendar.DATE, 2);
			integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			integer_year_ = calendar.get(Calendar.YEAR);
			integer_month_of_year_ = calendar.get(Calendar.MONTH);
			int integer_position = str_temp.indexOf("后天");
			str_temp = str_temp.substring(0, integer_position)
					+ str_temp.substring(integer_position + 2);
		}
		else if (str_temp.contains("下周") || str_temp.contains("下个周")  || str_temp.contains("下星期")  || str_temp.contains("下个星期")) {

			// Only the first matching spelling of "next week" is removed. The weekday character
			// stays in the text, so 下周三从上海到北京 becomes 三从上海到北京.
			if (str_temp.contains("下周")){
				int integer_position = str_temp.indexOf("下周");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 2);
			}else if (str_temp.contains("下个周")){
				int integer_position = str_temp.indexOf("下个周");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 3);
			}else  if (str_temp.contains("下星期")){
				int integer_position = str_temp.indexOf("下星期");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 3);
			}else if (str_temp.contains("下个星期")){
				int integer_position = str_temp.indexOf("下个星期");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 4);
			}
			int int_days_to_add = 0;
			// Maps Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) to a Monday-based index: Monday
			// 0, Saturday 5, Sunday 6. Next week's day n (Monday = 0) is then 7 + n − index days
			// ahead. On a Wednesday (index 2), 下周一 adds 5 days and 下周三 adds 7.
			int int_day_of_week_dao = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// The weekday characters are tried in the order 一 to 六, then 天 or 日 for Sunday, and
			// the first one found anywhere in the text wins. If none is present, nothing is added
			// and today's date is kept.
			if (str_temp.contains("一")) {
				int_days_to_add = 7-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("一");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("二")) {
				int_days_to_add = 8-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("二");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("三")) {
				int_days_to_add = 9-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("三");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("四")) {
				int_days_to_add = 10-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("四");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("五")) {
				int_days_to_add = 11-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("五");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("六")) {
				int_days_to_add = 12-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("六");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("天")) {
				int_days_to_add = 13-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("天");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			} else if (str_temp.contains("日")) {
				int_days_to_add = 13-int_day_of_week_dao;
				calendar.add(Calendar.DATE, int_days_to_add);
				int integer_position = str_temp.indexOf("日");
				str_temp = str_temp.substring(0, integer_position)
						+ str_temp.substring(integer_position + 1);
			}
			// Read after the add so that month and year roll over together with the date.
			integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			integer_year_ = calendar.get(Calendar.YEAR);
			integer_month_of_year_ = calendar.get(Calendar.MONTH);
		}
		// 例如: 9月20号, 十一月二十五号
		else if (str_temp.contains("月") &&  (str_temp.contains("号") || str_temp.contains("日"))  ){
			// Handles forms such as 9月20号 or 十一月二十五号. The month is all text before 月, so the date
			// has to open the remaining text.
			int integer_month_data_position = 0; 
			int integer_day_data_position = 0;
			integer_month_data_position = str_temp.indexOf("月");
			if (str_temp.contains("号")){
				integer_day_data_position = str_temp.indexOf("号");
			}
			else{
				integer_day_data_position = str_temp.indexOf("日");
			}
			//如果包含汉字
			if (str_temp.contains("一")
					|| str_temp.contains("二")
					|| str_temp.contains("三")
					|| str_temp.contains("四")
					|| str_temp.contains("五")
					|| str_temp.contains("六")
					|| str_temp.contains("七")
					|| str_temp.contains("八")
					|| str_temp.contains("九")
					|| str_temp.contains("十")
					|| str_temp.contains("两")
					) {
				// Reached when any Chinese numeral appears anywhere in str_temp. The month is the
				// text before 月, and the day is the text between 月 and 号 or 日.
				String str_month = str_temp.substring(0, integer_month_data_position);
				String str_day = str_temp.substring(integer_month_data_position+1, integer_day_data_position );

				// 十 alone is 10, and 十X is 10 + X, so 十二 gives 12. Any other month text uses only
				// its first character, so 九 gives 9.
				if (str_month.contains("十")){
					if (str_month.length() == 1){
						integer_month = 10;
					}else if ( str_month.length() == 2){
							integer_month  = 10 + getIntegerDigitFromChar(str_month.charAt(1));
					}
				}else{
					integer_month = getIntegerDigitFromChar(str_month.charAt(0));
				}

				// Day forms: 十 = 10; 十X = 10 + X (十五 = 15); X十 = 10·X (二十 = 20); X十Y = 10·X + Y
				// (二十五 = 25). Without 十, only the first character counts, so 五 gives 5.
				if (str_day.contains("十")){
					if (str_day.length() == 1){
						integer_day = 10;
					}else if ( str_day.length() == 2){
						// 十一
						// 二十
						if (str_day.indexOf("十") == 0){
							integer_day  = 10 + getIntegerDigitFromChar(str_day.charAt(1));
						}else{
							integer_day  = getIntegerDigitFromChar(str_day.charAt(0)) * 10 ;
						}
					// 二十一
					}else if (str_day.length() == 3){
						  integer_day   =  getIntegerDigitFromChar(str_day.charAt(0)) * 10  + getIntegerDigitFromChar(str_day.charAt(2));
					}
				}else{
					integer_day  = getIntegerDigitFromChar(str_day.charAt(0));
				}

			}else{
				// Arabic-digit form: 9月20号 gives month 9 and day 20.
				String str_month = str_temp.substring(0, integer_month_data_position);
				String str_day = str_temp.substring(integer_month_data_position + 1, integer_day_data_position);
				// 再判断是不是全数字

				boolean boolean_is_number_ = true;
				// Any non-digit character in either part leaves month and day at 0. The range
				// checks below then replace those zeros with the current month and today's day.
				for (int i = 0 ; i < str_month.length() ; i++){
					char char_month_temp = str_month.charAt(i);
					if (char_month_temp < '0' || char_month_temp > '9'){
						boolean_is_number_ = false;
					}
				}
				for (int i = 0; i< str_day.length() ; i ++){
					char char_day_temp = str_day.charAt(i);
					if (char_day_temp < '0' || char_day_temp > '9'){
						boolean_is_number_ = false;
					}
				}
				if (boolean_is_number_ == true){
					integer_month = Integer.parseInt(str_month);
					integer_day = Integer.parseInt(str_day);
				}
			}

			// 这里判断如果月份比现在的月份早， 或者 月份一样但是天数比今天早， 说明是跨年了
			if ((integer_month - 1 < calendar.get(Calendar.MONTH)) || (integer_month - 1 == calendar.get(Calendar.MONTH) && integer_day <  calendar.get(Calendar.DAY_OF_MONTH)) ){
				integer_year_ = calendar.get(Calendar.YEAR) + 1;
			}else{
				integer_year_ = calendar.get(Calendar.YEAR);
			}
			// A month outside 1–12 falls back to the current month.
			if (integer_month >= 1 && integer_month <= 12){
				integer_month_of_year_ = integer_month - 1;
			}else {
				integer_month_of_year_ = calendar.get(Calendar.MONTH);
			}
			// 日期有效才使用， 否则使用今天的日期
			if (integer_day >= 1 && (integer_month == 1 || integer_month == 3 || integer_month == 5|| integer_month == 7 || integer_month == 8|| integer_month == 10 || integer_month == 12) && (integer_day <= 31)
				||	integer_day >=1 && (integer_month == 4 || integer_month == 6 || integer_month == 9 || integer_month == 11 ) && (integer_day <= 30)
				|| integer_day >= 1 && (integer_month == 2 ) && (integer_day <= 29) 
					){
				// The day must fit the month's length, with February allowed up to 29 in any year.
				// Otherwise today's day of month is used.
				integer_day_of_month_ = integer_day;
			}
			else{
				integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			}

			// Keeps only the text after 号 or 日, dropping the date and anything before it, so the
			// route has to follow the date.
			str_temp = str_temp.substring(integer_day_data_position + 1);
		}
		else if (str_temp.contains("今天")) {
			  // 今天 and a missing date phrase both mean today. 今天 is still cut out so it does not
			  // end up inside a city name.
			  int integer_position = str_temp.indexOf("今天");
			  str_temp = str_temp.substring(0, integer_position)
					  + str_temp.substring(integer_position + 2);
			  integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			  integer_year_ = calendar.get(Calendar.YEAR);
			  integer_month_of_year_ = calendar.get(Calendar.MONTH);
		  }else{
			integer_day_of_month_ = calendar.get(Calendar.DAY_OF_MONTH);
			integer_year_ = calendar.get(Calendar.YEAR);
			integer_month_of_year_ = calendar.get(Calendar.MONTH);
		}

		//设置时间
		airport_select_.setContentText(integer_year_,integer_month_of_year_,integer_day_of_month_);
		// The same date is written to the outbound and return fields. Month strings are one-based,
		// so Calendar month 8 shows as 9.
		airport_select_.setGoTimeDay(integer_day_of_month_ + "");
		airport_select_.setGoTimeMonth(integer_month_of_year_+1 + "");
		airport_select_.setBackContentText(integer_year_,integer_month_of_year_,integer_day_of_month_);
		airport_select_.setBackGoTimeDay(integer_day_of_month_ + "");
		airport_select_.setBackGoTimeMonth(integer_month_of_year_+1 + "");

		// With 从 first, 从上海到北京 gives origin 上海 and destination 北京, and 到北京从上海 gives the same pair.
		// If only one word is present, its partner's index is -1. For example, 北京到上海 then gives
		// origin 北京 and destination 上海.
		int integer_from_position = str_temp.indexOf("从");
		int integer_to_position = str_temp.indexOf("到");

		 if (integer_from_position  < integer_to_position){
			 str_go_from = str_temp.substring(integer_from_position+1,integer_to_position);
			 str_arr_from = str_temp.substring(integer_to_position + 1);
		 }
		 else if (integer_from_position > integer_to_position){
			 str_go_from = str_temp.substring(integer_from_position+1);
			 str_arr_from = str_temp.substring(integer_to_position+1,integer_from_position);
		 }
		LPUtils.LogD("hahahahaahha", "从" + str_go_from);
		LPUtils.LogD("o o o o o o o", "到" + str_arr_from);
		// 设置 起飞机场 以及到达机场
		// 应该判断 这些城市是否有机场，  再判断这些机场是不是有航线
		AirportDbAdppter sql = new AirportDbAdppter(this);
		Vector<Airport> airport_go = new Vector<Airport>();
		Vector<Route> airport_reach = new Vector<Route>();
		int index_go = 0;
		// The database stays open only for the two kinds of query and is closed before any view or
		// preference is updated.
		sql.open();
		// A city can map to several airports. The loop stops at the first airport that has at
		// least one route, leaving index_go on it and its routes in airport_reach. If no airport
		// has routes, index_go stays 0 and airport_reach holds the last airport's result.
		airport_go = sql.selectAirportByCityCN(str_go_from);
		if (airport_go != null && airport_go.size() > 0) {
			for (int i = 0; i < airport_go.size(); i++) {
				airport_reach = sql.selectAirportByGoDepCode(airport_go
						.elementAt(i).code);
				// 找到第一个有航线的机场
				if (airport_reach != null && airport_reach.size() > 0){
					index_go = i;
					break;
				}
			}
		}else{
			// With no departure airport, the routes are cleared so that the arrival step below
			// finds nothing.
			airport_reach = null;
		}
		sql.close();
		Route only_airport_reach_ = new Route();
		//是否有这个到达机场的航线
		boolean hasThisRoute_ = false;  
		// Matches the spoken destination against each route's city_cn, ignoring case. When several
		// routes share that city, the last one wins because the loop does not stop early.
		if (airport_reach != null && airport_reach.size() > 0){
			int airportReachCount = airport_reach.size();
			for (int i = 0; i< airportReachCount; i ++){
				if (str_arr_from.equalsIgnoreCase(airport_reach.elementAt(i).city_cn)){
					only_airport_reach_ = airport_reach.elementAt(i);
					hasThisRoute_ = true;
				}
			}
		}
		//如果有出发  
		boolean needNotSearch = true;
		if (airport_go != null && airport_go.size()>0 ){
			String airport_from_someone = "";
			// Known multi-airport codes get a suffix, so PVG turns 上海 into 上海(浦东). Other codes
			// show the bare city name. The same table is repeated for the arrival and in
			// onActivityResult.
			if (airport_go.elementAt(index_go).code.equalsIgnoreCase("SHA")){
				airport_from_someone = "(虹桥)";
			}
			else if (airport_go.elementAt(index_go).code.equalsIgnoreCase("PVG")){
				airport_from_someone = "(浦东)";
			}
			else if (airport_go.elementAt(index_go).code.equalsIgnoreCase("NAY")){
				airport_from_someone = "(南苑)";
			}
			else if (airport_go.elementAt(index_go).code.equalsIgnoreCase("PEK")){
				airport_from_someone = "(首都)";
			}
			airport_from_someone = str_go_from + airport_from_someone;
			// Slot 9 is the departure, as in onActivityResult. A new departure makes the earlier
			// arrival and return invalid, so their keys go back to their placeholders.
			airport_select_.setCityInfo(9, airport_from_someone,
					airport_go.elementAt(index_go).code, airport_go.elementAt(index_go).region);
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_name",airport_from_someone)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_code",airport_go.elementAt(index_go).code)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_region",airport_go.elementAt(index_go).region)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_name","请选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_region","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_name","未选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_go",airport_go.elementAt(index_go).weather_key)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_reach","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_back_go","")
			.commit();
			// The field is updated along with the preference because the request body reads the
			// field.
			weather_old_key_go = airport_go.elementAt(index_go).weather_key;
		}
		else{
			// Unknown departure: every airport and weather key is reset to the state of a fresh
			// screen.
			airport_select_.setCityInfo(9, "请选择", "", "");	
			needNotSearch = false;
			
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_name","请选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_go_region","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_name","请选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_region","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_name","未选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_go","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_reach","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_back_go","")
			.commit();
		}
		//如果到达城市 和到达机场信息 都有就可以显示了
		if (only_airport_reach_ != null && airport_reach != null && hasThisRoute_ ){
			String airport_to_someone = "";
			if (only_airport_reach_.arr_cd.equalsIgnoreCase("SHA")){
				airport_to_someone = "(虹桥)";
			}
			else if (only_airport_reach_.arr_cd.equalsIgnoreCase("PVG")){
				airport_to_someone = "(浦东)";
			}
			else if (only_airport_reach_.arr_cd.equalsIgnoreCase("NAY")){
				airport_to_someone = "(南苑)";
			}
			else if (only_airport_reach_.arr_cd.equalsIgnoreCase("PEK")){
				airport_to_someone = "(首都)";
			}
			airport_to_someone = str_arr_from + airport_to_someone;
			// Slot 11 is the arrival. The return departure is set to the same airport, and both
			// the arrival and return weather keys take the route's key.
			airport_select_.setCityInfo(11, airport_to_someone,
					only_airport_reach_.arr_cd, only_airport_reach_.arr_region);

			
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_name",airport_to_someone)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_code",only_airport_reach_.arr_cd)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_region",only_airport_reach_.arr_region)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_name",airport_to_someone)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_code",only_airport_reach_.arr_cd)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_reach",only_airport_reach_.weather_key)
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_back_go",only_airport_reach_.weather_key)
			.commit();
			weather_old_key_reach = only_airport_reach_.weather_key;
			weather_old_key_back_go = only_airport_reach_.weather_key;
			
		}
		
		else{
			// Arrival not found: only the arrival and return keys are cleared, so any departure
			// written above is kept.
			airport_select_.setCityInfo(11, "请选择", "", "");
			needNotSearch = false;
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_name","请选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_reach_region","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_name","未选择")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("airport_old_back_go_code","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_reach","")
			.commit();
			getPreferences(MODE_PRIVATE).edit()
			.putString("weather_old_key_back_go","")
			.commit();
			
		}
		
		// 出发和到达都找到了 就直接查询
		if  (airport_go.size() > 0 && airport_reach.size() > 0 && needNotSearch  ){
			// Both airports were resolved, so the search runs without the user pressing 查询.
			stepIntoAirportListView();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The sensor is created lazily. destorySensor sets sm and the listener to null, so coming
		// back to this screen registers a fresh shake listener.
		if (sm == null || sensorEventListener == null){
			createSensor();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
		// 设置当前类
		ConfigManager.currentView_ = this;
		// 加入activity栈
		app_.getActivityManager().pushActivity(this);
		// Both onStart and onResume check for null, so only one listener is registered per visible
		// period.
		if (sm == null || sensorEventListener == null){
			createSensor();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// Unregistering here stops shake detection while the screen is not visible.
		super.onStop();
		//销毁 传感器
		destorySensor();
	}

	@Override
	public void finish() {
		// After finishing, also removes this activity from the app's activity stack.
		super.finish();
		app_.getActivityManager().popActivity(this);
	}
	/**
	 * 设置标题栏 的属性
	 */
	private void setTopBarAndAction() {
		// 设置标题栏的文字
		alabSetBarTitleText("青老年票");

		// 第二标题
		alabShowTitle2(false);
		// 左边Button
		alabHideButtonLeft(false);
		// 右边Button
		alabHideButtonRight(false);
		// 左边按钮事件
		Button btn_back = alabGetButtonLeft();

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back and home buttons both just pop this activity from the activity manager.
				app_.getActivityManager().popActivity(
						BOCAirportOldTicketSelect.this);
			}
		});
		// 右边按钮事件
		Button btn_home = alabGetButtonRight();

		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app_.getActivityManager().popActivity(
						BOCAirportOldTicketSelect.this);
			}
		});
	}

	/**
	 * 设置 主体内容
	 */
	private void setMainContentField() {
		// 取出主界面流动的linearlayout
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		// 设置布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 记录第一层 的 linearlayout
		MyScrollLayout myScrollLayout = new MyScrollLayout(this, null);
		// Views nest as llContent1 → MyScrollLayout → llBase. llBase holds a 40-pixel spacer and
		// the ScrollView, and the ScrollView holds ll_airport with the voice/tab row, the airport
		// selector and the 查询 button.
		myScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 第二层linearlayout
		LinearLayout llBase = new LinearLayout(this);
		llBase.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// 组装视图
		llContent.addView(myScrollLayout);
		myScrollLayout.addView(llBase);

		// 空出状态栏的大小
		LinearLayout ll_statu = new LinearLayout(this);
		// Fixed 40-pixel-wide spacer placed before the scroll view inside llBase.
		ll_statu.setLayoutParams(new LayoutParams(
				40,
				LayoutParams.FILL_PARENT));
		ll_statu.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// scrollview
		ScrollView sl_ = new ScrollView(this);
		// The ScrollView and ll_airport share this same layoutParams object, so a change to it
		// affects both.
		sl_.setLayoutParams(layoutParams);
		sl_.setVerticalScrollBarEnabled(false);
		// 包含的 linearlayout
		LinearLayout ll_airport = new LinearLayout(this);
		ll_airport.setLayoutParams(layoutParams);
		ll_airport.setOrientation(LinearLayout.VERTICAL);

		//语音图标
		ImageView image = new ImageView(this);
		image.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		image.setImageResource(R.drawable.voice_selector);
		image.setPadding(10,0,0,0);

		// Tapping the microphone icon does the same as shaking the phone.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupVoiceView();
			}
		});
		//线性布局 放语音以及单程和往返
		LinearLayout ll_line_temp_ = new LinearLayout(this);
		ll_line_temp_.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		ll_line_temp_.setGravity(Gravity.CENTER_VERTICAL);
		ll_line_temp_.addView(image);
		// 单程 和往返的切换控件
		tab_one_way_and_form_ = new LPTabSwitcher(this,
				temp_airport_type_, str_one_way_and_from_);
		LinearLayout.LayoutParams lp_one_way_and_form_ = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The initial tab comes from temp_airport_type_, loaded in onCreate. The listener stores
		// each new choice and shows or hides the return fields.
		tab_one_way_and_form_
				.setOnItemClickLisener(onItemClickLisener_back_);

		ll_line_temp_.addView(tab_one_way_and_form_, lp_one_way_and_form_);
		// Margins are set after addView and then applied again with setLayoutParams so that the
		// row uses them. The left margin is a quarter of the screen width.
		lp_one_way_and_form_.setMargins(LPUtils.screenWidth_/4, 10, 10, 10);
		tab_one_way_and_form_.setLayoutParams(lp_one_way_and_form_);
		ll_airport.addView(ll_line_temp_);
		// 青老年机票的 name 列表 code 列表
		String[] temp_airport_info_ = {
				// 起飞地点
				getPreferences(MODE_PRIVATE).getString("airport_old_go_name", "上海(浦东)"),
				// 到达地点
				getPreferences(MODE_PRIVATE).getString("airport_old_reach_name", "北京(首都)"),
				getPreferences(MODE_PRIVATE).getString("airport_old_go_code", "PVG"),
				getPreferences(MODE_PRIVATE).getString("airport_old_reach_code", "PEK"),
				getPreferences(MODE_PRIVATE).getString("airport_old_go_region", "CN"),
				getPreferences(MODE_PRIVATE).getString("airport_old_reach_region", "CN"),
				// 返回地点
				getPreferences(MODE_PRIVATE).getString("airport_old_back_go_name", "北京(首都)"),
				getPreferences(MODE_PRIVATE).getString("airport_old_back_go_code", "PEK")
		};
		// The array is passed in this order: indexes 0–1 are the departure and arrival names, 2–3
		// their codes, 4–5 their regions, and 6–7 the return departure's name and code. The
		// defaults run from 上海(浦东) to 北京(首都). airport_old_ticket restores the option stored by
		// saveOldTicketIndex.
		temp_airport_old_ticket_ = getPreferences(MODE_PRIVATE).getInt("airport_old_ticket", 0);
		// 机场
		airport_select_ = new LPAirportOldTicketSelector(this,
				temp_airport_old_ticket_, temp_airport_info_);
		airport_select_.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll_airport.addView(airport_select_);

		// 搜索按钮
		btn_search = new Button(this);
		LinearLayout.LayoutParams lp_btn_search = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		btn_search.setOnClickListener(onClickListener_search_);
		btn_search.setText("查询");
		btn_search.setTextColor(Color.WHITE);
		btn_search.setTextSize(20f);
		btn_search.setBackgroundResource(R.drawable.button_down_up);
		ll_airport.addView(btn_search, lp_btn_search);
		// Same set-after-add margin pattern as the tab row. The left margin is
		// LPUtils.screenOneWidth_ + 10.
		lp_btn_search.setMargins(LPUtils.screenOneWidth_ + 10, 10, 10, 10);
		btn_search.setLayoutParams(lp_btn_search);
		// Checks the selector's static ticket_address_code_, not the preferences. An empty
		// departure code (index 0) or arrival code (index 1) blocks the search and shows a toast
		// instead.
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("".equalsIgnoreCase(LPAirportOldTicketSelector.ticket_address_code_[0])){
					Toast.makeText(getApplicationContext(), "请选择出发机场!", Toast.LENGTH_SHORT).show();
				}else if ("".equalsIgnoreCase(LPAirportOldTicketSelector.ticket_address_code_[1])){
					Toast.makeText(getApplicationContext(), "请选择到达机场!", Toast.LENGTH_SHORT).show();
				}else{
					// 以便进入查询机票界面
					stepIntoAirportListView();
				}
		   }
		});


		// The spacer is added to llBase before the ScrollView so that it comes first in the row.
		sl_.addView(ll_airport);
		llBase.addView(ll_statu);
		llBase.addView(sl_);
	}
	/**
	 * 触发语音
	 */
	private void popupVoiceView() {
		try{
			// If no activity handles ACTION_RECOGNIZE_SPEECH, startActivityForResult throws, and
			// the catch block offers a download dialog instead.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

			// 自由格式的语言模型
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// 给用户的提示语
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "开始语音");
			// The recognised text comes back in onActivityResult under
			// VOICE_RECOGNITION_REQUEST_CODE.
			startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
		}
		catch(Exception e){
			e.printStackTrace();
			//提示用户软件没有安装。 然后
			new AlertDialog.Builder(this)
					.setTitle("找不到语音设备")
					.setMessage("是否下载(需要Android2.2及以上系统的支持)")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									// Opens the download page through an ACTION_VIEW intent.
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse("http://download.example/mobile/android/voicesearch.apk");
									intent.setData(content_url);
									startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {                                                     //单击事件
								public void onClick(DialogInterface dialog, int which) {
									// Cancelling only shows a toast, so speech input stays
									// unavailable.
									Toast.makeText(getApplicationContext(), "找不到语音设备", Toast.LENGTH_LONG).show();
								}
							}).create().show();
		}
	}
	/**
	 * 查询机票， 包括单程和往返的判断
	 */
	private void stepIntoAirportListView() {
		//先销毁传感器
		destorySensor();

			// 国际国内的判断
			if (LPAirportOldTicketSelector.is_internation_) {
				// flightType is 332 for international and 331 for domestic. It is sent only with
				// round trips.
				flightType_temp = "332";
			} else {
				flightType_temp = "331";
			}

		// 青年还是老年
		if (LPAirportOldTicketSelector.old_ticket_index_ == 0 ){
			str_old_ticket = "YTH";
		}else {
			str_old_ticket = "SRC";
		}
		
		// 请求网络
		mid_.waitDialog_.addFgTask(this, new WaitDialog.Task(0) {
			@Override
			public void run(WaitDialog dlg) throws Exception {
				// run builds, encrypts and posts the request, then parses the reply. onSuccess
				// opens the detail view, and onFailure shows the task's error message.
				String host = ConfigManager.SERVER_URI + "atompub_s/form/ch_qlnp";
				// Form-encoded body: tripType is 1 for one-way and 2 for a round trip, and the n
				// value is already URL-escaped. A domestic round trip returns from the arrival
				// back to the departure.
				String body = null;
				//调接口的参数包括： 单程 1， 往返 2，   青老年  (YTH/SRC)    国内国际 331 332
				if (tab_one_way_and_form_.selectedPosition == 0) {
					// 单程
					body = "ageType=" + str_old_ticket +"&orgCode="
							+ LPAirportOldTicketSelector.ticket_address_code_[0]
							+ "&dstCode="
							+ LPAirportOldTicketSelector.ticket_address_code_[1]
							+ "&departDate="
							+ airport_select_.str_time_
							+ "&timeBucket=0"
							+ "&n=tms.do%3ftranCode%3dTM0139&flag=0&sortRule=1&tripType=1&orgCityPY="
							+ weather_old_key_go
							+ "&dstCityPY="
							+ weather_old_key_reach ;
				} else {
					// 往返
					// 如果是国内  如果是国际
					if (LPAirportOldTicketSelector.is_internation_) {
						// For an international round trip, the second leg starts at the separately
						// chosen return departure, ticket_address_go_and_back_code_, uses
						// weather_old_key_back_go, and ends at the original departure.
						body = "ageType=" + str_old_ticket +"&orgCode="
								+ LPAirportOldTicketSelector.ticket_address_code_[0]
								+ "&dstCode="
								+ LPAirportOldTicketSelector.ticket_address_code_[1]
								+ "&nextOrgCode="
								+ LPAirportOldTicketSelector.ticket_address_go_and_back_code_
								+ "&nextDstCode="
								+ LPAirportOldTicketSelector.ticket_address_code_[0]
								+ "&departDate="
								+ airport_select_.str_time_
								+ "&timeBucket=0&nextTripDate="
								+ airport_select_.str_back_time_
								+ "&nextTimeBucket=0" + "&n=tms.do%3ftranCode%3dTM0139"
								+ "&flag=0&sortRule=1&tripType=2&count=1"
								+ "&flightType=" + flightType_temp
								+ "&orgCityPY=" + weather_old_key_go
								+ "&dstCityPY=" + weather_old_key_reach
								+ "&nextOrgPY=" + weather_old_key_back_go
								+ "&nextDstPY=" + weather_old_key_go ;
					} else {
						// 国内往返的话  往返城市都是一样的
						body = "ageType=" + str_old_ticket +"&orgCode="
								+ LPAirportOldTicketSelector.ticket_address_code_[0]
								+ "&dstCode="
								+ LPAirportOldTicketSelector.ticket_address_code_[1]
								+ "&departDate="
								+ airport_select_.str_time_
								+ "&timeBucket=0&nextTripDate="
								+ airport_select_.str_back_time_
								+ "&nextTimeBucket=0"
								+ "&n=tms.do%3ftranCode%3dTM0139&flag=0&sortRule=1&tripType=2&count=1"
								+ "&flightType=" + flightType_temp
								+ "&orgCityPY=" + weather_old_key_go
								+ "&dstCityPY=" + weather_old_key_reach
								+ "&nextOrgPY="  +  weather_old_key_reach
								+ "&nextDstPY=" +  weather_old_key_go ;
					}

				}

				// The whole body is AES-encrypted with the client key and IV before posting. The
				// reply is decrypted with the session key held by mid_.
				body = AESCipher.encrypt(body, AESCipher.clientKey_,
						AESCipher.clientIv_);
				String reply = (String) mid_.hm_.sendPostRequest(host, body,
						this, null, null);
				reply = mid_.DecryptWithSessionKey(reply);
				// When isInCeAirCjrLxrDiv_ is set, the current action POI and the content stack
				// are dropped before the new result is pushed.
				if (isInCeAirCjrLxrDiv_) {
					mid_.poiRepo_.popActionPoi();
					delContentStack();
				}
				// The parser is created once and then reused through mid_.
				if (mid_.parser_ == null) {
					mid_.parser_ = new AtomParser(mid_);
				}
				// 设置当前的actionpoi
				// 4 是 表示机票列表
				mid_.parser_.setOnePOIProperty(4, BOCAirportOldTicketSelect.this);
				// Parses the XML reply into the POI set up as type 4, then pushes the result onto
				// poiRepo_ for the detail view opened in onSuccess.
				Xml.parse(reply, mid_.parser_);
				mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
				mid_.poiRepo_.pushActionPoi(mid_.parser_.getOnePOI());
				
			}
			@Override
			public void onSuccess(WaitDialog dlg) {
				// 进入流程
				mid_.gotoBOCDetailView(BOCAirportOldTicketSelect.this,
						false, false, true, false, 3, true);

				super.onSuccess(dlg);
			}

			@Override
			public void onFailure(WaitDialog dlg) {
				// 提示信息
				mid_.alert(BOCAirportOldTicketSelect.this, this.getErrMsg(),
						Gravity.CENTER, true);
				super.onFailure(dlg);

			}
		},false,false);
	}
	/*** ************************monitor************************ */
	// 单程 往返 切换监听器
	LPTabSwitcher.OnItemClickLisener onItemClickLisener_back_ = new LPTabSwitcher.OnItemClickLisener() {
		@Override
		public void onItemClickLisener(View view, int position) {

			// Position 0 is one-way and 1 is a round trip. The choice is saved under
			// airport_old_type so that onCreate can restore it.
			switch (position) {
			case 0:
				// 单程
				temp_airport_type_ = 0;
				getPreferences(MODE_PRIVATE).edit()
						.putInt("airport_old_type", 0).commit();
				airport_select_.switchToBack(false);
				break;
			case 1:
				// 往返
				temp_airport_type_ = 1;
				getPreferences(MODE_PRIVATE).edit()
						.putInt("airport_old_type", 1).commit();
				airport_select_.switchToBack(true);
				break;
			default:
				break;
			}
		}
	};

	// 搜索监听器
	OnClickListener onClickListener_search_ = new OnClickListener() {

		public void onClick(View v) {
		}
	};
	@Override
	/**
	 * 在activity 中 接收数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// These results come from the airport picker, and viewid names the slot: 9 is the
		// departure, 11 the arrival and 13 the return departure. Only data is checked for null,
		// not resultCode.
		if (requestCode == REQUEST_CODE && data != null) {
			//得到上个页面传过来的数据
			int id = data.getIntExtra("viewid", 0);
			String cn = data.getStringExtra("citycn");
			String code = data.getStringExtra("airportcode");
			String region = data.getStringExtra("airportregion");
			String weather_key = data.getStringExtra("weatherkey");
			// 机场信息
			String airport_someone = "";
			if (code.equalsIgnoreCase("SHA")){
				airport_someone = "(虹桥)";
			}
			else if (code.equalsIgnoreCase("PVG")){
				airport_someone = "(浦东)";
			}
			else if (code.equalsIgnoreCase("NAY")){
				airport_someone = "(南苑)";
			}
			else if (code.equalsIgnoreCase("PEK")){
				airport_someone = "(首都)";
			}
			// The shown name gets the same airport suffix as in dealWithVoiceInfo, so 北京 with PEK
			// becomes 北京(首都).
			cn = cn + airport_someone;
			switch (id) {
			// A new departure clears the arrival and return so that both have to be chosen again,
			// as in dealWithVoiceInfo.
			case 9:
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_go_name",cn)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_go_code",code)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_go_region",region)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_name","请选择")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_code","")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_region","")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_name","未选择")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_code","")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_go",weather_key)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_reach","")
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_back_go","")
				.commit();

				weather_old_key_go = weather_key;
				break;
			// The return departure defaults to the new arrival airport.
			case 11:
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_name",cn)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_code",code)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_reach_region",region)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_name",cn)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_code",code)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_reach",weather_key)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_back_go",weather_key)
				.commit(); 
				
				weather_old_key_reach = weather_key;
				weather_old_key_back_go = weather_key;
				break;
			// Only the return leg's departure and its weather key change.
			case 13:
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_name",cn)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("airport_old_back_go_code",code)
				.commit();
				getPreferences(MODE_PRIVATE).edit()
				.putString("weather_old_key_back_go",weather_key)
				.commit();
				
				weather_old_key_back_go = weather_key;
				break;
			default:

				break;
			}
			// The selector is updated for every viewid, including values the switch above does not
			// handle.
			airport_select_.setCityInfo(id, cn, code, region);
		}
		// Speech results are used only with RESULT_OK, and the first candidate is taken. An empty
		// list gives an empty string, which leaves today's date and empty city names.
		if (requestCode ==  VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK){
			// 录音结束以后分析录音的东西
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String resultString = "";
			if (results.size()>0){
				resultString = results.get(0);
			}
			//解析后填充机票信息
			dealWithVoiceInfo(resultString);
			// Shows the recognised text so the user can see what was parsed.
			Toast.makeText(this, resultString,Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据char得到int
	 * char
	 * return
	 */
	private int getIntegerDigitFromChar(char digitChar) {
		// Maps a single numeral 一 to 九 to its value, with 两 counting as 2. Any other character,
		// including 十 and Arabic digits, gives 0.
		if (digitChar == '一') {
			return 1;
		} else if (digitChar == '二' || digitChar =='两' ) {
			return 2;
		} else if (digitChar == '三') {
			return 3;
		} else if (digitChar == '四') {
			return 4;
		} else if (digitChar == '五') {
			return 5;
		}else if (digitChar == '六') {
			return 6;
		} else if (digitChar == '七') {
			return 7;
		} else if (digitChar == '八') {
			return 8;
		} else if (digitChar == '九') {
			return 9;
		}
		else{
			return 0;
		}
	}
	/**
	 *  当选项改变功能， 存储选项
	 */
	public void saveOldTicketIndex(int index) {
		// Stores the index that setMainContentField reads back from airport_old_ticket to
		// preselect the option.
		getPreferences(MODE_PRIVATE).edit()
				.putInt("airport_old_ticket", index).commit();
	}

	@Override
	protected void onDestroy() {
		// destorySensor does nothing once sm and the listener are null, so calling it again after
		// onStop is harmless.
		super.onDestroy();
		//销毁传感器
		destorySensor();
	}

	/*** ************************sensor************************ */
	
	public void createSensor() {
		
		// A new listener is built on each call. Its timing fields start at zero, so the first
		// event only records last_x and last_y.
		sensorEventListener = new SensorEventListener() {

			// Threshold for acceChangeRate, which is the change in x + y per millisecond times
			// 10000.
			static final int SHAKE_THRESHOLD = 1000;// 摇动判定的变化率阈值
			private long lastUpdate;
			// Time of the last accepted shake. Any shake within the next 2000 ms is ignored.
			private long lastShakeTime = 0;
			
			private float x, y;
			// A last_x of 0 is read as "no previous sample", and the rate then stays 0.
			private float last_x = 0, last_y = 0;

			@Override
			public void onSensorChanged(SensorEvent event) {
				// 现在检测时间
				long curTime = System.currentTimeMillis();
				// 每100毫秒检测一次
				if ((curTime - lastUpdate) > 100) {
					// Samples closer than 100 ms apart are skipped, so diffTime is always above
					// 100 here and the division below cannot be by zero.
					long diffTime = (curTime - lastUpdate);
					lastUpdate = curTime;

					x = event.values[0];
					y = event.values[1];

					float acceChangeRate = 0;

					if (last_x != 0) {
						// Only the x and y axes are used. If x + y moves from 2 to 14 over 120 ms,
						// the rate is 12 / 120 × 10000 = 1000, which is not above the threshold. A
						// change of 15 gives 1250 and counts as a shake.
						acceChangeRate = (Math.abs(x + y - last_x - last_y)
								/ diffTime * 10000);
					}

					if (acceChangeRate > SHAKE_THRESHOLD && (curTime - lastShakeTime > 2000)/*重复摇动2秒后才算有效*/) {
						lastShakeTime = curTime;
						// A shake opens speech input, the same as tapping the microphone icon.
						popupVoiceView();
					}
					last_x = x;
					last_y = y;
                    
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		// SENSOR_DELAY_GAME delivers frequent events, and the 100 ms gate in onSensorChanged thins
		// them out.
		sm = (SensorManager)getSystemService(SENSOR_SERVICE);

		int sensorType = Sensor.TYPE_ACCELEROMETER;
		// 注册加速度传感器
		sm.registerListener(sensorEventListener,
				sm.getDefaultSensor(sensorType),
				SensorManager.SENSOR_DELAY_GAME);

	}

	public void destorySensor(){
		//销毁 传感器
		if (sm != null){
			// The listener is unregistered before the references are dropped. Both are set to null
			// so that onStart and onResume call createSensor again.
			sm.unregisterListener(sensorEventListener);
			sm = null;
		}
		if (sensorEventListener != null){
			sensorEventListener = null;
		}
	}


	public void alabSetContentView(int layoutResId) {
		// Inflates the layout with a null parent, so the root's layout attributes are not applied
		// when it is added to llContent1.
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		View child = ((LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
				layoutResId, null);
		llContent.addView(child);
	}
	/**
	 * true hides the left button with GONE, and false shows it.
	 */
	public void alabHideButtonLeft(boolean bSetHide) {
		Button bt = alabGetButtonLeft();
		if (bt != null) {
			if (bSetHide) {
				bt.setVisibility(Button.GONE);
			} else {
				bt.setVisibility(Button.VISIBLE);
			}
		}
	}

	/**
	 * false makes the second title INVISIBLE, so it still takes up its space.
	 */
	public void alabShowTitle2(boolean bSetShow) {
		TextView bt = alabGetTitle2();
		if (bt != null) {
			if (bSetShow) {
				bt.setVisibility(TextView.VISIBLE);
			} else {
				bt.setVisibility(TextView.INVISIBLE);
			}
		}
	}

	/**
	 * Hides the right button with INVISIBLE rather than the left button's GONE, so the title bar
	 * keeps its spacing.
	 */
	public void alabHideButtonRight(boolean bSetHide) {
		Button bt = alabGetButtonRight();
		if (bt != null) {
			if (bSetHide) {
				bt.setVisibility(TextView.INVISIBLE);
			} else {
				bt.setVisibility(Button.VISIBLE);
			}
		}
	}

	/**
	 * Title-bar views are looked up in page_template. Each getter returns null if the id is
	 * missing, and the alab setters check for that.
	 */
	public Button alabGetButtonLeft() {
		return (Button) findViewById(R.id.title_back);
	}

	public TextView alabGetTitle2() {
		return (TextView) findViewById(R.id.title_txt2);
	}
	public Button alabGetButtonRight() {
		return (Button) findViewById(R.id.title_home);
	}
	/**
	 * Returns whether the title view was found and its text set.
	 */
	public boolean alabSetBarTitleText(String titleText) {
		boolean bProcessFlag = false;
		TextView tv = (TextView) findViewById(R.id.title_txt1);
		if (tv != null) {
			bProcessFlag = true;
			tv.setText(titleText);
		}
		return bProcessFlag;
	}
	/**
	 * Works like alabSetBarTitleText, but for the second title view, title_txt2.
	 */
	public boolean alabSetBarTitleText2(String titleText) {
		boolean bProcessFlag = false;
		TextView tv = (TextView) findViewById(R.id.title_txt2);
		if (tv != null) {
			bProcessFlag = true;
			tv.setText(titleText);
		}
		return bProcessFlag;
	}


}
