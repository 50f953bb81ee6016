/*
 * Shows flight status as a vertical layout: a header row with two tappable tiles, then an
 * expandable list with one group per flight entry and a pull-to-refresh header. Callers first set
 * the names, links and raw entries through the setters, addinfoGo and addinfoGoShare, then call
 * init. init splits each raw entry on "#" into vector_attribute_go_ and decodes the strip bitmaps.
 * It then builds LPFlightTop and LPFlightDynamicList, whose adapter reads that vector and the
 * share list by reference. Each expanded group shows a single child holding route rows, a drawn
 * progress strip (LPFlightDynamicStopInfo), info columns, optional tips and a share button.
 */
package com.zalnolia.ceair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

/**
 * Layout sizing for the host happens in mould, which sets LinearLayout params from cssStyle_ and
 * the screen width; getLPView hands the host this layout itself.
 */
public class LPFlightDynamicDetail extends LinearLayout implements Component {
	/**
	 * Assigned only by init. The click handlers cast it to BOCDetailView and BaseView, so init
	 * must receive a context of that kind.
	 */
	Context mContext;
	
	/**
	 * Both children are created and added in initFlightLayout, the top row first and the list
	 * below it.
	 */
	private LPFlightTop lpFlightTop_;
	private LPFlightDynamicList lpFlightDynamicListGo_ ;
	private final int stop_left_gap_ = 20;
	/**
	 * Link passed to dealWithLink on each pull-to-refresh; while it is empty at init, no refresh
	 * listener is installed and the list cannot be pulled.
	 */
	String refreash="";
	/**
	 * Passed to dealWithLink when the first tile is tapped; read at tap time, so it can be set
	 * after init.
	 */
	public String city_action_go;
	/**
	 * Passed to dealWithLink when the second tile is tapped; like city_action_go it is read only
	 * at tap time.
	 */
	public String city_action_reach;
	/**
	 * Row holding both tiles, created by LPFlightTop; the list constructor sets its visibility, so
	 * the top row must be built before the list.
	 */
	private LinearLayout ll_line;
	private String name_go;
	private String name_reach;
	/**
	 * Footer notice text, either plain or in the form "text~hexColor"; read once in the
	 * LPFlightDynamicList constructor.
	 */
	private String name_notice;
	String share_="";
	/**
	 * Scratch field overwritten for every column TextView in getChildView; after a bind it holds
	 * the last view created.
	 */
	TextView tv;
	public String getName_go() {
		return name_go;
	}

	/**
	 * Must be called before init, because LPFlightTop copies the value into its tile when it is
	 * constructed.
	 */
	public void setName_go(String name_go) {
		this.name_go = name_go;
	}

	public String getName_reach() {
		return name_reach;
	}

	/**
	 * Same rule as setName_go: the arrival tile copies this value during init, and later calls do
	 * not update it.
	 */
	public void setName_reach(String name_reach) {
		this.name_reach = name_reach;
	}
	
	public String getName_notice() {
		return name_notice;
	}

	/**
	 * Must be called before init; an empty or null value hides the footer text.
	 */
	public void setName_notice(String name_notice) {
		this.name_notice = name_notice;
	}
	/**
	 * Only fixes the orientation; no children exist until init runs.
	 */
	public LPFlightDynamicDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Order matters: initAttribute fills vector_attribute_go_ before initFlightLayout creates the
	 * adapter that reads it.
	 */
	public void init(Context context) {
		mContext = context;
		initAttribute();
		initFlightLayout(context);
	}
	
	/**
	 * Raw group entries, one per expandable group; each is split on "#" during init.
	 */
	ArrayList<String> list_go = new ArrayList<String>();
	/**
	 * Parallel to list_go by index: getChildView calls share_list.get(groupPosition), so there
	 * must be at least as many share entries as groups, with an empty string meaning no share
	 * button.
	 */
	ArrayList<String> list_go_share = new ArrayList<String>();

	
	/**
	 * Only entries added before init are shown, because initAttribute parses the list once and
	 * never rereads it.
	 */
	public void addinfoGo(String str_go) {
		this.list_go.add(str_go);
	}
	
	public void addinfoGoShare(String str_go_share) {
		this.list_go_share.add(str_go_share);
	}

	/**
	 * Plane image drawn on the progress strip; its size is cached in plane_width_ and
	 * plane_height_.
	 */
	private Bitmap bit_plane_;
	private Bitmap bit_stop_;
	/**
	 * Stretchable frame used when the route has a middle stop; np_stop_no_ is the variant used
	 * without one.
	 */
	private NinePatch np_stop_;
	private Bitmap bit_stop_no_;
	private NinePatch np_stop_no_;
	private int plane_width_;
	private int plane_height_;
	private int stop_width_;
	private int stop_height_;

	/**
	 * Group colour codes: field 0 of an entry equal to "0" selects COLOR_0, "2" selects COLOR_2,
	 * and any other value selects COLOR_1.
	 */
	private int COLOR_0 = 0xff0086e4;
	private int COLOR_1 = 0xff22a26f;
	private int COLOR_2 = 0xfff0674a;
	/**
	 * Strip width in pixels, taken from LPUtils.screenViewWidth_ when this object is constructed;
	 * for example, 480 gives 468.
	 */
	private int stop_bg_width_ = LPUtils.screenViewWidth_ - 12;
	/**
	 * Strip height in pixels; also used as the height of the strip row in each child view.
	 */
	private int stop_bg_height_ = 30;

	/**
	 * Decodes the bitmaps and parses the raw entries. It must run before any
	 * LPFlightDynamicStopInfo is drawn and before the adapter is built.
	 */
	private void initAttribute() {
		bit_plane_ = BitmapFactory.decodeResource(this.getResources(),R.drawable.flightdynamic_plane);
		bit_stop_ = BitmapFactory.decodeResource(this.getResources(),R.drawable.stop_bg);
		// The NinePatch reuses the decoded bitmap and its chunk, so recycling bit_stop_ also
		// invalidates np_stop_.
		np_stop_ = new NinePatch(bit_stop_, bit_stop_.getNinePatchChunk(), null);
		bit_stop_no_ = BitmapFactory.decodeResource(this.getResources(),R.drawable.stop_no_bg);
		np_stop_no_ = new NinePatch(bit_stop_no_,bit_stop_no_.getNinePatchChunk(), null);
		plane_width_ = bit_plane_.getWidth();
		plane_height_ = bit_plane_.getHeight();
		stop_width_ = bit_stop_.getWidth();
		stop_height_ = bit_stop_.getHeight();
		// Entry field layout, as read by the adapter: 0 colour code, 1 header parts, 2 route
		// parts, 3 type parts, 4 to 6 column lists, and 7 to 9 optional tips.
		int NUM_GO = list_go.size();
		for (int i = 0; i < NUM_GO; i++) {
			// String.split drops trailing empty strings, so "0#a##" gives only ["0", "a"]. The
			// adapter then throws when it reads a missing field, so each entry needs at least
			// seven non-empty-tailed fields.
			String[] str_temp = list_go.get(i).split("#");
			ArrayList<String> list_temp = new ArrayList<String>();
			for (int j = 0; j < str_temp.length; j++) {
				list_temp.add(str_temp[j]);
			}
			vector_attribute_go_.add(list_temp);
		}
	}

	private TextView TextView(Context context) {
		
		return null;
	}

	/**
	 * Shared by reference with FlightDynamicAdapter, which keeps this same vector; group count
	 * equals its size.
	 */
	private Vector<ArrayList<String>> vector_attribute_go_ = new Vector<ArrayList<String>>();

	private void initFlightLayout(Context context) {
		
		lpFlightTop_ = new LPFlightTop(context, name_go, name_reach);
		lpFlightTop_.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		lpFlightDynamicListGo_ = new LPFlightDynamicList(context);
		// Width icon_length * 2 + icon_gap matches the top row: icon_length for the first tile
		// plus icon_length + icon_gap for the second column. For example, with 150 the width is
		// 310 pixels.
		lpFlightDynamicListGo_.setLayoutParams((new LinearLayout.LayoutParams(icon_length * 2 + icon_gap, LayoutParams.MATCH_PARENT)));
		
		addView(lpFlightTop_);
		addView(lpFlightDynamicListGo_);
		
			// Installing the listener also sets isRefreshable, which is what enables the pull
			// gesture in onTouchEvent.
			if(lpFlightDynamicListGo_!=null && !refreash.equals("")){
				lpFlightDynamicListGo_.setonRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Waits one second and calls dealWithLink on the background thread.
						// onPostExecute then runs on the UI thread and returns the header to its
						// hidden DONE state.
						new AsyncTask<Void, Void, Void>() {
							protected Void doInBackground(Void... params) {
								try {
									Thread.sleep(1000);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// refreash is checked again here because it is read when the pull
								// is released, not when the listener was installed.
								if(!refreash.equals("")){
								((BOCDetailView)context).dealWithLink(refreash, (BOCDetailView)context);
								}
								return null;
							}
							protected void onPostExecute(Void result) {
								lpFlightDynamicListGo_.onRefreshComplete();
							}
						}.execute();
					}
				});
			}
		}

	/**
	 * Converts dp to pixels, rounding half up. With density 1.5, 10 dp gives 10 * 1.5 + 0.5 =
	 * 15.5, which truncates to 15.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Pixel padding inside each tile and the horizontal gap between the two tiles.
	 */
	private int icon_gap = 10;
	/**
	 * Tile width in pixels; LPFlightTop rereads it from LPUtils.screenOneWidth_ before laying out.
	 */
	private int icon_length = LPUtils.screenOneWidth_;

	/**
	 * Top row with two coloured tiles, each showing a small label, an icon and an airport name.
	 * Tapping a tile forwards the matching link to the host.
	 */
	public class LPFlightTop extends LinearLayout {
		private Context mContext;
		private String mGoAirport;
		private String mReachAirport;

		public LPFlightTop(Context context, String goAIrport, String reachAirport) {
			super(context);
			mContext = context;
			// Refreshed here because the list width in initFlightLayout is computed from
			// icon_length after this constructor runs.
			icon_length = LPUtils.screenOneWidth_;
			mGoAirport = goAIrport;
			mReachAirport = reachAirport;
			initMainLayout(context);
		}

		private void initMainLayout(Context context) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.setLayoutParams(params);
			LinearLayout.LayoutParams lp_normal = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Tiles are icon_length wide and half as tall; the same params object is shared by the
			// frame and the inner layout.
			LinearLayout.LayoutParams lp_icon = new LinearLayout.LayoutParams(icon_length, icon_length / 2);
			
			// Stored in the outer field so the list constructor can change its visibility.
			ll_line = new LinearLayout(context);
			ll_line.setLayoutParams(params);
			
			LinearLayout ll_row1 = new LinearLayout(context);
			ll_row1.setLayoutParams(lp_normal);
			ll_row1.setOrientation(VERTICAL);
			
			FrameLayout fl_row1 = new FrameLayout(context);
			fl_row1.setLayoutParams(lp_icon);
			LinearLayout ll_row1_item1 = new LinearLayout(context);
			ll_row1_item1.setBackgroundColor(0xff27aaed);
			ll_row1_item1.setLayoutParams(lp_icon);
			ll_row1_item1.setOrientation(VERTICAL);
			ll_row1_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
			// The context is cast both to BOCDetailView and to BaseView, so it must be an instance
			// of both.
			ll_row1_item1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					((BOCDetailView)mContext).dealWithLink(city_action_go, (BaseView)mContext);
				}
			});
			RelativeLayout ll_go_icon=new RelativeLayout(context);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			ll_go_icon.setLayoutParams(lp);
			TextView txt_1_go=new TextView(context);
			RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			txt_1_go.setLayoutParams(rp);
			txt_1_go.setText("出发");
			txt_1_go.setTextColor(0xffffffff);
			txt_1_go.setTextSize(14);		
			ll_go_icon.addView(txt_1_go);
			ImageView img_go_icon=new ImageView(context);
			// 32 by 16 pixel icon pinned to the right. The margin set below still applies because
			// the view keeps this same params object until layout.
			RelativeLayout.LayoutParams layoutParam1=new RelativeLayout.LayoutParams(32,16);
			layoutParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			img_go_icon.setLayoutParams(layoutParam1);
			img_go_icon.setBackgroundResource(R.drawable.airport_go_icon);
			layoutParam1.setMargins(0, 0, 5, 0);
			ll_go_icon.addView(img_go_icon);
			TextView txt_1_address = new TextView(context);
			txt_1_address.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			txt_1_address.setText(mGoAirport);
			txt_1_address.setTextColor(0xffffffff);
			txt_1_address.setTextSize(20);

			ll_row1_item1.addView(ll_go_icon);
			ll_row1_item1.addView(txt_1_address);
			fl_row1.addView(ll_row1_item1);
			ll_row1.addView(fl_row1);
			
			LinearLayout ll_row2 = new LinearLayout(context);
			// The second column is icon_gap wider than a tile, and its left padding of icon_gap
			// puts the gap between the two tiles.
			ll_row2.setLayoutParams(new LinearLayout.LayoutParams(icon_length + icon_gap, LayoutParams.WRAP_CONTENT));
			ll_row2.setOrientation(VERTICAL);
			ll_row2.setPadding(icon_gap, 0, 0, 0);

			FrameLayout fl_row2 = new FrameLayout(context);
			fl_row2.setLayoutParams(lp_icon);
			LinearLayout ll_row2_item1 = new LinearLayout(context);
			ll_row2_item1.setBackgroundColor(0xff27aaed);
			ll_row2_item1.setLayoutParams(lp_icon);
			ll_row2_item1.setOrientation(VERTICAL);
			ll_row2_item1.setPadding(icon_gap, icon_gap, icon_gap, 0);
			// Mirrors the first tile's handler but forwards city_action_reach instead of
			// city_action_go.
			ll_row2_item1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					((BOCDetailView)mContext).dealWithLink(city_action_reach, (BaseView)mContext);
				}
			});
			RelativeLayout ll_reach_icon=new RelativeLayout(context);
			RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			ll_reach_icon.setLayoutParams(lp1);
			TextView txt_2_go=new TextView(context);
			RelativeLayout.LayoutParams rp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			txt_2_go.setLayoutParams(rp1);
			txt_2_go.setText("到达");
			txt_2_go.setTextColor(0xffffffff);
			txt_2_go.setTextSize(14);		
			ll_reach_icon.addView(txt_2_go);
			ImageView img_reach_icon=new ImageView(context);
			RelativeLayout.LayoutParams layoutParam2=new RelativeLayout.LayoutParams(32,16);
			layoutParam2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			img_reach_icon.setLayoutParams(layoutParam2);
			img_reach_icon.setBackgroundResource(R.drawable.airport_reach_icon);
			layoutParam2.setMargins(0, 0, 5, 0);
			ll_reach_icon.addView(img_reach_icon);
			TextView txt_2_address = new TextView(context);
			txt_2_address.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			txt_2_address.setText(mReachAirport);
			txt_2_address.setTextColor(0xffffffff);
			txt_2_address.setTextSize(20);
			
			ll_row2_item1.addView(ll_reach_icon);
			ll_row2_item1.addView(txt_2_address);
			fl_row2.addView(ll_row2_item1);
			ll_row2.addView(fl_row2);

			// ll_line keeps LinearLayout's default horizontal orientation, so the two columns sit
			// side by side.
			ll_line.addView(ll_row1);
			ll_line.addView(ll_row2);
		
			addView(ll_line);
		}
	}

/**
 * Expandable list in which every group has exactly one child. A header above the rows follows
 * pull-to-refresh states that are driven by onTouchEvent and changeHeaderViewByState.
 */
public class LPFlightDynamicList extends ExpandableListView implements AbsListView.OnScrollListener {
		
		
		private static final String TAG = "listview";
		FlightDynamicAdapter adapter_go;
		private Context context_;

		/**
		 * Wraps the outer vector and share list in a new adapter. The call resolves to the
		 * setAdapter overload below, which also stamps the last-updated text.
		 */
		public void setOIAdapter(Context context) {

			adapter_go = new FlightDynamicAdapter(vector_attribute_go_,list_go_share);
			
			setAdapter(adapter_go);
		}

		/**
		 * init must run first: it creates lastUpdatedTextView, which setOIAdapter writes through
		 * setAdapter at the end. The context must be a BaseView to inflate the footer.
		 */
		public LPFlightDynamicList(Context context) {
			super(context);
			context_ = context;
			init(context);
			setGroupIndicator(null);
			setVerticalScrollBarEnabled(false);
			setCacheColorHint(0);
			setDividerHeight(0);
			setChildrenDrawnWithCacheEnabled(false);
			setGroupIndicator(null);
			setSelector(R.drawable.flightlist_translate_bg);
			LinearLayout listFooter = (LinearLayout)((BaseView)context).getLayoutInflater().inflate(R.layout.listfoot_flight, null);
			// Passing false makes the footer unselectable.
			addFooterView(listFooter,null,false);
			TextView txt = (TextView) listFooter.findViewById(R.id.id_txt_updatainfo);
			// For "text~hexColor", the first part becomes the text and the second is parsed as hex
			// with full alpha forced. For example, "Note~ff0000" gives the colour 0xffff0000.
			if(name_notice != null && !"".equals(name_notice)){
				if(name_notice.indexOf("~") != -1){
					String[] str = name_notice.split("~");
					txt.setText(str[0]);
					int color_value = Integer.parseInt(str[1], 16) | 0xff000000;
					txt.setBackgroundColor(color_value);
				}else{
					txt.setText(name_notice);
				}
				// ll_line is made visible in both branches; only the footer text visibility
				// depends on the notice.
				ll_line.setVisibility(View.VISIBLE);
			}else{
				txt.setVisibility(View.GONE);
				ll_line.setVisibility(View.VISIBLE);
			}
			 
			setOIAdapter(context);
		}


		/**
		 * Reads each group's entry from the shared vector. getGroupView renders field 1, and
		 * getChildView builds the single child from fields 0 and 2 to 9.
		 */
		public class FlightDynamicAdapter extends BaseExpandableListAdapter {
			private Vector<ArrayList<String>> vector_arraylist_string;
			private ArrayList<String> share_list;
			String url=null;
			public FlightDynamicAdapter(Vector<ArrayList<String>> vector,ArrayList<String> share_list) {
				this.vector_arraylist_string = vector;
				this.share_list = share_list;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				// Returns the colour code field; the child's content is not taken from here but
				// built in getChildView.
				return vector_arraylist_string.elementAt(groupPosition).get(0);
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				// A recycled view is emptied and every section is re-added, so sections never pile
				// up across binds.
				if (convertView == null) {
					convertView = LayoutInflater.from(context_).inflate(
R.layout.flightdynamic_list_child, null);
				} else {
					((ViewGroup) convertView).removeAllViews();
				}
				// Route field split on "@". Parts 0 to 2 fill the first row, parts 3 to 6 fill the
				// time row, and part 7, or part 8 as a fallback, is the plane position. At least
				// eight parts are needed.
				String[] str_stop_temp = vector_arraylist_string.elementAt(groupPosition).get(2).split("@");
				boolean has_stop = true;
				// An empty middle part or "-" means no stop: the middle texts are blanked and the
				// strip draws np_stop_no_.
				if (str_stop_temp[1].equals("") || str_stop_temp[1].equals("-")) {
					has_stop = false;
				}
				View view_temp_cityname = LayoutInflater.from(context_).inflate(R.layout.flightdynamic_list_stop_tr,null);
				view_temp_cityname.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
					TextView tv_cityname1 = (TextView)view_temp_cityname.findViewById(R.id.id_fd_child_stop_1);
					TextView tv_cityname2 = (TextView)view_temp_cityname.findViewById(R.id.id_fd_child_stop_2);
					TextView tv_cityname3 = (TextView)view_temp_cityname.findViewById(R.id.id_fd_child_stop_3);
					tv_cityname1.setText(str_stop_temp[0]);
					if (has_stop) {
						tv_cityname2.setText(str_stop_temp[1]);
					} else {
						tv_cityname2.setText("");
					}
					tv_cityname3.setText(str_stop_temp[2]);
					if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("0")) {
						view_temp_cityname.setBackgroundColor(COLOR_0);
					} else if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("2")) {
						view_temp_cityname.setBackgroundColor(COLOR_2);
					} else {
						view_temp_cityname.setBackgroundColor(COLOR_1);
					}
				((ViewGroup) convertView).addView(view_temp_cityname);
				// Part 7 is tried first and part 8 is used when part 7 is not an integer. For
				// example, "…@-@45" gives 45, which is passed on as a string and parsed back to an
				// int.
				int plane = 0;
				try {
					plane = Integer.parseInt(str_stop_temp[7]);
				} catch (NumberFormatException e) {
					plane = Integer.parseInt(str_stop_temp[8]);
				}
				LPFlightDynamicStopInfo lpsi = new LPFlightDynamicStopInfo(
						context_, vector_arraylist_string.elementAt(
								groupPosition).get(0), has_stop, plane
								+ "");
				// The strip row is fixed at stop_bg_height_ pixels high and fills the width.
				lpsi.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, stop_bg_height_));
				((ViewGroup) convertView).addView(lpsi);
				View view_temp_citytime = LayoutInflater.from(context_).inflate(R.layout.flightdynamic_list_stop_tr,null);
				view_temp_citytime.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					TextView tv_citytime1 = (TextView)view_temp_citytime.findViewById(R.id.id_fd_child_stop_1);
					TextView tv_citytime2 = (TextView)view_temp_citytime.findViewById(R.id.id_fd_child_stop_2);
					TextView tv_citytime3 = (TextView)view_temp_citytime.findViewById(R.id.id_fd_child_stop_3);
					// A "-" time gets 22 pixels of padding toward the outer edge on its side.
					if(str_stop_temp[3].equals("-")){
						tv_citytime1.setPadding(22, 0, 0, 0);
					}
					if(str_stop_temp[6].equals("-")){
						tv_citytime3.setPadding(0, 0, 22, 0);
					}
					tv_citytime1.setText(str_stop_temp[3]);
					// With a stop, parts 4 and 5 are joined by a space in the middle time cell.
					if (has_stop) {
						tv_citytime2.setText(str_stop_temp[4] + " "
								+ str_stop_temp[5]);
					} else {
						tv_citytime2.setText("");
					}
					tv_citytime3.setText(str_stop_temp[6]);
					if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("0")) {
						view_temp_citytime.setBackgroundColor(COLOR_0);
					} else if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("2")) {
						view_temp_citytime.setBackgroundColor(COLOR_2);
					} else {
						view_temp_citytime.setBackgroundColor(COLOR_1);
					}
					
				((ViewGroup) convertView).addView(view_temp_citytime);
				
				
				
				 View view_info =  LayoutInflater.from(context_).inflate(R.layout.flight_detial_info, null);
				  TextView flight_type =(TextView)view_info.findViewById(R.id.flight_type);
				   TextView flight_type_info =(TextView)view_info.findViewById(R.id.flight_type_info);
				   // Field 3 split on "@" into exactly two used parts; a part that contains "~" is
				   // styled through texttype instead of being set as plain text.
				   String[] str_type = vector_arraylist_string.elementAt(groupPosition).get(3).split("@");
					if(str_type[0].indexOf("~")!=-1){
						texttype(flight_type, str_type[0]);
					}else{
						flight_type.setText(str_type[0]);
					}
					if(str_type[1].indexOf("~")!=-1){
						texttype(flight_type_info, str_type[1]);
					}else{
						 flight_type_info.setText(str_type[1]);
					}
				 ((ViewGroup) convertView).addView(view_info);
				 
				 
				 
				 
				 View view_one =  LayoutInflater.from(context_).inflate(R.layout.flight_detial_one, null);
				
				 LinearLayout lin_one =(LinearLayout)view_one.findViewById(R.id.flight_one_);
				 LinearLayout lin_two =(LinearLayout)view_one.findViewById(R.id.flight_two_);
				 LinearLayout lin_three =(LinearLayout)view_one.findViewById(R.id.flight_three_);
				 // Fields 4, 5 and 6 each become one column: one black TextView per "@" part.
				 // texttype may override the colour for a "~" part.
				 String[] str_one = vector_arraylist_string.elementAt(groupPosition).get(4).split("@");
				
				 for(int i = 0;i<str_one.length;i++){ 	
					tv = new TextView(context_);
					tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					tv.setTextColor(Color.BLACK);
					if(str_one[i].indexOf("~")!=-1){
							texttype(tv, str_one[i]);
					}else{
							tv.setText(str_one[i]);
					}
					lin_one.addView(tv);
				 } 
				 String[] str_two = vector_arraylist_string.elementAt(groupPosition).get(5).split("@");
				 for(int i = 0;i<str_two.length;i++){ 	
						tv = new TextView(context_);
						tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tv.setTextColor(Color.BLACK);
						if(str_two[i].indexOf("~")!=-1){
								texttype(tv, str_two[i]);
						}else{
								tv.setText(str_two[i]);
						}
						lin_two.addView(tv);
				 } 
				 String[] str_three = vector_arraylist_string.elementAt(groupPosition).get(6).split("@");
				 for(int i = 0;i<str_three.length;i++){ 	
						tv = new TextView(context_);
						tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						tv.setTextColor(Color.BLACK);
						if(str_three[i].indexOf("~")!=-1){
								texttype(tv, str_three[i]);
						}else{
								tv.setText(str_three[i]);
						}
						lin_three.addView(tv);
				 } 
				 ((ViewGroup) convertView).addView(view_one);
				 
				 // Optional tips come from fields 7 to 9, selected by prefix: "tbts" and "other"
				 // go to specialtips, and "qxhb" goes to Orderbeforeflight. Field 7 picks the
				 // branch, and fields 8 and 9 are checked only when the entry has 9 or 10 fields.
				 if(vector_arraylist_string.elementAt(groupPosition).size() > 7 ){
					 String flight =  vector_arraylist_string.elementAt(groupPosition).get(7);  
					 // In this branch fields 8 and 9 are only checked for "qxhb" or "other". For
					 // example, fields "tbtsRain" and "otherGate" add the tips "Rain" and then
					 // "Gate", in that order.
					 if(flight.startsWith("tbts")){
						 specialtips(convertView,flight,4);
						 if(vector_arraylist_string.elementAt(groupPosition).size() > 8 && vector_arraylist_string.elementAt(groupPosition).size() < 10){
							 if(vector_arraylist_string.elementAt(groupPosition).get(8).startsWith("qxhb")){
								 Orderbeforeflight(convertView,8,groupPosition);
							 }else if(vector_arraylist_string.elementAt(groupPosition).get(8).startsWith("other")){
								 specialtips(convertView,vector_arraylist_string.elementAt(groupPosition).get(8),5);
							 }
						 }else if(vector_arraylist_string.elementAt(groupPosition).size() > 9 && vector_arraylist_string.elementAt(groupPosition).size() < 11){
							 if(vector_arraylist_string.elementAt(groupPosition).get(8).startsWith("qxhb")){
								 Orderbeforeflight(convertView,8,groupPosition);
							 }else if(vector_arraylist_string.elementAt(groupPosition).get(8).startsWith("other")){
								 specialtips(convertView,vector_arraylist_string.elementAt(groupPosition).get(8),5);
							 }
							 if(vector_arraylist_string.elementAt(groupPosition).get(9).startsWith("qxhb")){
								 Orderbeforeflight(convertView,9,groupPosition);
							 }else if(vector_arraylist_string.elementAt(groupPosition).get(9).startsWith("other")){
								 specialtips(convertView,vector_arraylist_string.elementAt(groupPosition).get(9),5);
							 }
						 }
					 }else if(flight.startsWith("qxhb")){
						 Orderbeforeflight(convertView,7,groupPosition);
						 if(vector_arraylist_string.elementAt(groupPosition).size() > 8 && vector_arraylist_string.elementAt(groupPosition).size() < 10){
							 String flight_tbts = vector_arraylist_string.elementAt(groupPosition).get(8);
							 if(flight_tbts.startsWith("tbts")){
								 specialtips(convertView,flight_tbts,4);
							 }else if(flight_tbts.startsWith("other")){
								 specialtips(convertView,vector_arraylist_string.elementAt(groupPosition).get(8),5);
							 }
						 }else if(vector_arraylist_string.elementAt(groupPosition).size() > 9 && vector_arraylist_string.elementAt(groupPosition).size() < 11){
							 String flight_tbts = vector_arraylist_string.elementAt(groupPosition).get(8);
							 String flight_tbtss = vector_arraylist_string.elementAt(groupPosition).get(9);
							 if(flight_tbts.startsWith("tbts")){
								 specialtips(convertView,flight_tbts,4);
							 }else if(flight_tbts.startsWith("other")){
								 specialtips(convertView,flight_tbts,5);
							 }
							 if(flight_tbtss.startsWith("tbts")){
								 specialtips(convertView,flight_tbtss,4);
							 }else if(flight_tbtss.startsWith("other")){
								 specialtips(convertView,flight_tbtss,5);
							 }
						 }
					 }else if(flight.startsWith("other")){
						 specialtips(convertView,flight,5);
					 }
				 }
				 // The share icon's drawable follows the same colour code as the rest of the
				 // child.
				 View view_share =  LayoutInflater.from(context_).inflate(R.layout.flight_detial_share, null);
				 ImageView img_share= (ImageView) view_share.findViewById(R.id.share);
				 if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("0")) {
					 img_share.setBackgroundResource(R.drawable.blu);
				 }else if(vector_arraylist_string.elementAt(groupPosition).get(0).equals("2")){
					 img_share.setBackgroundResource(R.drawable.org);
				 }else {
					 img_share.setBackgroundResource(R.drawable.gree);
				 }
				 ((ViewGroup) convertView).addView(view_share);
				// Captured as final so the click listener sends this group's share text; a null or
				// empty entry hides the icon.
				final String state = share_list.get(groupPosition);
				if(state!= null &&  !state.equals("") ){
					img_share.setVisibility(View.VISIBLE);
					
				}else{
					img_share.setVisibility(View.GONE);
				}
				// Stores the text on the host and passes it to its controller, then shows a new
				// SelectPicPopupWindow anchored on the tapped icon at bottom centre.
				img_share.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						((BOCDetailView)LPFlightDynamicDetail.this.mContext).shareContent = state;
						((BOCDetailView)LPFlightDynamicDetail.this.mContext).controller.setShareContent(((BOCDetailView)LPFlightDynamicDetail.this.mContext).shareContent);
						((BOCDetailView)LPFlightDynamicDetail.this.mContext).menuWindow = new SelectPicPopupWindow(((BOCDetailView)LPFlightDynamicDetail.this.mContext), ((BOCDetailView)LPFlightDynamicDetail.this.mContext).itemsOnClick);
						((BOCDetailView)LPFlightDynamicDetail.this.mContext).menuWindow.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
				 
				 
				// The whole child gets a background that matches its colour code.
				if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("0")) {
					convertView.setBackgroundResource(R.drawable.child1_end_bg);
				} else if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("2")) {
					convertView.setBackgroundResource(R.drawable.child_r_end_bg);
				} else {
					convertView.setBackgroundResource(R.drawable.child_g_end_bg);
				} 
					return convertView;
			}
			/**
			 * Builds a tip block from field i split on "@". Part 0 is the title with the
			 * 4-character prefix removed, part 1 is the body, and part 2 styles tv_xq and supplies
			 * its link.
			 */
			private void Orderbeforeflight(View convertView,int i,int groupPosition) {
				 String[] flight_str = vector_arraylist_string.elementAt(groupPosition).get(i).split("@");
				 View view_detail =LayoutInflater.from(context_).inflate(R.layout.flight_qxhb, null);
				 TextView tv_ = (TextView) view_detail.findViewById(R.id.title_qxhb);
				 TextView tv_qxhb =  (TextView) view_detail.findViewById(R.id.qxhb);
				 TextView tv_xq = (TextView) view_detail.findViewById(R.id.tx1);
				 if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("0")) {
					 tv_xq.setBackgroundColor(COLOR_0);
					} else if (vector_arraylist_string.elementAt(groupPosition).get(0).equals("2")) {
						tv_xq.setBackgroundColor(COLOR_2);
					} else {
						tv_xq.setBackgroundColor(COLOR_1);
					}
				 if(flight_str[0].indexOf("~")!=-1){
					 // The prefix is removed before styling. For example,
					 // "qxhbTitle~ff0000~14~blod" becomes "Title~ff0000~14~blod" and is then
					 // styled by texttype.
					 texttype(tv_, flight_str[0].substring(4));
				 }else{
					 tv_.setText(flight_str[0].substring(4));
				 }
				 // The link is kept for this tip alone. The click listener below reads
				 // it when tapped.
				 String link = null;
				 // When part 2 has no "~", tv_xq keeps its inflated text and the tap passes a null
				 // link.
				 if(flight_str[2].indexOf("~")!=-1){
					 link = texttype_(tv_xq, flight_str[2]);
				 }
				 final String tipUrl = link;
				 if(flight_str[1].indexOf("~")!=-1){
					 texttype(tv_qxhb, flight_str[1]);
				 }else{
					 tv_qxhb.setText(flight_str[1]);
				 }
				 tv_xq.setOnClickListener(new OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 ((BOCDetailView)context_).dealWithLink(tipUrl, (BOCDetailView)context_);
					 }
				 });
				((ViewGroup) convertView).addView(view_detail);
			 }
			/**
			 * substartindex removes the prefix: 4 characters for "tbts" and 5 for "other". For
			 * example, "otherGate" shows "Gate".
			 */
			private void specialtips(View convertView,String flight,int substartindex) {
				 View view_detail =LayoutInflater.from(context_).inflate(R.layout.flight_detial_specialtips, null);
				 TextView tv_tbts = (TextView) view_detail.findViewById(R.id.tbts);
				 if(flight.indexOf("~")!=-1){
					 texttype(tv_tbts, flight.substring(substartindex));
				 }else{
					 tv_tbts.setText(flight.substring(substartindex));
				 }
				((ViewGroup) convertView).addView(view_detail);
			 }
			
			
			

			@Override
			public int getChildrenCount(int groupPosition) {
				// Every group has exactly one child, the detail view built in getChildView.
				return 1;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return vector_arraylist_string.elementAt(groupPosition);
			}

			@Override
			public int getGroupCount() {
				// Equal to the number of entries added through addinfoGo before init.
				return vector_arraylist_string.size();
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			/**
			 * Colours and backgrounds come from field 0 and the open state; the texts come from
			 * field 1 split on "@", and the part count selects the layout.
			 */
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context_).inflate(
							R.layout.flightdynamic_list_group, null);
				}
				TextView tv_num = (TextView) convertView
						.findViewById(R.id.id_group_fd_num);
				TextView tv_terminal = (TextView) convertView
						.findViewById(R.id.id_group_fd_terminal);
				TextView tv_terminal_type = (TextView) convertView
						.findViewById(R.id.id_group_fd_terminal_type);
				TextView tv_time = (TextView) convertView
						.findViewById(R.id.id_group_fd_time);
				TextView tv_time_info = (TextView) convertView
						.findViewById(R.id.id_group_fd_time_info);
				TextView tv_state = (TextView) convertView
						.findViewById(R.id.state);
				TextView tv_flight_state = (TextView) convertView
						.findViewById(R.id.flight_state);
				TextView tv_flight = (TextView) convertView
						.findViewById(R.id.id_group_);
				LinearLayout lin_group = (LinearLayout) convertView
				.findViewById(R.id.lin_id_group_);
				TextPaint tp_num = tv_num.getPaint();
				tp_num.setFakeBoldText(true);
				// Reset because texttype can set fake bold on this recycled view's paint, and that
				// setting would otherwise carry over to another group.
				tv_flight_state.getPaint().setFakeBoldText(false);
				if (vector_arraylist_string.elementAt(groupPosition).get(0)
						.equals("0")) {
					if (isExpanded) {
						convertView
								.setBackgroundResource(R.drawable.group1_open_bg);
					} else {
						convertView
								.setBackgroundResource(R.drawable.group1_close_bg);
					}
					tv_num.setTextColor(COLOR_0);
					tv_terminal.setTextColor(COLOR_0);
					tv_terminal_type.setTextColor(COLOR_0);
					tv_time.setTextColor(COLOR_0);
					tv_time_info.setTextColor(COLOR_0);
					tv_state.setTextColor(COLOR_0);
					tv_flight_state.setTextColor(COLOR_0);
					tv_flight.setTextColor(COLOR_0);
				} else if (vector_arraylist_string.elementAt(groupPosition)
						.get(0).equals("2")) {
					if (isExpanded) {
						convertView
								.setBackgroundResource(R.drawable.group_r_open_bg);
					} else {
						convertView
								.setBackgroundResource(R.drawable.group_r_close_bg);
					}
					tv_num.setTextColor(COLOR_2);
					tv_terminal.setTextColor(COLOR_2);
					tv_terminal_type.setTextColor(COLOR_2);
					tv_time.setTextColor(COLOR_2);
					tv_time_info.setTextColor(COLOR_2);
					tv_state.setTextColor(COLOR_2);
					tv_flight_state.setTextColor(COLOR_2);
					tv_flight.setTextColor(COLOR_2);
				} else {
					if (isExpanded) {
						convertView
								.setBackgroundResource(R.drawable.group_g_open_bg);
					} else {
						convertView
								.setBackgroundResource(R.drawable.group_g_close_bg);
					}
					tv_num.setTextColor(COLOR_1);
					tv_terminal.setTextColor(COLOR_1);
					tv_terminal_type.setTextColor(COLOR_1);
					tv_time.setTextColor(COLOR_1);
					tv_time_info.setTextColor(COLOR_1);
					tv_state.setTextColor(COLOR_1);
					tv_flight_state.setTextColor(COLOR_1);
					tv_flight.setTextColor(COLOR_1);
				}
				// 7 parts show five texts plus tv_state and the styled flight state; 6 parts show
				// the sixth part in tv_flight inside lin_group; 5 parts show only the five texts.
				// Any other count leaves the recycled view's texts as they were.
				String[] str_group_temp = vector_arraylist_string.elementAt(
						groupPosition).get(1).split("@");
				if(str_group_temp.length==7){
					tv_num.setText(str_group_temp[0]);
					tv_terminal.setText(str_group_temp[1]);
					tv_terminal_type.setText(str_group_temp[2]);
					tv_time.setText(str_group_temp[3]);
					tv_time_info.setText(str_group_temp[4]);
					tv_state.setText(str_group_temp[5]);
					if (str_group_temp[6].indexOf("~") != -1) {
						texttype(tv_flight_state, str_group_temp[6]);
					} else {
						tv_flight_state.setText(str_group_temp[6]);
					}
					tv_num.setVisibility(View.VISIBLE);
					tv_terminal.setVisibility(View.VISIBLE);
					tv_terminal_type.setVisibility(View.VISIBLE);
					tv_time.setVisibility(View.VISIBLE);
					tv_time_info.setVisibility(View.VISIBLE);
					tv_state.setVisibility(View.VISIBLE);
					tv_flight_state.setVisibility(View.VISIBLE);
					lin_group.setVisibility(View.GONE);
				}else if(str_group_temp.length==6){
					tv_num.setText(str_group_temp[0]);
					tv_terminal.setText(str_group_temp[1]);
					tv_terminal_type.setText(str_group_temp[2]);
					tv_time.setText(str_group_temp[3]);
					tv_time_info.setText(str_group_temp[4]);
					if(str_group_temp[5].indexOf("~")!=-1){
						// Inline form of texttype, "text~hexColor~size~blod", applied to
						// tv_flight.
						String[] str_ = str_group_temp[5].split("~");
						tv_flight.setText(str_[0]);
						int color_value = Integer.parseInt(str_[1], 16) | 0xff000000;
						 tv_flight.setTextColor(color_value);
						 int size = Integer.parseInt(str_[2]);
						 tv_flight.setTextSize(size);
						 if(str_[3].equalsIgnoreCase("blod")){
							 TextPaint tp = tv_flight.getPaint();
							 tp.setFakeBoldText(true);
						 }
				    }else{
				    	tv_flight.setText(str_group_temp[5]);	
				    }
					tv_num.setVisibility(View.VISIBLE);
					tv_terminal.setVisibility(View.VISIBLE);
					tv_terminal_type.setVisibility(View.VISIBLE);
					tv_time.setVisibility(View.VISIBLE);
					tv_time_info.setVisibility(View.VISIBLE);
					lin_group.setVisibility(View.VISIBLE);
					tv_state.setVisibility(View.GONE);
					tv_flight_state.setVisibility(View.GONE);
				}else if(str_group_temp.length==5){
					tv_num.setText(str_group_temp[0]);
					tv_terminal.setText(str_group_temp[1]);
					tv_terminal_type.setText(str_group_temp[2]);
					tv_time.setText(str_group_temp[3]);
					tv_time_info.setText(str_group_temp[4]);
					tv_num.setVisibility(View.VISIBLE);
					tv_terminal.setVisibility(View.VISIBLE);
					tv_terminal_type.setVisibility(View.VISIBLE);
					tv_time.setVisibility(View.VISIBLE);
					tv_time_info.setVisibility(View.VISIBLE);
					tv_state.setVisibility(View.GONE);
					tv_flight_state.setVisibility(View.GONE);
					lin_group.setVisibility(View.GONE);
				}
				
				// Expanded groups keep tv_num visible and make the terminal and time texts
				// INVISIBLE, so they still take up space. The texts are then set again for each
				// part count.
				if (isExpanded) {
					tv_num.setVisibility(View.VISIBLE);
					tv_terminal.setVisibility(View.INVISIBLE);
					tv_terminal_type.setVisibility(View.INVISIBLE);
					tv_time.setVisibility(View.INVISIBLE);
					tv_time_info.setVisibility(View.INVISIBLE);
					if(str_group_temp.length==7){
						tv_num.setText(str_group_temp[0]);
						tv_terminal.setText(str_group_temp[1]);
						tv_terminal_type.setText(str_group_temp[2]);
						tv_time.setText(str_group_temp[3]);
						tv_time_info.setText(str_group_temp[4]);
						tv_state.setText(str_group_temp[5]);
						if (str_group_temp[6].indexOf("~") != -1) {
							texttype(tv_flight_state, str_group_temp[6]);
						} else {
							tv_flight_state.setText(str_group_temp[6]);
						}
						
						tv_state.setVisibility(View.VISIBLE);
						tv_flight_state.setVisibility(View.VISIBLE);
						lin_group.setVisibility(View.GONE);
					}else if(str_group_temp.length==6){
						tv_num.setText(str_group_temp[0]);
						tv_terminal.setText(str_group_temp[1]);
						tv_terminal_type.setText(str_group_temp[2]);
						tv_time.setText(str_group_temp[3]);
						tv_time_info.setText(str_group_temp[4]);
						if(str_group_temp[5].indexOf("~")!=-1){
							String[] str_ = str_group_temp[5].split("~");
							tv_flight.setText(str_[0]);
							int color_value = Integer.parseInt(str_[1], 16) | 0xff000000;
							 tv_flight.setTextColor(color_value);
							 int size = Integer.parseInt(str_[2]);
							 tv_flight.setTextSize(size);
							 if(str_[3].equalsIgnoreCase("blod")){
								 TextPaint tp = tv_flight.getPaint();
								 tp.setFakeBoldText(true);
							 }
					    }else{
					    	tv_flight.setText(str_group_temp[5]);	
					    }
						lin_group.setVisibility(View.VISIBLE);
						tv_state.setVisibility(View.GONE);
						tv_flight_state.setVisibility(View.GONE);
					}else if(str_group_temp.length==5){
						tv_num.setText(str_group_temp[0]);
						tv_terminal.setText(str_group_temp[1]);
						tv_terminal_type.setText(str_group_temp[2]);
						tv_time.setText(str_group_temp[3]);
						tv_time_info.setText(str_group_temp[4]);
						tv_state.setVisibility(View.GONE);
						tv_flight_state.setVisibility(View.GONE);
						lin_group.setVisibility(View.GONE);
					}
					
					
				}

				return convertView;
			}
			// Styles the view from "text~link~hexColor~size~blod" and returns the link part.
			private String texttype_(TextView tv_flight_state, String string) {
				// With more than two parts, parts 2 to 4 are all required. For example,
				// "Info~L~ff8800~12~blod" shows "Info" in 0xffff8800 at 12 sp with fake bold and
				// returns "L".
				String[] str_ = string.split("~");
				tv_flight_state.setText(str_[0]);
				if(str_.length>2){
					int color_value = Integer.parseInt(str_[2], 16) | 0xff000000;
					tv_flight_state.setTextColor(color_value);
					int size = Integer.parseInt(str_[3]);
					tv_flight_state.setTextSize(size);
					if (str_[4].equalsIgnoreCase("blod")) {
						TextPaint tp = tv_flight_state.getPaint();
						tp.setFakeBoldText(true);
					}
				}
				return str_[1];
			}
			// Styles the view from "text~hexColor~size~blod".
			private void texttype(TextView tv_flight_state, String string) {
				// Needs at least four parts. For example, "Late~ff0000~16~blod" sets the colour
				// 0xffff0000 and 16 sp, and makes the text bold because the match ignores case.
				// Bold is never cleared here.
				String[] str_ = string.split("~");
				tv_flight_state.setText(str_[0]);
				int color_value = Integer.parseInt(str_[1], 16) | 0xff000000;
				tv_flight_state.setTextColor(color_value);
				int size = Integer.parseInt(str_[2]);
				tv_flight_state.setTextSize(size);
				if (str_[3].equalsIgnoreCase("blod")) {
					TextPaint tp = tv_flight_state.getPaint();
					tp.setFakeBoldText(true);
				}
			}

			@Override
			public boolean hasStableIds() {
				// IDs are not stable: getChildId is always 0 and group IDs are just positions.
				return false;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Child rows cannot be selected; taps inside them are handled by the child's own
				// click listeners.
				return false;
			}
		}

	
	/**
	 * Finger travel is divided by RATIO to get the header reveal. With a 60 pixel header, a drag
	 * of 180 pixels is needed to reach RELEASE_To_REFRESH.
	 */
	private static final int RATIO = 3;
		private static final int RELEASE_To_REFRESH = 0;
		private static final int PULL_To_REFRESH = 1;
		private static final int REFRESHING = 2;
		private static final int DONE = 3;
		private static final int LOADING = 4;
		private LayoutInflater inflater;
		private LinearLayout headView;
		private TextView tipsTextview;
		private TextView lastUpdatedTextView;
		private ImageView arrowImageView;
		private ProgressBar progressBar;
		private RotateAnimation animation;
		private RotateAnimation reverseAnimation;

		
		/**
		 * True once startY has been captured for the current gesture; cleared on ACTION_UP.
		 */
		private boolean isRecored;

		private int headContentWidth;
		private int headContentHeight;

		private int startY;
		/**
		 * Kept up to date by onScroll; a pull is only recorded while the first visible item is
		 * position 0.
		 */
		private int firstItemIndex;

		private int state;

		/**
		 * Set when entering RELEASE_To_REFRESH so that a return to PULL_To_REFRESH plays the
		 * reverse arrow animation.
		 */
		private boolean isBack;

		private OnRefreshListener refreshListener;
		/**
		 * Stays false until setonRefreshListener is called, and onTouchEvent ignores gestures
		 * until then.
		 */
		private boolean isRefreshable;

		/**
		 * Builds the header and hides it with a negative top padding equal to its measured height;
		 * it starts in the DONE state.
		 */
		private void init(Context context) {
			setCacheColorHint(context.getResources().getColor(R.color.transparent));
			inflater = LayoutInflater.from(context);

			headView = (LinearLayout) inflater.inflate(R.layout.head, null);
			arrowImageView = (ImageView) headView
					.findViewById(R.id.head_arrowImageView);
			arrowImageView.setMinimumWidth(70);
			arrowImageView.setMinimumHeight(50);
			progressBar = (ProgressBar) headView
					.findViewById(R.id.head_progressBar);
			tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
			lastUpdatedTextView = (TextView) headView
					.findViewById(R.id.head_lastUpdatedTextView);

			// Measured by hand because the header has not been laid out yet, and its height is
			// needed for the hiding padding.
			measureView(headView);
			headContentHeight = headView.getMeasuredHeight();
			headContentWidth = headView.getMeasuredWidth();

			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headView.invalidate();


			// The header is added before any adapter is set, which older ListView versions require
			// for addHeaderView.
			addHeaderView(headView, null, false);
			setOnScrollListener(this);

			// Flips the arrow by 180 degrees about its centre; fill-after keeps it flipped.
			animation = new RotateAnimation(0, -180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(250);
			animation.setFillAfter(true);

			reverseAnimation = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			reverseAnimation.setInterpolator(new LinearInterpolator());
			reverseAnimation.setDuration(200);
			reverseAnimation.setFillAfter(true);

			state = DONE;
			isRefreshable = false;
		}

		public void onScrollStateChanged(AbsListView arg0, int arg1) {
		}

		public void onScroll(AbsListView arg0, int firstVisiableItem,
				int arg2, int arg3) {
			firstItemIndex = firstVisiableItem;
		}

		/**
		 * Drives the header state machine when the listener is set. The event always goes on to
		 * super as well, so normal scrolling continues.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {

			if (isRefreshable) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (firstItemIndex == 0 && !isRecored) {
						isRecored = true;
						startY = (int) event.getY();
					}
					break;

				case MotionEvent.ACTION_UP:

					// Release from PULL_To_REFRESH hides the header again; release from
					// RELEASE_To_REFRESH starts a refresh and calls the listener.
					if (state != REFRESHING && state != LOADING) {
						if (state == PULL_To_REFRESH) {
							state = DONE;
							changeHeaderViewByState();

						}
						if (state == RELEASE_To_REFRESH) {
							state = REFRESHING;
							changeHeaderViewByState();
							onRefresh();

						}
					}

					isRecored = false;
					isBack = false;

					break;

				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY();

					// Covers a drag that starts below the top: startY is captured the first time
					// the list reaches position 0.
					if (!isRecored && firstItemIndex == 0) {
						isRecored = true;
						startY = tempY;
					}

					if (state != REFRESHING && isRecored && state != LOADING) {

						if (state == RELEASE_To_REFRESH) {

							// Keeps the list pinned at the top while the header is being pulled.
							setSelection(0);

							if (((tempY - startY) / RATIO < headContentHeight)
									&& (tempY - startY) > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();

							}
							else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();

							}
						}

						if (state == PULL_To_REFRESH) {

							setSelection(0);

							if ((tempY - startY) / RATIO >= headContentHeight) {
								state = RELEASE_To_REFRESH;
								isBack = true;
								changeHeaderViewByState();

							}
							else if (tempY - startY <= 0) {
								state = DONE;
								changeHeaderViewByState();
							}
						}

						if (state == DONE) {
							if (tempY - startY > 0) {
								state = PULL_To_REFRESH;
								changeHeaderViewByState();
							}
						}

						// Padding is -height + travel / RATIO. For a 60 pixel header, 90 pixels of
						// travel gives -30 (half shown), and 180 pixels gives 0, which switches to
						// RELEASE_To_REFRESH.
						if (state == PULL_To_REFRESH) {
							headView.setPadding(0, -1 * headContentHeight
									+ (tempY - startY) / RATIO, 0, 0);

						}

						if (state == RELEASE_To_REFRESH) {
							headView.setPadding(0, (tempY - startY) / RATIO
									- headContentHeight, 0, 0);
						}

					}

					break;
				}
			}

			return super.onTouchEvent(event);
		}

		/**
		 * Updates the arrow, progress bar and tip text for the current state. Only REFRESHING and
		 * DONE change the header padding; while dragging, onTouchEvent sets it.
		 */
		private void changeHeaderViewByState() {
			switch (state) {
			case RELEASE_To_REFRESH:
				arrowImageView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsTextview.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(animation);

				tipsTextview.setText("松开刷新");

				break;
			case PULL_To_REFRESH:
				progressBar.setVisibility(View.GONE);
				tipsTextview.setVisibility(View.VISIBLE);
				lastUpdatedTextView.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.VISIBLE);
				if (isBack) {
					isBack = false;
					arrowImageView.clearAnimation();
					arrowImageView.startAnimation(reverseAnimation);

					tipsTextview.setText("下拉刷新");
				} else {
					tipsTextview.setText("下拉刷新");
				}
				break;

			case REFRESHING:

				// A padding of 0 shows the full header while the refresh runs.
				headView.setPadding(0, 0, 0, 0);

				progressBar.setVisibility(View.VISIBLE);
				arrowImageView.clearAnimation();
				arrowImageView.setVisibility(View.GONE);
				tipsTextview.setText("正在刷新..");
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				break;
			case DONE:
				// Hides the header again using the same negative padding as init.
				headView.setPadding(0, -1 * headContentHeight, 0, 0);

				progressBar.setVisibility(View.GONE);
				arrowImageView.clearAnimation();
				arrowImageView.setImageResource(R.drawable.arrow);
				tipsTextview.setText("下拉刷新");
				lastUpdatedTextView.setVisibility(View.VISIBLE);

				break;
			}
		}

		/**
		 * The only place that enables the pull gesture.
		 */
		public void setonRefreshListener(OnRefreshListener refreshListener) {
			this.refreshListener = refreshListener;
			isRefreshable = true;
		}

		/**
		 * Returns to DONE and stamps the time with Date.toLocaleString, which formats in the
		 * device's default locale.
		 */
		public void onRefreshComplete() {
			state = DONE;
			String s = new Date().toLocaleString();
			lastUpdatedTextView.setText("最近更新:" + s);
			changeHeaderViewByState();
		}

		private void onRefresh() {
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
		/**
		 * Measures without a parent. Height is exact when the params give a positive value;
		 * otherwise it is UNSPECIFIED, so the result is the view's natural height.
		 */
		private void measureView(View child) {
			ViewGroup.LayoutParams p = child.getLayoutParams();
			if (p == null) {
				p = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT);
			}
			int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
			int lpHeight = p.height;
			int childHeightSpec;
			if (lpHeight > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
						MeasureSpec.EXACTLY);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
		}
		
		/**
		 * The constructor reaches this overload through setOIAdapter, so the header shows a time
		 * from the first bind on.
		 */
		@SuppressWarnings("deprecation")
		public void setAdapter(BaseExpandableListAdapter adapter) {
			lastUpdatedTextView.setText("最近更新:" + new Date().toLocaleString());
			super.setAdapter(adapter);
		}
}




/**
 * Draws the progress strip in this order: colour background, dashed track, solid progress line,
 * stop frame, then the plane on top.
 */
public class LPFlightDynamicStopInfo extends View {
		public LPFlightDynamicStopInfo(Context context,String strColor,boolean hasStop,String position) {
			super(context);
			str_color = strColor;
			has_stop = hasStop;
			// An empty position leaves the plane at 0; a non-numeric string throws.
			if(!position.equals("")){
				plane_position = Integer.parseInt(position);
			}
		}

		private String str_color = "1";
		private boolean has_stop = true;
		/**
		 * Percentage from 0 to 100 along the track.
		 */
		private int plane_position = 0; 
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			Paint paint_bg = new Paint();
			if(str_color.equals("0")){
				paint_bg.setColor(COLOR_0);
			}else if(str_color.equals("2")){
				paint_bg.setColor(COLOR_2);
			}else{
				paint_bg.setColor(COLOR_1);
			}
			Rect rect_bg = new Rect(0, 0, stop_bg_width_, stop_bg_height_);
			canvas.drawRect(rect_bg, paint_bg);
			Paint paint_line  =new Paint();
			paint_line.setStyle(Paint.Style.STROKE);
			paint_line.setColor(Color.WHITE);
			Path path = new Path();
			// The track runs from stop_height_ / 2 + 20 to stop_bg_width_ - 20 - stop_height_ / 2
			// at mid-height. With width 468 and stop height 20, that is x = 30 to 438.
			path.moveTo((stop_height_ >> 1)+20, stop_bg_height_ >> 1);
			path.lineTo(stop_bg_width_-20-(stop_height_ >> 1), stop_bg_height_ >> 1);
			PathEffect effects = new DashPathEffect(new float[] { 3, 3, 3, 3 }, 1);
			paint_line.setPathEffect(effects);
			canvas.drawPath(path, paint_line);
			Paint linePaint = new Paint();
			linePaint.setColor(Color.WHITE);
			
			// The solid line ends at start + span * position / 100, with integer math. With a span
			// of 408 and 50%, it ends at 30 + 204 = 234.
			canvas.drawLine((stop_height_ >> 1)+20, stop_bg_height_ >> 1, (stop_height_ >> 1)+20+(stop_bg_width_-40-stop_height_ )*plane_position/100, stop_bg_height_ >> 1, linePaint);
			Paint paint_stop_bg = new Paint();
			// The frame spans x = 20 to width - 20, centred vertically within stop_bg_height_.
			Rect rect_stop_bg = new Rect(20, (stop_bg_height_-stop_height_) >> 1, stop_bg_width_-20, (stop_bg_height_+stop_height_) >> 1);
			if(has_stop){
				np_stop_.draw(canvas, rect_stop_bg);
			}else{
				np_stop_no_.draw(canvas, rect_stop_bg);
			}
			Paint paint_plane = new Paint();
			// The plane is centred on the progress end. For example, with a plane 24 pixels wide,
			// x = (20 - 24) / 2 + 20 + 204 = 222, which puts its centre at 234.
			canvas.drawBitmap(bit_plane_, (stop_height_-plane_width_) / 2+20+(stop_bg_width_-stop_height_-40)*plane_position/100, (stop_bg_height_-plane_height_) / 2, paint_plane);
		}
	}
	
	public interface OnRefreshListener {
		public void onRefresh();
	}

	@Override
	public void shrinkWidth() {
		
	}

	@Override
	public void setContentText(String text) {
		
	}

	@Override
	public String getContentText() {
		
		return null;
	}

	@Override
	public void cleanText() {
		
	}

	/**
	 * Scales the css width from a 320-pixel basis: 160 on a 480-pixel screen gives 240, capped at
	 * screenViewWidth_. With no css width the full view width is used, and height always ends as
	 * WRAP_CONTENT.
	 */
	@Override
	public void mould() {
		if (cssStyle_ != null && cssStyle_.width_ > 0) {
			width_ = (cssStyle_.width_ * LPUtils.screenWidth_) / 320;
		} else {
			width_ = LPUtils.screenViewWidth_;
		}
		if (cssStyle_ != null && cssStyle_.height_ > 0) {
			height_ = cssStyle_.height_;
		}
			
		if (cssStyle_ != null) {
			int fontSize = cssStyle_.fontSize_;
		}
		
		if (cssStyle_ != null) {
			int fontColor = cssStyle_.fgColor_;
		}
		
		if (width_ > LPUtils.screenViewWidth_) {
			width_ = LPUtils.screenViewWidth_;
		}
		
		height_ = LinearLayout.LayoutParams.WRAP_CONTENT;
		
		LinearLayout.LayoutParams lop = new LinearLayout.LayoutParams(width_, height_);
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
		
		return 0;
	}

	/**
	 * Set by mould and used only to build the layout params there.
	 */
	int width_, height_;
	protected CssStyle cssStyle_;
	@Override
	public void setCssStyle(CssStyle css) {
		
	}

	@Override
	public View getLPView() {
		return this;
	}

	@Override
	public void setInTable(boolean intable) {
		
	}

	@Override
	public boolean isInTable() {
		
		return false;
	}

	@Override
	public CssStyle getCssStyle() {
		return cssStyle_;
	}
	/**
	 * Recycles each decoded bitmap at most once; the isRecycled checks make repeat calls harmless.
	 * The strip and its NinePatches must not be drawn after this.
	 */
	@Override
	public void releaseResource(View v) {
		if (bit_plane_ != null && !bit_plane_.isRecycled()) {
			bit_plane_.recycle();
			System.gc();
		}
		if (bit_stop_ != null && !bit_stop_.isRecycled()) {
			bit_stop_.recycle();
			System.gc();
		}
		if (bit_stop_no_ != null && !bit_stop_no_.isRecycled()) {
			bit_stop_no_.recycle();
			System.gc();
		}
	}

	@Override
	public void setForm(LPFormLayout lpForm) {
		
	}

	@Override
	public LPFormLayout getForm() {
		
		return null;
	}

	@Override
	public void setEncrypt(String isEncrypt) {
		
	}
}
