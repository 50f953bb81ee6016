/*
 * Runs a flight-booking search screen where the departure, arrival and return airports are picked
 * either from a selection screen or by voice. The chosen airports live in a static
 * AirportSelectView, and a "shared" preferences store lets the next onCreate restore them. A voice
 * result arrives through VoiceStatusListener and goes through handleVoiceResult, then
 * parseFlightItems, then processFlights. processFlights turns the recognised cities, airports and
 * date into airport codes using CityDataHelper and checks that the route exists before starting a
 * search. onActivityResult applies airport and calendar choices from the screens it launched,
 * keeping the booking-mode widgets of the view in step with whether the route is domestic.
 */
package com.zalnolia.app.emp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CityDataHelper;
import unnamed.ProfileData;
import unnamed.AirportSelectView;
import unnamed.AppGlobals;
import unnamed.CityAirportItem;
import unnamed.AirportInfo;
import unnamed.RecentFlightDao;
import unnamed.JsonUtils;
import unnamed.AirportSelectBackListener;
import unnamed.AirportSelectCloseListener;
import unnamed.VoiceRecognizePopup;
import unnamed.AirportSelectDismissListener;
import unnamed.AirportSelectRecognitionCallback;
import unnamed.FlightDetail;
import unnamed.AirportSelectSoundPoller;

public class BOCAirportSelect extends BaseView {

	/**
	 * Holds this activity itself, so toasts can use it and processFlights can cast it back to read
	 * exchangeVersion.
	 */
	private Context context;

	private RelativeLayout titleLayout;
	private TextView titleView;
	private ImageButton leftButton, rightButton;

	// 各个默认城市的天气关键字
	public String weatherKeyGo = "shanghai";// 出发地
	/**
	 * Each weather key is replaced in onCreate by the value saved in this activity's private
	 * preferences. The literal here only stands until then.
	 */
	public String weatherKeyReach = "beijing";//目的地
	public String weatherKeyBackGo = "beijing";//返回地
	private VoiceRecognitionClient voiceClient;
	private Handler handler;
	/**
	 * Delay in milliseconds before voiceTimeoutTask runs once the recognition client reports
	 * status 0.
	 */
	private static final int voiceDelay = 100;
	/**
	 * True from client status 0 until status 5, status 61440 or an error. Other classes read it
	 * through isVoiceActive.
	 */
	private boolean voiceActive = false;
	public VoiceRecognizePopup voiceDialog;
	// 语音识别状态监听
	private VoiceStatusListener clientListener = new VoiceStatusListener();
	/**
	 * Rebuilt by parseFlightItems for each voice result and then read by processFlights. tempItem
	 * holds the most recently built entry.
	 */
	public ArrayList<FlightDetail> flightItems = new ArrayList<FlightDetail>();
	FlightDetail tempItem;
	// 出发机场的航线
	private Vector<ProfileData> airportList = new Vector<ProfileData>();

	// 请求页位置传值
	public static final int REQUEST_SELECT_AIRPORT = 0;// 选择出发城市

	/**
	 * Static, so every instance of this activity and any code holding the class share one view.
	 * processFlights and onActivityResult both change it in place.
	 */
	public static AirportSelectView airportView;
	/**
	 * 0 comes from the intent default. onCreate sets 1, 2 or 3 when limitGoAndBack is "WF", "DC"
	 * or "ALL", and passes the value to the view.
	 */
	public int selectGoAndBack = 0;
	String limitGoAndBack = "";
	public String buttonEvent;

	/**
	 * These three static values are overwritten in each onCreate from this activity's private
	 * preferences, with 0 as the default.
	 */
	public static int airportType;
	public static int airportCabin;
	public static int airportCabinInternation;
	public String exchangeVersion;
	/**
	 * Taken from the "jpyd_url" intent extra, so it is null when the caller left it out.
	 */
	public String jpydUrl = "";

	/**
	 * This static accessor and the four below it take an instance and return one of its private
	 * fields, giving code outside this class read access to that state.
	 */
	public static VoiceRecognitionClient getVoiceClient(BOCAirportSelect select) {
		return select.voiceClient;
	}

	public static Handler getHandler(BOCAirportSelect select) {
		return select.handler;
	}

	public static VoiceStatusListener getClientListener(BOCAirportSelect select) {
		return select.clientListener;
	}

	public static boolean isVoiceActive(BOCAirportSelect select) {
		return select.voiceActive;
	}

	public static Runnable getVoiceTimeoutTask(BOCAirportSelect select) {
		return select.voiceTimeoutTask;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in both global slots before any view is built. onResume sets
		// currentActivity again when the activity comes back.
		AppGlobals.currentActivity = this;
		AppGlobals.parentActivity = this;
		setBehindContentView(R.layout.splashscreen_act_layout);
		setContentView(R.layout.airportselectview);
		// 主界面不响应滑动菜单手势
		getSlidingMenu().setTouchModeAbove(2);
		BaseView.activityManager.pushActivity(this);
		context = this;
		Intent intentLastPage = getIntent();
		jpydUrl = intentLastPage.getStringExtra("jpyd_url");
		// Read from the "shared" store. A value of "B2G" later picks the alternate
		// airport-matching rules and searchFlightsAlt; any other value, including the empty
		// default, takes the other path.
		exchangeVersion = context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"exchangeVersion", "");
		// The recognition client is set up before the dialog, so the dialog's callbacks have a
		// client ready when they run.
		voiceClient = VoiceRecognitionClient.getInstance(this);
		voiceClient.setTokenApis("YOUR_BAIDU_API_KEY",
				"YOUR_BAIDU_SECRET_KEY");
		handler = new Handler();
		voiceDialog = new VoiceRecognizePopup(this, null);
		// The dismiss listener and the recognition callback both receive this activity.
		voiceDialog.setOnDismissListener(new AirportSelectDismissListener(this));
		voiceDialog.setCallback(new AirportSelectRecognitionCallback(this));
		// 上次保存的选择
		airportType = getPreferences(MODE_PRIVATE).getInt("airport_type", 0);
		airportCabin = getPreferences(MODE_PRIVATE).getInt("airport_cabin", 0);
		airportCabinInternation = getPreferences(MODE_PRIVATE).getInt(
				"airport_cabin_is_internation", 0);
		// 初始化默认城市关键字
		weatherKeyGo = getPreferences(MODE_PRIVATE).getString("weather_key_go",
				"shanghai");
		weatherKeyReach = getPreferences(MODE_PRIVATE).getString(
				"weather_key_reach", "beijing");
		weatherKeyBackGo = getPreferences(MODE_PRIVATE).getString(
				"weather_key_back_go", "beijing");

		selectGoAndBack = intentLastPage.getIntExtra("selectGoAndBack", 0);
		limitGoAndBack = intentLastPage.getStringExtra("limitGoAndBack");
		buttonEvent = intentLastPage.getStringExtra("button_event");

		// Gives limitGoAndBack an empty string when the extra is absent, so the equals checks
		// below run on a non-null value.
		if (limitGoAndBack == null) {
			this.limitGoAndBack = "";
		}

		// A "limitGoAndBack" extra of WF, DC or ALL overrides the "selectGoAndBack" extra. Any
		// other value leaves the extra's number unchanged.
		if (limitGoAndBack.equals("WF")) {
			selectGoAndBack = 1;// 必须往返
		} else if (limitGoAndBack.equals("DC")) {
			selectGoAndBack = 2;// 必须单程
		} else if (limitGoAndBack.equals("ALL")) {
			selectGoAndBack = 3;// 都可以
		}

		LinearLayout content = (LinearLayout) this.findViewById(R.id.llContent1);
		// 创建airportView
		AirportInfo flights = new AirportInfo();
		// Restores the last saved selection from "shared". If nothing is saved yet, the defaults
		// give a departure from SHA and an arrival and return departure at PEK, all in region CN.
		flights.goName = this.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"airport_go_name", "上海虹桥");
		flights.reachName = this.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"airport_reach_name", "北京首都");
		flights.goCode = this
				.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
						"airport_go_code", "SHA");
		flights.reachCode = this.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"airport_reach_code", "PEK");
		flights.goRegion = this.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"airport_go_region", "CN");// 出发城市区域
		// The global departure region is set from the saved value before the view is built.
		// onActivityResult updates it when the user changes the departure.
		AppGlobals.departureRegion = flights.goRegion;
		flights.reachRegion = this.getSharedPreferences("shared", Context.MODE_PRIVATE)
				.getString("airport_reach_region", "CN");// 到达城市区域
		flights.backGoName = this.getSharedPreferences("shared", Context.MODE_PRIVATE)
				.getString("airport_back_go_name", "北京首都");
		flights.backGoCode = this.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
				"airport_back_go_code", "PEK");

		// The restored selection is passed to RecentFlightDao each time this screen is created.
		RecentFlightDao.saveFlight(flights);
		// The view is created only after selectGoAndBack has been adjusted from limitGoAndBack, so
		// it starts in the final trip mode.
		airportView = new AirportSelectView(this, flights, selectGoAndBack);
		airportView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(airportView);

		// 页面抬头
		titleView = (TextView) this.findViewById(R.id.btnTitle);
		leftButton = (ImageButton) this.findViewById(R.id.left);
		rightButton = (ImageButton) this.findViewById(R.id.right);
		titleView.getPaint().setTextSize(AppGlobals.titleTextSize);
		// The button keeps this same params object, so the rule and margin added after
		// setLayoutParams still take effect at layout. A new object is made for the right button
		// so the two buttons do not share rules.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);

		leftButton.setLayoutParams(ll);
		ll.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.setMargins((int) (10 * Utils.density), 0, 0, 0);
		ll = new RelativeLayout.LayoutParams(AppGlobals.titleButtonSize, AppGlobals.titleButtonSize);
		rightButton.setLayoutParams(ll);
		ll.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ll.setMargins(0, 0, (int) (10 * Utils.density), 0);

		titleLayout = (RelativeLayout) findViewById(R.id.rlTitle);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				AppGlobals.titleBarHeight);
		titleLayout.setLayoutParams(layoutParams);

		titleView.setText("机票预订");
		// The back and close listeners both receive this activity.
		leftButton.setOnClickListener(new AirportSelectBackListener(this));
		rightButton.setOnClickListener(new AirportSelectCloseListener(this));
	}

	/**
	 * The result string holds a "json_res" field whose value is itself JSON text, so parsing
	 * happens twice. The "results" and "commandlist" arrays are merged, with results first and
	 * commandlist entries appended in order. For example, 1 result and 2 commands give 3 entries.
	 * If results is missing or empty, commandlist is used alone. A JSONException quietly ends the
	 * method without a toast.
	 */
	private void handleVoiceResult(String resultJson) {
		if (!TextUtils.isEmpty(resultJson)) {
			JSONObject obj;
			try {
				obj = JSONObjectInstrumentation.init(resultJson);
				String json_res = obj.optString("json_res");
				if (!TextUtils.isEmpty(json_res)) {
					obj = JSONObjectInstrumentation.init(json_res);
					if (obj != null) {
						JSONArray jsonArray = obj.optJSONArray("results");
						JSONArray jsonArray1 = obj.optJSONArray("commandlist");
						if (jsonArray == null || jsonArray.length() == 0) {
							jsonArray = jsonArray1;
						} else {
							if (jsonArray1 != null && jsonArray1.length() > 0) {
								for (int i = 0; i < jsonArray1.length(); i++) {
									jsonArray.put(jsonArray1.opt(i));
								}
							}
						}
						if (jsonArray != null && jsonArray.length() != 0) {
							// Order matters here: processFlights reads the flightItems field that
							// parseFlightItems has just refilled.
							parseFlightItems(jsonArray);
							processFlights(flightItems);
						} else {
							Toast.makeText(context, "无法识别，可以按照示例再尝试说一遍。", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * Uses only the first item whose domain is "flight". It checks the date, resolves departure
	 * and arrival airports from keywords or the city's airport list, confirms that both are
	 * domestic and that the route exists, then writes the choice into the view and preferences and
	 * starts a search. Each failed check ends with a toast and no search.
	 */
	private void processFlights(ArrayList<FlightDetail> flightItems2) {
		CityDataHelper airDb = new CityDataHelper(this);
		Vector<CityAirportItem> goCityAirportList = new Vector<CityAirportItem>();
		Vector<CityAirportItem> reachCityAirportList = new Vector<CityAirportItem>();
		Vector<ProfileData> islands = new Vector<ProfileData>();
		Vector<ProfileData> routeList = new Vector<ProfileData>();

		String goCity = "";
		String reachCity = "";
		String skyString = ""; // 抽出airport字符串
		String skyString2 = "";
		String dateText = "";
		// In each FlightDetail, departTime holds the start city, arriveTime the arrival city,
		// priceText the start airport and seatClass the arrival airport, as filled by
		// parseFlightItems.
		for (int i = 0; i < flightItems2.size(); i++) {
			FlightDetail item = flightItems2.get(i);
			if (item.flightNo.equals("flight")) {
				goCity = item.departTime;
				reachCity = item.arriveTime;
				dateText = item.dateText;
				skyString = item.priceText;
				skyString2 = item.seatClass;
				break;
			}
		}
		// Expects at least ten characters with separators at indexes 4 and 7. Keeping indexes 0–3,
		// 5–6 and 8–9 gives an eight-digit yyyyMMdd string.
		if (!dateText.equals("")) {
			dateText = dateText.substring(0, 4) + dateText.substring(5, 7)
					+ dateText.substring(8, 10);
		}
		boolean isB2C = false;
		long oneMonthTime = 0;
		long selectDateTime = 0;
		boolean isAfterYear = false;
		// Both dates are compared as yyyyMMdd numbers. Year, month and day appear most significant
		// first, so a later day always gives a larger number. An empty date skips both checks and
		// the search runs with the existing dates.
		if (!dateText.equals("")) {

			// 当前时间
			long nowTime = System.currentTimeMillis();
			String nowTimeStr = AirportSelectView.formatDateOffset(
					nowTime, 0, false);
			// 当前日期
			long nowTimeStr2 = Long.parseLong(nowTimeStr);
			// 查询日期
			selectDateTime = Long.parseLong(dateText);

			// 早于今天
			if (nowTimeStr2 > selectDateTime) {
				isAfterYear = true;
			} else {
				// 是否超出可查询的最后日期
				oneMonthTime = Long.parseLong(AirportSelectView.formatDateOffset(
						getMonthEndDate(11, nowTimeStr).getTime(), 0, false));
				if (selectDateTime > oneMonthTime) {
					isB2C = true;
				}
			}

		}

		if (isAfterYear) {
			Toast.makeText(context, "不能查询今天以前的航班", Toast.LENGTH_SHORT).show();
		} else if (isB2C) {
			Toast.makeText(context, "只能查询到一年以内的航班", Toast.LENGTH_SHORT).show();
		} else {
			// An airport keyword in the start-airport text fixes both the code and the city,
			// replacing the recognised city name. Text with none of the keywords leaves goCityCode
			// empty, and the city's airport list is used instead.
			String goCityCode = "";
			if (!skyString.equals("")) {
				if (skyString.contains("虹桥")) {
					goCityCode = "SHA";
					goCity = "上海";
				} else if (skyString.contains("浦东")) {
					goCityCode = "PVG";
					goCity = "上海";
				} else if (skyString.contains("首都")) {
					goCityCode = "PEK";
					goCity = "北京";
				} else if (skyString.contains("南苑")) {
					goCityCode = "NAY";
					goCity = "北京";
				} else if (skyString.contains("白云")) {
					goCityCode = "CAN";
					goCity = "广州";
				} else if (skyString.contains("佛山")
						|| skyString.contains("沙堤")) {
					goCityCode = "FUO";// 佛山
					goCity = "佛山";
				}
			}
			String reachCityCode = "";
			if (!skyString2.equals("")) {
				if (skyString2.contains("虹桥")) {
					reachCityCode = "SHA";
					reachCity = "上海";
				} else if (skyString2.contains("浦东")) {
					reachCityCode = "PVG";
					reachCity = "上海";
				} else if (skyString2.contains("首都")) {
					reachCityCode = "PEK";
					reachCity = "北京";
				} else if (skyString2.contains("南苑")) {
					reachCityCode = "NAY";
					reachCity = "北京";
				} else if (skyString2.contains("白云")) {
					reachCityCode = "CAN";
					reachCity = "广州";
				} else if (skyString2.contains("佛山")
						|| skyString2.contains("沙堤")) {
					reachCityCode = "FUO";// 佛山
					reachCity = "佛山";
				}
			}

			// Both cities must be non-empty after keyword mapping. Otherwise the same "domestic
			// routes only" toast as the region check is shown.
			if (!goCity.equals("") && !reachCity.equals("")) {
				airDb.open();
				goCityAirportList = airDb.queryAirportsByCity(goCity);// 某城市下面的机场
				reachCityAirportList = airDb.queryAirportsByCity(reachCity);// 某城市下面的机场
				String regionFind = "";
				String reachAirportCode = "";
				boolean reachBoo = false;
				// With a code from the keyword, the region is taken as CN without a lookup.
				if (!reachCityCode.equals("")) {
					// 如果有航站代码就没有必要要进行遍历，遍历浪费
					reachBoo = false;
					regionFind = "CN";
					reachAirportCode = reachCityCode;
				} else if (reachCityAirportList != null
						&& reachCityAirportList.size() > 0) {
					reachBoo = false;
					// Each pass overwrites reachCityCode and regionFind, so a break keeps the
					// matching airport and no match keeps the last one in the list. For example, a
					// city with two airports and no match ends with the second airport's code and
					// region.
					for (int i = 0; i < reachCityAirportList.size(); i++) {
						reachCityCode = reachCityAirportList.elementAt(i).code;
						regionFind = reachCityAirportList.elementAt(i).region;
						// In B2G mode, a stop happens only when no airport keyword was spoken and
						// the city is one of the three listed cities with its listed code. In the
						// other mode, a stop happens when the city is one of those three and the
						// airport code contains "1".
						if (exchangeVersion.equals("B2G")) {
							if ((reachCity.equals("上海") && skyString2.equals("") && reachCityCode
									.contains("SHA"))
									|| (reachCity.equals("北京")
											&& skyString2.equals("") && reachCityCode
											.contains("PEK"))) {
								break;
							} else if ((reachCity.equals("广州")
									&& skyString2.equals("") && reachCityCode
									.contains("CAN"))) {
								break;
							}
						} else {
							if ((reachCity.equals("上海")
									|| reachCity.equals("北京") || reachCity
										.equals("广州"))
									&& reachCityCode.contains("1")
							) {
								break;
							}
						}
					}
					// 未匹配时取最后一个机场
					reachAirportCode = reachCityCode;
				} else {
					// 去的城市不存在
					reachBoo = true;
					reachAirportCode = "";
				}

				// The database is closed on this early exit. The departure branch closes it after
				// its own lookups.
				if (reachBoo) {
					airDb.close();
					Toast.makeText(context, "无此到达城市", Toast.LENGTH_SHORT).show();
				} else {
					String fromCode = "";
					String fromRegion = "";
					boolean fromBoo = false;
					// A keyword departure code queries arrivals from that code in region CN. The
					// city-list loop below instead queries for every airport it visits, so
					// routeList ends as the arrivals from the airport finally chosen.
					if (!goCityCode.equals("")) {
						fromCode = goCityCode;
						fromRegion = "CN";
						fromBoo = false;
						routeList = airDb.queryArrivalsFrom(goCityCode,
								"CN");
					} else if (goCityAirportList != null
							&& goCityAirportList.size() > 0) {
						fromCode = "";
						fromRegion = "";
						fromBoo = false;
						for (int i = 0; i < goCityAirportList.size(); i++) {
							fromCode = goCityAirportList.elementAt(i).code;
							fromRegion = goCityAirportList.elementAt(i).region;
							routeList = airDb.queryArrivalsFrom(fromCode,
									fromRegion);

							if (exchangeVersion.equals("B2G")) {
								if ((goCity.equals("上海")
										&& skyString.equals("") && fromCode
											.contains("SHA"))
										|| (goCity.equals("北京")
												&& skyString.equals("") && fromCode
												.contains("PEK"))) {
									fromBoo = false;
									break;
								} else if ((goCity.equals("广州")
										&& skyString.equals("") && fromCode
										.contains("CAN"))) {
									fromBoo = false;
									break;
								}
							} else {
								if ((goCity.equals("上海")
										|| goCity.equals("北京") || goCity
											.equals("广州"))
										&& fromCode.contains("1")
								) {
									fromBoo = false;
									break;
								}
							}
						}
					} else {
						// 没找到始发城市
						fromBoo = true;
						fromCode = "";
					}
					airDb.close();
					if (fromBoo) {
						Toast.makeText(context, "无此出发城市", Toast.LENGTH_SHORT).show();
					} else {

						boolean airportRegin = true;// 航站区域全部是国内区域代码则是国内机场
						// The route counts as domestic only when both regions are exactly "CN". A
						// keyword-derived code always gives "CN" on its side.
						if (fromRegion.equals("CN")
								&& regionFind.equals("CN")) {
							airportRegin = false;
						} else {
							airportRegin = true;
						}

						// false 国内，true 国际
						if (airportRegin) {
							Toast.makeText(context, "语音识别只支持国内航线，试着再说一遍",
									Toast.LENGTH_SHORT).show();
						} else {
							// 判断是否航线数据中
							int selectType = 0;
							// With AppGlobals.searchExpanded set, the route check is skipped.
							// Otherwise the arrival code must equal the name of some entry in
							// routeList.
							if (AppGlobals.searchExpanded) {
								selectType = 1;
							} else {
								for (int i = 0; i < routeList.size(); i++) {
									if (reachAirportCode.equals(routeList
											.elementAt(i).name)) {
										selectType = 1;
										break;
									}
								}
							}
							if (selectType == 1) {
								// Only the six codes listed below get an airport suffix. Any other
								// code leaves the displayed name as the bare city.
								String departureCode = fromCode;
								String departureName = "";
								if (departureCode.equalsIgnoreCase("SHA")) {
									departureName = "虹桥";
								} else if (departureCode.equalsIgnoreCase("PVG")) {
									departureName = "浦东";
								} else if (departureCode.equalsIgnoreCase("NAY")) {
									departureName = "南苑";
								} else if (departureCode.equalsIgnoreCase("PEK")) {
									departureName = "首都";
								} else if (departureCode.equalsIgnoreCase("CAN")) {
									departureName = "白云";
								} else if (departureCode.equalsIgnoreCase("FUO")) {
									departureName = "沙堤";
								}

								String reachCode = reachAirportCode;
								String reachName = "";
								if (reachCode.equalsIgnoreCase("SHA")) {
									reachName = "虹桥";
								} else if (reachCode.equalsIgnoreCase("PVG")) {
									reachName = "浦东";
								} else if (reachCode.equalsIgnoreCase("NAY")) {
									reachName = "南苑";
								} else if (reachCode.equalsIgnoreCase("PEK")) {
									reachName = "首都";
								} else if (reachCode.equalsIgnoreCase("CAN")) {
									reachName = "白云";
								} else if (reachCode.equalsIgnoreCase("FUO")) {
									reachName = "沙堤";
								}

								String goName = goCity + departureName;
								String reachName2 = reachCity + reachName;
								// Index 0 updates the departure field and index 2 the arrival
								// field, using the same indexes that onActivityResult receives as
								// "viewid".
								airportView.onAirportSelected(
										0,
										goName, departureCode,
										fromRegion, true);
								airportView.onAirportSelected(
										2,
										reachName2, reachCode,
										regionFind, true);
								// Persisting to "shared" lets the next onCreate restore this voice
								// choice. The arrival is also written as the return departure.
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_go_name", goName)
										.commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_go_code", fromCode)
										.commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_go_region",
												fromRegion).commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_reach_name",
												reachName2).commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_reach_code",
												reachAirportCode).commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE)
										.edit()
										.putString("airport_reach_region",
												regionFind).commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_back_go_name",
												reachName2).commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("airport_back_go_code",
												reachAirportCode).commit();

								// The three weather keys are written as empty strings to the
								// "shared" store.
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("weather_key_go", "")
										.commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("weather_key_reach", "")
										.commit();
								getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
										.putString("weather_key_back_go", "")
										.commit();

								// The dialog is closed only on this successful path, so after any
								// failure toast it stays open.
								if (voiceDialog != null) {
									voiceDialog.dismiss();
								}

								// A spoken date becomes the departure date. The return date is the
								// next day, except when the departure is already the last
								// searchable day, in which case both dates match.
								if (!dateText.equals("")) {
									// 有时间时代入时间
									AppGlobals.searchGoDate = dateText;

									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyyMMdd");
									Date curDate = null;
									try {
										curDate = sdf.parse(dateText);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// formatDateOffset is called with the departure time in
									// milliseconds and an offset of 1, giving the return date
									// string.
									Long start = curDate.getTime();

									if (selectDateTime == oneMonthTime) {
										AppGlobals.searchReturnDate = AppGlobals.searchGoDate;
									} else {
										AppGlobals.searchReturnDate = AirportSelectView
												.formatDateOffset(
														start, 1,
														false);
									}
									airportView.refreshDateLabels();
								}
								// The current booking mode is kept and applied again. cabinMode
								// true pairs with TM0002/ch_jpyd; false pairs with TM0360/ch_jfxs.
								// Both option rows are made visible.
								if (airportView.cabinMode) {
									airportView.cabinMode = true;
									airportView.cabinImage
											.setImageResource(R.drawable.check);
									airportView.pointsImage
											.setImageResource(R.drawable.uncheck);
									airportView.pointsText
											.setTextColor(context.getResources()
													.getColor(R.color.jpyd_date));
									airportView.tranCode = "TM0002";
									airportView.pageName = "ch_jpyd";
									airportView.pointsLayout
											.setVisibility(View.VISIBLE);
									airportView.cabinLayout
											.setVisibility(View.VISIBLE);

								} else {
									airportView.cabinMode = false;
									airportView.cabinImage
											.setImageResource(R.drawable.uncheck);
									airportView.pointsImage
											.setImageResource(R.drawable.check);
									airportView.pointsText
											.setTextColor(context.getResources()
													.getColor(R.color.jpyd_date));
									airportView.tranCode = "TM0360";
									airportView.pageName = "ch_jfxs";

									airportView.pointsLayout
											.setVisibility(View.VISIBLE);
									airportView.cabinLayout
											.setVisibility(View.VISIBLE);
								}

								airportView.updateLayoutForMode();

								// 航站楼与城市的选择
								if (airportView.tripMode == 1
										&& !("CN".equals(AirportSelectView.cityRegions[1]))) {
									airportView.switchCityImage
											.setVisibility(View.VISIBLE);
									airportView.aroundCityLayout
											.setVisibility(View.GONE);
									airportView.goLineImage
											.setVisibility(View.GONE);
								} else {
									airportView.aroundCityLayout
											.setVisibility(View.GONE);
									airportView.goLineImage
											.setVisibility(View.GONE);
									airportView.switchCityImage
											.setVisibility(View.VISIBLE);
								}

								// Compares the view's static city codes, which the two
								// onAirportSelected calls above have just updated, so a search is
								// never started for identical endpoints.
								if (AirportSelectView.cityCodes[0]
										.equals(AirportSelectView.cityCodes[1])) {
									Toast.makeText(context, "出发城市和到达城市不能相同",
											Toast.LENGTH_SHORT).show();
								} else {
									// The "B2G" exchange version uses the alternate search entry
									// point.
									if (((BOCAirportSelect) context).exchangeVersion
											.equals("B2G")) {
										airportView.searchFlightsAlt();
									} else {
										airportView.searchFlights();
									}
								}
							} else {
								Toast.makeText(context, "暂无该航线信息",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else {
				Toast.makeText(context, "语音识别只支持国内航线，试着再说一遍",
						Toast.LENGTH_SHORT).show();
			}
		}// if (isB2C) {...}
	}

	/**
	 * 获取指定月数之后的月末日期
	 * 
	 * @param months
	 *            (-1,返回上个月末/ +1，返回下个月末)
	 * @param now
	 *            (当前日期，格式yyyyMMdd)
	 * @return 月末日期，解析失败时为null
	 */
	public static Date getMonthEndDate(int months, String now) {
		// Parses now as yyyyMMdd, shifts it by the month count, then sets the day to the length of
		// the resulting month. For example, a date in the middle of March with months = 11 gives
		// the last day of the following February, which is the 28th or 29th depending on the year.
		// A parse failure prints the stack trace and returns null.
		Calendar lastCal = new GregorianCalendar();
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date endDate = null;
		try {
			lastCal.setTime(formatter.parse(now));
			// Calendar clamps the day when the target month is shorter, and the next line then
			// moves it to the month's last day in any case.
			lastCal.add(Calendar.MONTH, months); // 加上指定月数
			lastCal.set(Calendar.DAY_OF_MONTH,
					lastCal.getActualMaximum(Calendar.DAY_OF_MONTH)); // 把日期设置为当月最后一天
			endDate = lastCal.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return endDate;
	}

	// 将语音识别结果转为flightItems
	private void parseFlightItems(final JSONArray flights) {
		// When the array has items, according to JsonUtils.hasItems, the list is cleared and
		// rebuilt in array order. Otherwise the items from the previous result remain in
		// flightItems.
		if (JsonUtils.hasItems(flights)) {
			flightItems.clear();

			for (int i = 0; i < flights.length(); i++) {
				tempItem = new FlightDetail();

				JSONObject json = null;
				try {
					json = flights.getJSONObject(i);
				} catch (JSONException e) {
					
					e.printStackTrace();
				}

				// Each entry's "domain" goes to flightNo, and the fields of its "object" child go
				// to departTime, arriveTime, dateText, priceText and seatClass. processFlights
				// reads them under these field names.
				tempItem.flightNo = JsonUtils.optString(json, "domain");
				JSONObject objcet = JsonUtils.optJsonObject(json, "object");

				tempItem.departTime = JsonUtils.optString(objcet, "start_city");
				tempItem.arriveTime = JsonUtils.optString(objcet, "arrival_city");

				// 出发日期
				tempItem.dateText = JsonUtils.optString(objcet, "start_date");

				// 始发航站
				tempItem.priceText = JsonUtils.optString(objcet, "start_airport");
				// 到达航站
				tempItem.seatClass = JsonUtils.optString(objcet,
						"arrival_airport");

				flightItems.add(tempItem);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		// Another screen may have claimed the global slot while this one was paused, so it is set
		// back here.
		AppGlobals.currentActivity = this;
	}

	@Override
	// 友盟统计用
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		JPushInterface.onPause(this);
	}

	/**
	 * Clears the two timing values in the "sharedprefrence" store first, then handles airport
	 * picks (request 0) and the two calendar results (111 and 444). Other request codes only get
	 * the timing reset.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit()
				.putLong("startTimeNoBaseView", 0).commit();
		this.getSharedPreferences("sharedprefrence", Context.MODE_PRIVATE).edit()
				.putLong("endTimeNoBaseView", 0).commit();
		switch (requestCode) {
		case REQUEST_SELECT_AIRPORT:
			if (data != null) {
				// The "viewid" extra says which field was picked: 0 is departure, 2 is arrival, 3
				// is return departure, and any other value is passed straight to the view.
				int i = data.getIntExtra("viewid", 0);
				// 城市名称
				String citycn = data.getStringExtra("citycn");
				// 航站代码
				String airportCode = data.getStringExtra("airportcode");
				// 区域CN,US,IN
				String airportRegion = data.getStringExtra("airportregion");
				String weatherKey = data.getStringExtra("weatherkey");
				String selectGoAndBack = data.getStringExtra("selectGoAndBack");

				// 航站代码
				String departureName = "";
				// The same six-code suffix table as in processFlights. Any other code gives the
				// bare city name.
				if (airportCode.equalsIgnoreCase("SHA")) {
					departureName = "虹桥";
				} else if (airportCode.equalsIgnoreCase("PVG")) {
					departureName = "浦东";
				} else if (airportCode.equalsIgnoreCase("NAY")) {
					departureName = "南苑";
				} else if (airportCode.equalsIgnoreCase("PEK")) {
					departureName = "首都";
				} else if (airportCode.equalsIgnoreCase("CAN")) {
					departureName = "白云";
				} else if (airportCode.equalsIgnoreCase("FUO")) {
					departureName = "沙堤";
				}

				// 航站名称
				String airportName = citycn + departureName;

				switch (i) {
				case 0:

					// 查出发机场的航线
					CityDataHelper airDb = new CityDataHelper(this);
					airDb.open();
					// The new departure's routes are looked up using the region of the current
					// arrival, held in cityRegions[1].
					this.airportList = airDb.queryArrivalsFrom(airportCode,
							AirportSelectView.cityRegions[1]);
					airDb.close();

					boolean flag1 = false;
					// 当前到达城市是否在航线中
					for (int y = 0; y < airportList.size(); y++) {
						// flag1 records whether the current arrival is still served from the new
						// departure.
						if (AirportSelectView.cityCodes[1].equals(airportList
								.elementAt(y).name)) {
							flag1 = true;
							break;
						}
					}

					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_go_name", airportName).commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_go_code", airportCode).commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_go_region", airportRegion)
							.commit();

					// When the arrival is no longer on a route and searches are not expanded, the
					// saved arrival and return departure are reset to placeholder names with empty
					// codes. The departure weather key is saved and the other two keys are
					// cleared.
					if (!flag1 && !AppGlobals.searchExpanded) {// 选中航线数据中不包含
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("airport_reach_name", "请选择")
								.commit();
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("airport_reach_code", "").commit();
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("airport_reach_region", "").commit();


						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("airport_back_go_name", "未选择")
								.commit();
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("airport_back_go_code", "").commit();

						// 更换出发城市后，默认地
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("weather_key_go", weatherKey)
								.commit();
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("weather_key_reach", "").commit();
						getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
								.putString("weather_key_back_go", "").commit();
					}

					// 设定天气key
					weatherKeyGo = weatherKey;

					AppGlobals.departureRegion = airportRegion;

					// The global arrival region is cleared under the same condition, so it stays
					// in step with the reset arrival.
					if (!flag1 && !AppGlobals.searchExpanded) {
						AppGlobals.arrivalRegion = "";
					}

					// 返回了行程类型时不更新预订方式
					if (selectGoAndBack.equals("1")
							|| selectGoAndBack.equals("2")
							|| selectGoAndBack.equals("3")
					) {

					} else {
						// 国际航线
						if (!airportRegion.equals("CN")
								|| (flag1 && !AirportSelectView.cityRegions[1]
										.equals("CN") && !AirportSelectView.cityRegions[1]
										.equals(""))
						) {
							// The route is international if the new departure is outside CN, or if
							// the kept arrival has a known non-CN region. Such routes force
							// cabinMode true with the TM0002/ch_jpyd codes and grey out the points
							// option. A "selectGoAndBack" extra of "1", "2" or "3" skips this mode
							// update entirely.
							airportView.cabinMode = true;
							airportView.tranCode = "TM0002";
							airportView.pageName = "ch_jpyd";
							airportView.cabinImage
									.setImageResource(R.drawable.check);
							airportView.pointsImage
									.setImageResource(R.drawable.nocheck);
							airportView.pointsText
									.setTextColor(context.getResources()
											.getColor(R.color.light_gray));

						} else {

							// On a domestic route the current mode is kept and its images, colours
							// and codes are applied again. cabinMode true pairs with
							// TM0002/ch_jpyd; false pairs with TM0360/ch_jfxs.
							if (airportView.cabinMode) {
								airportView.cabinMode = true;
								airportView.cabinImage
										.setImageResource(R.drawable.check);
								airportView.pointsImage
										.setImageResource(R.drawable.uncheck);
								airportView.pointsText
										.setTextColor(context.getResources()
												.getColor(R.color.jpyd_date));
								airportView.tranCode = "TM0002";
								airportView.pageName = "ch_jpyd";
								airportView.pointsLayout
										.setVisibility(View.VISIBLE);
								airportView.cabinLayout
										.setVisibility(View.VISIBLE);

							} else {
								airportView.cabinMode = false;
								airportView.cabinImage
										.setImageResource(R.drawable.uncheck);
								airportView.pointsImage
										.setImageResource(R.drawable.check);
								airportView.pointsText
										.setTextColor(context.getResources()
												.getColor(R.color.jpyd_date));
								airportView.tranCode = "TM0360";
								airportView.pageName = "ch_jfxs";

								airportView.pointsLayout
										.setVisibility(View.VISIBLE);
								airportView.cabinLayout
										.setVisibility(View.VISIBLE);
							}

						}
					}

					// updateLayoutForMode runs after the mode fields above are set, so it sees
					// their final values.
					airportView.updateLayoutForMode();

					// 航站楼与城市的选择
					if (airportView.tripMode == 1
							&& flag1
							&& !("CN".equals(AirportSelectView.cityRegions[1]))) {
						airportView.switchCityImage
								.setVisibility(View.VISIBLE);
						airportView.aroundCityLayout.setVisibility(View.GONE);
						airportView.goLineImage.setVisibility(View.GONE);
					} else {
						airportView.aroundCityLayout.setVisibility(View.GONE);
						airportView.goLineImage.setVisibility(View.GONE);
						airportView.switchCityImage
								.setVisibility(View.VISIBLE);
					}

					// flag1 tells the view whether the arrival is still valid. Cases 2, 3 and the
					// default pass null in that slot.
					if (airportView != null) {
						airportView.onAirportSelected(i, airportName,
								airportCode, airportRegion, flag1);
					}

					break;
				// The arrival pick is also saved as the return departure, and its weather key is
				// applied to both the arrival and return departure.
				case 2:
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_reach_name", airportName)
							.commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_reach_code", airportCode)
							.commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_reach_region", airportRegion)
							.commit();

					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()// 往返的返回地也就是到达地
							.putString("airport_back_go_name", airportName)
							.commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_back_go_code", airportCode)
							.commit();

					// 更换目的地后的，更换Key的值（默认地）
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("weather_key_reach", weatherKey)
							.commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("weather_key_back_go", weatherKey)
							.commit();
					weatherKeyReach = weatherKey;
					weatherKeyBackGo = weatherKey;

					AppGlobals.arrivalRegion = airportRegion;

					// The international check reads the departure region saved in "shared", which
					// case 0 and processFlights keep up to date. An empty saved region counts as
					// domestic here.
					String goAreaRegion = this
							.getSharedPreferences("shared", Context.MODE_PRIVATE).getString(
									"airport_go_region", "");
					if (!airportRegion.equals("CN")
							|| (!goAreaRegion.equals("CN") && !goAreaRegion
									.equals(""))) {
						// 国际航线
						airportView.cabinMode = true;
						airportView.tranCode = "TM0002";
						airportView.pageName = "ch_jpyd";
						airportView.cabinImage
								.setImageResource(R.drawable.check);
						airportView.pointsImage
								.setImageResource(R.drawable.nocheck);
						airportView.pointsText.setTextColor(context
								.getResources().getColor(R.color.light_gray));

					} else {
						if (airportView.cabinMode) {
							airportView.cabinMode = true;
							airportView.cabinImage
									.setImageResource(R.drawable.check);
							airportView.pointsImage
									.setImageResource(R.drawable.uncheck);
							airportView.tranCode = "TM0002";
							airportView.pageName = "ch_jpyd";

							airportView.pointsText.setTextColor(context
									.getResources()
									.getColor(R.color.jpyd_date));
							airportView.pointsLayout
									.setVisibility(View.VISIBLE);
							airportView.cabinLayout.setVisibility(View.VISIBLE);

						} else {
							airportView.cabinMode = false;
							airportView.cabinImage
									.setImageResource(R.drawable.uncheck);
							airportView.pointsImage
									.setImageResource(R.drawable.check);
							airportView.tranCode = "TM0360";
							airportView.pageName = "ch_jfxs";

							airportView.pointsText.setTextColor(context
									.getResources()
									.getColor(R.color.jpyd_date));
							airportView.pointsLayout
									.setVisibility(View.VISIBLE);
							airportView.cabinLayout.setVisibility(View.VISIBLE);
						}
					}

					// The visibility updates below apply only when tripMode is 1. Other trip modes
					// leave those three widgets as they are.
					airportView.updateLayoutForMode();

					// 航站楼与城市的选择
					if (airportView.tripMode == 1 && !("CN".equals(airportRegion))) {
						airportView.switchCityImage
								.setVisibility(View.VISIBLE);
						airportView.aroundCityLayout.setVisibility(View.GONE);
						airportView.goLineImage.setVisibility(View.GONE);
					} else if (airportView.tripMode == 1) {
						airportView.aroundCityLayout.setVisibility(View.GONE);
						airportView.goLineImage.setVisibility(View.GONE);
						airportView.switchCityImage
								.setVisibility(View.VISIBLE);
					}

					if (airportView != null) {
						airportView.onAirportSelected(i, airportName,
								airportCode, airportRegion, null);
					}

					break;
				case 3:
					// Return departure name and code are written to "shared" as in cases 0 and 2;
					// its weather key goes to this activity's private preferences.
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_back_go_name", airportName)
							.commit();
					getSharedPreferences("shared", Context.MODE_PRIVATE).edit()
							.putString("airport_back_go_code", airportCode)
							.commit();
					getPreferences(MODE_PRIVATE).edit()
							.putString("weather_key_back_go", weatherKey)
							.commit();

					// Only the return departure weather key changes. The international check and
					// the booking-mode update are not applied for this field.
					weatherKeyBackGo = weatherKey;

					if (airportView != null) {
						airportView.onAirportSelected(i, airportName,
								airportCode, airportRegion, null);
					}

					break;
				default:
					if (airportView != null) {
						airportView.onAirportSelected(i, airportName,
								airportCode, airportRegion, null);
					}
					break;
				}
			}
			break;
		case 111:

			if (data != null) {
				String departureCode = data.getExtras().getString(
						"calendar_time");
				String reachCode = data.getExtras().getString(
						"calendar_reach_time");
				// Case 111 sets both labels from the calendar result. Case 444 takes the departure
				// label from AppGlobals.departureDateLabel and only the return label from the result.
				airportView.goYearText.setText(departureCode);
				airportView.backYearText.setText(reachCode);

			}
			break;

		// Request 444 carries only the return date, under the same "calendar_time" key that
		// request 111 uses for the departure date.
		case 444:

			if (data != null) {
				String departureCode = data.getExtras().getString(
						"calendar_time");
				airportView.goYearText.setText(AppGlobals.departureDateLabel);
				airportView.backYearText.setText(departureCode);
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Saved in this activity's private preferences, the same store onCreate reads the cabin
	 * settings from.
	 */
	public void setInternational(boolean isInternation) {
		getPreferences(MODE_PRIVATE).edit()
				.putBoolean("is_internation", isInternation).commit();
	}

	/**
	 * Maps recognition client status codes to dialog states 2, 4, 8 and 16 and manages
	 * voiceTimeoutTask. Status 5 hands the first recognised result to handleVoiceResult.
	 */
	public class VoiceStatusListener implements VoiceRecognitionClient.VoiceClientStatusChangeListener {
		VoiceStatusListener() {
		}

		@Override
		public void onClientStatusChange(int status, Object obj) {
			switch (status) {
			// Removing the task before posting it again keeps at most one pending copy of
			// voiceTimeoutTask.
			case 0:
				voiceActive = true;
				handler.removeCallbacks(voiceTimeoutTask);
				handler.postDelayed(voiceTimeoutTask, voiceDelay);
				voiceDialog.updateState(2);
				break;
			case 2:
				voiceDialog.updateState(4);
				break;
			// The timeout task is cancelled here and at status 5. Other statuses leave any pending
			// task in place.
			case 4:
				handler.removeCallbacks(voiceTimeoutTask);
				voiceDialog.updateState(8);
				break;
			case 5:
				// 识别结束，处理结果
				handler.removeCallbacks(voiceTimeoutTask);
				voiceDialog.updateState(16);
				voiceActive = false;
				// Only the first list element is used, converted with toString. An empty list or a
				// non-list result changes the dialog state but triggers no processing.
				if (obj != null && obj instanceof List) {
					List<?> list = (List<?>) obj;
					if (list.size() > 0) {
						String reslut = list.get(0).toString();
						handleVoiceResult(reslut);
					}
				}
				break;
			case 61440:
				voiceDialog.updateState(16);
				voiceActive = false;
				break;
			default:
				break;
			}
		}

		/**
		 * Every error, whatever its type or code, gets the same handling: voiceActive is cleared
		 * and the dialog goes to state 16.
		 */
		@Override
		public void onError(int errorType, int errorCode) {
			voiceActive = false;
			voiceDialog.updateState(16);
		}

		@Override
		public void onNetworkStatusChange(int arg0, Object arg1) {
		}
	}

	/**
	 * Field initializers run when the object is constructed, so this Runnable exists before
	 * onCreate, and the listener only reads it when a status arrives.
	 */
	private Runnable voiceTimeoutTask = new AirportSelectSoundPoller(this);

	@Override
	public void onDestroy() {
		// The calendars are released only when the view exists, and then the view itself is handed
		// to releaseObject.
		if (airportView != null) {
			Utils.releaseObject(airportView.goCalendar);
			Utils.releaseObject(airportView.backCalendar);
		}
		Utils.releaseObject(airportView);
		super.onDestroy();
	}
}
