/*
 * Shows an airport's business guide as a FrameLayout: an icon grid of fixed service categories, a
 * search bar and a gallery of recommended places loaded from the server. Construction inflates the
 * layout, wires click handlers that open other activities with the airport code, and starts one
 * request whose response getCategoryList parses into categories, terminals with floors, and
 * recommendations. The terminal list is published to Constants.terminalData and the
 * recommendations feed the gallery, whose click handler reads recsList by position. A broadcast
 * receiver keeps keyWord and the search text in step with keywords sent on the search action, and
 * is unregistered when the view leaves its window.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import com.valdato.android.mapsdk.constant.Urls;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdato.android.mapsdk.bussiness.adapter.RecommendGalleryAdapter;
import com.valdato.android.mapsdk.bussiness.model.FirstCategory;
import com.valdato.android.mapsdk.bussiness.model.Reconmmend;
import com.valdato.android.mapsdk.bussiness.model.SecondCategory;
import com.valdato.android.mapsdk.bussiness.model.TheLocation;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.Utils;
import com.valdato.android.mapsdk.bussiness.views.DetialGallery;
import com.valdato.android.mapsdk.constant.Constants;
import com.valdato.android.mapsdk.db.AirportDao;
import com.valdato.android.mapsdk.encode.Encryption;
import com.valdato.android.mapsdk.map.localMap.model.FloorData;
import com.valdato.android.mapsdk.map.localMap.model.TerminalData;
import com.valdato.android.mapsdk.util.SDKInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

public class BusinessStrategyMainView extends FrameLayout {
	
	private GridView gridview_menu;
	protected Button btnBack;
	private TextView search_tx;
	/**
	 * Latest keyword from the search broadcast; starts empty and is forwarded to the search
	 * activity when the search bar is tapped.
	 */
	String keyWord = "";
	/**
	 * Icon resources for the menu grid; its length sets the grid's item count, so the order of
	 * this array must match the position switch in the grid click handler.
	 */
	TypedArray ta;
	ProgressDialog starttDialog;
	private ArrayList<FirstCategory> CategoryList;
	private ArrayList<TerminalData> terminalDatas;
	/**
	 * Filled by getCategoryList from the response; the gallery adapter and the gallery click
	 * handler both index into this same list.
	 */
	ArrayList<Reconmmend> recsList;
	DetialGallery dgDetialGallery;
	/**
	 * Scratch fields reused while parsing floors; they are reset to null before each floor so a
	 * missing key never carries over the previous floor's value.
	 */
	private String alias;
	private String id;
	private String name;
	private String no;
	String airportId;
	Context context;
	private SearchBroadCastReceiver receiver;

	/**
	 * Stores context and airportId before initMethod runs, because the click listeners and the
	 * request started there read both fields.
	 */
	public BusinessStrategyMainView(Context context,String airportId) {
		super(context);		
		SDKInit.init(context);
		this.airportId=airportId;
		this.context=context;
		initMethod(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// initMethod already registers a receiver during construction, so this branch registers
		// again only after a detach has cleared the field.
		if (receiver == null) {
			receiver = new SearchBroadCastReceiver();
			context.registerReceiver(receiver, new IntentFilter("com.valdato.searchkeywordbroadcast"));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before the view is detached and clears the field so a later reattach
		// registers a fresh receiver.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDetachedFromWindow();
	}

	private void initMethod(final Context context) {
		// 接收搜索关键字广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.valdato.searchkeywordbroadcast");
		receiver = new SearchBroadCastReceiver();
		context.registerReceiver(receiver, filter);
		/* 菜单数据源 */
		View view = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context,
						"palm360_activity_business_strategy"), null);
		// Adding the inflated view to this layout first is what lets this.findViewById below find
		// the search text view.
		this.addView(view, -1, -1);

		ta = this.getResources()
				.obtainTypedArray(
						ResourceUtil.getStringArray(context,
								"palm360_business_menu_array"));
		gridview_menu = (GridView) view.findViewById(ResourceUtil.getId(
				context, "palm360_gridview_menu"));
		
		RelativeLayout searchRL=(RelativeLayout) view.findViewById(ResourceUtil.getId(context, "search_rl"));
		searchRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent toSearch=new Intent(context, BusinessSearchActivity.class);
				toSearch.putExtra("keyWord", keyWord);
				toSearch.putExtra("airport", airportId);				
				context.startActivity(toSearch);
				
			}
		});		
        // Looked up through this view rather than the inflated child; both reach it because the
        // child is already attached.
        search_tx = (TextView)findViewById(ResourceUtil.getId(context, "palm360_et_search"));
		
		gridview_menu.setAdapter(adapter);
		gridview_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				Intent inOut = new Intent(context,BusinessBigCategoryActivity.class);
				inOut.putExtra("airport",airportId);
				// Each grid position maps to a fixed major category id and display name; for
				// example tapping position 0 sends id "456" with its name. Positions above 10
				// match no case and open nothing.
				switch (position) {
				case 0:
					inOut.putExtra("majCategoryId","456");
					inOut.putExtra("majCategoryName","便利服务");

					context.startActivity(inOut);
					break;
				case 1:
					inOut.putExtra("majCategoryId","457");
					inOut.putExtra("majCategoryName","缤纷购物");

					context.startActivity(inOut);

					break;
				case 2:
					inOut.putExtra("majCategoryId","458");
					inOut.putExtra("majCategoryName","美食天下");

					context.startActivity(inOut);
					break;
				case 3:
					inOut.putExtra("majCategoryId","461");
					inOut.putExtra("majCategoryName","休闲娱乐");

					context.startActivity(inOut);
					break;
				case 4:
					inOut.putExtra("majCategoryId","460");
					inOut.putExtra("majCategoryName","免税店");

					context.startActivity(inOut);
					break;
				case 5:
					inOut.putExtra("majCategoryId","459");
					inOut.putExtra("majCategoryName","贵宾服务");

					context.startActivity(inOut);
					break;
				case 6:
					inOut.putExtra("majCategoryId","454");
					inOut.putExtra("majCategoryName","金融服务");

					context.startActivity(inOut);
					break;
				case 7:
					inOut.putExtra("majCategoryId","451");
					inOut.putExtra("majCategoryName","乘机指引");

					context.startActivity(inOut);
					break;
				case 8:
					inOut.putExtra("majCategoryId","452");
					inOut.putExtra("majCategoryName","闻讯求助");

					context.startActivity(inOut);
					break;

				case 9:
					inOut.putExtra("majCategoryId","453");
					inOut.putExtra("majCategoryName","公共设施");

					context.startActivity(inOut);
					break;

				case 10:
					inOut.putExtra("majCategoryId","455");
					inOut.putExtra("majCategoryName","交通出行");

					context.startActivity(inOut);
					break;

				}
			}
		});

		dgDetialGallery=(DetialGallery) view.findViewById(ResourceUtil.getId(context, "gal_first"));

		// Started before the gallery listener is set; the request is asynchronous, so recsList is
		// only filled when the response arrives.
		startRecommonTask();
		dgDetialGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position indexes recsList directly, and the extras for airport,
						// terminal, floor and name come from that entry's parsed location.
						String poiId = recsList.get(position).getId();
						Intent businessDetailSameFloor =new Intent(context,BusinessListDetailActivity.class);
						businessDetailSameFloor.putExtra("poiId", poiId);
						businessDetailSameFloor.putExtra("airport", recsList.get(position).getLocation().getAirportCode());
						businessDetailSameFloor.putExtra("terminal", recsList.get(position).getLocation().getTerminalName());
						businessDetailSameFloor.putExtra("floor", recsList.get(position).getLocation().getFloorName());
						businessDetailSameFloor.putExtra("name", recsList.get(position).getLocation().getAirportName());
						context.startActivity(businessDetailSameFloor);
					}
				});
		
		
		// Looks up the airport's display name by its code; the title keeps its layout text when
		// the lookup gives null or an empty string.
		String airport = new AirportDao(context)
		.getAirportNameBySZM(airportId);
		if (airport!=null&&!airport.equals("")) {
			TextView categoryTitle=(TextView)view.findViewById(ResourceUtil.getId(context,"category_title"));
			if(categoryTitle!=null){
				categoryTitle.setText(airport);
			}
	
		}	

		btnBack = (Button) view.findViewById(ResourceUtil.getId(context,"palm360_backBtn"));
	}

	/**
	 * Grid adapter backed by the typed array: one item per icon, with the item id equal to its
	 * position.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return ta.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the icon resource id, or 0 when the entry at that position is not a
			// resource.
			return ta.getResourceId(position, 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row only when there is no recycled view, caching its ImageView in a
			// ViewHolder tag so recycled rows skip the lookup.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						ResourceUtil.getLayoutId(context,
								"palm360_activity_business_strategy_item"),
						null);
				vh.gridview_menu_item = (ImageView) convertView.findViewById(ResourceUtil
						.getId(context, "palm360_gridview_menu_item"));
				convertView.setTag(vh);
			} else
				vh = (ViewHolder) convertView.getTag();

			vh.gridview_menu_item.setImageResource(ta.getResourceId(position, 0));
			
			return convertView;
		}
	};

	private void startRecommonTask() {
		// The progress dialog is shown before the request and dismissed in both onSuccess and
		// onFailure, so it always closes whichever way the call ends.
		starttDialog = Utils.showProgressDialog(context, "请稍后", "正在加载数据...");
		starttDialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("threeCode", airportId);
		Log.i("msg", "获取URL："+Urls.BASE_URL + "/index/init.html");
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/index/init.html",
				params, 0, new DataCallback() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						String strRec = "";
						// An empty or null response skips parsing and leaves the gallery adapter
						// as it was, but the dialog is still dismissed.
						if (response != null && !"".equals(response)) {
							strRec = Encryption.getStringFormBase64(response);
							// Parsing runs before the adapter is built, since the adapter takes
							// recsList as it stands after getCategoryList returns.
							getCategoryList(strRec);
							RecommendGalleryAdapter adapter = new RecommendGalleryAdapter(
									BusinessStrategyMainView.this.context,
									recsList);
							dgDetialGallery.setAdapter(adapter);
						}
						starttDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						starttDialog.dismiss();

					}
				});
	}

	public class SearchBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces keyWord with the broadcast's extra, which is null when the intent carries
			// no keyWord, and mirrors it into the search field.
			keyWord = intent.getStringExtra("keyWord");
			search_tx.setText(keyWord);
		}

	}	
    
	class ViewHolder {
		ImageView gridview_menu_item;
	}

	/**
	 * Parses the decoded response, walking result, then rsObject, then its categories, terminals
	 * and recommends arrays; each nested level is read as text and parsed again. Any JSONException
	 * stops parsing at that point and is only printed, so later sections keep their previous
	 * values; for example a missing terminals key leaves Constants.terminalData and recsList
	 * unchanged.
	 */
	final void getCategoryList(String srcdata) {
		try {
			CategoryList = new ArrayList<FirstCategory>();
			JSONObject jb = new JSONObject(srcdata);
			String result = jb.getString("result");
			JSONObject jbresult = new JSONObject(result);

			// 服务类别

			String rsObject = jbresult.getString("rsObject");
			JSONObject jbrs = new JSONObject(rsObject);
			String majCategories = jbrs.getString("categories");
			JSONArray jaCategory = new JSONArray(majCategories);
			// Builds one FirstCategory per entry, each with a SecondCategory list from its own
			// nested categories array; id and name are required keys at both levels.
			for (int i = 0; i < jaCategory.length(); i++) {
				FirstCategory firstCategory = new FirstCategory();
				JSONObject jbCategory = (JSONObject) jaCategory.get(i);
				String majCategoryId = jbCategory.getString("id");
				String majCategoryName = jbCategory.getString("name");
				firstCategory.setMajCategoryId(majCategoryId);
				firstCategory.setMajCategoryName(majCategoryName);
				List<SecondCategory> listSubCategory = new ArrayList<SecondCategory>();
				String subCategories = jbCategory.getString("categories");
				JSONArray jaSubCategory = new JSONArray(subCategories);
				for (int j = 0; j < jaSubCategory.length(); j++) {
					SecondCategory secondCategory = new SecondCategory();
					JSONObject jbSubCategory = (JSONObject) jaSubCategory
							.get(j);
					String subCategoryId = jbSubCategory.getString("id");
					String subCategoryName = jbSubCategory.getString("name");
					secondCategory.setSubCategoryId(subCategoryId);
					secondCategory.setSubCategoryName(subCategoryName);
					listSubCategory.add(secondCategory);
				}
				firstCategory.setSecondCategories(listSubCategory);
				CategoryList.add(firstCategory);
			}

			// 航站楼
			String terMinals = jbrs.getString("terminals");
			JSONArray jaTerWaiting = new JSONArray(terMinals);
			terminalDatas = new ArrayList<TerminalData>();
			// Each terminal needs flightArea, id, name and floors; the floors are collected into a
			// list before being attached to the terminal.
			for (int i = 0; i < jaTerWaiting.length(); i++) {
				JSONObject jbTerWaiting = (JSONObject) jaTerWaiting.get(i);
				String flightArea = jbTerWaiting.getString("flightArea");
				String uid = jbTerWaiting.getString("id");
				String terminalName = jbTerWaiting.getString("name");
				TerminalData terminalData = new TerminalData();
				terminalData.setFlightArea(flightArea);
				terminalData.setName(terminalName);
				terminalData.setUid(uid);
				String floordatas = jbTerWaiting.getString("floors");
				List<FloorData> flooData = new ArrayList<FloorData>();
				JSONArray jafloorDatas = new JSONArray(floordatas);
				for (int j = 0; j < jafloorDatas.length(); j++) {
					JSONObject jbfloorData = (JSONObject) jafloorDatas.get(j);
					alias = null;
					id = null;
					name = null;
					no = null;
					// Floor keys are optional: has() guards each read, so a floor without, say,
					// alias gets a null alias instead of an exception.
					if (jbfloorData != null && jbfloorData.has("alias")) {
						alias = jbfloorData.getString("alias");
					}
					if (jbfloorData != null && jbfloorData.has("id")) {
						id = jbfloorData.getString("id");
					}
					if (jbfloorData != null && jbfloorData.has("name")) {
						name = jbfloorData.getString("name");
					}
					if (jbfloorData != null && jbfloorData.has("no")) {
						no = jbfloorData.getString("no");
					}
					FloorData fd = new FloorData();
					fd.setAlias(alias);
					fd.setUid(id);
					fd.setName(name);
					fd.setNo(no);
					flooData.add(fd);
				}

				terminalData.setFloorDatas((ArrayList<FloorData>) flooData);
				terminalDatas.add(terminalData);
			}
			// Publishes the parsed terminals through a shared static field, replacing whatever an
			// earlier load put there.
			Constants.terminalData = terminalDatas;
			// 推荐列表

			String recs = jbrs.optString("recommends");
			// A new list replaces the old one here, so a failure partway through the loop leaves
			// only the entries parsed before it.
			recsList = new ArrayList<Reconmmend>();
			JSONArray jaRecs = new JSONArray(recs);
			for (int i = 0; i < jaRecs.length(); i++) {
				JSONObject jbRec = (JSONObject) jaRecs.get(i);

				String recArea = jbRec.optString("area");
				// icon is the only required recommendation key; the others use optString and
				// default to an empty string when missing.
				String recIcon = jbRec.getString("icon");
				String recId = jbRec.optString("id");
				String recLevel = jbRec.optString("level");
				String recNumStar = jbRec.optString("numStar");
				String recPromotion = jbRec.optString("promotion");
				String recThumb = jbRec.optString("thumb");
				String recTitle = jbRec.optString("title");
				String recLocation = jbRec.optString("location");

				Reconmmend rec = new Reconmmend();
				rec.setIcon(recIcon);
				rec.setId(recId);
				rec.setLevel(recLevel);
				rec.setArea(recArea);
				rec.setNumStar(recNumStar);
				rec.setPromotion(recPromotion);
				rec.setThumb(recThumb);
				rec.setTitle(recTitle);
				// The location is read as text and parsed again; all of its fields are optional
				// and default to empty strings.
				JSONObject jbLocation = new JSONObject(recLocation);
				String recAirTerminalName = jbLocation
						.optString("terminalName");
				String recAirTerminalId = jbLocation.optString("terminalId");
				String recAirPortfloorName = jbLocation.optString("floorName");
				String recAirportName = jbLocation.optString("airportName");
				String recAirportfloorId = jbLocation.optString("floorId");
				String recAirportCode = jbLocation.optString("airportCode");
				String recAirportLongitude = jbLocation
						.optString("longitude");
				String recAirportLatitude = jbLocation.optString("latitude");
				String recAirportLocationName = jbLocation
						.optString("locationName");
				String recAirportId = jbLocation.optString("airportId");

				TheLocation theLocation = new TheLocation();
				theLocation.setTerminalName(recAirTerminalName);
				theLocation.setTerminalId(recAirTerminalId);
				theLocation.setAirportName(recAirportName);
				theLocation.setFloorId(recAirportfloorId);
				theLocation.setFloorName(recAirPortfloorName);
				theLocation.setAirportCode(recAirportCode);
				theLocation.setLongitude(recAirportLongitude);
				theLocation.setLatitude(recAirportLatitude);
				theLocation.setLocationName(recAirportLocationName);
				theLocation.setAirportId(recAirportId);
                 
				rec.setLocation(theLocation);
				recsList.add(rec);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
