/*
 * Builds a searchable picker of airports, cities or routes with a letter index, placed inside a
 * host activity that must be both a BOCSearchCityAndAirport and a BaseView. The constructor splits
 * the given items into a hot list and a full list, then sorts the full list by the first pinyin
 * letter. Layout setup wires up a search box, a region popup, the main list and the letter index.
 * Each reload path (text search, cancel, region choice, database re-query) rebuilds the hot vector
 * and hot count, then hands hot-plus-all to a new ListAdapter, which rebuilds the shared
 * letter-to-position map. Tapping a row writes the choice into the host's intent as its result and
 * pops the host.
 */
package com.zalnolia.ceair;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnolia.app.emp.LPQuicklyLocateListView;

import java.util.HashMap;
import java.util.Vector;

public class LPSearchCityView extends LinearLayout
{
	/**
	 * Only used when view 3 reloads its airports: it is passed with mCode to the host's
	 * findBackGoAirport.
	 */
	String mGoCode = "";
	private int mFlag = 0;

	private Context mContext;
	int mViewID;
	/**
	 * When no items are given, an empty value selects airport mode. The value "city" (any case)
	 * switches rows and results to city-only fields. It is also the departure code passed to every
	 * route query.
	 */
	String mCode;

	/**
	 * Kept sorted by first pinyin letter after every load. The constructor stores the caller's
	 * vector itself, so the in-place sort and later clear() calls change the caller's vector too.
	 */
	private Vector<Airport> vector_airport_address_ = new Vector<Airport>(); // 机场
	private Vector<Route> vector_arr_route_ = new Vector<Route>();
	/**
	 * Fixed in the constructor. Airport data for views 2, 8 and 11 still selects route mode; with
	 * no data, the mode follows whether mCode is empty.
	 */
	public boolean is_airport_ = true; // 用于区分航线列表和机场列表，true表示机场列表，false表示航线列表
	public EditText autoedit_get_list_date_;
	private ImageButton btn_autoedit_cancel_;
	private LinearLayout btn_chose_style_;
	public PopupWindow pop_chose_style_;
	private TextView txt_current_chose_style_;

	/**
	 * Once generateHotAirport has run, this same vector is also the shown adapter's backing list:
	 * hot rows followed by every row. Clearing it therefore empties that adapter's data.
	 */
	private Vector<Airport> vector_hot_airport_ = new Vector<Airport>(); // 热门机场
	private Vector<Route> vector_hot_route_ = new Vector<Route>(); // 热门航线
	/**
	 * Must equal the number of leading hot rows in the list given to the next ListAdapter, because
	 * the adapter's constructor and getView read it to place the 热门 header. Each reload sets it
	 * before building the adapter.
	 */
	public int hot_airport_num; // 热门机场的数量
	public int hot_route_num; // 热门航线的数量
	/**
	 * These four are read once in initSurfaceLayout; x and y plus h become the popup's drop-down
	 * offsets.
	 */
	private int btn_chose_style_x_; // 地区选择按钮左上角x坐标
	private int btn_chose_style_y_; // 地区选择按钮左上角y坐标
	private int btn_chose_style_w_; // 地区选择按钮的width
	private int btn_chose_style_h_; // 地区选择按钮的height

	public ListView listMain;// 主列表
	private LPQuicklyLocateListView letterListView;
	private String[] sections; // 快速定位列表字母
	/**
	 * Shared by every ListAdapter. Each new adapter clears and refills it, so it describes only
	 * the most recently built list.
	 */
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>(); // 快速定位，,保存每个字母标题对应的位置
	private ListAdapter listAdapter;

	/**
	 * Region sent to database queries: "CN" by default, "" for all, or a code set by a popup
	 * button. The search box also checks it for "CN" to decide whether a route view searches
	 * airports.
	 */
	public String current_select_region = "CN";

	Dialog dl_;

	/**
	 * 初始化界面
	 */
	public LPSearchCityView(Context context, int viewID, AttributeSet attrs,
			Vector airport, String goCode, String code)
	{
		// Only the first element's type is checked, so the whole vector is treated as Airports or
		// as Routes. A null or empty vector leaves both lists empty and only picks the mode from
		// mCode.
		super(context, attrs);

		mContext = context;
		mViewID = viewID;

		mGoCode = goCode;
		mCode = code;

		if (airport != null && airport.size() > 0)
		{
			if (airport.elementAt(0) instanceof Airport)
			{
				// Views 2, 8 and 11 are route pickers even when given airports. The airports still
				// fill vector_airport_address_, which those views show while the app lock is open.
				if (viewID == 2 || viewID == 8 || viewID == 11)
				{
					is_airport_ = false;
				}
				else
				{
					is_airport_ = true;
				}
				vector_airport_address_ = airport;
				int n = vector_airport_address_.size();
				// View 14 gets no hot section, so its hot list stays empty and hot_airport_num is
				// 0.
				if (mViewID != 14)
				{
					for (int i = 0; i < n; i++)
					{
						// Any hot_airport value other than "0" marks a hot entry. The hot list
						// keeps the input order, because sorting happens afterwards.
						if (!vector_airport_address_.elementAt(i).hot_airport
								.equals("0"))
						{
							vector_hot_airport_.add(vector_airport_address_
									.elementAt(i));
						}
					}
				}
				hot_airport_num = vector_hot_airport_.size();

				vector_airport_address_ = orderAirportByPY(vector_airport_address_);
			}
			else if (airport.elementAt(0) instanceof Route)
			{
				is_airport_ = false;
				vector_arr_route_ = airport;
				int m = vector_arr_route_.size();
				for (int i = 0; i < m; i++)
				{
					if (!vector_arr_route_.elementAt(i).hot_airport
							.equals("0"))
					{
						vector_hot_route_
								.add(vector_arr_route_.elementAt(i));
					}
				}
				hot_route_num = vector_hot_route_.size();

				vector_arr_route_ = orderRouteByPY(vector_arr_route_);
			}
		}
		else
		{
			if (mCode.equals(""))
			{
				is_airport_ = true;
			}
			else
			{
				is_airport_ = false;
			}
		}

		initSurfaceLayout(context);
	}

	/**************************
	 * 对机场按拼音排序(从小到大)
	 **************************/
	public Vector<Airport> orderAirportByPY(Vector<Airport> vector)
	{
		// Bubble sort in place on only the first character of city_py, returning the same vector;
		// remove followed by insert at j + 1 swaps neighbours. Equal first letters are never
		// swapped, so their order is kept: Shanghai, Beijing, Sanya becomes Beijing, Shanghai,
		// Sanya after the first pass and stays that way. An empty or one-element vector makes no
		// passes.
		int NUM = vector.size();
		int i, j;
		Airport p;

		for (i = 0; i < NUM - 1; i++)
		// 进行NUM-1次循环
		{
			for (j = 0; j < NUM - i - 1; j++)
			// 每次循环进行NUM-I-1次比较
			{
				if ((vector.elementAt(j).city_py.charAt(0)) > (vector
						.elementAt(j + 1).city_py.charAt(0)))
				// 不满足顺序规则
				{
					p = vector.elementAt(j);
					vector.remove(j);
					vector.insertElementAt(p, j + 1);
				}
			}
		}
		return vector;
	}

	/**************************
	 * 对航线按拼音排序(从小到大)
	 **************************/
	public Vector<Route> orderRouteByPY(Vector<Route> vector)
	{
		// Same first-letter bubble sort as orderAirportByPY, applied to each route's city_py.
		int NUM = vector.size();
		int i, j;
		Route p;

		for (i = 0; i < NUM - 1; i++)
		// 进行NUM-1次循环
		{
			for (j = 0; j < NUM - i - 1; j++)
			// 每次循环进行NUM-I-1次比较
			{
				if ((vector.elementAt(j).city_py.charAt(0)) > (vector
						.elementAt(j + 1).city_py.charAt(0)))
				// 不满足顺序规则
				{
					p = vector.elementAt(j);
					vector.remove(j);
					vector.insertElementAt(p, j + 1);
				}
			}
		}
		return vector;
	}

	/**
	 * 初始化主界面 流程：主界面+地区选择按钮+autoedittext+主列表+字母定位
	 */
	private void initSurfaceLayout(Context context)
	{
		// 将layout的xml文件解析，获得layout对象
		setOrientation(LinearLayout.VERTICAL);
		// Fills the parent in both directions. The inflated layout is added as a child so the
		// findViewById calls below find its views.
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		View view = LayoutInflater.from(context).inflate(
				R.layout.search_city_main_layout, null);
		addView(view);

		// 获取界面需要的子view
		btn_chose_style_ = (LinearLayout) findViewById(R.id.btn_chose_search_style_);
		txt_current_chose_style_ = (TextView) findViewById(R.id.txt_chose_style_);
		// Views 9 and 11 get the fixed 国内 label and view 3 gets 全部. The arrow is hidden because no
		// popup listener is attached for these views further down.
		if (mViewID == 9 || mViewID == 11)
		{
			txt_current_chose_style_.setText("国内");
			ImageView img_arrow = (ImageView) findViewById(R.id.id_img_click_arrow_);
			img_arrow.setVisibility(View.GONE);
		}
		else if (mViewID == 3)
		{
			txt_current_chose_style_.setText("全部");
			ImageView img_arrow = (ImageView) findViewById(R.id.id_img_click_arrow_);
			img_arrow.setVisibility(View.GONE);
		}
		// 获取绘制好的btn在父view中的坐标
		btn_chose_style_x_ = btn_chose_style_.getLeft();
		btn_chose_style_y_ = btn_chose_style_.getTop();
		btn_chose_style_w_ = btn_chose_style_.getWidth();
		btn_chose_style_h_ = btn_chose_style_.getHeight();

		// 编辑框
		autoedit_get_list_date_ = (EditText) findViewById(R.id.edt_get_list_date_);
		autoedit_get_list_date_.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
			}
		});
		autoedit_get_list_date_.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// Gaining focus shows the clear button. Losing it, for example when the list
				// requests focus, hides the button and the soft keyboard.
				if (hasFocus)
					btn_autoedit_cancel_.setVisibility(View.VISIBLE);
				else
				{
					btn_autoedit_cancel_.setVisibility(View.GONE);

					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});
		autoedit_get_list_date_.addTextChangedListener(new TextWatcher()
		{
			private CharSequence char_temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after)
			{
				char_temp = s;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Matching is case-sensitive on city_cn, and compares the input with all-lowercase
				// and all-uppercase copies of pinyin and code. So "sha" or "SHA" finds a city_py
				// of Shanghai, but "Sha" can match only through city_cn.
				String str = s + "";
				// Airports are searched in airport mode, and also in route mode when the lock is
				// open and the region is CN. That is the same condition under which the CN popup
				// choice loads airports into a route view.
				if (is_airport_
						|| (((BaseView) mContext).app_.isLockOpen() && current_select_region
								.equals("CN")))
				{
					if (!str.equals(""))
					{
						Vector<Airport> vector_temp1 = new Vector<Airport>();
						Vector<Airport> vector_temp_hot1 = new Vector<Airport>();
						int n = vector_airport_address_.size();
						for (int i = 0; i < n; i++)
						{
							if (vector_airport_address_.elementAt(i).city_cn
									.indexOf(str) >= 0
									|| vector_airport_address_.elementAt(i).city_py
											.toLowerCase().indexOf(str) >= 0
									|| vector_airport_address_.elementAt(i).code
											.toLowerCase().indexOf(str) >= 0
									|| vector_airport_address_.elementAt(i).city_py
											.toUpperCase().indexOf(str) >= 0
									|| vector_airport_address_.elementAt(i).code
											.toUpperCase().indexOf(str) >= 0)
							{
								// Results keep the pinyin order of the source list; view 14
								// collects no hot rows.
								vector_temp1.add(vector_airport_address_
										.elementAt(i));
								if (mViewID != 14
										&& !vector_airport_address_.elementAt(i).hot_airport
												.equals("0"))
								{
									vector_temp_hot1
											.add(vector_airport_address_
													.elementAt(i));
								}
							}
						}
						if (vector_temp1.isEmpty())
						{
							listMain.setAdapter(null);
						}
						else
						{
							// The old hot vector is the current adapter's backing list, so it is
							// emptied and replaced. hot_airport_num is updated before the new
							// ListAdapter reads it.
							if (vector_hot_airport_ != null)
							{
								vector_hot_airport_.clear();
							}
							vector_hot_airport_ = vector_temp_hot1;
							hot_airport_num = vector_hot_airport_.size();
							listMain.setAdapter(new ListAdapter(mContext,
									generateHotAirport(vector_temp1,
											vector_hot_airport_)));
						}
					}
					else // 清空字符串
					{
						// An emptied box reloads the region's full list from the database rather
						// than restoring an earlier vector.
						resetAIrportListDate(current_select_region);
					}
				}
				else
				{
					// Same filtering for routes, matching arr_cd instead of an airport code.
					// Unlike the airport branch, view 14 still collects hot routes here.
					if (!str.equals(""))
					{
						Vector<Route> vector_temp2 = new Vector<Route>();
						Vector<Route> vector_temp_hot2 = new Vector<Route>();
						int n = vector_arr_route_.size();
						for (int i = 0; i < n; i++)
						{
							if (vector_arr_route_.elementAt(i).city_cn
									.indexOf(str) >= 0
									|| vector_arr_route_.elementAt(i).city_py
											.toLowerCase().indexOf(str) >= 0
									|| vector_arr_route_.elementAt(i).arr_cd
											.toLowerCase().indexOf(str) >= 0
									|| vector_arr_route_.elementAt(i).city_py
											.toUpperCase().indexOf(str) >= 0
									|| vector_arr_route_.elementAt(i).arr_cd
											.toUpperCase().indexOf(str) >= 0)
							{
								vector_temp2.add(vector_arr_route_.elementAt(i));
								if (!vector_arr_route_.elementAt(i).hot_airport
										.equals("0"))
								{
									vector_temp_hot2.add(vector_arr_route_
											.elementAt(i));
								}
							}
						}
						if (vector_temp2.isEmpty())
						{
							listMain.setAdapter(null);
						}
						else
						{
							if (vector_hot_route_ != null)
							{
								vector_hot_route_.clear();
							}
							vector_hot_route_ = vector_temp_hot2;
							hot_route_num = vector_hot_route_.size();
							listMain.setAdapter(new ListAdapter(mContext,
									generateHotRoute(vector_temp2,
											vector_hot_route_)));
						}
					}
					else // 清空字符串
					{
						// Empty text in route mode reloads airports under the lock-open CN
						// condition. Otherwise it re-queries routes departing from mCode in the
						// current region.
						if (((BaseView) mContext).app_.isLockOpen()
								&& current_select_region.equals("CN"))
						{
							resetAIrportListDate(current_select_region);
						}
						else
						{
							searchAllRoute(mCode, current_select_region);
						}
					}
				}
			}
		});
		btn_autoedit_cancel_ = (ImageButton) findViewById(R.id.btn_cancel);
		btn_autoedit_cancel_.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rebuilds the hot list from the full list and shows hot plus all again. An empty
				// full list removes the adapter.
				if (is_airport_)
				{
					if (vector_airport_address_ != null
							&& vector_airport_address_.size() > 0)
					{
						if (vector_hot_airport_ != null)
						{
							vector_hot_airport_.clear();
						}
						int n = vector_airport_address_.size();
						for (int i = 0; i < n; i++)
						{
							if (mViewID != 14
									&& !vector_airport_address_.elementAt(i).hot_airport
											.equals("0"))
							{
								vector_hot_airport_
										.add(vector_airport_address_
												.elementAt(i));
							}
						}
						hot_airport_num = vector_hot_airport_.size();
						vector_airport_address_ = orderAirportByPY(vector_airport_address_);
						listMain.setAdapter(new ListAdapter(mContext,
								generateHotAirport(vector_airport_address_,
										vector_hot_airport_)));
					}
					else
					{
						listMain.setAdapter(null);
					}
				}
				else
				{
					if (vector_arr_route_ != null
							&& vector_arr_route_.size() > 0)
					{
						if (vector_hot_route_ != null)
						{
							vector_hot_route_.clear();
						}
						int m = vector_arr_route_.size();
						for (int i = 0; i < m; i++)
						{
							if (!vector_arr_route_.elementAt(i).hot_airport
									.equals("0"))
							{
								vector_hot_route_.add(vector_arr_route_
										.elementAt(i));
							}
						}
						hot_route_num = vector_hot_route_.size();
						vector_arr_route_ = orderRouteByPY(vector_arr_route_);
						listMain.setAdapter(new ListAdapter(mContext,
								generateHotRoute(vector_arr_route_,
										vector_hot_route_)));
					}
					else
					{
						listMain.setAdapter(null);
					}
				}
				// Order matters here. Moving focus to the list makes the edit box lose focus,
				// which hides the keyboard. setText("") then runs the text watcher's empty-string
				// path, which reloads the list from the database once more.
				v.setVisibility(GONE);
				listMain.requestFocus();
				autoedit_get_list_date_.setText("");
			}
		});

		// 地区弹出选择框
		View pop_view = LayoutInflater.from(context).inflate(
				R.layout.pop_chose_style_layout, null);
		LinearLayout ll_chose_ = (LinearLayout) pop_view
				.findViewById(R.id.pop_linearlayout_);
		// For every view but 3 the first entry in the popup is hidden, so only view 3 offers it.
		// Every entry shares pop_chose_click_listener_.
		for (int i = 0; i < ll_chose_.getChildCount(); i++)
		{
			if (mViewID != 3)
			{
				if (i == 0)
				{
					ll_chose_.getChildAt(i).setVisibility(View.GONE);
				}
			}
			ll_chose_.getChildAt(i).setOnClickListener(
					pop_chose_click_listener_);
		}
		pop_chose_style_ = new PopupWindow(pop_view,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mViewID != 3 && mViewID != 9 && mViewID != 11)
		{
			btn_chose_style_.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (pop_chose_style_.isShowing())
					{
						pop_chose_style_.dismiss();
					}
					else
					{
						// Clearing the text before the popup opens resets any filter. The
						// drop-down is placed using the button position and height read during
						// setup.
						listMain.requestFocus();
						autoedit_get_list_date_.setText("");

						pop_chose_style_.showAsDropDown(v, btn_chose_style_x_,
								btn_chose_style_y_ + btn_chose_style_h_);
					}
				}
			});
		}

		// 主列表
		if (is_airport_)
		{
			// Initial adapter for airport mode: hot airports followed by all airports, or no
			// adapter when the list is empty.
			if (vector_airport_address_ != null
					&& vector_airport_address_.size() > 0)
			{
				listAdapter = new ListAdapter(context, generateHotAirport(
						vector_airport_address_, vector_hot_airport_));
			}
			else
			{
				listAdapter = null;
			}
		}
		else
		{
			// Route views show routes while the lock is closed, and always unless the view is 2, 8
			// or 11. Those three views with the lock open show the constructor's airports instead,
			// which is an empty list when routes were passed in.
			if (!((BaseView) mContext).app_.isLockOpen()
					|| (mViewID != 2 && mViewID != 8 && mViewID != 11))
			{
				if (vector_arr_route_ != null && vector_arr_route_.size() > 0)
				{
					listAdapter = new ListAdapter(context, generateHotRoute(
							vector_arr_route_, vector_hot_route_));
				}
				else
				{
					listAdapter = null;
				}
			}
			else
			{
				listAdapter = new ListAdapter(context, generateHotAirport(
						vector_airport_address_, vector_hot_airport_));
			}
		}

		// listAdapter holds only this first adapter; later reloads call setAdapter with new
		// adapters directly.
		listMain = (ListView) findViewById(R.id.listInfo_);
		listMain.setAdapter(listAdapter);
		listMain.setOnItemClickListener(mOnItemClickListener);
		listMain.setOnItemLongClickListener(mOnItemLongClickListener);
		listMain.requestFocus();
		listMain.setDividerHeight(0);
		// 快速定位
		letterListView = (LPQuicklyLocateListView) findViewById(R.id.MyLetterListView01);
		// Touching a letter in the side index calls LetterListViewListener, which scrolls the list
		// using alphaIndexer.
		letterListView
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		letterListView.setTextView((TextView) findViewById(R.id.txt_letter_tip));
	}

	/**
	 * Re-queries airports for region str, then rebuilds the hot list, sort and adapter. View 14
	 * loads cities by region. View 3 loads every airport and lets the host's findBackGoAirport
	 * narrow them with mGoCode and mCode. Other views load airports by region. The old list is
	 * cleared first; a null or empty result leaves the list without an adapter and hot_airport_num
	 * unchanged.
	 */
	public void resetAIrportListDate(String str)
	{
		if (vector_airport_address_ != null)
		{
			vector_airport_address_.clear();
		}
		AirportDbAdppter sql = new AirportDbAdppter(mContext);
		sql.open();
		if (mViewID == 14)
		{
			vector_airport_address_ = sql.selectCityByRegion(str);
		}
		else if (mViewID == 3)
		{
			Vector<Airport> aiport_temp = sql.selectAirportByRegion("");
			vector_airport_address_ = ((BOCSearchCityAndAirport) mContext)
					.findBackGoAirport(aiport_temp, mGoCode, mCode);
		}
		else
		{
			vector_airport_address_ = sql.selectAirportByRegion(str);
		}
		sql.close();
		if (vector_airport_address_ != null
				&& vector_airport_address_.size() > 0)
		{
			if (vector_hot_airport_ != null)
			{
				vector_hot_airport_.clear();
			}
			int n = vector_airport_address_.size();
			if (mViewID != 14) // 14不显示热门城市
			{
				for (int i = 0; i < n; i++)
				{
					if (!vector_airport_address_.elementAt(i).hot_airport
							.equals("0"))
					{
						vector_hot_airport_.add(vector_airport_address_
								.elementAt(i));
					}
				}
			}
			hot_airport_num = vector_hot_airport_.size();
			vector_airport_address_ = orderAirportByPY(vector_airport_address_);
			listMain.setAdapter(new ListAdapter(mContext, generateHotAirport(
					vector_airport_address_, vector_hot_airport_)));
		}
		else
		{
			listMain.setAdapter(null);
		}
	}

	/**
	 * Same rebuild as resetAIrportListDate, except str goes to selectAirport for every view
	 * instead of a region query. View 14 still skips hot rows.
	 */
	public void resetAIrportList(String str)
	{
		if (vector_airport_address_ != null)
		{
			vector_airport_address_.clear();
		}
		AirportDbAdppter sql = new AirportDbAdppter(mContext);
		sql.open();
		if (mViewID == 14)
		{
			vector_airport_address_ = sql.selectAirport(str);
		}
		else
		{
			vector_airport_address_ = sql.selectAirport(str);
		}
		sql.close();
		if (vector_airport_address_ != null
				&& vector_airport_address_.size() > 0)
		{
			if (vector_hot_airport_ != null)
			{
				vector_hot_airport_.clear();
			}
			int n = vector_airport_address_.size();
			if (mViewID != 14) // 14不显示热门城市
			{
				for (int i = 0; i < n; i++)
				{
					if (!vector_airport_address_.elementAt(i).hot_airport
							.equals("0"))
					{
						vector_hot_airport_.add(vector_airport_address_
								.elementAt(i));
					}
				}
			}
			hot_airport_num = vector_hot_airport_.size();
			vector_airport_address_ = orderAirportByPY(vector_airport_address_);
			listMain.setAdapter(new ListAdapter(mContext, generateHotAirport(
					vector_airport_address_, vector_hot_airport_)));
		}
		else
		{
			listMain.setAdapter(null);
		}
	}

	/**
	 * Loads routes departing from dep_code in region reg, collects hot routes (none for view 14),
	 * sorts them and sets a new adapter. A null or empty result removes the adapter and leaves
	 * hot_route_num unchanged.
	 */
	private void searchAllRoute(String dep_code, String reg)
	{
		AirportDbAdppter sql = new AirportDbAdppter(mContext);
		sql.open();
		vector_arr_route_ = sql.selectAirportByDepCode(dep_code, reg); // 通过起点的三字码获取航线
		sql.close();
		if (vector_arr_route_ != null && vector_arr_route_.size() > 0)
		{
			if (vector_hot_route_ != null)
			{
				vector_hot_route_.clear();
			}
			int n = vector_arr_route_.size();
			if (mViewID != 14) // 14不显示热门城市
			{
				for (int i = 0; i < n; i++)
				{
					if (!vector_arr_route_.elementAt(i).hot_airport.equals("0"))
					{
						vector_hot_route_.add(vector_arr_route_.elementAt(i));
					}
				}
			}
			hot_route_num = vector_hot_route_.size();
			vector_arr_route_ = orderRouteByPY(vector_arr_route_);
			listMain.setAdapter(new ListAdapter(mContext, generateHotRoute(
					vector_arr_route_, vector_hot_route_)));
		}
		else
		{
			listMain.setAdapter(null);
		}
	}

	/**
	 * Empties all four lists without detaching the adapter. The hot vectors back the shown
	 * adapter, so its data is emptied as well.
	 */
	public void resourceDestroy()
	{
		if (vector_airport_address_ != null)
		{
			vector_airport_address_.clear();
		}
		if (vector_arr_route_ != null)
		{
			vector_arr_route_.clear();
		}
		if (vector_hot_airport_ != null)
		{
			vector_hot_airport_.clear();
		}
		if (vector_hot_route_ != null)
		{
			vector_hot_route_.clear();
		}
	}

	/**
	 * 主列表item的监听器
	 */
	AdapterView.OnItemLongClickListener mOnItemLongClickListener = new AdapterView.OnItemLongClickListener()
	{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id)
		{

			// Only records and highlights the pressed row, through whatever adapter the list
			// currently shows. Returning false leaves the long click unconsumed.
			currentClickPosition = position;
			Adapter shownAdapter = parent.getAdapter();
			if (shownAdapter instanceof BaseAdapter)
			{
				((BaseAdapter) shownAdapter).notifyDataSetChanged();
			}
			return false;
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			// Highlights the row, then returns the pick: the host's own intent is filled, set as
			// result code 0, and the host is popped. mContext must be a BOCSearchCityAndAirport
			// and a BaseView, or these casts throw ClassCastException.
			currentClickPosition = position;
			if (listAdapter != null)
			{
				listAdapter.notifyDataSetChanged();
			}
			listMain.requestFocus();
			// The item comes from the adapter now on the list, which may be a filtered or reloaded
			// one rather than listAdapter.
			Object obj = ((Adapter) parent.getAdapter())
					.getItem(position);
			Intent intent = ((BOCSearchCityAndAirport) mContext).getIntent();
			intent.putExtra("viewid", mViewID);
			if (obj instanceof Airport)
			{
				// City mode returns city_cn and weather_key under city keys and also saves both to
				// the "shared" preferences. Other modes return name, code, region and weather key.
				if ("city".equalsIgnoreCase(mCode))
				{
					intent.putExtra("city_cn", ((Airport) obj).city_cn);
					intent.putExtra("city_en", ((Airport) obj).weather_key);
					String city_ = ((Airport) obj).weather_key;
					mContext.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString("cityNameMain",
							city_).commit();
					mContext.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().putString(
							"weatherCityNameMain", ((Airport) obj).city_cn).commit();
				}
				else
				{
					intent.putExtra("citycn", ((Airport) obj).city_cn);
					intent.putExtra("airportcode", ((Airport) obj).code);
					intent.putExtra("airportregion", ((Airport) obj).region);
					intent.putExtra("weatherkey", ((Airport) obj).weather_key);
				}
			}
			else if (obj instanceof Route)
			{
				// Routes reuse the airport result keys, filled from the arrival fields.
				intent.putExtra("citycn", ((Route) obj).city_cn);
				intent.putExtra("airportcode", ((Route) obj).arr_cd);
				intent.putExtra("airportregion", ((Route) obj).arr_region);
				intent.putExtra("weatherkey", ((Route) obj).weather_key);
			}
			((BOCSearchCityAndAirport) mContext).setResult(0, intent);
			((BaseView) mContext).app_.getActivityManager()
					.popActivity(
							((BOCSearchCityAndAirport) mContext));
		}
	};

	/**
	 * 将全部列表追加到热门列表之后
	 */
	public Vector<Airport> generateHotAirport(Vector<Airport> vector_all,
			Vector<Airport> vector_hot)
	{
		// Appends every row of vector_all onto vector_hot itself and returns that same vector, so
		// hot rows come first and hot entries appear twice. Hot [A*, C*] with all [A, B, C] gives
		// [A*, C*, A, B, C]. Because the caller's hot vector grows, the reload paths clear it
		// before refilling.
		Vector<Airport> vector_temp = new Vector<Airport>();
		vector_temp = vector_hot;
		int n = vector_all.size();
		for (int i = 0; i < n; i++)
		{
			vector_temp.add(vector_all.elementAt(i));
		}
		return vector_temp;
	}

	public Vector<Route> generateHotRoute(Vector<Route> vector_all,
			Vector<Route> vector_hot)
	{
		// Same as generateHotAirport for routes: vector_hot grows and is returned.
		Vector<Route> vector_temp = new Vector<Route>();
		vector_temp = vector_hot;
		int m = vector_all.size();
		for (int i = 0; i < m; i++)
		{
			vector_temp.add(vector_all.elementAt(i));
		}
		return vector_temp;
	}

	/**
	 * Row index highlighted by getView; -1 highlights nothing. Nothing resets it when a new
	 * adapter is set, so the same index stays highlighted in the next list.
	 */
	private int currentClickPosition = -1;// 当前单击的项

	/**
	 * 主列表Adapter
	 */
	public class ListAdapter extends BaseAdapter
	{
		private LayoutInflater layoutInflater;
		/**
		 * Hot rows first, then all rows. The type of each element decides how its row is drawn.
		 */
		private Vector stringArr;

		public ListAdapter(Context context, Vector arr)
		{
			layoutInflater = LayoutInflater.from(context);
			stringArr = arr;

			// Rebuilds the shared letter index. Hot rows map to 热门 and later rows to their first
			// pinyin character, and each key keeps its first position. With hot_airport_num 2 and
			// rows [Shanghai*, Beijing*, Beijing, Baotou, Chengdu] the map is 热门→0, B→2, C→4.
			if (alphaIndexer != null && alphaIndexer.size() > 0)
			{
				alphaIndexer.clear();
			}
			int vector_size = arr.size();
			sections = new String[vector_size]; // 使用快速定位
			// 设置快速索引
			for (int i = 0; i < vector_size; i++)
			{
				String s;
				if (arr != null && arr.elementAt(i) instanceof Airport)
				{
					// i > hot_airport_num - 1 means i is at or past the first non-hot index. When
					// hot_airport_num is 0, every row counts as non-hot.
					if (i > hot_airport_num - 1)
					{
						s = ((Airport) arr.elementAt(i)).city_py.charAt(0)
								+ "";
						if (!alphaIndexer.containsKey(s))
						{
							alphaIndexer.put(s, i);
						}
						sections[i] = s;
					}
					else
					{
						s = "热门";
						if (!alphaIndexer.containsKey(s))
						{
							alphaIndexer.put(s, i);
						}
						sections[i] = s;
					}
				}
				else if (arr != null && arr.elementAt(i) instanceof Route)
				{
					if (i > hot_route_num - 1)
					{
						s = ((Route) arr.elementAt(i)).city_py.charAt(0) + "";
						if (!alphaIndexer.containsKey(s))
						{
							alphaIndexer.put(s, i);
						}
						sections[i] = s;
					}
					else
					{
						s = "热门";
						if (!alphaIndexer.containsKey(s))
						{
							alphaIndexer.put(s, i);
						}
						sections[i] = s;
					}
				}
			} // ends for
		}

		public int getCount()
		{
			return stringArr != null ? stringArr.size() : 0;
		}

		public Object getItem(int position)
		{
			return stringArr != null ? stringArr.elementAt(position) : null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the tag. Visibility, text and
			// background are all set on every call, because a recycled view still carries the
			// previous row's state.
			if (convertView == null)
			{
				convertView = layoutInflater.inflate(
						R.layout.search_city_list_item, null);
				holder = new ViewHolder();
				holder.firstCharHintTextView = (TextView) convertView
						.findViewById(R.id.text_first_char_hint);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.text_website_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			if (stringArr != null && stringArr.elementAt(position) instanceof Airport)
			{
				// City mode shows only city_cn; otherwise the row reads city_cn followed by
				// name_cn in parentheses.
				if ("city".equalsIgnoreCase(mCode))
				{
					holder.nameTextView
							.setText((((Airport) stringArr.elementAt(position)).city_cn));
				}
				else
				{
					holder.nameTextView
							.setText((((Airport) stringArr.elementAt(position)).city_cn)
									+ "("
									+ (((Airport) stringArr.elementAt(position)).name_cn)
									+ ")");
				}
				// A non-hot row shows a letter header when its first pinyin letter differs from
				// the row above. The first non-hot row always gets one, even if the last hot row
				// shares its letter. With hot_airport_num 2: row 2 Beijing gets B, row 3 Baotou
				// hides it, row 4 Chengdu gets C.
				if (position > hot_airport_num - 1)
				{
					char temp = ' ';
					char current_temp = (((Airport) stringArr.elementAt(position))).city_py
							.charAt(0);
					if ((position - 1) >= 0)
					{
						temp = (((Airport) stringArr.elementAt(position - 1))).city_py
								.charAt(0);
					}
					if (current_temp == temp
							&& position != hot_airport_num)
					{
						holder.firstCharHintTextView.setVisibility(GONE);
					}
					else
					{
						holder.firstCharHintTextView.setVisibility(VISIBLE);
						holder.firstCharHintTextView.getPaint().setFakeBoldText(false);
						holder.firstCharHintTextView
								.setText(current_temp + "");
					}
				}
				else
				{
					// Among hot rows, only row 0 carries the 热门 header.
					if (position == 0)
					{
						holder.firstCharHintTextView.setVisibility(VISIBLE);
						// The fake-bold setting stays on this TextView's paint, so letter headers
						// turn it off again.
						TextPaint tp_hint_name = holder.firstCharHintTextView
								.getPaint();
						tp_hint_name.setFakeBoldText(true);
						holder.firstCharHintTextView
								.setText("热门");
					}
					else
					{
						holder.firstCharHintTextView.setVisibility(GONE);
					}
				}
			}
			else if (stringArr != null && stringArr.elementAt(position) instanceof Route)
			{
				holder.nameTextView
						.setText((((Route) stringArr.elementAt(position)).city_cn)
								+ "("
								+ (((Route) stringArr.elementAt(position)).arr_cn)
								+ ")");
				// Same header rule as airports, using hot_route_num and each route's city_py.
				if (position > hot_route_num - 1)
				{
					char temp = ' ';
					char current_temp = (((Route) stringArr.elementAt(position))).city_py
							.charAt(0);
					if ((position - 1) >= 0)
					{
						temp = (((Route) stringArr.elementAt(position - 1))).city_py
								.charAt(0);
					}
					if (current_temp == temp
							&& position != hot_route_num)
					{
						holder.firstCharHintTextView.setVisibility(GONE);
					}
					else
					{
						holder.firstCharHintTextView.setVisibility(VISIBLE);
						holder.firstCharHintTextView.getPaint().setFakeBoldText(false);
						holder.firstCharHintTextView
								.setText(current_temp + "");
					}
				}
				else
				{
					if (position == 0)
					{
						holder.firstCharHintTextView.setVisibility(VISIBLE);
						TextPaint tp_hint_name = holder.firstCharHintTextView
								.getPaint();
						tp_hint_name.setFakeBoldText(true);
						holder.firstCharHintTextView
								.setText("热门");
					}
					else
					{
						holder.firstCharHintTextView.setVisibility(GONE);
					}
				}
			}
			// The tapped row gets the fixed highlight colour. Every other row is set transparent,
			// so a recycled view drops an old highlight.
			if (position == currentClickPosition)
			{
				holder.nameTextView.setBackgroundColor(0xff2abaf1);
			}
			else
			{
				holder.nameTextView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

		public final class ViewHolder
		{
			public TextView firstCharHintTextView;
			public TextView nameTextView;

		}
	}

	/**
	 * 设置快速定位监听器
	 */
	private class LetterListViewListener implements
			LPQuicklyLocateListView.OnLetterSelectedListener
	{
		@Override
		public void onLetterSelected(String s)
		{
			// Jumps to the first row stored for the touched string. A string with no rows in the
			// current list leaves the list where it is.
			if (alphaIndexer.get(s) != null)
			{
				int position = alphaIndexer.get(s);
				listMain.setSelection(position);
			}
		}
	}

	/**
	 * 地区选择弹出选项按钮监听器
	 */
	View.OnClickListener pop_chose_click_listener_ = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			// Clearing the text first runs the text watcher with the region still unchanged. The
			// switch below then stores the new region and reloads for it.
			listMain.requestFocus();
			autoedit_get_list_date_.setText("");
			switch (v.getId())
			{
			case R.id.button1:
				txt_current_chose_style_.setText("全部");
				current_select_region = "";// 全部

				// Branches on the host's view_id field, not mViewID. Ids 0, 6, 9 and 14 reload
				// airports, ids 2, 8 and 11 reload routes, and any other id only changes the label
				// and region.
				if (((BOCSearchCityAndAirport) mContext).view_id == 0
						|| ((BOCSearchCityAndAirport) mContext).view_id == 6
						|| ((BOCSearchCityAndAirport) mContext).view_id == 9
						|| ((BOCSearchCityAndAirport) mContext).view_id == 14)
				{
					resetAIrportListDate(current_select_region);
				}
				else if (((BOCSearchCityAndAirport) mContext).view_id == 2
						|| ((BOCSearchCityAndAirport) mContext).view_id == 8
						|| ((BOCSearchCityAndAirport) mContext).view_id == 11)
				{
					searchAllRoute(mCode, current_select_region);
				}
				// The host's openbutton is shown after the CN choice and hidden after every other
				// choice.
				if (((BOCSearchCityAndAirport) mContext).openbutton != null)
				{
					((BOCSearchCityAndAirport) mContext).openbutton
							.setVisibility(View.GONE);
				}
				break;
			case R.id.button2:
				txt_current_chose_style_.setText("国内");
				current_select_region = "CN";
				if (((BOCSearchCityAndAirport) mContext).view_id == 0
						|| ((BOCSearchCityAndAirport) mContext).view_id == 6
						|| ((BOCSearchCityAndAirport) mContext).view_id == 9
						|| ((BOCSearchCityAndAirport) mContext).view_id == 14)
				{
					resetAIrportListDate(current_select_region);
				}
				else
				{
					// With the lock open, a non-airport view switches to CN airports loaded
					// straight from the database, replacing vector_airport_address_. A null or
					// empty result removes the adapter.
					if (((BaseView) mContext).app_.isLockOpen())
					{
						AirportDbAdppter sql = new AirportDbAdppter(mContext);
						sql.open();
						Vector<Airport> all_airport = sql
								.selectAirportByRegion("CN");
						sql.close();
						if (all_airport != null && all_airport.size() > 0)
						{
							if (all_airport.get(0) instanceof Airport)
							{
								vector_airport_address_ = all_airport;
								if (vector_hot_airport_ != null)
								{
									vector_hot_airport_.clear();
								}
								int n = vector_airport_address_.size();
								for (int i = 0; i < n; i++)
								{
									if (!vector_airport_address_.elementAt(i).hot_airport
											.equals("0"))
									{
										vector_hot_airport_
												.add(vector_airport_address_
														.elementAt(i));
									}
								}
								hot_airport_num = vector_hot_airport_.size();
								vector_airport_address_ = orderAirportByPY(vector_airport_address_);
								listMain.setAdapter(new ListAdapter(mContext,
										generateHotAirport(
												vector_airport_address_,
												vector_hot_airport_)));
							}
						}
						else
						{
							listMain.setAdapter(null);
						}
					}
					else
					{
						searchAllRoute(mCode, current_select_region);
					}
				}
				if (((BOCSearchCityAndAirport) mContext).openbutton != null)
				{
					((BOCSearchCityAndAirport) mContext).openbutton
							.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.button3:
				txt_current_chose_style_.setText("国际");
				// The last two choices store the region codes as they stand and pick airports or
				// routes by is_airport_ rather than the host's view_id.
				current_select_region = "INTERAL";
				if (is_airport_)
				{
					resetAIrportListDate(current_select_region);
				}
				else
				{
					searchAllRoute(mCode, current_select_region);
				}
				if (((BOCSearchCityAndAirport) mContext).openbutton != null)
				{
					((BOCSearchCityAndAirport) mContext).openbutton
							.setVisibility(View.GONE);
				}
				break;
			case R.id.button4:
				txt_current_chose_style_.setText("港澳台");
				current_select_region = "TH";
				if (is_airport_)
				{
					resetAIrportListDate(current_select_region);
				}
				else
				{
					searchAllRoute(mCode, current_select_region);
				}
				if (((BOCSearchCityAndAirport) mContext).openbutton != null)
				{
					((BOCSearchCityAndAirport) mContext).openbutton
							.setVisibility(View.GONE);
				}
				break;
			}
			// Closes the popup after any choice, including an id that matches no case.
			if (pop_chose_style_.isShowing())
			{
				pop_chose_style_.dismiss();
			}
		}
	};
}
