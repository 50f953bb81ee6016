/*
 * Builds a flight-search form from an inflated layout. The form holds origin, destination and
 * return-departure airport labels, one-way and round-trip tabs, date labels, a cabin-or-points
 * toggle and a drawer of recent searches. The chosen airports, the roundTrip flag and their
 * defaults live in static fields shared by every instance, and the search dates live in
 * AppGlobals. The airport constructor seeds the statics and then calls initViews, which binds the
 * views and attaches listener objects that are handed this view. onAirportSelected updates the
 * statics from the picker that selectCity opens. searchFlights and searchFlightsAlt turn the
 * statics and dates into a query string, pass it to the app controller, and refresh the
 * recent-search list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCAirportSelect;
import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.LPCalendarMain1;
import com.zalnolia.ceair.R;
import com.zalnolia.tools.ui.BaseView;
import com.zalnolia.tools.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The single-argument constructor only computes dates and never calls initViews, so with it every
 * view field stays null and nothing is added as a child.
 */
public class AirportSelectView extends LinearLayout {
	Context context;
	TextView oneWayText, aroundText;
	public LinearLayout cabinLayout, pointsLayout;
	public RelativeLayout cabinContainer;	
	public static int pageIndex = 0;

	public TextView goYearText;
	public TextView backYearText;

	private TextView goMonthText;
	private TextView goDayText;
	/**
	 * Entry type 1 forces the round-trip layout and greys the one-way tab. Entry type 2 forces the
	 * one-way layout and greys the round-trip tab. Types 1 to 3 hide the cabin row and append
	 * searchType to queries. Types 0 and 3 leave both tabs clickable.
	 */
	int entryType = 0;

	private TextView backDayText;

	private TextView backMonthText;
	
	public LPCalendarMain1 goCalendar;
	public LPCalendarMain1 backCalendar;

	private TextView backGoCityText;
	
	private TextView backReachCityText;

	private TextView goCityText;
	private TextView aroundCityText;
	private ListView recentFlightList;
	/**
	 * Compact yyyyMMdd go date written by setGoDate. initViews copies it into
	 * AppGlobals.searchGoDate only when it is non-null.
	 */
	public String goDate;

	public String returnDate;

	public static String goUrl, reachUrl,backUrl;
	
	/**
	 * Index 0 is the origin and index 1 the destination. The same indexing applies to cityCodes
	 * and cityRegions, and the three arrays are always written together.
	 */
	public static String[] cityNames = new String[] { "上海虹桥", "北京首都" };
	
	public static String[] cityCodes = new String[] { "SHA", "PEK" };
	
	/**
	 * A region of "CN" or "" counts as domestic in initViews and onAirportSelected. Any other
	 * value, null included, counts as foreign.
	 */
	public static String[] cityRegions = new String[] { "CN", "CN" };
	
	/**
	 * onAirportSelected sets this to true when the two regions are not both domestic. Each search
	 * reads it to pick flightType "332" or "331", and searchFlightsAlt also uses it to pick
	 * fareType "I" or "D".
	 */
	public static boolean roundTrip = false;
	/**
	 * Return-leg departure. Round-trip queries send backGoCode as the second leg's origin and
	 * cityCodes[0] as its destination.
	 */
	public static String backGoName = "北京首都";
	public static String backGoCode = "PEK";
	/**
	 * In the shown code these defaults are reassigned only in the B2G branch of the airport
	 * constructor.
	 */
	public static String[] defaultCityNames = new String[] { "上海虹桥", "北京首都" }, defaultCityCodes = new String[] { "SHA","PEK" }, defaultCityRegions = new String[] { "CN","CN" };
	public static boolean defaultRoundTrip = false;
	public static String defaultBackGoName = "北京首都", defaultBackGoCode="PEK";
	private LinearLayout goCityLayout, reachCityLayout, backGoCityLayout;
	private RelativeLayout goTimeLayout;
	public RelativeLayout aroundCityLayout;
	RelativeLayout aroundTimeLayout;
	public TextView cabinText;
	private Button searchButton;
	ImageView voiceImage;
	public String departDateCache;

	public ImageView switchCityImage,goLineImage,cabinImage,pointsImage;
	ImageView timeLineImage;
	public TextView pointsText;
	

	/**
	 * Loaded in selectAirport before initViews builds the adapter, and reloaded after each saved
	 * search.
	 */
	ArrayList<AirportInfo> recentAirports;
	private RecentFlightAdapter recentAdapter;
	String[] cachedNames;
	SlidingDrawer recentFlightDrawer;
	private LinearLayout recentFlightHandle;
	ImageView recentFlightIndex;

	/**
	 * initViews reads this to choose between the cabin and points selection, and then leaves it
	 * true on every branch.
	 */
	public boolean cabinMode = true;

	public AirportSelectView(Context context) {
		super(context);
		this.context = context;
		
		// android.text.format.Time yields a 0-based month, the same convention setGoDate expects
		// for Calendar.MONTH.
		Time time = new Time("Asia/Shanghai");
		time.setToNow();
		// Both the go date and the return date start as today in the Asia/Shanghai zone.
		setGoDate(time.year, time.month, time.monthDay);
		setReturnDate(time.year, time.month, time.monthDay);
	}

	public AirportSelectView(Context context, AirportInfo airport,int entryType) {
		super(context,null);
		this.context = context;
		this.entryType = entryType;
		// Keeps the AppGlobals go date exactly as it stood when this view was built.
		departDateCache = AppGlobals.searchGoDate;
		// Must run before initViews, because initViews reads the statics and recentAirports to
		// fill the labels and the adapter.
		selectAirport(airport);
       // This runs after selectAirport, so for B2G the passed airport is overwritten by the
       // fixed SHA/PEK pair. The arrays are static and shared by every instance, and the defaults
       // are reset here too.
       if(((BOCAirportSelect)context).exchangeVersion.equals("B2G")){
    		//更新默认值
    		cityNames[0] = "上海虹桥";
    		cityNames[1] = "北京首都";
    		cityCodes[0] = "SHA";
    		cityCodes[1] = "PEK";
    		cityRegions[0] = "CN";
    		cityRegions[1] = "CN";
    		roundTrip = false;
    		backGoName = "北京首都";
    		backGoCode = "PEK";
    		defaultCityNames[0] = "上海虹桥";
    		defaultCityNames[1] = "北京首都";
    		defaultCityCodes[0] = "SHA";
    		defaultCityCodes[1] = "PEK";
    		defaultCityRegions[0] = "CN";
    		defaultCityRegions[1] = "CN";
    		defaultRoundTrip=false;
    		defaultBackGoName="北京首都";
    		defaultBackGoCode="PEK";		
		}

		initViews();
	}

	void selectAirport(AirportInfo airport){
		// The list is loaded here rather than in initViews, so the adapter built at inflation time
		// shows this snapshot.
		recentAirports = RecentFlightDao.queryAllFlights();
		
		// Writes into the shared static arrays, so the airport passed to the most recently
		// constructed view applies to every instance.
		cityNames[0] = airport.goName;
		cityNames[1] = airport.reachName;
		cityCodes[0] = airport.goCode;
		cityCodes[1] = airport.reachCode;
		cityRegions[0] = airport.goRegion;
		cityRegions[1] = airport.reachRegion;
		backGoName = airport.backGoName;
		backGoCode = airport.backGoCode;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void initViews() {
		// Any other entry type keeps tripMode at its field default of 0, which is the one-way
		// layout.
		if(entryType==1){
			tripMode = 1;
		}
		else if(entryType==2){
			tripMode = 0;
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// The layout is inflated without a parent and then added as this view's only child.
		View view = layoutInflater.inflate(R.layout.airport_select_view, null);
		addView(view);
		
		//最近搜索机票航线列表
		recentFlightList = (ListView) view.findViewById(R.id.recent_flight_content);
		// An alpha of 230 out of 255 leaves the list background slightly transparent.
		recentFlightList.getBackground().setAlpha(230);

		recentAdapter = new RecentFlightAdapter(context, recentAirports);
		recentFlightList.setAdapter(recentAdapter);
		recentFlightList.setOnItemClickListener(new AirportItemClickListener(this));
		
		//拉伸抽屉
		recentFlightDrawer = (SlidingDrawer) view
				.findViewById(R.id.recent_flight);
		recentFlightHandle = (LinearLayout) view
				.findViewById(R.id.recent_flight_handle);
		recentFlightIndex = (ImageView) view.findViewById(R.id.recent_flight_index);
		// For B2G the drawer and its handle are hidden, but the handle still receives its click
		// listener.
		if(((BOCAirportSelect)context).exchangeVersion.equals("B2G")){
			recentFlightHandle.setVisibility(View.GONE);
			recentFlightDrawer.setVisibility(View.GONE);
		}
		recentFlightHandle.setOnClickListener(new DrawerToggleListener(this));

		// 日期选项以及圆角
		oneWayText = (TextView) view.findViewById(R.id.one_way);
		aroundText = (TextView) view.findViewById(R.id.arround);

		// 初始化城市选择按钮;
		goCityText = (TextView) view.findViewById(R.id.go_city);
		// Some lookups go through this.findViewById instead of view.findViewById. Both resolve the
		// same view, because the inflated layout was already added as a child above.
		goCityLayout = (LinearLayout) findViewById(R.id.lin_gocity);
		aroundCityText = (TextView) view.findViewById(R.id.arround_city);
		reachCityLayout = (LinearLayout) findViewById(R.id.lin_reachcity);
		aroundCityLayout = (RelativeLayout) view.findViewById(R.id.lin_arround_city);
		aroundTimeLayout = (RelativeLayout) view.findViewById(R.id.rel_arround_time);
		backGoCityText = (TextView) view.findViewById(R.id.go_city2);
		backGoCityLayout = (LinearLayout) findViewById(R.id.lin_go_city2);
		backReachCityText = (TextView) view.findViewById(R.id.arrive_city2);

		// 初始化时间选择按钮;
		goTimeLayout = (RelativeLayout) view.findViewById(R.id.go_time);
		searchButton = (Button) view.findViewById(R.id.search_airport);
		
		voiceImage =(ImageView) view.findViewById(R.id.img_voice);

		goYearText = (TextView) view.findViewById(R.id.go_year);
		goMonthText = (TextView) view.findViewById(R.id.go_month);
		goDayText = (TextView) view.findViewById(R.id.go_day);

		backYearText = (TextView) view.findViewById(R.id.back_year);
		backMonthText = (TextView) view.findViewById(R.id.back_month);
		backDayText = (TextView) view.findViewById(R.id.back_day);

		//交换城市地址的图标
		goLineImage=(ImageView) findViewById(R.id.line);
		timeLineImage = (ImageView) findViewById(R.id.time_line);
    	cabinText = (TextView) view.findViewById(R.id.cangwei);
    	switchCityImage = (ImageView) findViewById(R.id.switch_city);

//航旅商城积分正常舱机票预订资格查询
	    cabinContainer=(RelativeLayout)findViewById(R.id.rel_cangwei);
		cabinLayout = ((LinearLayout)findViewById(R.id.lin_cangwei));
		pointsLayout= ((LinearLayout)findViewById(R.id.lin_jifen));
		cabinImage=((ImageView)findViewById(R.id.img_cangwei));
		pointsImage=((ImageView)findViewById(R.id.img_jifen));
		pointsText = (TextView)view.findViewById(R.id.jifen);
		
//      根据不同的模式，控制切换城市图片，航旅商城积分机票预订时间行，舱位行的显示
		
		if (tripMode==0){
			
		// In the one-way layout only entry types 0 and other values outside 1 to 3 show the cabin
		// row.
		if(entryType==1 || entryType==2 || entryType==3)
            cabinContainer.setVisibility(View.GONE);
		
		else
            cabinContainer.setVisibility(View.VISIBLE);

		// One-way styling sets the left tab to focused with white text and the right tab to
		// unfocused with blue text. It hides the return city row and the return time row and shows
		// the swap icon.
		timeLineImage.setVisibility(View.GONE);
		oneWayText.setTextColor(getResources().getColor(R.color.white));
		aroundText.setTextColor(getResources().getColor(R.color.blue));
		aroundText.setBackgroundResource(R.drawable.right_unfocus2);
		oneWayText.setBackgroundResource(R.drawable.left_focus2);
		aroundCityLayout.setVisibility(View.GONE);
		aroundTimeLayout.setVisibility(View.GONE);
		goLineImage.setVisibility(View.GONE);
		switchCityImage.setVisibility(View.VISIBLE);
		}
		else if (tripMode==1){
		 // Round-trip styling always hides the cabin row and shows the return time row. Whether
		 // the destination region is foreign or not, the return city row and line image are hidden
		 // and the swap icon is shown.
		 cabinContainer.setVisibility(View.GONE);
			aroundText.setTextColor(getResources().getColor(R.color.white));
			oneWayText.setTextColor(getResources().getColor(R.color.blue));
			oneWayText.setBackgroundResource(R.drawable.left_unfocus2);
			aroundText.setBackgroundResource(R.drawable.right_focus2);
			aroundTimeLayout.setVisibility(View.VISIBLE);
			
			timeLineImage.setVisibility(View.VISIBLE);
			if(!"".equals(AirportSelectView.cityRegions[1]) && !"CN".equals(AirportSelectView.cityRegions[1])){
			aroundCityLayout.setVisibility(View.GONE);
			goLineImage.setVisibility(View.GONE);
			switchCityImage.setVisibility(View.VISIBLE);
			}
			else{
			aroundCityLayout.setVisibility(View.GONE);
			goLineImage.setVisibility(View.GONE);
			switchCityImage.setVisibility(View.VISIBLE);
			}
		}
		
		//城市地址需国内且没有选择航旅商城积分
		if((!AirportSelectView.cityRegions[0].equalsIgnoreCase("CN") && !AirportSelectView.cityRegions[0].equalsIgnoreCase(""))||(!AirportSelectView.cityRegions[1].equalsIgnoreCase("CN")&&!AirportSelectView.cityRegions[1].equals(""))){
			
			// If either region is set and not CN, cabin is forced and the points text is greyed.
			// The transaction code and page name are reset to the cabin pair, and searchFlights
			// appends pageName to its server path.
			cabinMode = true;
			cabinImage.setImageResource(R.drawable.check);
			pointsImage.setImageResource(R.drawable.nocheck);
			pointsText.setTextColor(context.getResources().getColor(R.color.light_gray));
			AirportSelectView.this.tranCode = "TM0002";
			AirportSelectView.this.pageName = "ch_jpyd";
		}
		else{
			// For domestic or empty regions, cabinMode chooses between the cabin pair (TM0002 and
			// ch_jpyd) and the points pair (TM0360 and ch_jfxs). Both rows are made visible in
			// either case.
			if(cabinMode){
			cabinMode = true;
			cabinImage.setImageResource(R.drawable.check);
			pointsImage.setImageResource(R.drawable.uncheck);
			
			AirportSelectView.this.tranCode = "TM0002";
			AirportSelectView.this.pageName = "ch_jpyd";
			
			pointsText.setTextColor(context.getResources().getColor(R.color.jpyd_date));
			pointsLayout.setVisibility(View.VISIBLE);
			cabinLayout.setVisibility(View.VISIBLE);			
		}
		else{
			cabinMode = true;
			cabinImage.setImageResource(R.drawable.uncheck);
			pointsImage.setImageResource(R.drawable.check);
			AirportSelectView.this.tranCode = "TM0360";
			AirportSelectView.this.pageName = "ch_jfxs";
			
			pointsText.setTextColor(context.getResources().getColor(R.color.jpyd_date));
			pointsLayout.setVisibility(View.VISIBLE);
			cabinLayout.setVisibility(View.VISIBLE);
		}
		}
		
		// This comes after the mode branches so that B2G hides the cabin row no matter what they
		// set.
		if(((BOCAirportSelect)context).exchangeVersion.equals("B2G")){
			cabinContainer.setVisibility(View.GONE);
		}
		
		// goDate and returnDate are set only by the single-argument constructor. For the airport
		// constructor they stay null and the dates already in AppGlobals are shown.
		if (this.goDate != null)
			AppGlobals.searchGoDate=this.goDate;
		if (this.returnDate != null)
			AppGlobals.searchReturnDate=this.returnDate;
		// Dates and cities are drawn only after every label field has been bound above.
		refreshDateLabels();
		refreshCityLabels();

		// A weight of 1 on both tabs splits the tab row equally. The height comes from
		// AppGlobals.tabHeight.
		LinearLayout.LayoutParams aPageLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,AppGlobals.tabHeight,1);
		oneWayText.setLayoutParams(aPageLL);
		aroundText.setLayoutParams(aPageLL);
		LinearLayout.LayoutParams serchBtnLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,AppGlobals.buttonHeight,1);
		searchButton.setLayoutParams(serchBtnLL);
		// The margins are set on the params object the button already holds, so they take effect
		// at the next layout. For example, a density of 2 gives 40-pixel left, top and right
		// margins.
		serchBtnLL.setMargins((int)(Utils.density * 20), (int)(Utils.density * 20), (int)(Utils.density * 20), 0);
		LinearLayout.LayoutParams voiceLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		voiceImage.setLayoutParams(voiceLL);
		voiceLL.setMargins(0, (int)(Utils.density * 20), (int)(Utils.density * 20), 0);
		// The voice shortcut is hidden in the round-trip layout.
		if(tripMode==1)
			voiceImage.setVisibility(View.GONE);		
		// Entry type 1 leaves the one-way tab with no listener and styles it grey. Entry type 2
		// does the same to the round-trip tab below.
		if(entryType==0||entryType==3)
			oneWayText.setOnClickListener(new GoModeClickListener(AirportSelectView.this));				
		else if(entryType==1){
			oneWayText.setBackgroundResource(R.drawable.left_unfocus2_gray);
			oneWayText.setTextColor(getResources().getColor(R.color.white));			
		}
		
		if(entryType==0||entryType==3)
			aroundText.setOnClickListener(new ReachModeClickListener(AirportSelectView.this));
		else if(entryType==2){
			aroundText.setBackgroundResource(R.drawable.right_unfocus2_gray);
			aroundText.setTextColor(getResources().getColor(R.color.white));			
		}

		switchCityImage.setOnClickListener(new SwapAddressClickListener(
				AirportSelectView.this));

//      积分、正常商务舱价格或积分商务舱的切换
		
		cabinLayout.setOnClickListener(new CabinModeClickListener(AirportSelectView.this));
		pointsLayout.setOnClickListener(new PointsModeClickListener(AirportSelectView.this));
			
		voiceImage.setOnClickListener(new SearchButtonClickListener(AirportSelectView.this));
		searchButton.setOnClickListener(new SearchValidateListener(
				AirportSelectView.this));

		// One listener object serves the three city rows and the two time rows. It is the field
		// initialised further down, and field initialisers run before the constructor body, so it
		// is non-null here.
		goCityLayout.setOnClickListener(clickListener);
		reachCityLayout.setOnClickListener(clickListener);
		backGoCityLayout.setOnClickListener(clickListener);
		

		goTimeLayout.setOnClickListener(clickListener);
		aroundTimeLayout.setOnClickListener(clickListener);
	}

	public void onSwitchChanged(boolean isOn) {
	}

	private View.OnClickListener clickListener = new CitySelectClickListener(
			AirportSelectView.this);

	// 刷新日期视图
	public void refreshDateLabels() {
		// AppGlobals.searchGoDate and searchReturnDate must be yyyyMMdd. If searchGoDate fails to parse, searchReturnDate
		// is not parsed either, and both labels keep their previous text.
		SimpleDateFormat formatNoStep = new SimpleDateFormat("yyyyMMdd");
        Date go=null,back=null;
		try {
			// Both strings must be compact dates. For example, "20240315" would become a label of
			// year, month and day followed by the weekday.
			go = formatNoStep.parse(AppGlobals.searchGoDate);
			back = formatNoStep.parse(AppGlobals.searchReturnDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The null checks leave the AppGlobals label text unchanged for any date that did not
		// parse, so the views below show the previous text.
		if(go!=null)
			AppGlobals.goDateText=new SimpleDateFormat("yyyy年MM月dd日 EEE").format(go);
		if(back!=null)
			AppGlobals.returnDateText=new SimpleDateFormat("yyyy年MM月dd日 EEE").format(back);
		// Only the year TextViews receive the full label. The month and day views change only
		// through their setters.
		goYearText.setText(AppGlobals.goDateText);
		backYearText.setText(AppGlobals.returnDateText);
	}

	final void refreshCityLabels() {
		// cityNames[0] is shown both as the origin and as the return-leg arrival. cityNames[1] is
		// shown both as the destination and as the return-leg departure label, even when
		// backGoName differs.
		goCityText.setText(cityNames[0]);
		aroundCityText.setText(cityNames[1]);
		backGoCityText.setText(cityNames[1]);
		backReachCityText.setText(cityNames[0]);
	}

	/**
	 * Side effect: also sets AppGlobals.goDateText to the long label. The return value is the
	 * compact yyyyMMdd form. Both use the device's default time zone.
	 */
	public static String formatGoDate(long timeLong) {
		SimpleDateFormat formatNoStep = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatWithStep = new SimpleDateFormat("yyyy年MM月dd日 EEE");
		Date goDate = new Date(timeLong);
		// The EEE weekday name follows the device's default locale.
		AppGlobals.goDateText=formatWithStep.format(goDate);
		return formatNoStep.format(goDate);
	}
	
	/**
	 * Same as formatGoDate but writes AppGlobals.returnDateText.
	 */
	public static String formatReturnDate(long timeLong) {
		SimpleDateFormat formatNoStep = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat formatWithStep = new SimpleDateFormat("yyyy年MM月dd日 EEE");
		Date goDate = new Date(timeLong);
		AppGlobals.returnDateText=formatWithStep.format(goDate);
		return formatNoStep.format(goDate);
	}

	public void searchFlights() {
	    // n is the configured server URI followed by "/app_s/run/" and pageName. This means the
	    // cabin-or-points choice made in initViews selects the endpoint.
	    String u=Utils.getConfigStringFormAsset((BaseView) context,"SERVER_URI"), 
	    n=u.concat("/app_s/run/").concat(pageName);
		if (AirportSelectView.roundTrip)
			flightType = "332";
		else
			flightType = "331";
		String p;
		// The one-way layout sends a single leg with tripType=1 and no flightType. Otherwise the
		// query sends tripType=2 with a second leg from backGoCode back to cityCodes[0] on the
		// return date. The n parameter is percent-encoded, so for tranCode TM0002 it decodes to
		// tms.do?tranCode=TM0002.
		if(AirportSelectView.this.tripMode==0){
		   p = "orgCode=" + AirportSelectView.cityCodes[0] + "&dstCode="
						+ AirportSelectView.cityCodes[1] + "&departDate="
						+ AppGlobals.searchGoDate + "&timeBucket=0"
				+ "&cabin=0&n=tms.do%3ftranCode%3d"+tranCode+"&flag=0&sortRule=1&tripType=1";
		
		}else{
		// Both round-trip branches build the same text, and only the flightType value set above
		// differs between them.
		if(AirportSelectView.roundTrip)		 
                  p = "orgCode=" + AirportSelectView.cityCodes[0] + "&dstCode="
					+ AirportSelectView.cityCodes[1] + "&nextOrgCode=" + AirportSelectView.backGoCode + "&nextDstCode="
					+ AirportSelectView.cityCodes[0] + "&departDate="
					+ AppGlobals.searchGoDate + "&timeBucket=0" + "&nextTripDate="+AppGlobals.searchReturnDate+"&nextTimeBucket=0"
			+ "&cabin=0&n=tms.do%3ftranCode%3d"+tranCode+"&flag=0&sortRule=1&tripType=2&count=1&flightType=" + flightType;
		else
            p = "orgCode=" + AirportSelectView.cityCodes[0] + "&dstCode="
			+ AirportSelectView.cityCodes[1] + "&nextOrgCode=" + AirportSelectView.backGoCode + "&nextDstCode="
			+ AirportSelectView.cityCodes[0] + "&departDate="
			+ AppGlobals.searchGoDate + "&timeBucket=0" + "&nextTripDate="+AppGlobals.searchReturnDate+"&nextTimeBucket=0"
	+ "&cabin=0&n=tms.do%3ftranCode%3d"+tranCode+"&flag=0&sortRule=1&tripType=2&count=1&flightType=" + flightType;
			
		}
		// searchType is taken from the host activity's selectGoAndBack for entry types 1 to 3.
		if(entryType==1||entryType ==2||entryType==3)
			p+="&searchType="+((BOCAirportSelect)context).selectGoAndBack;
		
		// Without a controller instance no navigation happens, but the recent-search save below
		// still runs.
		if(AppController.getInstance()!=null){
			AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, n, p);
		}

		// The saved entry is read from the "shared" preferences, not from the static arrays. Each
		// missing key falls back to the SHA to PEK pair.
		AirportInfo airport = new AirportInfo();
		airport.goName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_name", "上海虹桥");
		airport.reachName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_name", "北京首都");
		airport.goCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_code", "SHA");
		airport.reachCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_code", "PEK");
		airport.goRegion=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_region", "CN");
		airport.reachRegion=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_region", "CN");
		airport.backGoName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_back_go_name", "北京首都");
		airport.backGoCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_back_go_code", "PEK");
		
		// A new adapter is built and attached only when saveFlight returns true. Otherwise the
		// list keeps its old data.
		if(RecentFlightDao.saveFlight(airport)){
			recentAirports = RecentFlightDao.queryAllFlights();
			recentAdapter = new RecentFlightAdapter(context, recentAirports);
			recentFlightList.setAdapter(recentAdapter);
			recentAdapter.notifyDataSetChanged();
		}
	}

	public void searchFlightsAlt() {
	    // The target URL is the host activity's jpydUrl, so pageName and tranCode play no part in
	    // this search.
	    String u=((BOCAirportSelect)context).jpydUrl;			  	     
		String fareType;
		if (AirportSelectView.roundTrip){
			flightType = "332";
			fareType="I";
		}
		else{
			flightType = "331";
			fareType="D";
		}
		String p;
		// The one-way layout sends routeType=1 with only the first leg. Otherwise it sends
		// routeType=2 with a second leg from backGoCode to cityCodes[0]. cabinType1 is always sent
		// empty.
		if(AirportSelectView.this.tripMode==0){
			   p = "depAirportCode1=" + AirportSelectView.cityCodes[0] + "&arrAirportCode1="
							+ AirportSelectView.cityCodes[1] + "&searchDate1="
							+ AppGlobals.searchGoDate + "&timeBucket1=0"+"&cabinType1=&routeType=1"+"&fareType="+fareType;									
			}
			else{
			if(AirportSelectView.roundTrip)		 
	              p = "depAirportCode1=" + AirportSelectView.cityCodes[0] + "&arrAirportCode1="
						+ AirportSelectView.cityCodes[1] + "&depAirportCode2=" + AirportSelectView.backGoCode + "&arrAirportCode2="
						+ AirportSelectView.cityCodes[0] + "&searchDate1="
						+ AppGlobals.searchGoDate + "&timeBucket1=0" + "&searchDate2="+AppGlobals.searchReturnDate+"&timeBucket2=0"
						+"&cabinType1=&routeType=2"+"&fareType="+fareType;
			else
	              p = "depAirportCode1=" + AirportSelectView.cityCodes[0] + "&arrAirportCode1="
				+ AirportSelectView.cityCodes[1] + "&depAirportCode2=" + AirportSelectView.backGoCode + "&arrAirportCode2="
				+ AirportSelectView.cityCodes[0] + "&searchDate1="
				+ AppGlobals.searchGoDate + "&timeBucket1=0" + "&searchDate2="+AppGlobals.searchReturnDate+"&timeBucket2=0"
						+ "&cabinType1=&routeType=2"+"&fareType="+fareType;
			}
			// The searchType, navigation and recent-search steps match searchFlights.
			if(entryType==1||entryType ==2||entryType==3)
				p+="&searchType="+((BOCAirportSelect)context).selectGoAndBack;
			
			if(AppController.getInstance()!=null){
				AppController.getInstance().userManager.gotoEmpViewFromHome((BaseView) context, u, p);
			}

			AirportInfo airport = new AirportInfo();
			airport.goName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_name", "上海虹桥");
			airport.reachName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_name", "北京首都");
			airport.goCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_code", "SHA");
			airport.reachCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_code", "PEK");
			airport.goRegion=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_go_region", "CN");
			airport.reachRegion=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_region", "CN");
			airport.backGoName=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_back_go_name", "北京首都");
			airport.backGoCode=context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_back_go_code", "PEK");
			
			if(RecentFlightDao.saveFlight(airport)){
				recentAirports = RecentFlightDao.queryAllFlights();
				recentAdapter = new RecentFlightAdapter(context, recentAirports);
				recentFlightList.setAdapter(recentAdapter);
				recentAdapter.notifyDataSetChanged();
			}
	}

	// 打开城市/机场搜索页
	void selectCity(int id, String goCode, String code) {
		// The picker is started for result with request code 0 on the host activity, so its result
		// arrives there. entryType is sent as a string under "selectgoandback".
		Intent intent = new Intent(context, BOCSearchCityAndAirport.class);
		intent.putExtra("id", id);
		intent.putExtra("gocode", goCode);
		intent.putExtra("code", code);
		intent.putExtra("isjpyd", "jpyd");
		intent.putExtra("paytype", "");
		intent.putExtra("selectgoandback", String.valueOf(entryType));
		((BOCAirportSelect)context).startActivityForResult(intent, 0);
	}
	
	public void setGoAddress(String go){
		goCityText.setText(go);
	}
	
	public void setGoTimeYear(String year){
		goYearText.setText(year);
	}
	
	public void setGoTimeDay(String year){
		goDayText.setText(year);
	}
	
	public void setGoTimeMonth(String month){
		// A month label suffix is appended, so callers pass only the number.
		goMonthText.setText(month+"月");
	}
	
	public void setReachAddress(String reach){
		aroundCityText.setText(reach);
	}
	
	public void setBackGoAddress(String backGo){
		backGoCityText.setText(backGo);
	}
	
	public void setBackGoTimeYear(String year){
		backYearText.setText(year);
	}
	
	public void setBackGoTimeDay(String year){
		backDayText.setText(year);
	}
	
	public void setBackGoTimeMonth(String month){
		backMonthText.setText(month+"月");
	}
	
	public void setBackReachAddress(String backReach){
		backReachCityText.setText(backReach);
	}

	public void onAirportSelected(int requestCode, String cityName, String airportCode, String airportRegion, Boolean isRound) {
		// Code 0 sets the origin. Code 2 sets the destination and also the return departure. Code
		// 3 sets only the return departure. Any other code changes nothing, but the roundTrip
		// check below still runs.
		switch (requestCode) {
		case 0:
			AirportSelectView.cityNames[0] = cityName;
			AirportSelectView.cityCodes[0] = airportCode;
			AirportSelectView.cityRegions[0] = airportRegion;
			setGoAddress(AirportSelectView.cityNames[0]);
			setBackReachAddress(AirportSelectView.cityNames[0]);
			// Picking a new origin clears the destination and the return departure code unless the
			// caller keeps a round-trip pair or AppGlobals.keepReachCity is set. After clearing,
			// regions are "" and count as domestic in the check below.
			if(!isRound && !AppGlobals.keepReachCity){
				cityNames[1]="";				
				cityCodes[1]="";
				cityRegions[1]="";
				setReachAddress("请选择");
				backGoCode = "";
				setBackGoAddress("未选择");
			}
			break;
		case 2:
			AirportSelectView.cityNames[1] = cityName;
			AirportSelectView.cityCodes[1] = airportCode;
			AirportSelectView.cityRegions[1] = airportRegion;
			setReachAddress(AirportSelectView.cityNames[1]);
			// Choosing a destination makes it the return leg's departure as well, so the default
			// return trip is the reverse route.
			backGoCode = airportCode;
			setBackGoAddress(AirportSelectView.cityNames[1]);
			break;
		case 3:			
			backGoCode = airportCode;
			setBackGoAddress(cityName);
			break;
		default:
			break;
		}
		// roundTrip stays false only when each region is "CN" or "". For example, ("CN", "") gives
		// false, but ("", "HK") gives true, and a null region also gives true.
		if(("CN".equals(cityRegions[0]) && "CN".equals(cityRegions[1])) || ("CN".equals(cityRegions[0]) && "".equals(cityRegions[1])) || ("".equals(cityRegions[0]) && "CN".equals(cityRegions[1])) || ("".equals(cityRegions[0]) && "".equals(cityRegions[1])))
			roundTrip = false;
		else
			roundTrip = true;
		//通知审核非国内
		((BOCAirportSelect)context).setInternational(roundTrip);
	}
	
	public void updateLayoutForMode() {
		// In the round-trip layout both branches hide the return city row and the line image. In
		// the one-way layout nothing changes.
		if(tripMode==1 && !"".equals(AirportSelectView.cityRegions[1]) 
				&& !"CN".equals(AirportSelectView.cityRegions[1])){
			aroundCityLayout.setVisibility(View.GONE);
			goLineImage.setVisibility(View.GONE);
		}
		else if(tripMode==1){
			aroundCityLayout.setVisibility(View.GONE);
			goLineImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Overwritten by each search from roundTrip before it is used.
	 */
	private String flightType = "331";
	
	/**
	 * Dashed yyyy-MM-dd forms, computed alongside goDate and returnDate from the same Calendar.
	 */
	private String goDateDashed;
	private String returnDateDashed;
	
	/**
	 * 0 selects the one-way layout and query shape, and 1 selects round-trip. initViews sets it
	 * from entryType before building the views.
	 */
	public int tripMode = 0;
	
	/**
	 * The month is 0-based, so a month index of 2 and a day of 5 give "-03-05" after the year. The
	 * length check pads any single-digit day.
	 */
	private String formatDashedDate(int year, int month, int day) {
		String goYearStr = new StringBuilder().append(year).toString();
		String goMonthStr = new StringBuilder().append(month + 1)
				.toString();
		if (month + 1 < 10) // 公历月份从0开始，所以要+1
			if (goMonthStr.length() < 2)
				goMonthStr = "0" + goMonthStr;

		String goDayStr = new StringBuilder().append(day).toString();
		if (goDayStr.length() < 2)
			goDayStr = "0" + goDayStr;
		return goYearStr + "-" + goMonthStr + "-" + goDayStr;
	}
	
	public void setGoDate(int year, int month, int day){		
		// Calendar is lenient and only year, month and day are set, so out-of-range days roll
		// over. For example, month index 1 with day 30, in a year whose February has 28 days,
		// becomes month index 2, day 2. The time of day stays at the current time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		
		// Both strings come from the same normalised Calendar, so the compact and dashed forms
		// always name the same day.
		goDate = toCompactDate(calendar);
		goDateDashed = toDashedDate(calendar);
	}
	
	public void setReturnDate(int year, int month, int day){		
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		
		returnDate = toCompactDate(calendar);
		returnDateDashed = toDashedDate(calendar);
	}
	
	/**
	 * The fields are read back after lenient normalisation. For example, month index 8 and day 7
	 * give the suffix "0907".
	 */
	private String toCompactDate(Calendar calendar){
		String goYearStr = new StringBuilder().append(calendar.get(Calendar.YEAR)).toString();
		String goMonthStr = new StringBuilder().append(calendar.get(Calendar.MONTH) + 1).toString();
		if (calendar.get(Calendar.MONTH) + 1 < 10) // 公历月份从0开始，所以要+1
			if (goMonthStr.length() < 2)
				goMonthStr = "0" + goMonthStr;

		String goDayStr = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
		if (goDayStr.length() < 2)
			goDayStr = "0" + goDayStr;
		return goYearStr + goMonthStr + goDayStr;
	}
	
	/**
	 * Uses the same padding as toCompactDate, with dashes between the parts.
	 */
	private String toDashedDate(Calendar calendar){
		String goYearStr = new StringBuilder().append(calendar.get(Calendar.YEAR)).toString();
		String goMonthStr = new StringBuilder().append(calendar.get(Calendar.MONTH) + 1).toString();
		if (calendar.get(Calendar.MONTH) + 1 < 10) // 公历月份从0开始，所以要+1
			if (goMonthStr.length() < 2)
				goMonthStr = "0" + goMonthStr;

		String goDayStr = new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
		if (goDayStr.length() < 2)
			goDayStr = "0" + goDayStr;
		return goYearStr + "-" + goMonthStr + "-" + goDayStr;
	}
	
	/**
	 * Shifts the time by day × 86,400,000 ms. Because 3600L is a long, the product is computed as
	 * a long, and a negative day moves back in time. isGo decides which AppGlobals label is
	 * updated as a side effect.
	 */
	public static String formatDateOffset(long timeLong, int day, boolean isGo){
		long tm = timeLong;
		tm += day*3600L*24*1000;
		return isGo ? formatGoDate(tm) : formatReturnDate(tm);
	}
	
	PopupWindow popup = null;

	public boolean unusedFlag = false;
	//积分和金额转换码
	public String tranCode ="TM0002"; 
	/**
	 * searchFlights appends this to the server path. initViews sets it together with tranCode.
	 */
	public String pageName ="ch_jpyd";
}
