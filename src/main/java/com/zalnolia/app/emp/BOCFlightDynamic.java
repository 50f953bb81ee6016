/*
 * Runs the flight-status search screen and its voice search. onCreate restores the last departure
 * and arrival airports, query type, day and company from the "shared" preferences, builds a
 * FlightDynamicView from them and sizes the title bar. Airport picks come back through
 * onActivityResult under ROUTE_REQUEST_CODE; they are written to the same preference keys and then
 * pushed into the view. Speech input goes from VoiceStatusListener to handleVoiceResult, which
 * merges the recognizer's JSON arrays and fills flightItems via parseFlightItems.
 * handleFlightItems then resolves airport codes, checks the route against the city database and
 * starts the search. The handler, the timeout Runnable and the recognizing flag are shared between
 * the listener and the helper classes through static accessors.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppGlobals;
import unnamed.CityDataHelper;
import unnamed.FlightDetail;
import unnamed.FlightDynamicBackListener;
import unnamed.FlightDynamicCloseListener;
import unnamed.FlightDynamicDismissListener;
import unnamed.FlightDynamicRecognitionCallback;
import unnamed.FlightDynamicSoundPoller;
import unnamed.FlightDynamicView;
import unnamed.JsonUtils;
import unnamed.ProfileData;
import unnamed.CityAirportItem;
import unnamed.VoiceRecognizePopup;

/**
 * Activity built on BaseView's sliding-menu support. The menu behind the content gets the splash
 * layout, and the front shows the airport-select layout with a FlightDynamicView added into
 * llContent1.
 */
public class BOCFlightDynamic extends BaseView {
	private Context context;
	
	private ImageButton leftButton,rightButton;
	private TextView titleView;
	RelativeLayout titleLayout;
	Button actionButton;
	
	private VoiceRecognitionClient voiceClient;
	private Handler handler;
	public VoiceRecognizePopup voiceDialog;
	public static final int ROUTE_REQUEST_CODE = 0;
	private static final int TIMEOUT_DELAY_MS = 100;
	private boolean recognizing = false;
	private VoiceStatusListener voiceListener = new VoiceStatusListener();
	public FlightDynamicView flightQueryView;
	public String exchangeVersion;
	
	/**
	 * Static, so other classes can read the current selection without an instance. Every onCreate
	 * reloads them from preferences (defaults 0, 1 and 0), so the most recently created instance
	 * decides their values.
	 */
	public static int flightDynamicType, flightDynamicDay, flightDynamicCompany;
	public ArrayList<FlightDetail> flightItems = new ArrayList<FlightDetail>();
	FlightDetail flightItem;
	
	/**
	 * Replaced by the queryArrivalsFrom result whenever a departure airport is picked. The name of
	 * each element is compared against airport codes.
	 */
	private Vector<ProfileData> airports = new Vector<ProfileData>();
    private String[] queryTypes = {"按航班查询", "按机场查询"};
    private String[] dayLabels = {"昨天", "今天", "明天"};
    public String[] airlineCodes = {"MU", "KN", "FM"};	
    /**
     * These defaults only apply before onCreate, which overwrites both keys from preferences using
     * the same default values.
     */
    public String goWeatherKey = "shanghai";
    public String reachWeatherKey = "beijing";
    
    private String defaultCode = "331";
    
    /**
     * These static accessors let code outside this class read the private voice state. The inner
     * listener reaches its own handler and timeout task through them as well.
     */
    public static VoiceRecognitionClient getVoiceClient(BOCFlightDynamic activity) {
		return activity.voiceClient;
	}

	public static Handler getHandler(BOCFlightDynamic activity) {
		return activity.handler;
	}

	public static VoiceStatusListener getVoiceListener(BOCFlightDynamic activity) {
		return activity.voiceListener;
	}

	public static boolean isRecognizing(BOCFlightDynamic activity) {
		return activity.recognizing;
	}
    
	/**
	 * The task is a field initializer, so it exists from construction onward and this never
	 * returns null once the activity object is built.
	 */
	public static Runnable getVoiceTimeoutTask(BOCFlightDynamic activity) {
		return activity.voiceTimeoutTask;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.splashscreen_act_layout);
		this.getSlidingMenu().setTouchModeAbove(2);
		// requestWindowFeature must run before any setContentView call, or Android throws.
		// setContentView only happens further down, so keep this line above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		AppGlobals.currentActivity = this;
		AppGlobals.parentActivity = this;
		context = BOCFlightDynamic.this;
		
		activityManager.pushActivity(this);
		
		// An empty default means the non-"B2G" rules in handleFlightItems choose which of a city's
		// airports to use.
		exchangeVersion = context.getSharedPreferences("shared",
				Context.MODE_PRIVATE).getString("exchangeVersion", "");
		
		// 语音识别
		voiceClient = VoiceRecognitionClient.getInstance(this);
		// The client must have its token keys set before any recognition starts. The dialog
		// created next drives recognition through the callback and dismiss listener attached
		// below.
		voiceClient.setTokenApis("YOUR_BAIDU_API_KEY", "YOUR_BAIDU_SECRET_KEY");
		handler = new Handler();
		voiceDialog = new VoiceRecognizePopup(this, null);

		voiceDialog.setOnDismissListener(new FlightDynamicDismissListener(this));
		voiceDialog.setCallback(new FlightDynamicRecognitionCallback(this));
		
		// Each read reopens the same "shared" file. On first launch the defaults are query type 0,
		// day 1 and company 0.
		flightDynamicType = getSharedPreferences("shared", Context.MODE_PRIVATE).getInt("flight_dynamic_type", 0);
		flightDynamicDay = getSharedPreferences("shared", Context.MODE_PRIVATE).getInt("flight_dynamic_day", 1);
		flightDynamicCompany = getSharedPreferences("shared", Context.MODE_PRIVATE).getInt("flight_dynamic_company", 0);
		
		goWeatherKey = getSharedPreferences("shared", Context.MODE_PRIVATE).getString("weather_dynamic_key_go", "shanghai");
		reachWeatherKey = getSharedPreferences("shared", Context.MODE_PRIVATE).getString("weather_dynamic_key_reach", "beijing");
		
		setContentView(R.layout.airportselectview);
		
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.llContent1);
        
        //query View
        String[] codes = new String[]{getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_go_name", "上海虹桥"),
				getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_reach_name", "北京首都"), 
				getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_go_code", "SHA"),
				getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_reach_code", "PEK"),
				getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_go_region", "CN"),
				getSharedPreferences("shared", Context.MODE_PRIVATE).getString("flight_dynamic_reach_region", "CN")};
        
        flightQueryView = new FlightDynamicView(this, codes);  
        flightQueryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(flightQueryView);
        
		titleView = (TextView) findViewById(R.id.btnTitle);
		leftButton = (ImageButton) findViewById(R.id.left);
		rightButton = (ImageButton) findViewById(R.id.right);
		
		// AppGlobals.titleButtonSize is used as both width and height, so both title buttons are square.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		// The params object is changed after setLayoutParams. The view keeps the same instance, so
		// the rule and margins below still apply at the next layout pass.
		leftButton.setLayoutParams(layoutParams1);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		// The margin is converted from density-independent units to pixels, so at a density of 2
		// this becomes 20 px.
		layoutParams1.setMargins((int) (10 * Utils.density), 0, 0, 0);
		
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(layoutParams2);
		layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams2.setMargins(0, 0, (int) (10 * Utils.density), 0);
		
		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		// LinearLayout params are used here, so rlTitle must sit directly inside a LinearLayout.
		// Otherwise its parent throws a ClassCastException during layout.
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(layoutParams3);
		
		// Setting the size on the Paint takes raw pixels and bypasses TextView's own unit
		// handling.
		titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		titleView.setText("航班动态");
		
		leftButton.setOnClickListener(new FlightDynamicBackListener(this));
		rightButton.setOnClickListener(new FlightDynamicCloseListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// umeng 统计分析接口
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);// 极光推送接口
		// Another activity may have replaced the global while this one was in the background, so
		// it is set again on every resume.
		AppGlobals.currentActivity = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng 统计分析接口
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);// 极光推送接口
	}

	@Override
	public void finish() {
		super.finish();
	}
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ROUTE_REQUEST_CODE && data != null) {
        	int resultViewid = data.getIntExtra("viewid", 0);//6出发城市 8到达城市
        	String cityName = data.getStringExtra("citycn");
        	String cityCode = data.getStringExtra("airportcode");
        	String cityRegion = data.getStringExtra("airportregion");
        	String weatherKey = data.getStringExtra("weatherkey");
        	
        	// Adds the airport name to the city for the six known codes. For example, citycn "上海"
        	// with SHA gives "上海虹桥", which matches the onCreate default. Any other code leaves the
        	// city name alone.
        	String airport = "";
        	if (cityCode.equalsIgnoreCase("SHA")) {
        		airport = "虹桥";
        	} else if (cityCode.equalsIgnoreCase("PVG")) {
        		airport = "浦东";
        	} else if (cityCode.equalsIgnoreCase("NAY")) {
        		airport = "南苑";
        	} else if (cityCode.equalsIgnoreCase("PEK")) {
        		airport = "首都";
        	} else if (cityCode.equalsIgnoreCase("CAN")) {
        		airport = "白云";
        	} else if (cityCode.equalsIgnoreCase("FUO")) {
        		airport = "沙堤";
        	} else {
        		airport = "";
        	}
        	
        	String cnName = cityName + airport;
        	
        	switch (resultViewid) {
			case 6:
				// The arrival list is queried with the new departure code but with the region
				// taken from countryCodes[1], not with the cityRegion of this pick.
				String region = FlightDynamicView.countryCodes[1];
				CityDataHelper airportDb = new CityDataHelper(this);
				airportDb.open();
				airports = airportDb.queryArrivalsFrom(cityCode, region);
				airportDb.close();
				
				boolean reachEnable = false;
				int tmpIndex = 0;
				String tmpName = FlightDynamicView.airportCodes[1];
				// reachEnable becomes true only when the current arrival code (airportCodes[1])
				// appears among the names returned. For example, picking PVG while the arrival is
				// PEK keeps PEK only if PEK is in that list; otherwise the arrival preferences are
				// reset to "请选择" with an empty code and region.
				for (tmpIndex = 0; tmpIndex < airports.size(); tmpIndex++) {
					if (tmpName.equals(airports.elementAt(tmpIndex).name)) {
						reachEnable = true;
						break;
					}
				}
				// Each key uses its own editor and commit, so every putString is a separate
				// synchronous write to disk.
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_go_name", cnName).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_go_code", cityCode).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_go_region", cityRegion).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("weather_dynamic_key_go", weatherKey).commit();
				if (!reachEnable) {
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_name", "请选择").commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_code", "").commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_region", "").commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("weather_dynamic_key_go", weatherKey).commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("weather_dynamic_key_reach", "").commit();
				}
				
				goWeatherKey = weatherKey;
				// reachEnable is passed on so the view can treat the current arrival as invalid
				// for the new departure.
				flightQueryView.setAirport(resultViewid, cnName, cityCode, cityRegion, reachEnable);
				break;
			case 8:
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_name", cnName).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_code", cityCode).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("flight_dynamic_reach_region", cityRegion).commit();
				getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("weather_dynamic_key_reach", weatherKey).commit();
				
				reachWeatherKey = weatherKey;
				// Passing null for the last argument means that parameter is a reference type. A
				// new arrival never changes the departure.
				flightQueryView.setAirport(resultViewid, cnName, cityCode, cityRegion, null);
				break;
			// For any other viewid the extras are read but nothing is stored or shown.
			default:
				break;
			}
        }
	}
	
	/**
	 * Inflating with a null parent drops the layout_ attributes of the XML root, so the added view
	 * gets llContent1's default layout params.
	 */
	public void addContentLayout(int xmlResourceId) {
        LinearLayout layout = (LinearLayout)findViewById(R.id.llContent1);
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout.addView(inflater.inflate(xmlResourceId, null));
	}
	
	// ////////////////////////////////////////////////////语音识别///////////////////////////////////////////////////////////

	// 语音识别结果监听
	public class VoiceStatusListener implements
			VoiceRecognitionClient.VoiceClientStatusChangeListener {
		VoiceStatusListener() {
		}

		@Override
		public void onClientStatusChange(int status, Object obj) {
			// For status 0 the pending timeout task is removed before it is posted again. This
			// keeps at most one copy queued, so repeated events only restart the 100 ms delay.
			switch (status) {
			case 0:
				recognizing = true;
				BOCFlightDynamic.getHandler(BOCFlightDynamic.this)
						.removeCallbacks(
								BOCFlightDynamic
										.getVoiceTimeoutTask(BOCFlightDynamic.this));
				BOCFlightDynamic.getHandler(BOCFlightDynamic.this)
						.postDelayed(
								BOCFlightDynamic
										.getVoiceTimeoutTask(BOCFlightDynamic.this),
								TIMEOUT_DELAY_MS);
				voiceDialog.updateState(2);
				break;
			case 2:
				voiceDialog.updateState(4);
				break;
			// Only the pending timeout task is cancelled here; the recognizing flag stays true
			// until a later status or an error.
			case 4:
				BOCFlightDynamic.getHandler(BOCFlightDynamic.this)
						.removeCallbacks(
								BOCFlightDynamic
										.getVoiceTimeoutTask(BOCFlightDynamic.this));
				voiceDialog.updateState(8);
				break;
			case 5:
				BOCFlightDynamic.getHandler(BOCFlightDynamic.this)
						.removeCallbacks(
								BOCFlightDynamic
										.getVoiceTimeoutTask(BOCFlightDynamic.this));
				voiceDialog.updateState(16);
				recognizing = false;
				// instanceof is already false for null. Only the first element of the list is
				// parsed, through toString, so its element type does not matter; an empty list is
				// ignored.
				if (obj != null && obj instanceof List) {
					List<?> results = (List<?>) obj;
					if (results.size() > 0) {
						String voiceResult = results.get(0).toString();
						handleVoiceResult(voiceResult);
					}
				}
				break;
			// Resets the dialog and the flag the same way as a result does, but parses nothing.
			case 61440:
				voiceDialog.updateState(16);
				recognizing = false;
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(int arg0, int arg1) {
			// Both error codes are ignored; any error gets the same dialog state and flag reset as
			// the status handlers use.
			recognizing = false;
			voiceDialog.updateState(16);
		}

		@Override
		public void onNetworkStatusChange(int arg0, Object arg1) {
		}

	}

	// 解析语音识别结果
	private void handleVoiceResult(String voiceResult) {
		// The recognizer's string is JSON whose "json_res" field holds a second JSON document as
		// text, so it is parsed twice. An empty string or empty json_res does nothing and shows no
		// message.
		if (!TextUtils.isEmpty(voiceResult)) {
			try {
				JSONObject json = JSONObjectInstrumentation.init(voiceResult);
				String jsonRes = json.optString("json_res");
				if (!TextUtils.isEmpty(jsonRes)) {
					JSONObject voiceJsonObj = JSONObjectInstrumentation.init(jsonRes);
					if (voiceJsonObj != null) {
						JSONArray jsonArray = voiceJsonObj.optJSONArray("results");
						JSONArray comlistArray = voiceJsonObj.optJSONArray("commandlist");
						// When "results" is non-empty, the commandlist entries are appended to
						// that same array, so 1 result plus 2 commands gives 3 entries. When it is
						// missing or empty, commandlist is used alone.
						if (jsonArray != null && jsonArray.length() != 0) {
							if (comlistArray != null && comlistArray.length() > 0) {
								for (int i = 0; i < comlistArray.length(); i++) {
									jsonArray.put(comlistArray.opt(i));
								}
							}
						} else {
							jsonArray = comlistArray;
						}
						if (jsonArray == null||jsonArray.length()==0){
			        		Toast.makeText(context, "无法识别，可以按照示例再尝试说一遍。", Toast.LENGTH_SHORT).show();
			        	}
						else{
							// parseFlightItems fills the shared flightItems field, which is then
							// read here. It clears and refills the list only when
							// JsonUtils.hasItems accepts the array; otherwise the earlier items
							// are handled again.
							parseFlightItems(jsonArray);
							handleFlightItems(flightItems);
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}
	
	// 处理语音串并查询航班信息
	private void handleFlightItems(ArrayList<FlightDetail> flightItems) {
		CityDataHelper airportDb = new CityDataHelper(this);
		Vector<CityAirportItem> goAirCityList = new Vector<CityAirportItem>();
		Vector<CityAirportItem> reachAirCityList = new Vector<CityAirportItem>();
		Vector<ProfileData> queryEnameList = new Vector<ProfileData>();
		
		String goRegion = "";
		String reachRegion = "";
		String reachAir = "";
		String startCity = "";
		String startCityCode = "";
		String arrivalCity = "";
		String arrivalCityCode = "";
		String startDate = "";
		String startAirport = "";
		String arrivalAirport = "";
		
		// Only the first item whose domain is "flight" is used. With no such item every field
		// stays empty, and the final else shows the domestic-only toast.
		for (int it = 0; it < flightItems.size(); it++) {
			FlightDetail flight = flightItems.get(it);
			if (flight.flightNo.equals("flight")) {
				startCity = flight.departTime;
				arrivalCity = flight.arriveTime;
				startDate = flight.dateText;
				startAirport = flight.priceText;
				arrivalAirport = flight.seatClass;
				break;
			}
		}
		// Anything shorter than 10 characters is treated as having no date. A longer value in the
		// form "YYYY-MM-DD" becomes "YYYYMMDD"; the characters at indexes 4 and 7 are dropped
		// whatever they are.
		if(startDate.length() < 10){
			startDate = "";
		} else {
			startDate = startDate.substring(0, 4) + startDate.substring(5, 7) + startDate.substring(8, 10) ;
		}
		// A spoken airport name overrides the spoken city and fixes the code. The first matching
		// branch wins, and Foshan is matched by either its city name or 沙堤. An unknown airport
		// keeps the spoken city and clears the code.
		if (!startAirport.equals("")) {
			if (startAirport.contains("虹桥")) {
				startCity = "上海";
				startCityCode = "SHA";
			} else if (startAirport.contains("浦东")) {
				startCity = "上海";
				startCityCode = "PVG";
			} else if (startAirport.contains("首都")) {
				startCity = "北京";
				startCityCode = "PEK";
			} else if (startAirport.contains("南苑")) {
				startCity = "北京";
				startCityCode = "NAY";
			} else if (startAirport.contains("白云")) {
				startCity = "广州";
				startCityCode = "CAN";
			} else if (startAirport.contains("佛山")||startAirport.contains("沙堤")) {
				startCity = "佛山";
				startCityCode = "FUO";
			} else {
				startCityCode = "";
			}
		}
		if (!arrivalAirport.equals("")) {
			if (arrivalAirport.contains("虹桥")) {
				arrivalCity = "上海";
				arrivalCityCode = "SHA";
			} else if (arrivalAirport.contains("浦东")) {
				arrivalCity = "上海";
				arrivalCityCode = "PVG";
			} else if (arrivalAirport.contains("首都")) {
				arrivalCity = "北京";
				arrivalCityCode = "PEK";
			} else if (arrivalAirport.contains("南苑")) {
				arrivalCity = "北京";
				arrivalCityCode = "NAY";
			} else if (arrivalAirport.contains("白云")) {
				arrivalCity = "广州";
				arrivalCityCode = "CAN";
			} else if (arrivalAirport.contains("佛山")||arrivalAirport.contains("沙堤")) {
				arrivalCity = "佛山";
				arrivalCityCode = "FUO";
			} else {
				arrivalCityCode = "";
			}
		}
		// The database is opened only when both cities are known. Each exit path below closes it
		// before any toast or search.
		if (!startCity.equals("") && !arrivalCity.equals("")) {
			airportDb.open();
			goAirCityList = airportDb.queryAirportsByCity(startCity);
			reachAirCityList = airportDb.queryAirportsByCity(arrivalCity);
			boolean reachAirEnable = false;
			// An explicit airport code always counts as domestic (CN).
			if (!arrivalCityCode.equals("")) {
				reachAirEnable = true;
				reachAir = arrivalCityCode;
				reachRegion = "CN";
			} else if (reachAirCityList != null && reachAirCityList.size() > 0) {
				// 优先选用该城市的主机场，否则取最后一个
				for (int i = 0; i < reachAirCityList.size(); i++) {
					reachAir = reachAirCityList.elementAt(i).code;
					reachRegion = reachAirCityList.elementAt(i).region;
					if (exchangeVersion.equals("B2G")) {
						if ((arrivalCity.equals("上海")
								&& arrivalAirport.equals("")
								&& reachAir.contains("SHA"))
								|| (arrivalCity.equals("北京")
										&& arrivalAirport.equals("")
										&& reachAir.contains("PEK"))) {
							reachAirEnable = true;
							break;
						} else if (arrivalCity.equals("广州")
								&& arrivalAirport.equals("")
								&& reachAir.contains("CAN")) {
							reachAirEnable = true;
							break;
						}
					} else {
						if ((arrivalCity.equals("上海")
								|| arrivalCity.equals("北京")
								|| arrivalCity.equals("广州"))
								&& reachAir.contains("1")) {
							reachAirEnable = true;
							break;
						}
					}
				}
				// Set regardless of whether the loop broke, so only a null or empty airport list
				// gives "无此到达城市".
				reachAirEnable = true;
			} else {
				reachAirEnable = false;
			}
			
			String goAir = "";
			boolean goAirEnable = false;
			if (!reachAirEnable) {
				airportDb.close();
				Toast.makeText(context, "无此到达城市", Toast.LENGTH_LONG).show();
			} else {
				if (!startCityCode.equals("")) {
					goAirEnable = true;
					goAir = startCityCode;
					goRegion = "CN";
					queryEnameList = airportDb.queryArrivalsFrom(startCityCode,"CN");
				} else if (goAirCityList != null && goAirCityList.size() > 0) {
					for (int i = 0; i < goAirCityList.size(); i++) {
						goAir = goAirCityList.elementAt(i).code;
						goRegion = goAirCityList.elementAt(i).region;
						// queryEnameList is refetched for each candidate, so after the loop it
						// holds the arrivals for whichever goAir was kept.
						queryEnameList = airportDb.queryArrivalsFrom(goAir,goRegion);
						if (exchangeVersion.equals("B2G")) {
							if ((startCity.equals("上海")
									&& startAirport.equals("") && goAir
										.contains("SHA"))
									|| (startCity.equals("北京")
											&& startAirport.equals("") && goAir
												.contains("PEK"))) {
								goAirEnable = true;
								break;
							} else if (startCity.equals("广州")
									&& startAirport.equals("")
									&& goAir.contains("CAN")) {
								goAirEnable = true;
								break;
							}
						} else {
							if ((startCity.equals("上海")
									|| startCity.equals("北京") || startCity
										.equals("广州")) && goAir.contains("1")) {
								goAirEnable = true;
								break;
							}
						}
					}
					// As on the arrival side, any non-empty list is accepted. goAirEnable stays
					// false only when there is no code and no airport list.
					goAirEnable = true;
				}
				airportDb.close();
				if (!goAirEnable) {
					Toast.makeText(context, "无此出发城市", Toast.LENGTH_SHORT).show();
				} else {
					// Both sides must be region CN. Explicit airport codes force CN, so a non-CN
					// region can only come from the database lists.
					if(goRegion.equals("CN")&&reachRegion.equals("CN")){
						boolean queryEnable = false;
						// The route counts as valid when reachAir matches an arrival name for the
						// departure airport. The check is an exact, case-sensitive equals.
						for (int i = 0; i < queryEnameList.size(); i++) {
							if (reachAir.equals(queryEnameList.elementAt(i).name)) {
								queryEnable = true;
								break;
							}
						}
						// When AppGlobals.searchExpanded is set, the route-list check is bypassed
						// and any domestic pair is searched.
						if (AppGlobals.searchExpanded) {
							queryEnable = true;
						}
						if (!queryEnable) {
							Toast.makeText(context, "暂无该航线信息", Toast.LENGTH_SHORT)
									.show();
						} else {
							//set header
							String goAirport = "";
							String reachAirport = "";
							// Uses the same suffix mapping as onActivityResult, so 上海 with PVG
							// becomes "上海浦东" in both the view and the preferences.
							if (goAir.equalsIgnoreCase("SHA")) {
								goAirport = "虹桥";
							}else if(goAir.equalsIgnoreCase("PVG")){
								goAirport = "浦东";
							}else if(goAir.equalsIgnoreCase("NAY")){
								goAirport = "南苑";
							}else if(goAir.equalsIgnoreCase("PEK")){
								goAirport = "首都";
							} else if (goAir.equalsIgnoreCase("CAN")) {
								goAirport = "白云";
							}else if(goAir.equalsIgnoreCase("FUO")){
								goAirport = "沙堤";
							}else{
								goAirport = "";
							}
							if (reachAir.equalsIgnoreCase("SHA")) {
								reachAirport = "虹桥";
							}else if(reachAir.equalsIgnoreCase("PVG")){
								reachAirport = "浦东";
							}else if(reachAir.equalsIgnoreCase("NAY")){
								reachAirport = "南苑";
							}else if(reachAir.equalsIgnoreCase("PEK")){
								reachAirport = "首都";
							} else if (reachAir.equalsIgnoreCase("CAN")) {
								reachAirport = "白云";
							}else if(reachAir.equalsIgnoreCase("FUO")){
								reachAirport = "沙堤";
							}else{
								reachAirport = "";
							}
							
							String goCity = startCity+goAirport;
							String reachCity = arrivalCity+reachAirport;
							// Both airports are set as enabled, so the view accepts the arrival
							// even if its own earlier check failed.
							flightQueryView.setAirport(6, goCity, goAir, goRegion, true);
							flightQueryView.setAirport(8, reachCity, reachAir, reachRegion, true);
							
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_go_name", goCity).commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_go_code", goAir).commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_go_region", goRegion).commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_reach_name", reachCity).commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_reach_code", reachAir).commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"flight_dynamic_reach_region", reachRegion).commit();
							// Both weather keys are cleared to empty strings in preferences, while
							// the goWeatherKey and reachWeatherKey fields keep their old values.
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"weather_dynamic_key_go", "").commit();
							getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
									"weather_dynamic_key_reach", "").commit();

							if (voiceDialog != null) {
								voiceDialog.dismiss();
							}
							
							// SimpleDateFormat is lenient by default, so out-of-range month or day
							// digits roll over instead of failing. A parse failure leaves k null,
							// and the view keeps its current date.
							if(!startDate.equals("")){
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								Date k = null;
								try {
									k = sdf.parse(startDate);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (k != null) {
									flightQueryView.todayText = flightQueryView.dateFormat.format(k.getTime());
									flightQueryView.updateDateDisplay();
								}
							}
							// The check runs after both setAirport calls and compares the codes
							// held in FlightDynamicView's static array. When they are equal, no
							// search request is made.
							if (FlightDynamicView.airportCodes[0]
									.equals(FlightDynamicView.airportCodes[1])) {// 出发城市与到达城市相同时提示
								Toast.makeText(context, "出发城市和到达城市不能相同",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								// 发出查询请求
								flightQueryView.startSearch();
							}
						}
					}else{
						Toast.makeText(context, "语音识别只支持国内航线，试着再说一遍", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			Toast.makeText(context, "语音识别只支持国内航线，试着再说一遍", Toast.LENGTH_SHORT).show();
		}
	}

	// 开始识别后延时执行的任务
	private Runnable voiceTimeoutTask = new FlightDynamicSoundPoller(this);

	/**
	 * Each FlightDetail field stores a different key: flightNo gets domain, departTime start_city,
	 * arriveTime arrival_city, dateText start_date, priceText start_airport and seatClass
	 * arrival_airport. handleFlightItems reads them back using this same mapping.
	 */
	private void parseFlightItems(JSONArray jsonArray) {
		if (JsonUtils.hasItems(jsonArray)) {
			flightItems.clear();

			for (int i = 0; i < jsonArray.length(); i++) {
				flightItem = new FlightDetail();
				JSONObject json = null;

				try {
					// If an entry is not an object, json stays null and the item is still built
					// from it, with whatever JsonUtils returns for a null object.
					json = jsonArray.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				flightItem.flightNo = JsonUtils.optString(json, "domain");
				JSONObject jsondetail = JsonUtils.optJsonObject(json, "object");
				flightItem.departTime = JsonUtils.optString(jsondetail, "start_city");
				flightItem.arriveTime = JsonUtils.optString(jsondetail, "arrival_city");
				flightItem.dateText = JsonUtils.optString(jsondetail, "start_date");
				flightItem.priceText = JsonUtils.optString(jsondetail, "start_airport");
				flightItem.seatClass = JsonUtils.optString(jsondetail, "arrival_airport");

				flightItems.add(flightItem);
			}
		}
	}
	

}
