/*
 * A full-screen LinearLayout that lets the user pick an airport or a city from a searchable list
 * with a letter index bar. The constructor decides from the type of the first data element whether
 * it works with CityAirportItem or ProfileData. It then collects hot entries, sorts the list by
 * first character and calls initViews, which wires the region tabs and search box and builds a
 * CityAdapter. The adapter's rows are pinned current-city airports, then hot entries, then the
 * letter-sorted list. searchAirports, searchCities and searchCitiesByCountry re-query
 * CityDataHelper and swap in a new adapter. The adapter fills the shared sectionIndex that the
 * letter bar reads, and the hint window added in initViews is removed again by clearResults.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnolia.app.emp.BOCSearchCityAndAirport;
import com.zalnolia.app.emp.LPQuicklyLocateListView;
import com.zalnolia.ceair.R;

import java.util.HashMap;
import java.util.Vector;

public class CitySearchView extends LinearLayout {
   /**
    * Built once in initViews. The search methods attach a new local adapter to listView and leave
    * this field pointing at the initial one.
    */
   CityAdapter cityAdapter;
   private WindowManager windowManager;
   private LPQuicklyLocateListView letterListView;
   private TextView positionHint;
   /**
    * Holds the caller's vector as passed to the constructor, and later each search result. Sorting
    * happens in place, so the caller's vector is reordered too.
    */
   Vector<CityAirportItem> airportList = new Vector<CityAirportItem>();
   Vector<ProfileData> cityList = new Vector<ProfileData>();
   /**
    * Hot airports in their original data order. After mergeAirports this same vector also holds
    * the whole sorted list and becomes the adapter's row vector.
    */
   Vector<CityAirportItem> hotAirports = new Vector<CityAirportItem>();
   Vector<ProfileData> hotCities = new Vector<ProfileData>();
   /**
    * Section label for each adapter row ("当前", "热门" or a first character), rebuilt by every
    * CityAdapter constructor. It has one spare slot past the last row, which stays null.
    */
   private String[] sectionLetters;
   /**
    * True lists rows from airportList. False lists cityList, except for types 2, 8 and 11 once
    * AppGlobals.searchExpanded is set.
    */
   public boolean airportMode = true;
   /**
    * Maps each section label to the first row that carries it. The newest CityAdapter clears and
    * refills it, and LetterTouchListener reads it, so the letter bar always follows the most
    * recently built adapter.
    */
   private HashMap<String, Integer> sectionIndex = new HashMap<String, Integer>();
   private LinearLayout styleButtonLayout;
   /**
    * These four are read in initViews straight after inflation and before any layout pass, when
    * getLeft, getTop, getWidth and getHeight report 0.
    */
   private int styleLeft;
   private int styleTop;
   private int styleWidth;
   private int styleHeight;
   TextView inlandLabel;
   TextView hkAndTwLabel;
   TextView internationalLabel;
   Context context;
   public EditText searchEdit;
   public ListView listView;
   TextView noAirportLabel;
   ImageButton cancelButton;
   /**
    * Size of the hot airport band. CityAdapter and getView use it to bound the "热门" rows that
    * follow the pinned rows.
    */
   public int hotCount;
   /**
    * Size of the hot band for ProfileData lists. Those lists have no pinned band, so their hot
    * rows start at row 0.
    */
   public int cityHotCount;
   /**
    * Passed to the hosting activity's queryAirports when searchType is 3.
    */
   String originCode = "";
   String regionCode = "";
   String statusFlag = "0";
   int searchType;
   /**
    * Must be non-null when the constructor gets no data, because it is compared with "" there. It
    * is also passed to queryAirports for type 3.
    */
   String searchScope;
   /**
    * Read from the "airport_reach_region" preference only for searchType 3.
    */
   String reachRegion = "";
   /**
    * Stays 0 unless searchType is 3.
    */
   int regionTab = 0; // 1:港澳台 2:国际

   // 选中项高亮
   int selectedPos = -1;

   String extraCode;
   
   public String countryCode="CN";

   View.OnClickListener clickListener = new RegionTabClickListener(this);
   /**
    * This listener and itemClickListener are attached to listView at the end of initViews.
    */
   AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);
   AdapterView.OnItemClickListener itemClickListener = new CityPickClickListener(this);
   
   /**
    * Scrolls the list to the first row of the touched section label. Labels that are absent from
    * the current list are ignored.
    */
   class LetterTouchListener implements LPQuicklyLocateListView.OnLetterSelectedListener {
      private LetterTouchListener() {
      }

      @Override
      public void onLetterSelected(String letter) {
         // 该字母首次出现的位置
         if (sectionIndex.get(letter) != null) {
            int position = sectionIndex.get(letter);
            listView.setSelection(position);
         }
      }
   }

   /**
    * datas is a raw Vector whose element class is taken from element 0 only, so every element must
    * be of that same class. The vector is kept by reference, not copied.
    */
   public CitySearchView(Context context, int searchType, AttributeSet attrs,
         Vector datas,String originCode,String searchScope,String strRegionCode,String strFlag,String strExtra) {
      super(context, attrs);
      this.context = context;
      this.searchType = searchType;
      this.originCode = originCode;
      this.searchScope = searchScope;
      this.extraCode = strExtra;
      this.regionCode = strRegionCode;
      this.statusFlag = strFlag;
      if (datas != null && datas.size() > 0) {
         if (datas.elementAt(0) instanceof CityAirportItem) {
            // Types 2, 8 and 11 keep airport data but start outside airport mode. initViews then
            // lists these airports only when AppGlobals.searchExpanded is set.
            if (searchType != 2 && searchType != 8 && searchType != 11) {
               airportMode = true;
            } else {
               airportMode = false;
            }
            airportList = datas;
            int airportSize = airportList.size();
            // 类型 14 不统计热门
            if (this.searchType != 14) {
               for (int i = 0; i < airportSize; i++) {
                  // hotAirport must be non-null, and any value other than "0" counts as hot. Hot
                  // entries also stay in airportList, so each one appears twice: once in the hot
                  // band and once in its letter section.
                  if (!airportList.elementAt(i).hotAirport.equals("0")) {
                     hotAirports.add(airportList.elementAt(i));
                  }
               }
            }
            // hotCount is taken before sorting, so the hot band keeps the input order while the
            // rest is sorted.
            hotCount = hotAirports.size();
            // 按首字符升序排序
            airportList = sortAirports(airportList);
         } else if (datas.elementAt(0) instanceof ProfileData) {
            airportMode = false;
            cityList = datas;
            int srcSize = cityList.size();
            for (int i = 0; i < srcSize; i++) {
               // For cities, the hot marker is remark rather than hotAirport.
               if (!cityList.elementAt(i).remark.equals("0")) {
                  hotCities.add(cityList.elementAt(i));
               }

            }
            cityHotCount = hotCities.size();
            // 按首字符升序排序
            cityList = sortCities(cityList);
         }
      } else {
         // With no data, an empty searchScope chooses airport mode. Since airportList is then
         // empty, initViews leaves the adapter null and the list shows no rows.
         if (this.searchScope.equals("")) {
            airportMode = true;
         } else {
          
            airportMode = false;
         }
         
      }
      // 获取控件
      initViews(context);
   }

    // 冒泡排序
   public Vector<CityAirportItem> sortAirports(Vector<CityAirportItem> airports) {
      // Sorts the given vector in place and returns that same instance. Swaps happen only on a
      // strictly greater character, so entries that share a first character keep their input
      // order. An empty cityPinyin makes charAt(0) throw.
      int airportsSize = airports.size();
      for (int i = 0; i < airportsSize-1; i++) {
         // 一趟冒泡
         for (int j = 0; j < airportsSize-i-1; j++) {
            // Only the first char of cityPinyin is compared. For example, "B", "A", "C" become "A",
            // "B", "C" after the first pass.
            if (airports.elementAt(j).cityPinyin.charAt(0) > airports.elementAt(j+1).cityPinyin.charAt(0)) {
               CityAirportItem tmpAir = airports.elementAt(j);
               // Removing j shifts the former j+1 down to j, so inserting at j+1 swaps the
               // adjacent pair.
               airports.remove(j);
               airports.insertElementAt(tmpAir, j+1);
            }
         }
      }
      return airports;
   }

   /**
    * Same in-place sort as sortAirports, keyed on the first character of tip, which must be
    * non-empty. It returns the same vector instance.
    */
   public Vector<ProfileData> sortCities(Vector<ProfileData> cities) {
      int airportsSize = cities.size();
      for (int i = 0; i < airportsSize - 1; i++) {
         // 一趟冒泡
         for (int j = 0; j < airportsSize - i - 1; j++) {
            if (cities.elementAt(j).tip.charAt(0) > cities.elementAt(j + 1).tip.charAt(0)) {
               ProfileData tmpAir = cities.elementAt(j);
               cities.remove(j);
               cities.insertElementAt(tmpAir, j + 1);
            }
         }
      }
      return cities;
   }
   
   /**
    * Runs once from the constructor after all data fields are set, because adapter construction
    * reads airportList, hotAirports, hotCount and the city fields.
    */
   private void initViews(Context context) {
      this.setOrientation(LinearLayout.VERTICAL);
      this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      View view = LayoutInflater.from(context).inflate(R.layout.search_city_main_layout,
            null);
      // The position hint lives in its own window rather than in this layout. It is not focusable
      // and not touchable, so it never takes input from the list below it.
      positionHint = (TextView) LayoutInflater.from(context).inflate(
            R.layout.list_position, null);
      positionHint.setVisibility(View.INVISIBLE);
      // 设置位置提示的布局参数
      windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                  | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT);
      // The hint window stays attached until clearResults removes it.
      windowManager.addView(positionHint, lp);
      addView(view);
      // findViewById only finds the inflated children because addView(view) ran just above, so
      // these lookups must stay after that call.
      styleButtonLayout = (LinearLayout) findViewById(R.id.btn_chose_search_style_);
      inlandLabel = (TextView) findViewById(R.id.txt_chose_style_inland);
      hkAndTwLabel = (TextView) findViewById(R.id.txt_chose_style_HKandTW);
      internationalLabel = (TextView) findViewById(R.id.txt_chose_style_international);
      noAirportLabel = (TextView) findViewById(R.id.no_airport);

      // A weight of 1.0 on each tab with a shared AppGlobals.tabHeight gives the three tabs equal
      // width.
      LinearLayout.LayoutParams lpStyleBtn = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, AppGlobals.tabHeight, 1.0f);
      inlandLabel.setLayoutParams(lpStyleBtn);
      hkAndTwLabel.setLayoutParams(lpStyleBtn);
      internationalLabel.setLayoutParams(lpStyleBtn);

      // Types 9 and 11 relabel the first tab and hide the arrow, with no tab preselected here.
      if (searchType == 9 || searchType == 11) {
         inlandLabel.setText("国内");
         ((ImageView)findViewById(R.id.id_img_click_arrow_)).setVisibility(View.GONE);
      } 
      else
      if (searchType == 3)
      {
         // A stored value of "TH" selects the middle tab (regionTab 1). Any other value, including
         // a missing one, selects the right tab (regionTab 2).
         reachRegion = context.getSharedPreferences("shared", Context.MODE_PRIVATE).getString("airport_reach_region", "");
         if (!reachRegion.equals("") && reachRegion.equals("TH")) {
            regionTab = 1; //中间
            inlandLabel.setBackgroundResource(R.drawable.left_unfocus);
            hkAndTwLabel.setBackgroundResource(R.drawable.center_focus);
            internationalLabel.setBackgroundResource(R.drawable.right_unfocus);
            hkAndTwLabel.setTextColor(this.getResources().getColor(R.color.white));
            inlandLabel.setTextColor(this.getResources().getColor(R.color.blue));
            internationalLabel.setTextColor(this.getResources().getColor(R.color.blue));
         } else {
            regionTab = 2; //右边
            inlandLabel.setBackgroundResource(R.drawable.left_unfocus);
            hkAndTwLabel.setBackgroundResource(R.drawable.center_unfocus);
            internationalLabel.setBackgroundResource(R.drawable.right_focus);
            internationalLabel.setTextColor(this.getResources().getColor(R.color.white));
            inlandLabel.setTextColor(this.getResources().getColor(R.color.blue));
            hkAndTwLabel.setTextColor(this.getResources().getColor(R.color.blue));
         }
         ((ImageView)findViewById(R.id.id_img_click_arrow_)).setVisibility(View.GONE);
      }

      inlandLabel.setOnClickListener(new DomesticTabClickListener(this));
      hkAndTwLabel.setOnClickListener(new TaiwanHkTabClickListener(this));
      internationalLabel.setOnClickListener(new InternationalTabClickListener(this));

      styleLeft = styleButtonLayout.getLeft();
      styleTop = styleButtonLayout.getTop();
      styleWidth = styleButtonLayout.getWidth();
      styleHeight = styleButtonLayout.getHeight();

      searchEdit = (EditText) findViewById(R.id.edt_get_list_date_);
      searchEdit.setOnClickListener(new SilentClickListener(this));
      searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
      searchEdit.addTextChangedListener(new SearchTextWatcher(this));
      cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
      cancelButton.setOnClickListener(new ExpandListClickListener(this));
      LinearLayout popLayout = (LinearLayout) LayoutInflater.from(context).
            inflate(R.layout.pop_chose_style_layout,null).findViewById(R.id.pop_linearlayout_);
      // 类型不是 3 时隐藏第一个子项
      for (int i=0;i<popLayout.getChildCount();i++)
      {
    	  if (searchType != 3 && i == 0)
    	  {
    		  popLayout.getChildAt(i).setVisibility(View.GONE);
    	  }
      }
      // The style button gets its click listener only for types other than 3, 9 and 11.
      if (searchType != 3
            && searchType != 9
            && searchType != 11) {
         styleButtonLayout.setOnClickListener(new IdleClickListener(this));
      }

      if (airportMode) {
         if (airportList != null && airportList.size() > 0) {
            // mergeAirports appends airportList to hotAirports and returns hotAirports. The
            // adapter's rows are therefore the hot band followed by every sorted airport, and
            // CityAdapter then inserts pinned rows at the front of that same vector.
            Vector<CityAirportItem> datas = mergeAirports(airportList, hotAirports);
            cityAdapter = new CityAdapter(context, datas);
         } else {
            cityAdapter = null;
         }
      } else {
         // Outside airport mode, types 2, 8 and 11 still list airports once
         // AppGlobals.searchExpanded is set.
         if (AppGlobals.searchExpanded &&
        		 (searchType == 2
                 || searchType == 8
                 || searchType == 11) ) {
            // airportList here is non-empty only when the constructor got CityAirportItem data.
            // Otherwise the adapter has zero rows.
            Vector<CityAirportItem> datas = mergeAirports(airportList, hotAirports);
            cityAdapter = new CityAdapter(context, datas);
         } else {
            if (cityList != null && cityList.size() > 0) {
               Vector<ProfileData> cities = mergeCities(cityList, hotCities);
               cityAdapter = new CityAdapter(context, cities);
            } else {
               cityAdapter = null;
            }
         }
      }
      listView = (ListView) findViewById(R.id.listInfo_);
      // A null adapter leaves the ListView with no rows.
      listView.setAdapter(cityAdapter);
      listView.setOnItemClickListener(itemClickListener);
      listView.setOnItemLongClickListener(longClickListener);
      listView.requestFocus();
      listView.setDividerHeight(0);
      // 初始化字母导航栏
      letterListView = (LPQuicklyLocateListView) findViewById(R.id.MyLetterListView01);
      // The letter bar reports touched labels to LetterTouchListener and shows the touched label
      // in positionHint.
      letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
      letterListView.setTextView(positionHint);
   }

   /**
    * Replaces the list with airports matching keyword. It shows the list if any are found, and
    * otherwise hides it and shows noAirportLabel.
    */
   public void searchAirports(String keyword) {
      if (airportList != null) {
         // This clears the current vector itself, which after construction is the caller's data
         // vector.
         airportList.clear();
      }
      CityDataHelper db = new CityDataHelper(context);
      db.open();
      // Type 14 queries by region. Type 3 ignores keyword, loads every route with "" and lets the
      // hosting activity filter by originCode and searchScope. That cast requires the context to
      // be a BOCSearchCityAndAirport.
      if (searchType == 14) {
         airportList = db.queryAirportsByRegion(keyword);
      }
      else if (searchType == 3)
      {
         Vector<CityAirportItem> tmpInfo = db.queryAirportsWithRoutes("");
         BOCSearchCityAndAirport call =  (BOCSearchCityAndAirport)(this.context);
         airportList = call.queryAirports(tmpInfo, originCode, searchScope);
      }
      else {
         airportList = db.queryAirportsWithRoutes(keyword);
      }
      db.close();

      if (airportList != null && airportList.size() > 0) {
         // Cleared first because the previous merge left this vector holding the hot band plus the
         // whole old list.
         if (hotAirports != null) {
            hotAirports.clear();
         }
         int srcSize = airportList.size();
         if (this.searchType != 14) {
           for (int i = 0; i < srcSize; i++) {
             if (!airportList.elementAt(i).hotAirport.equals("0")) {
                hotAirports.add(airportList.elementAt(i));
             }
           }
         }
         hotCount = hotAirports.size();
         airportList = sortAirports(airportList);

         Vector<CityAirportItem> datas = mergeAirports(airportList, hotAirports);
         // This local adapter shadows the field, so the cityAdapter field keeps the adapter from
         // initViews.
         CityAdapter cityAdapter = new CityAdapter(context, datas);
         listView.setAdapter(cityAdapter);
         noAirportLabel.setVisibility(View.GONE);
         listView.setVisibility(View.VISIBLE);
      } else {
         listView.setAdapter(null);
         listView.setVisibility(View.GONE);
         noAirportLabel.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Both branches call queryCities with the same keyword. searchType 14 only changes whether hot
    * entries are collected below. The result is CityAirportItem data, so rows render through the
    * airport path of getView.
    */
   public void searchCities(String keyword) {
      if (airportList != null) {
         airportList.clear();
      }
      CityDataHelper db = new CityDataHelper(context);
      db.open();
      if (searchType == 14) {
           airportList = db.queryCities(keyword);
      }
      else {
    	  airportList = db.queryCities(keyword);
      }
      db.close();
      if (airportList != null && airportList.size() > 0) {
         if (hotAirports != null) {
            hotAirports.clear();
         }
         int srcSize = airportList.size();
         if (this.searchType != 14) {
         for (int i = 0; i < srcSize; i++) {
            if (!airportList.elementAt(i).hotAirport.equals("0")) {
               hotAirports.add(airportList.elementAt(i));
            }
         }
         }
         hotCount = hotAirports.size();
         // Also clear that hotCities and cityHotCount are left untouched here, since airport rows
         // only use hotCount.
         airportList = sortAirports(airportList);

         Vector<CityAirportItem> datas = mergeAirports(airportList, hotAirports);
         CityAdapter airportAdapter = new CityAdapter(context, datas);
         listView.setAdapter(airportAdapter);
         noAirportLabel.setVisibility(View.GONE);
         listView.setVisibility(View.VISIBLE);
      } else {
         listView.setAdapter(null);
         listView.setVisibility(View.GONE);
         noAirportLabel.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Loads ProfileData cities for the given endCode and country into cityList and rebuilds the
    * list, or shows noAirportLabel when there are none. country is only evaluated when searchType
    * is 14.
    */
   void searchCitiesByCountry(String endCode,String country) {  //按国家查询城市
      CityDataHelper db = new CityDataHelper(context);
      db.open();
      cityList = db.queryArrivalsFrom(endCode,country);
      db.close();
      if (cityList != null && cityList.size() > 0) {
         if (hotCities != null) {
            hotCities.clear();
         }
         int srcSize = cityList.size();
         // Hot cities are collected for every type except 14, and for type 14 only when country is
         // "CN" or "TH". For example, type 14 with "JP" gives cityHotCount 0 and no "热门" band.
         if ((this.searchType != 14) ||
        		 country.equals("CN") || country.equals("TH")) {
            for (int i = 0; i < srcSize; i++) {
               if (!cityList.elementAt(i).remark.equals("0")) {
                  hotCities.add(cityList.elementAt(i));
               }
            }
         }

         cityHotCount = hotCities.size();
         cityList = sortCities(cityList);

         Vector<ProfileData> cities = mergeCities(cityList, hotCities);
         CityAdapter cityAdapter = new CityAdapter(context, cities);
         listView.setAdapter(cityAdapter);
         noAirportLabel.setVisibility(View.GONE);
         listView.setVisibility(View.VISIBLE);
      } else {
         listView.setAdapter(null);
         listView.setVisibility(View.GONE);
         noAirportLabel.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Call only while positionHint is attached, that is once after initViews, because
    * WindowManager.removeView rejects a view it does not hold.
    */
   public void clearResults() {
      positionHint.setVisibility(View.INVISIBLE);
      windowManager.removeView(positionHint);
      if (airportList != null) {
         airportList.clear();
      }
      if (cityList != null) {
         cityList.clear();
      }
      // After a merge these hot vectors are the adapter's row vectors, so clearing them also
      // empties the rows the current adapter reports.
      if (hotAirports != null) {
         hotAirports.clear();
      }
      if (hotCities != null) {
         hotCities.clear();
      }
   }

   /**
    * Appends every element of srcVec to hotVec and returns hotVec itself. The caller's hot vector
    * is therefore changed and becomes the row vector. Calling it again without clearing hotVec
    * duplicates rows: hot [A] with src [A, B] gives [A, A, B].
    */
   public Vector<CityAirportItem> mergeAirports(Vector<CityAirportItem> srcVec,
         Vector<CityAirportItem> hotVec) {
      Vector<CityAirportItem> merged = new Vector<CityAirportItem>();
      int i;
      int srcSize = srcVec.size();
      for (i = 0; i < srcSize; i++) {
         hotVec.add(srcVec.elementAt(i));
      }
      return hotVec;
   }

   /**
    * Same aliasing as mergeAirports: hotVec is extended with srcVec and returned.
    */
   public Vector<ProfileData> mergeCities(Vector<ProfileData> srcVec, Vector<ProfileData> hotVec) {
      Vector<ProfileData> merged = new Vector<ProfileData>();
      int i;
      int srcSize = srcVec.size();
      for (i = 0; i < srcSize; i++) {
         hotVec.add(srcVec.elementAt(i));
      }
      return hotVec;
   }

   Dialog dialog;

   /**
    * Rows come from a Vector of CityAirportItem or ProfileData. The constructor changes that
    * vector by inserting pinned rows, and rebuilds the outer view's sectionIndex and
    * sectionLetters.
    */
   public class CityAdapter extends BaseAdapter {
      /**
       * The same vector the caller passed in, including the inserted pinned rows.
       */
      private Vector items;
      Vector<Object> pinnedItems = new Vector<Object>();
      /**
       * Number of pinned rows at the front of items. Pinned rows only exist for CityAirportItem
       * data.
       */
      int pinnedCount = 0;
      private LayoutInflater inflater;

      public CityAdapter(Context c, Vector datas) {
         // 当前城市的机场置顶
         String departureCity = AppGlobals.departureCity;
         HashMap pinnedCodes = new HashMap();
         pinnedCount = 0;
         // datas.size() is read again on each pass. Inserting at pinnedCount (which is at most i)
         // pushes the scanned item to i+1, where it is met again and skipped by pinnedCodes.
         // Example with departureCity 上海: [X(SHA), Y] becomes [X, X, Y], pinnedCount 1, and then X
         // at row 1 is not pinned again.
         for (int i = 0; i < datas.size(); i++) {
            Object obj = datas.elementAt(i);
            if (datas != null && obj instanceof CityAirportItem) {
               CityAirportItem info = (CityAirportItem) obj;
               // departureCity must not be null. Only CityAirportItem entries can be pinned, so city
               // lists never have a "当前" band.
               if (departureCity.equals(info.cityName) && !pinnedCodes.containsKey(info.code)) {
                  pinnedItems.add(info);
                  datas.add(pinnedCount, info);
                  pinnedCount++;
                  pinnedCodes.put(info.code, info.code);
               }
            }
         }
         inflater = LayoutInflater.from(c);
         items = datas;
         // This is the outer view's map, so building an adapter replaces the sections of any
         // earlier one.
         if (sectionIndex != null && sectionIndex.size() > 0) {
            sectionIndex.clear();
         }
         // Row layout is [pinned][hot][letter-sorted]. For example, pinnedCount 1 and hotCount 2
         // give row 0 "当前", rows 1 to 2 "热门", and rows from 3 on labelled by the first char of
         // cityPinyin.
         int size = datas.size();
         sectionLetters = new String[size + 1];
         for (int i = 0; i < size; i++) {
            if (datas != null && datas.elementAt(i) instanceof CityAirportItem) {
               if (i < pinnedCount) {
                  if (!sectionIndex.containsKey("当前")) {
                     sectionIndex.put("当前", i);
                  }
                  sectionLetters[i] = "当前";
               } else if (hotCount > 0 && i >= pinnedCount && i < hotCount + pinnedCount) {
                  if (!sectionIndex.containsKey("热门")) {
                     sectionIndex.put("热门", i);
                  }
                  sectionLetters[i] = "热门";
               } else {
                  String letter = new StringBuilder(String.valueOf(((CityAirportItem) datas
                        .elementAt(i)).cityPinyin.charAt(0))).toString();
                  // Only the first row of each letter is recorded. Hot entries also appear in the
                  // sorted part, so a letter's index points into the sorted section.
                  if (!sectionIndex.containsKey(letter)) {
                     sectionIndex.put(letter, i);
                  }
                  sectionLetters[i] = letter;
               }
            } else if (datas != null && datas.elementAt(i) instanceof ProfileData) {
               // For ProfileData, rows 0 to cityHotCount - 1 are hot and later rows take the first
               // character of tip. For example, with cityHotCount 2, rows 0 and 1 are "热门" and row
               // 2 starts a letter.
               if (i > cityHotCount - 1) {
                  String letter = new StringBuilder(String.valueOf(((ProfileData) datas
                        .elementAt(i)).tip.charAt(0))).toString();
                  if (!sectionIndex.containsKey(letter)) {
                     sectionIndex.put(letter, i);
                  }
                  sectionLetters[i] = letter;
               } else {
                  if (!sectionIndex.containsKey("热门")) {
                     sectionIndex.put("热门", i);
                  }
                  sectionLetters[i] = "热门";
               }
            }
         }
      }

      /**
       * Caches the header and name views of a recycled row so getView skips findViewById on reuse.
       */
      public final class ViewHolder {
         public TextView firstCharView; // 分组标题
         public TextView nameView;
      }

      @Override
      public int getCount() {
         // A null items vector reports zero rows.
         return items != null ? items.size() : 0;
      }

      @Override
      public Object getItem(int position) {
         return items != null ? items.elementAt(position) : null;
      }

      @Override
      public long getItemId(int position) {
         // The row position doubles as the id, so ids are only stable until the adapter's vector
         // changes.
         return position;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
         String airportName;
         if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_city_list_item, null);
            holder = new ViewHolder();
            holder.firstCharView = (TextView) convertView.findViewById(R.id.text_first_char_hint);
            holder.nameView = (TextView) convertView.findViewById(R.id.text_website_name);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }

         if (items != null && items.elementAt(position) instanceof CityAirportItem) {
            "city".equalsIgnoreCase(searchScope);
            // For CN and TH entries the city name is shown, with an airport suffix for cities that
            // have two airports. All other entries show "cityName(name)".
            if (((CityAirportItem) items.elementAt(position)).region.equals("CN")||((CityAirportItem) items.elementAt(position)).region.equals("TH")) {
               airportName = ((CityAirportItem) items.elementAt(position)).cityName;
               if (airportName.equals("上海")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("SHA")) {
                     holder.nameView.setText(airportName + "虹桥");
                  } else if (airportCode.equals("PVG")) {
                     holder.nameView.setText(airportName + "浦东");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("北京")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("PEK")) {
                     holder.nameView.setText(airportName + "首都");
                  } else if (airportCode.equals("NAY")) {
                     holder.nameView.setText(airportName + "南苑");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("广州") || airportName.equals("佛山")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("CAN")) {
                     holder.nameView.setText(airportName + "白云");
                  } else if (airportCode.equals("FUO")) {
                     holder.nameView.setText(airportName + "沙堤");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("台北")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("TPE")) {
                     holder.nameView.setText(airportName + "桃园");
                  } else if (airportCode.equals("TSA")) {
                     holder.nameView.setText(airportName + "松山");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("芝加哥")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("ORD")) {
                     holder.nameView.setText(airportName + "奥黑尔");
                  } else if (airportCode.equals("CHI")) {
                     holder.nameView.setText(airportName + "中途");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("札幌")) {
                  // This case compares code against the airport codes.
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("CTS")) {
                     holder.nameView.setText(airportName + "新千岁");
                  } else if (airportCode.equals("OKD")) {
                     holder.nameView.setText(airportName + "丘珠");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("东京")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("NRT")) {
                     holder.nameView.setText(airportName + "成田");
                  } else if (airportCode.equals("HND")) {
                     holder.nameView.setText(airportName + "羽田");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("首尔")) {
                  String airportCode = ((CityAirportItem) items.elementAt(position)).code;
                  if (airportCode.equals("ICN")) {
                     holder.nameView.setText(airportName + "仁川");
                  } else if (airportCode.equals("GMP")) {
                     holder.nameView.setText(airportName + "金浦");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else {
                  holder.nameView.setText(airportName);
               }
            } else {
               // For regions other than CN and TH the row shows "cityName(name)".
               holder.nameView.setText(((CityAirportItem) items.elementAt(position)).cityName
                     + "(" + ((CityAirportItem) items.elementAt(position)).name + ")");
            }

            // Only the first row of each band shows a header. Example with pinnedCount 1 and
            // hotCount 2: row 0 shows "当前", row 1 shows "热门", row 2 has none, and row 3 shows its
            // letter.
            if (position < pinnedCount && pinnedItems != null && pinnedItems.size() > 0) {
               if (position == 0) {
                  holder.firstCharView.setVisibility(View.VISIBLE);
                  holder.firstCharView.setText("当前");
               } else {
                  holder.firstCharView.setVisibility(View.GONE);
               }
            } else if (hotCount > 0 && position >= pinnedCount && position < hotCount + pinnedCount){
               if (position == pinnedCount) {
                  holder.firstCharView.setVisibility(View.VISIBLE);
                  holder.firstCharView.setText("热门");
               } else {
                  holder.firstCharView.setVisibility(View.GONE);
               }
            } else {
               char lastChar;
               // Row 0 has no predecessor, so a space stands in for it and forces a header
               // whenever the list starts in the letter band.
               if ((position - 1) >= 0) {
                  lastChar = ((CityAirportItem) items.elementAt(position - 1)).cityPinyin.charAt(0);
               } else {
                  lastChar = ' ';
               }
               char curChar = ((CityAirportItem) items.elementAt(position)).cityPinyin.charAt(0);
               // The first letter row always shows its header, even when its character matches the
               // last hot row before it.
               if (curChar == lastChar && position != (hotCount + pinnedCount)) {
                  holder.firstCharView.setVisibility(View.GONE);
               } else {
                  holder.firstCharView.setVisibility(View.VISIBLE);
                  holder.firstCharView.setText(String.valueOf(curChar));
               }
            }

         } else if (items != null && items.elementAt(position) instanceof ProfileData) {
            // ProfileData rows take the region from label and the parenthesised suffix from url,
            // unlike the airport path.
            airportName = ((ProfileData) items.elementAt(position)).name;
            if (((ProfileData) items.elementAt(position)).label.equals("CN")||((ProfileData) items.elementAt(position)).label.equals("TH")) {
               if (airportName.equals("上海")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("SHA")) {
                     holder.nameView.setText(airportName + "虹桥");
                  } else if (airportCode.equals("PVG")) {
                     holder.nameView.setText(airportName + "浦东");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("北京")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("PEK")) {
                     holder.nameView.setText(airportName + "首都");
                  } else if (airportCode.equals("NAY")) {
                     holder.nameView.setText(airportName + "南苑");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("广州") || airportName.equals("佛山")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("CAN")) {
                     holder.nameView.setText(airportName + "白云");
                  } else if (airportCode.equals("FUO")) {
                     holder.nameView.setText(airportName + "沙堤");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("台北")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("TPE")) {
                     holder.nameView.setText(airportName + "桃园");
                  } else if (airportCode.equals("TSA")) {
                     holder.nameView.setText(airportName + "松山");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("芝加哥")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("ORD")) {
                     holder.nameView.setText(airportName + "奥黑尔");
                  } else if (airportCode.equals("CHI")) {
                     holder.nameView.setText(airportName + "中途");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("札幌")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("CTS")) {
                     holder.nameView.setText(airportName + "新千岁");
                  } else if (airportCode.equals("OKD")) {
                     holder.nameView.setText(airportName + "丘珠");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("东京")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("NRT")) {
                     holder.nameView.setText(airportName + "成田");
                  } else if (airportCode.equals("HND")) {
                     holder.nameView.setText(airportName + "羽田");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else if (airportName.equals("首尔")) {
                  String airportCode = ((ProfileData) items.elementAt(position)).code;
                  if (airportCode.equals("ICN")) {
                     holder.nameView.setText(airportName + "仁川");
                  } else if (airportCode.equals("GMP")) {
                     holder.nameView.setText(airportName + "金浦");
                  } else {
                     holder.nameView.setText(airportName);
                  }
               } else {
                  holder.nameView.setText(airportName);
               }
            } else {
               holder.nameView
                     .setText(((ProfileData) items.elementAt(position)).name + "("
                           + ((ProfileData) items.elementAt(position)).url + ")");
            }

            // Letter rows start at cityHotCount. That row always shows a header, and later rows
            // show one only when the first character of tip changes.
            if (position > (cityHotCount - 1)) {
               char lastChar;
               if ((position - 1) >= 0) {
                  lastChar = ((ProfileData) items.elementAt(position - 1)).tip.charAt(0);
               } else {
                  lastChar = ' ';
               }
               char curChar = ((ProfileData) items.elementAt(position)).tip.charAt(0);
               if (curChar == lastChar && position != cityHotCount) {
                  holder.firstCharView.setVisibility(View.GONE);
               } else {
                  holder.firstCharView.setVisibility(View.VISIBLE);
                  holder.firstCharView.setText(String.valueOf(curChar));
               }
            } else {
               // In the hot band only row 0 carries the "热门" header, since ProfileData lists have
               // no pinned rows.
               if (position == 0) {
                  holder.firstCharView.setVisibility(View.VISIBLE);
                  holder.firstCharView.getPaint();
                  holder.firstCharView.setText("热门");
               } else {
                  holder.firstCharView.setVisibility(View.GONE);
               }
            }
         }

         // 选中项高亮
         if (position == selectedPos) {
            holder.nameView.setBackgroundColor(Color.rgb(42, 186, 241));
         } else {
            holder.nameView.setBackgroundColor(Color.TRANSPARENT);
         }

         return convertView;
      }
   }
}
