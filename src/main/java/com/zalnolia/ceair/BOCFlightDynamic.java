/*
 * Builds a flight-status query screen with a mode tab (by flight number or by airport), an airport
 * and flight selector, a day tab and a carrier tab, each restored from the activity's private
 * preferences. Tab listeners write each choice back to preferences and to static fields, and city
 * picker results arrive through onActivityResult, where they are saved and handed to the selector.
 * The search button checks the input, then stepIntoFlightDynamicListView builds a form body,
 * AES-encrypts it and posts it inside a wait dialog task. That task decrypts and parses the XML
 * reply, then opens the detail view on success or shows an alert on failure. Most handlers also
 * close the selector's popup when its flag is set.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.app.emp.MyScrollLayout;
import com.zalnolia.tools.crypto.AESCipher;

import java.util.HashMap;

/**
 * Activity, through BaseView, whose tab selections are mirrored into static fields and preferences
 * so the next onCreate restores them.
 */
public class BOCFlightDynamic extends BaseView {
	/**
	 * Index 0 means flight-number search and index 1 airport search, both here and in the request
	 * builder; the label text is also sent as the analytics "method" value.
	 */
	private String[] str_inquire_pattern_ = new String[] { "按航班查询", "按机场查询" };
	public LPTabSwitcher tab_inquire_pattern_;
	/**
	 * Indexes 0, 1 and 2 map to the departDate values "-", "." and "%2b" in
	 * stepIntoFlightDynamicListView; the saved default index is 1.
	 */
	private String[] str_which_day_ = new String[] { "昨天", "今天", "明天" };
	public LPTabSwitcher tab_which_day_;
	/**
	 * Codes sent as flightComp; every path in this class hides the tab that chooses among them, so
	 * the index restored from preferences decides which code is used.
	 */
	public String[] str_air_company_ = new String[] { "MU", "KN", "FM" };
	public LPTabSwitcher tab_which_air_company_;
	public LPAirportFlightDynamicSelector flight_dynamic_;
	Button btn_search;
	private Context context;

	/**
	 * Static copies of the three tab indexes, loaded in onCreate and updated by the tab listeners;
	 * being static, they are shared by all instances of the activity in the process.
	 */
	public static int temp_flight_dynamic_type_;
	public static int temp_flight_dynamic_day_;
	public static int temp_flight_dynamic_company_;
	
	/**
	 * City keys appended as orgCityPY and dstCityPY in airport mode; onCreate replaces these
	 * defaults with saved values, and city picker results update them.
	 */
	private String weather_dynamic_key_go = "shanghai";
	private String weather_dynamic_key_reach = "beijing";

	private String flightType_temp = "331";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this screen as current and pushes it onto the app's activity stack; onResume
		// does both again.
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
		context = this;
		// Defaults when nothing is saved: mode 0, day 1, carrier 0.
		temp_flight_dynamic_type_ = getPreferences(Context.MODE_PRIVATE).getInt(
				"flight_dynamic_type", 0);
		temp_flight_dynamic_day_ = getPreferences(Context.MODE_PRIVATE).getInt(
				"flight_dynamic_day", 1);
		temp_flight_dynamic_company_ = getPreferences(Context.MODE_PRIVATE)
				.getInt("flight_dynamic_company", 0);
		weather_dynamic_key_go = getPreferences(Context.MODE_PRIVATE).getString("weather_dynamic_key_go", "shanghai");
		weather_dynamic_key_reach = getPreferences(Context.MODE_PRIVATE).getString("weather_dynamic_key_reach", "beijing");
		setContentView(R.layout.page_template);
		setTopBarAndAction();
		setMainContentField();
	}

	@Override
	protected void onResume() {
		// Re-registers on every resume so ConfigManager and the activity stack point at this
		// screen again after another activity returns.
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
		ConfigManager.currentView_ = this;
		app_.getActivityManager().pushActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Second title hidden and both buttons shown; back and home behave the same, popping this
	 * activity from the app stack and closing the selector popup if its flag is set.
	 */
	private void setTopBarAndAction() {
		alabSetBarTitleText("航班动态");
		alabShowTitle2(false);
		alabHideButtonLeft(false);
		alabHideButtonRight(false);
		Button btn_back = alabGetButtonLeft();
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// flight_dynamic_ is only assigned later in setMainContentField, but these clicks
				// can only happen after onCreate finishes, so it is set by then.
				app_.getActivityManager().popActivity(BOCFlightDynamic.this);
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
			}
		});
		Button btn_home = alabGetButtonRight();
		btn_home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				app_.getActivityManager().popActivity(BOCFlightDynamic.this);
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
			}
		});
	}

	/**
	 * Builds llContent1, then MyScrollLayout, then llBase, which holds a 40px-wide bottom-centred
	 * column (ll_statu) and a ScrollView wrapping ll_airport, the vertical column of query
	 * controls.
	 */
	private void setMainContentField() {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		MyScrollLayout myScrollLayout = new MyScrollLayout(this, null);
		myScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		LinearLayout llBase = new LinearLayout(this);
		llBase.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		llContent.addView(myScrollLayout);
		myScrollLayout.addView(llBase);

		LinearLayout ll_statu = new LinearLayout(this);
		ll_statu.setLayoutParams(new LayoutParams(40,
				LinearLayout.LayoutParams.FILL_PARENT));
		ll_statu.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		ScrollView sl_ = new ScrollView(this);
		sl_.setLayoutParams(layoutParams);
		sl_.setVerticalScrollBarEnabled(false);

		LinearLayout ll_airport = new LinearLayout(this);
		ll_airport.setLayoutParams(layoutParams);
		ll_airport.setOrientation(LinearLayout.VERTICAL);

		// 航班动态查询页面
		tab_inquire_pattern_ = new LPTabSwitcher(this,
				temp_flight_dynamic_type_, str_inquire_pattern_);
		LinearLayout.LayoutParams lp_one_way_and_form_ = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tab_inquire_pattern_.setOnItemClickLisener(onItemClickLisener_pattern_);
		ll_airport.addView(tab_inquire_pattern_, lp_one_way_and_form_);
		// Margins are changed on the params object after addView and reapplied with
		// setLayoutParams so the new offset, a quarter of the screen width on the left, takes
		// effect.
		lp_one_way_and_form_.setMargins(LPUtils.screenWidth_ / 4, 10, 10, 10);
		tab_inquire_pattern_.setLayoutParams(lp_one_way_and_form_);

		// The order is fixed: departure name, arrival name, departure code, arrival code,
		// departure region, arrival region; the selector constructor receives them as one array,
		// defaulting to PVG and PEK.
		String[] temp_airport_info_ = new String[] {
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_go_name", "上海(浦东)"),
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_reach_name", "北京(首都)"),
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_go_code", "PVG"),
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_reach_code", "PEK"),
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_go_region", "CN"),
				getPreferences(Context.MODE_PRIVATE).getString(
						"flight_dynamic_reach_region", "CN") };
		flight_dynamic_ = new LPAirportFlightDynamicSelector(BOCFlightDynamic.this, temp_airport_info_);
		flight_dynamic_.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ll_airport.addView(flight_dynamic_);

		tab_which_day_ = new LPTabSwitcher(this, temp_flight_dynamic_day_,
				str_which_day_);
		LinearLayout.LayoutParams lp_cabin_ = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tab_which_day_.setOnItemClickLisener(onItemClickLisener_day_);
		ll_airport.addView(tab_which_day_, lp_cabin_);
		lp_cabin_.setMargins(0, 10, 10, 10);
		tab_which_day_.setLayoutParams(lp_cabin_);
		if (temp_flight_dynamic_type_ == 0) {
			tab_which_day_.setVisibility(View.VISIBLE);
		} else {
			tab_which_day_.setVisibility(View.VISIBLE);
		}

		tab_which_air_company_ = new LPTabSwitcher(this,
				temp_flight_dynamic_company_, str_air_company_);
		LinearLayout.LayoutParams lp_air_company_ = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tab_which_air_company_.setOnItemClickLisener(onItemClickLisener_company_);
		ll_airport.addView(tab_which_air_company_, lp_air_company_);
		lp_air_company_.setMargins(0, 10, 10, 10);
		tab_which_air_company_.setLayoutParams(lp_air_company_);
		if (temp_flight_dynamic_type_ == 0) {
			tab_which_air_company_.setVisibility(View.GONE);
		} else {
			tab_which_air_company_.setVisibility(View.GONE);
		}

		btn_search = new Button(this);
		LinearLayout.LayoutParams lp_btn_search = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 40);
		btn_search.setOnClickListener(onClickListener_search_);
		btn_search.setText("查询");
		btn_search.setTextColor(Color.WHITE);
		btn_search.setTextSize(20);
		btn_search.setBackgroundResource(R.drawable.button_down_up);
		ll_airport.addView(btn_search, lp_btn_search);
		lp_btn_search.setMargins(LPUtils.screenOneWidth_ + 10, 10, 10, 10);
		btn_search.setLayoutParams(lp_btn_search);

		// 查询事件
		btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Airport mode needs a non-empty arrival code at index 1 of the selector's static
				// code array, and flight mode needs a non-empty flight number; the request and
				// analytics event happen only when the check for the current mode passes.
				if (tab_inquire_pattern_.selectedPosition == 1
						&& "".equals(LPAirportFlightDynamicSelector.ticket_address_code_[1])) {
					Toast.makeText(getApplicationContext(), "请选择到达机场!",
							Toast.LENGTH_SHORT).show();
				} else if (tab_inquire_pattern_.selectedPosition == 0
						&& "".equals(flight_dynamic_.edit_flight_number_.getText().toString())) {
					Toast.makeText(getApplicationContext(), "请输入航班号!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The event carries method, date and, in flight mode only, the carrier code;
					// it is logged once stepIntoFlightDynamicListView returns and does not depend
					// on the request's outcome.
					stepIntoFlightDynamicListView();
					HashMap<String, String> status = new HashMap<String, String>();
					status.put("method", str_inquire_pattern_[tab_inquire_pattern_.selectedPosition]);
					if (tab_inquire_pattern_.selectedPosition == 0) {
						status.put("type", str_air_company_[tab_which_air_company_.selectedPosition]);
					}
					status.put("date", str_which_day_[tab_which_day_.selectedPosition]);
					MobclickAgent.onEvent(BOCFlightDynamic.this, "event_fd_select", status);
				}
				// Runs on every search tap, including taps that fail validation.
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
			}
		});

		sl_.addView(ll_airport);
		llBase.addView(ll_statu);
		llBase.addView(sl_);
	}

	/**
	 * 步入航班动态列表
	 */
	public void stepIntoFlightDynamicListView() {
		if (mid_.waitDialog_ != null) {
			mid_.waitDialog_.addFgTask(BOCFlightDynamic.this,
					new WaitDialog.Task(0) {
						@Override
						public void run(WaitDialog dlg) throws Exception {
							String aReq = ConfigManager.SERVER_URI
									+ "atompub_s/form/ch_hbdt";
							StringBuffer buff = new StringBuffer(aReq);
							String aPostData = "";
							String which_day_ = null;
							// Day index 0 gives "-", 1 gives "." and any other index gives "%2b",
							// the percent-encoded plus sign, which is written already escaped
							// because the body string is built by hand.
							if (tab_which_day_.selectedPosition == 0) {
								which_day_ = "-";
							} else if (tab_which_day_.selectedPosition == 1) {
								which_day_ = ".";
							} else {
								which_day_ = "%2b";
							}
							// Example: carrier index 0, flight number 5101, day 1 gives
							// flightComp=MU&flightNo=5101&departDate=.&n=tms.do%3ftranCode%3dTM0321&queryType=1;
							// the n value's "?" and "=" are percent-encoded so they don't split
							// the form fields.
							if (tab_inquire_pattern_.selectedPosition == 0) {// 航班号查询
								aPostData += "flightComp="
										+ str_air_company_[tab_which_air_company_.selectedPosition]
										+ "&flightNo="
										+ flight_dynamic_.edit_flight_number_.getText().toString()
										+ "&departDate="
										+ which_day_
										+ "&n=tms.do%3ftranCode%3dTM0321&queryType=1";
							} else {// 按机场查询
								// Airport mode sends queryType=0 with the static departure and
								// arrival codes at indexes 0 and 1, plus both in-memory city keys.
								aPostData += "orgCity="
										+ LPAirportFlightDynamicSelector.ticket_address_code_[0]
										+ "&dstCity="
										+ LPAirportFlightDynamicSelector.ticket_address_code_[1]
										+ "&departDate="
										+ which_day_
										+ "&n=tms.do%3ftranCode%3dTM0321&queryType=0&orgCityPY="
										+ weather_dynamic_key_go
										+ "&dstCityPY="
										+ weather_dynamic_key_reach;
							}

							// AES加密
							aPostData = AESCipher.encrypt(aPostData,
									AESCipher.clientKey_, AESCipher.clientIv_);

							// The encrypted body is posted to SERVER_URI plus
							// atompub_s/form/ch_hbdt; the reply is then decrypted with mid_'s
							// session key, not the client key and IV used to encrypt the request.
							String result = (String) mid_.hm_.sendPostRequest(
									buff.toString(), aPostData, this, null,
									null);

							// 解密
							result = mid_.DecryptWithSessionKey(result);

							// 去除当前的页面
							if (isInCeAirCjrLxrDiv_) {
								// When isInCeAirCjrLxrDiv_ is set, the top POI and the top content
								// stack entry are removed before the new POI is pushed, which
								// replaces the top entry instead of adding one.
								mid_.poiRepo_.popActionPoi();
								delContentStack();
							}
							// The parser is created once and kept on mid_ for later queries;
							// setOnePOIProperty(4, this) is applied again before each parse.
							if (mid_.parser_ == null) {
								mid_.parser_ = new AtomParser(mid_);
							}
							mid_.parser_.setOnePOIProperty(4,
									BOCFlightDynamic.this);
							// run declares throws Exception, so a request, decryption or parse
							// error ends it before any POI is pushed.
							android.util.Xml.parse(result, mid_.parser_);
							mid_.poiRepo_.pushActionPoi(mid_.parser_
									.getOnePOI());
						};

						@Override
						public void onSuccess(WaitDialog dlg) {
							mid_.gotoBOCDetailView(BOCFlightDynamic.this,
									false, false, true, false,
									3, true);
							super.onSuccess(dlg);
						}

						@Override
						public void onFailure(WaitDialog dlg) {
							if (mid_ != null) {
								mid_.alert(BOCFlightDynamic.this, getErrMsg(),
										Gravity.CENTER, true);
							}
							super.onFailure(dlg);
						}
					}, false, false);
		}
	}

	/**
	 * Each case saves the index, switches the selector between flight-number and airport inputs,
	 * keeps the day tab visible and the carrier tab hidden, and closes the popup; any other
	 * position does nothing.
	 */
	LPTabSwitcher.OnItemClickLisener onItemClickLisener_pattern_ = new LPTabSwitcher.OnItemClickLisener() {
		@Override
		public void onItemClickLisener(View v, int position) {
			switch (position) {
			case 0:
				temp_flight_dynamic_type_ = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_type", 0).commit();
				// update the related views of LPAirportFlightDynamicSelector
				flight_dynamic_.switchToInquireByFlight(true);
				tab_which_day_.setVisibility(View.VISIBLE);
				tab_which_air_company_.setVisibility(View.GONE);

				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}

				break;
			case 1:
				temp_flight_dynamic_type_ = 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_type", 1).commit();
				// update the related views of LPAirportFlightDynamicSelector
				flight_dynamic_.switchToInquireByFlight(false);
				tab_which_day_.setVisibility(View.VISIBLE);
				tab_which_air_company_.setVisibility(View.GONE);
				// 隐藏城市选择框
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
				break;
			}
		}
	};

	/**
	 * Saves the day index to the static field and the flight_dynamic_day preference for the next
	 * onCreate; the request reads the tab's selectedPosition, not this field.
	 */
	LPTabSwitcher.OnItemClickLisener onItemClickLisener_day_ = new LPTabSwitcher.OnItemClickLisener() {
		@Override
		public void onItemClickLisener(View v, int position) {
			switch (position) {
			case 0:
				temp_flight_dynamic_day_ = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_day", 0).commit();
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
				break;
			case 1:
				temp_flight_dynamic_day_ = 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_day", 1).commit();
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
				break;
			case 2:
				temp_flight_dynamic_day_ = 2;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_day", 2).commit();
				if (flight_dynamic_.flag) {
					flight_dynamic_.pop_chose_style_.dismiss();
					flight_dynamic_.flag = false;
				}
				break;
			}
		}
	};

	// 航空公司选择
	LPTabSwitcher.OnItemClickLisener onItemClickLisener_company_ = new LPTabSwitcher.OnItemClickLisener() {
		@Override
		public void onItemClickLisener(View v, int position) {
			// Saves the carrier index and shows the matching code in the selector's
			// txt_air_company_; unlike the other listeners, it leaves the popup as it is.
			switch (position) {
			case 0:
				temp_flight_dynamic_company_ = 0;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_company", 0).commit();
				flight_dynamic_.txt_air_company_
						.setText(str_air_company_[0]);
				break;
			case 1:
				temp_flight_dynamic_company_ = 1;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_company", 1).commit();
				flight_dynamic_.txt_air_company_
						.setText(str_air_company_[1]);
				break;
			case 2:
				temp_flight_dynamic_company_ = 2;
				getPreferences(Context.MODE_PRIVATE).edit().putInt(
						"flight_dynamic_company", 2).commit();
				flight_dynamic_.txt_air_company_
						.setText(str_air_company_[2]);
				break;
			}
		}
	};

	View.OnClickListener onClickListener_search_ = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * for city selecting
	 */
	public static final int REQUEST_CODE = 0;

	/**
	 * Handles city picker results; a null intent is ignored, and code must be non-null because
	 * equalsIgnoreCase is called on it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE) {
			if (data != null) {
				int id = data.getIntExtra("viewid", 0);
				String cn = data.getStringExtra("citycn");
				String code = data.getStringExtra("airportcode");
				String region = data.getStringExtra("airportregion");
				String weather_key = data.getStringExtra("weatherkey");
				String airport_someone = "";
				// Four airport codes add a suffix to the city name, so the name for PVG becomes
				// the city text plus "(浦东)"; other codes add nothing.
				if (code.equalsIgnoreCase("SHA")) {
					airport_someone = "(虹桥)";
				} else if (code.equalsIgnoreCase("PVG")) {
					airport_someone = "(浦东)";
				} else if (code.equalsIgnoreCase("NAY")) {
					airport_someone = "(南苑)";
				} else if (code.equalsIgnoreCase("PEK")) {
					airport_someone = "(首都)";
				}
				cn = cn + airport_someone;
				// Id 6 saves the departure name, code, region and city key and resets the saved
				// arrival to "请选择" with empty code, region and key; id 8 saves only the arrival
				// values; any other id saves nothing but still reaches setCityInfo.
				switch (id) {
				case 6:
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_go_name", cn).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_go_code", code).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_go_region", region).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_name", "请选择").commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_code", "").commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_region", "").commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"weather_dynamic_key_go", weather_key).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"weather_dynamic_key_reach", "").commit();
					// Only weather_dynamic_key_go changes in memory here; the cleared arrival key
					// reaches weather_dynamic_key_reach only at the next onCreate.
					weather_dynamic_key_go = weather_key;
					break;
				case 8:
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_name", cn).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_code", code).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"flight_dynamic_reach_region", region).commit();
					getPreferences(Context.MODE_PRIVATE).edit().putString(
							"weather_dynamic_key_reach", weather_key).commit();
					weather_dynamic_key_reach = weather_key;
					break;
				}
				// The selector receives the name with its suffix, so it shows the same text that
				// was saved.
				flight_dynamic_.setCityInfo(id, cn, code, region);
			}
		}
	}

	/**
	 * Inflates the layout with no parent and appends it to llContent1 after its existing children.
	 */
	public void alabSetContentView(int layoutResId) {

		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(layoutResId, null);
		llContent.addView(v);
	}

	/**
	 * Hiding uses GONE here, which frees the button's space, while alabHideButtonRight and
	 * alabShowTitle2 use INVISIBLE, which keeps the space.
	 */
	public void alabHideButtonLeft(boolean bSetHide) {
		Button bt = alabGetButtonLeft();
		if (bt != null) {
			if (bSetHide) {
				bt.setVisibility(View.GONE);
			} else {
				bt.setVisibility(View.VISIBLE);
			}
		}
	}

	public void alabShowTitle2(boolean bSetShow) {
		TextView bt = alabGetTitle2();
		if (bt != null) {
			if (bSetShow) {
				bt.setVisibility(View.VISIBLE);
			} else {
				bt.setVisibility(View.INVISIBLE);
			}
		}

	}

	public void alabHideButtonRight(boolean bSetHide) {
		Button bt = alabGetButtonRight();
		if (bt != null) {
			if (bSetHide) {
				bt.setVisibility(View.INVISIBLE);
			} else {
				bt.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * findViewById returns null when page_template lacks the id; the alab visibility and title
	 * setters check for that.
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
	 * Returns true only when title_txt1 exists and its text was set.
	 */
	public boolean alabSetBarTitleText(String titleText) {
		boolean rtValue = false;
		TextView tv = (TextView) findViewById(R.id.title_txt1);
		if (tv != null) {
			tv.setText(titleText);
			rtValue = true;
		}
		return rtValue;
	}

	/**
	 * Same contract for title_txt2, the view that alabShowTitle2(false) makes invisible.
	 */
	public boolean alabSetBarTitleText2(String titleText) {
		boolean rtValue = false;
		TextView tv = (TextView) findViewById(R.id.title_txt2);
		if (tv != null) {
			tv.setText(titleText);
			rtValue = true;
		}
		return rtValue;
	}

}
