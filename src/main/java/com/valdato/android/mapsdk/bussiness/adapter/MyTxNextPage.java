/*
 * Drives a load-more footer under a merchant ListView. AddFoot wires the footer and installs a
 * BusinessMerchantAdapter over the first page. A tap on the footer text shows the loading view and
 * calls loadMoreData, which asks PoiQueryService for the next page of the shared PoiSearchFilter.
 * The callback Base64-decodes the reply, getPoiList turns it into PoiData objects, and the rows
 * are appended to the adapter. AddFoot must run before loadMoreData, because it creates the views
 * and the adapter that the callback uses.
 */
package com.valdato.android.mapsdk.bussiness.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.bussiness.biz.PoiQueryService;
import com.valdato.android.mapsdk.bussiness.model.PoiCategory;
import com.valdato.android.mapsdk.bussiness.model.PoiData;
import com.valdato.android.mapsdk.bussiness.model.PoiSearchFilter;
import com.valdato.android.mapsdk.bussiness.model.TheLocation;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;
import com.valdato.android.mapsdk.encode.Encryption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

public class MyTxNextPage {
	/**
	 * Parse values are kept in fields; the per-item ones are reset for each item in getPoiList,
	 * but pageTotal, pageSize and pageIndex keep their last value when a reply omits them.
	 */
	private String pageTotal,pageSize,pageIndex,itemsString,theLocation,category;
	ListView mListView;
	private int total;
	private String airportId,terminalName,floorId,locationName,airportCode,longitude,latitude,floorName,airportName;
	private String primary,sub,terminalId;
	
	private PoiSearchFilter poiSearchFilter;
	
	//自定义接口：
	public interface NextPage{
		void next(String path_list);
	}
	
	List<PoiData> mlist;//下一页list
	LinearLayout mLinearLayout;//尾布局
	private String path_list;//下一页路径链接
	/**
	 * Starts at 2 because the list passed in already holds page 1.
	 */
	int page=2;//记录下一次要加载的页码
	//当前页路径:
	String path;
	BusinessMerchantAdapter busaAdapter;
	Context mcontext;
	//页面元素：
	TextView textView,nouseTx;//textView显示：，点击进行查询，nouse_id为用户提示无查询结果
	LinearLayout loading;//loading布局
	
	/**
	 * 父类尾布局，加载更多点击TextView
	 * @param mLinearLayout
	 * @param mListView
	 * @param mlist
	 * @param path
	 */
	public MyTxNextPage(Context mcontext,LinearLayout mLinearLayout, ListView mListView, List<PoiData> mlist,String path,PoiSearchFilter poiSearchFilter){
		this.mLinearLayout=mLinearLayout;
		this.mListView=mListView;
		this.mlist=mlist;
		this.path = path;
		this.mcontext = mcontext;
		this.poiSearchFilter = poiSearchFilter;
	}
	
	public void AddFoot(){
		this.textView=(TextView) mLinearLayout.findViewById(ResourceUtil.getId(mcontext, "tv_load"));
		this.loading = (LinearLayout) mLinearLayout.findViewById(ResourceUtil.getId(mcontext, "loading"));
		this.nouseTx = (TextView) mLinearLayout.findViewById(ResourceUtil.getId(mcontext, "nouse_id"));
		nouseTx.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		// The footer and its click handler are added only when the first page is full (10 or more
		// items); with 9 or fewer, no more pages are offered. The footer is added before
		// setAdapter, which older ListView versions require.
		if (mlist.size() >= 10) {
			mListView.addFooterView(mLinearLayout, null, false);
			textView.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					loading.setVisibility(View.VISIBLE);
					textView.setVisibility(View.GONE);
					nouseTx.setVisibility(View.GONE);
					loadMoreData();
					// page is advanced after loadMoreData has read it, so the first tap requests
					// page 2 and leaves page at 3.
					page++;
				}
			});
		}
		busaAdapter = new BusinessMerchantAdapter(mlist,mcontext,mListView);
		mListView.setAdapter(busaAdapter);
	}
	
	/**
	 * Expects nested JSON where the outer object's result value is itself a JSON string, whose
	 * rsObject value is another JSON string holding the paging values and an items array. Each
	 * item becomes one PoiData, and absent keys leave the matching field null. On a JSONException
	 * the stack trace is printed and the items parsed so far are returned, or null if the failure
	 * came before the list was created.
	 */
	protected ArrayList<PoiData> getPoiList(String result) {
		ArrayList<PoiData> list = null;
		try {
			JSONObject jo1 = JSONObjectInstrumentation.init(result);
			String r = jo1.getString("result");
			JSONObject ja2 = JSONObjectInstrumentation.init(r);
			String r2 = ja2.getString("rsObject");
			JSONObject ja3 = JSONObjectInstrumentation.init(r2);
			list= new ArrayList<PoiData>();
			
			//获取返回json中的参数值：
			//返回结果集元素：
			if (ja3 != null && ja3.has("pageTotal")) {
				pageTotal = ja3.getString("pageTotal");
			}
			if (ja3 != null && ja3.has("pageSize")) {
				pageSize = ja3.getString("pageSize");
			}
			if (ja3 != null && ja3.has("pageIndex")) {
				pageIndex = ja3.getString("pageIndex");
			}
			//返回结果集中的items的key/value值
			itemsString = "[]";
			if (ja3 != null && ja3.has("items")) {
				itemsString = ja3.getString("items");
			}
			//首先获取items中的key/value值
			JSONArray jsonArray = JSONArrayInstrumentation.init(itemsString); 

			for (int i = 0; i<jsonArray.length();i++)
			{
				String id = null,icon=null,title=null,numStar=null,promotion=null,thumb=null,area=null;
				// Location and category values live in instance fields, so they are cleared here
				// to stop one item's values carrying into a later item that lacks them.
				theLocation = null;
				category = null;
				primary = sub = null;
				airportId = terminalName = floorId = locationName = airportCode = null;
				longitude = latitude = floorName = airportName = terminalId = null;
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				if (jsonObject != null && jsonObject.has("id")) {
					id = jsonObject.getString("id");
				}
				if (jsonObject != null && jsonObject.has("icon")) {
					icon = jsonObject.getString("icon");
				}
				if (jsonObject != null && jsonObject.has("title")) {
					title = jsonObject.getString("title");
				}
				if (jsonObject != null && jsonObject.has("area")) {
					area = jsonObject.getString("area");
				}
				if (jsonObject != null && jsonObject.has("numStar")) {
					numStar = jsonObject.getString("numStar");
				}
				if (jsonObject != null && jsonObject.has("promotion")) {
					promotion = jsonObject.getString("promotion");
				}
				if (jsonObject != null && jsonObject.has("thumb")) {
					thumb = jsonObject.getString("thumb");
				}
				
				//设置PoiData中的值：
				PoiData poiData = new PoiData();
				poiData.setPageTotal(pageTotal);
				poiData.setPageSize(pageSize);
				poiData.setPageIndex(pageIndex);
				
				poiData.setId(id);
				poiData.setIcon(icon);
				poiData.setTitle(title);
				poiData.setArea(area);
				poiData.setNumStar(numStar);
				poiData.setPromotion(promotion);
				poiData.setThumb(thumb);

				//创建location
				TheLocation location = null;
				
				if (jsonObject != null && jsonObject.has("location")) {
					theLocation = jsonObject.getString("location");
				}
				
				//获取category信息，
				if (jsonObject != null && jsonObject.has("category")) {
					category = jsonObject.getString("category");
				}
				// Both sub and primary are read with getString, so a category object missing
				// either throws and ends the parse with the items collected before it.
				if(category != null && !"".equals(category)){
					JSONObject cateObj = JSONObjectInstrumentation.init(category);
					sub = cateObj.getString("sub");
					primary = cateObj.getString("primary");
				}
				//创建分类
				PoiCategory poiCategory = new PoiCategory();
				poiCategory.setPrimary(primary);
				poiCategory.setSub(sub);
				poiData.setCategory(poiCategory);
				
				if(theLocation != null && !"".equals(theLocation)){
					JSONObject lojson = null;
					lojson = JSONObjectInstrumentation.init(theLocation);
					if (lojson != null && lojson.has("terminalId")) {
						terminalId = lojson.getString("terminalId");
					}
					if (lojson != null && lojson.has("airportName")) {
						airportName = lojson.getString("airportName");
					}
					if (lojson != null && lojson.has("terminalName")) {
						terminalName = lojson.getString("terminalName");
					}
					if (lojson != null && lojson.has("floorName")) {
						floorName = lojson.getString("floorName");
					}
					if (lojson != null && lojson.has("locationName")) {
						locationName = lojson.getString("locationName");
					}
					if (lojson != null && lojson.has("airportCode")) {
						airportCode = lojson.getString("airportCode");
					}
					if (lojson != null && lojson.has("longitude")) {
						longitude = lojson.getString("longitude");
					}
					if (lojson != null && lojson.has("latitude")) {
						latitude = lojson.getString("latitude");
					}
					if (lojson != null && lojson.has("floorId")) {
						floorId = lojson.getString("floorId");
					}
					if (lojson != null && lojson.has("airportId")) {
						airportId = lojson.getString("airportId");
					}
				}
				//创建Location，TheLocation为返回参数封装类。
				location = new TheLocation();
				location.setAirportId(airportId);
				location.setTerminalName(terminalName);
				location.setFloorId(floorId);
				location.setFloorName(floorName);
				location.setTerminalId(terminalId);
				location.setLocationName(locationName);
				location.setAirportCode(airportCode);
				location.setLatitude(latitude);
				location.setLongitude(longitude);
				location.setAirportName(airportName);
				
				poiData.setLocation(location);
				list.add(poiData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void loadMoreData() {
	
		path_list = path + "&pageIndex="+this.page+"&size=10";
		// The shared filter is changed in place to ask for page this.page with 10 items, for
		// example page 2 on the first tap.
		poiSearchFilter.setPageIndex(this.page+"");
		poiSearchFilter.setPageSize("10");
		
		PoiQueryService.poiListWithSearchFilter(poiSearchFilter,
				new DataCallback() {
					private ArrayList<PoiData> pd;
					private LinearLayout progressbarview;

					@Override
					public void onSuccess(final String result) {
						if (result != null && !"".equals(result) ) {
							// The reply arrives Base64-encoded and is decoded before parsing.
							String rs = Encryption.getStringFormBase64(result);
							pd = getPoiList(rs);
							System.out.println(pd);
						} else {
							ShowInfoUtils.showNoUseInfo(mcontext, "服务器暂无数据！");
						}
						//无数据或解析失败时按空列表处理
						if (pd == null) {
							pd = new ArrayList<PoiData>();
						}
						// A page shorter than 10 is taken as the last one, so the footer is
						// removed; a reply of 4 items appends them and stops further loading,
						// while exactly 10 keeps the footer.
						if (pd.size() < 10) {
							//隐藏以前的尾部局
							mListView.removeFooterView(mLinearLayout);
							
						}
						Log.e("aa", pd.size()+"");
						//对listAdapter赋值
						busaAdapter.listAddAll(pd);
						busaAdapter.notifyDataSetChanged();
						// The footer widgets return to their idle state whether or not the footer
						// stayed attached.
						textView.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						nouseTx.setVisibility(View.VISIBLE);
						
						
					}

					@Override
					public void onFailure(Throwable error) {
						// Rolls back the increment made in the click handler, so the next tap
						// retries the same page.
						page--;
						textView.setVisibility(View.VISIBLE);
						loading.setVisibility(View.GONE);
						nouseTx.setVisibility(View.VISIBLE);
					}
				});
	}
	
	
	//移除尾布局
	public void removeFoot(){
		// Hides the footer's contents and the footer layout itself without calling
		// removeFooterView.
		this.textView.setVisibility(View.GONE);
		this.loading.setVisibility(View.GONE);
		this.nouseTx.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.GONE);
	}

}
