/*
 * Shows a full-screen picker for airports or cities, set up by the "id", "gocode" and "code"
 * intent extras. getConfigurationParam reads those extras, queries the local airport database for
 * the first list and builds the LPSearchCityView. It must therefore run before
 * setMainContentField, which places that view beside a help button and a toggle button. The toggle
 * flips the app-wide lock flag and reloads the list for the CN region, counting hot entries and
 * reordering the list before it sets a new adapter. The title-bar back button and the back key
 * both pop this activity through the app's activity manager.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zalnolia.app.emp.MyScrollLayout;

import java.util.Vector;

public class BOCSearchCityAndAirport extends BaseView{
	private Context mContext;
	private LPSearchCityView mSCV_;
	/**
	 * Holds the airport list last loaded by the toggle button. Each toggle replaces it rather than
	 * filling it, so the initial empty Vector only matters before the first toggle.
	 */
	private Vector<Airport> vector_airport_address_ = new Vector<Airport>();
	
	/**
	 * Holds the hot entries of the current list, meaning those whose hot_airport field is not "0".
	 * It is cleared and refilled on each toggle.
	 */
	private Vector<Airport> vector_hot_airport_ = new Vector<Airport>();
	private Vector<Route> vector_hot_route_ = new Vector<Route>();
	/**
	 * Route counterparts of the two airport vectors, used when the query returns routes instead of
	 * airports.
	 */
	private Vector<Route> vector_arr_route_ = new Vector<Route>();
	/**
	 * Screen mode taken from the "id" extra, defaulting to 0. It picks both the query and the
	 * titles; for example, 3 is the return-leg departure and 14 is the city list.
	 */
	public int view_id;
	/**机场三字码*/
	String airport_code;
	/**始发机场*/
	String airport_gocode = "";
	
	
	/**定义切换按钮*/
	ImageView openbutton;
	ImageView openHelpButton;
	
    @Override
    public void onCreate(Bundle msavedInstanceState){
        // Order matters here: getConfigurationParam creates mSCV_, which setMainContentField then
        // adds to the layout, and the title-bar helpers need page_template set first.
        super.onCreate(msavedInstanceState);
        ConfigManager.currentView_ = this;
        app_.getActivityManager().pushActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_template);
        mContext = BOCSearchCityAndAirport.this;
        getConfigurationParam();
        
		setTopBarAndAction();
		setMainContentField();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
        // Registers this activity again as the current view and pushes it again, since another
        // screen may have taken that role while this one was paused.
        ConfigManager.currentView_ = this;
        app_.getActivityManager().pushActivity(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
        
    @Override
    protected void onStop() {
    	super.onStop();
    	// Dismisses the popup held by the search view so it is not left showing after the activity
    	// stops.
    	if (mSCV_.pop_chose_style_.isShowing()) {
			mSCV_.pop_chose_style_.dismiss();
		}
    }
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the search view release what it holds; mSCV_ always exists here because onCreate
        // builds it.
        mSCV_.resourceDestroy();
    }
    
    /**
	 * 得到配置的参数
	 * */
	private void getConfigurationParam() {
		// Picks the first list by mode. Mode 3 narrows all airports to return options via
		// findBackGoAirport, and mode 14 loads CN cities. Other modes load CN airports, or, when a
		// code was passed and the lock flag is off, only the airports matching that departure
		// code.
		Intent intent = getIntent();
		view_id = intent.getIntExtra("id", 0);
		airport_gocode = intent.getStringExtra("gocode");
		airport_code = intent.getStringExtra("code");
		AirportDbAdppter sql = new AirportDbAdppter(BOCSearchCityAndAirport.this);
        sql.open();
        
        Vector aiport_hot;
        
        if (view_id == 3) {
        	Vector<Airport> aiport_temp = sql.selectAirportByRegion("");
        	aiport_hot = this.findBackGoAirport(aiport_temp, airport_gocode, airport_code);
		}
        else if (view_id == 14) {
        	aiport_hot = sql.selectCityByRegion("CN");
		}
        else {			
			// An empty code means no counterpart airport was passed, so the full CN airport list
			// is used whatever the lock flag says.
			if (airport_code.equals("")) {
				if (view_id == 9) {
					aiport_hot = sql.selectAirportByRegion("CN");
				} 
				else {
					aiport_hot = sql.selectAirportByRegion("CN");
				}
			}
			else {
				if (view_id == 11) {
					// The cast works because onCreate set mContext to this activity. The shared
					// lock flag chooses between the full region list and the departure-code
					// filter.
					if (((BaseView) this.mContext).app_.isLockOpen()) {
						aiport_hot = sql.selectAirportByRegion("CN");
					}
					else {
						aiport_hot = sql.selectAirportByDepCode(airport_code, "CN");
					}
			 	}
				else {
					if (((BaseView) this.mContext).app_.isLockOpen()) {
						aiport_hot = sql.selectAirportByRegion("CN");
					}
					else {
						aiport_hot = sql.selectAirportByDepCode(airport_code, "CN");
					}
				}
			}
        }
        // The adapter is closed before the view is built, so LPSearchCityView receives a list that
        // is already loaded.
        sql.close();
		mSCV_ = new LPSearchCityView(this, view_id, null, aiport_hot,
				airport_gocode, airport_code);
	}
    
	private void setTopBarAndAction() {
		// Titles by mode: 0, 6 and 9 show departure airport / outbound; 2, 8 and 11 show arrival
		// airport / outbound; 3 shows departure airport / return; 14 shows city; any other id
		// shows just airport.
		if (view_id == 0 || view_id == 6  || view_id == 9) {
			alabSetBarTitleText("出发机场");
			alabSetBarTitleText2("去程");
		} else if (view_id == 2 || view_id == 8 || view_id == 11) {
			alabSetBarTitleText("到达机场");
			alabSetBarTitleText2("去程");
		} else if (view_id == 3) {
			alabSetBarTitleText("出发机场");
			alabSetBarTitleText2("返程");
		} else if (view_id == 14) {
			alabSetBarTitleText("城市");
		} else {
			alabSetBarTitleText("机场");
		}

		// Title 2 is made visible in every mode; for 14 and the default case it keeps whatever
		// text the layout gave it.
		alabShowTitle2(true);
		alabHideButtonRight(true);

		Button back = alabGetButtonLeft();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Popping from the activity manager closes the screen by the same path the back
				// key uses in onKeyDown.
				app_.getActivityManager().popActivity(BOCSearchCityAndAirport.this);
				
			}
		});
	}
	
	private void setMainContentField() {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// The scroll layout holds one horizontal row: a strip 50 pixels wide for the two buttons,
		// then the search view filling the rest.
		MyScrollLayout myScrollLayout = new MyScrollLayout(this, null);

		myScrollLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		LinearLayout llBase = new LinearLayout(BOCSearchCityAndAirport.this);// 创建一个新的容器
		llBase.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		llContent.addView(myScrollLayout);
		myScrollLayout.addView(llBase);

		LinearLayout ll_statu = new LinearLayout(BOCSearchCityAndAirport.this);
		ll_statu.setLayoutParams(new ViewGroup.LayoutParams(
				50, ViewGroup.LayoutParams.FILL_PARENT));
		// The buttons sit at the bottom of the strip, 20 pixels above its edge.
		ll_statu.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		ll_statu.setPadding(0, 0, 0, 20);
		ll_statu.setOrientation(LinearLayout.VERTICAL);
		// The city mode gets no buttons, which leaves the strip empty but still 50 pixels wide.
		if (view_id != 14) {
			/**帮助按钮*/
			openHelpButton = new ImageView(BOCSearchCityAndAirport.this);
			openHelpButton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			openHelpButton.setImageResource(R.drawable.open_help_button);
			openHelpButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					setOpenHelpDialog();
					
					
				}
				/**开关帮助弹出框*/
				private void setOpenHelpDialog() {
					// Each tap builds a new dialog that shows the help image; tapping the image
					// dismisses it.
					final Dialog dialog = new Dialog(BOCSearchCityAndAirport.this, R.style.my_dialog);
					dialog.setContentView(R.layout.voice_layout);;
					ImageView exit_help_img = (ImageView) dialog.findViewById(R.id.img_voice_help);
					exit_help_img.setBackgroundResource(R.drawable.open_help_bg);
					exit_help_img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
				
			openbutton = new ImageView(BOCSearchCityAndAirport.this);
			openbutton.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The toggle image mirrors the current lock flag: open_button when the flag is set,
			// close_button otherwise.
			if (((BaseView) this.mContext).app_.isLockOpen()) {
				openbutton.setImageResource(R.drawable.open_button);
			}
			else {
				openbutton.setImageResource(R.drawable.close_button);
			}
			// The return-leg mode hides both buttons, but they are still created and added to the
			// strip.
			if (view_id == 3) {
				openHelpButton.setVisibility(View.GONE);
				openbutton.setVisibility(View.GONE);
			}
			openbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moves focus to the list, then reloads only while the view's selected region
					// is CN. Other regions leave the list unchanged, but the search text below is
					// still cleared.
					mSCV_.listMain.requestFocus();
					if (mSCV_.current_select_region.equals("CN")) {
						Vector aiport_temp;
						// Turning the flag off restores the filtered queries. With a code passed,
						// mode 11 keeps CN and other modes use the selected region, and both are
						// limited by the departure code.
						if (((BaseView) mContext).app_.isLockOpen()) {
							openbutton.setImageResource(R.drawable.close_button);
							((BaseView) mContext).app_.setLockOpen(false);
							AirportDbAdppter sql = new AirportDbAdppter(mContext);
							sql.open();
							if (view_id == 3) {
								Vector<Airport> aiport_temp2 = sql.selectAirportByRegion("");
								aiport_temp = findBackGoAirport(aiport_temp2, airport_gocode, airport_code);
							}
							else {
								if (airport_code.equals("")) {
									if (view_id == 9) {
										aiport_temp = sql.selectAirportByRegion("CN");
									} else {
										aiport_temp = sql.selectAirportByRegion(mSCV_.current_select_region);
									}
								} else {
									if (view_id == 11) {
										aiport_temp = sql.selectAirportByDepCode(airport_code, "CN");
									} else {
										aiport_temp = sql.selectAirportByDepCode(airport_code, mSCV_.current_select_region);
									}
								}
							}
							sql.close();
							
						}
						else {
							// Turning the flag on drops the departure-code filter, so the whole
							// region list loads even when a code was passed.
							openbutton.setImageResource(R.drawable.open_button);
							((BaseView) mContext).app_.setLockOpen(true);
							AirportDbAdppter sql = new AirportDbAdppter(mContext);
							sql.open();
							if (view_id == 3) {
								Vector<Airport> aiport_temp2 = sql.selectAirportByRegion("");
								aiport_temp =  findBackGoAirport(aiport_temp2, airport_gocode, airport_code);
							}
							else {
								
								if (airport_code.equals("")) {
									if (view_id == 9) {
										aiport_temp = sql.selectAirportByRegion("CN");
									} else {
										aiport_temp = sql.selectAirportByRegion(mSCV_.current_select_region);
									}
								} else {
									if (view_id == 11) {
										aiport_temp = sql.selectAirportByRegion("CN");
									} else {
										aiport_temp = sql.selectAirportByRegion(mSCV_.current_select_region);
									}
								}
							}
							sql.close();
						}
						// The result may hold airports or routes, and the class of the first
						// element decides which vectors, counters and list builder are used. A
						// null or empty result clears the adapter instead.
						if (aiport_temp != null && aiport_temp.size() > 0) {
							if (aiport_temp.get(0) instanceof Airport) {
								vector_airport_address_ = aiport_temp;
								if (vector_hot_airport_ != null) {
									vector_hot_airport_.clear();
								}
								int n = vector_airport_address_.size();

								for (int i = 0; i < n; i++) {
									// Any hot_airport value other than "0" marks an entry as hot.
									// For example, 40 airports with 6 such values give
									// hot_airport_num 6, and those 6 go with the reordered full
									// list to generateHotAirport.
									if (!vector_airport_address_.elementAt(i).hot_airport.equals("0")) {
										vector_hot_airport_.add(vector_airport_address_.elementAt(i));
									}
								}
								mSCV_.hot_airport_num = vector_hot_airport_.size();
								// The reorder runs after the hot entries are collected, so the hot
								// subset keeps the order the database returned.
								vector_airport_address_ = mSCV_.orderAirportByPY(vector_airport_address_);
								mSCV_.listMain.setAdapter(mSCV_.new ListAdapter(
										mContext, mSCV_.generateHotAirport(vector_airport_address_,vector_hot_airport_)));
							}
							else {
								vector_arr_route_ = aiport_temp;
								if (vector_hot_route_ != null) {
									vector_hot_route_.clear();
								}
								int m = vector_arr_route_.size();
								for (int i = 0; i < m; i++) {
									if (!vector_arr_route_.elementAt(i).hot_airport
											.equals("0")) {// 如果是热门路线的话
										vector_hot_route_.add(vector_arr_route_.elementAt(i));
									}
								}
								mSCV_.hot_route_num = vector_hot_route_.size();
								vector_arr_route_ = mSCV_.orderRouteByPY(vector_arr_route_);
								mSCV_.listMain.setAdapter(mSCV_.new ListAdapter(
										mContext, mSCV_.generateHotRoute(vector_arr_route_,vector_hot_route_)));
							}
						}
						else {
							mSCV_.listMain.setAdapter(null);
						}
						
					}
					// Runs on every tap, including when the region was not CN and nothing was
					// reloaded.
					mSCV_.autoedit_get_list_date_.setText("");
				}
			});
			ll_statu.addView(openHelpButton);
			ll_statu.addView(openbutton);
		}
		llBase.addView(ll_statu);
		llBase.addView(mSCV_, layoutParams);
	}

	/**
	 * Inflates a layout into the same llContent1 container that setMainContentField fills,
	 * appending it after whatever is already there.
	 */
	public void alabSetContentView(int layoutResId) {
		LinearLayout llContent = (LinearLayout) findViewById(R.id.llContent1);
		LayoutInflater l = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = l.inflate(layoutResId, null);
		llContent.addView(v);
	}

	/**
	 * The alab helpers look up title-bar views on each call and do nothing when the layout lacks
	 * them.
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

	/**
	 * Hides with INVISIBLE rather than GONE, so the second title keeps its space in the bar.
	 */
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
				bt.setVisibility(View.GONE);
			} else {
				bt.setVisibility(View.VISIBLE);
			}
		}
	}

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
	 * Returns false when title_txt1 is absent, so callers can tell whether the text was applied.
	 */
	public boolean alabSetBarTitleText(String titleText) {
		final TextView tv = (TextView) findViewById(R.id.title_txt1);
		if (tv != null) {
			tv.setText(titleText);
			return true;
		}
		return false;
	}

	public boolean alabSetBarTitleText2(String titleText) {
		final TextView tv = (TextView) findViewById(R.id.title_txt2);
		if (tv != null) {
			tv.setText(titleText);
			return true;
		}
		return false;
	}
	
	/**
	 * 由选中的机场或者城市筛选回程的城市
	 * @param vector 全部机场
	 * @param go_code 出发机场三字码
	 * @param reach_city 到达机场三字码
	 */
	public Vector<Airport> findBackGoAirport(Vector<Airport> vector,String go_code, String reach_city) {
		// Finds the region of the arrival code by a case-insensitive match on code, stopping at
		// the first hit, then queries airports for the departure code and that region. For
		// example, "pek" matches an entry coded "PEK" in region CN, so the query gets (go_code,
		// "CN"). With no match, the region stays empty.
		String reach_region = "";
		Vector<Airport> vector_temp = new Vector<Airport>();
		int vector_size = vector.size();
		for (int i = 0; i < vector_size; i++) {
			if (reach_city.equalsIgnoreCase(vector.elementAt(i).code)) {
				reach_region = vector.elementAt(i).region;
				break;
			}
		}
		// Opens its own adapter, so when getConfigurationParam calls this method two adapters are
		// open at once.
		AirportDbAdppter sql = new AirportDbAdppter(BOCSearchCityAndAirport.this);
		sql.open();
		vector_temp = sql.selectAirportGoAndReach(go_code, reach_region);
		sql.close();
		return vector_temp;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// The back key pops the activity just as the title back button does and consumes the
		// event; other keys go to BaseView.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				app_.getActivityManager().popActivity(BOCSearchCityAndAirport.this);
				return true;
			default:
				return super.onKeyDown(keyCode, msg);
		}
		
	}

}
