/*
 * Requests a POI detail and a filtered POI list through PoiQueryService as soon as the screen is
 * created, using a default PoiData and a default PoiSearchFilter. Each success callback parses the
 * JSON text into model objects and prints the result; an empty or null response shows a notice
 * instead. getPoiList(String) flattens pages of items into one list of PoiData, and each entry
 * carries its page's paging values. getPoiDetail keeps only the first array element. doClick shows
 * a choice popup and then displays the chosen index.
 */
package com.valdato.android.mapsdk.bussiness.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.JSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.JSONObjectInstrumentation;
import com.valdato.android.mapsdk.BaseActivity;
import com.valdato.android.mapsdk.bussiness.biz.PoiQueryService;
import com.valdato.android.mapsdk.bussiness.model.Business;
import com.valdato.android.mapsdk.bussiness.model.PoiCategory;
import com.valdato.android.mapsdk.bussiness.model.PoiData;
import com.valdato.android.mapsdk.bussiness.model.PoiDetail;
import com.valdato.android.mapsdk.bussiness.model.PoiSearchFilter;
import com.valdato.android.mapsdk.bussiness.model.TheLocation;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils;
import com.valdato.android.mapsdk.bussiness.util.PopupWindowsUtils.OnAlertSelectId;
import com.valdato.android.mapsdk.bussiness.util.ResourceUtil;
import com.valdato.android.mapsdk.bussiness.util.ShowInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataCallback;

/**
 * 机场商圈主页
 *
 */
public class BusinessMainActivity extends BaseActivity {

	/**
	 * Entries for the popup in doClick; the callback index refers to this array.
	 */
	private String[] items = {"新浪", "腾讯"};
	/**
	 * Set in onCreate and used later by doClick, so doClick relies on onCreate having run.
	 */
	Context context;

	/**
	 * Reassigned on every getPoiList(String) call, and the list that call returns is this field.
	 */
	private ArrayList<PoiData> poilArrayList;

	private View parentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context,
				"palm360_activity_business_main"));
		
		initViews();
		initData();
		setListeners();
		
		// Both requests start with default arguments and their callbacks run independently, so
		// neither result depends on the other.
		getPoidData(new PoiData());
		getPoiList(new PoiSearchFilter());
	}
	/**
	 * 按筛选条件获取POI列表
	 * 
	 */
	private void getPoiList(PoiSearchFilter filter) {

		// A null or empty response shows a notice, while onFailure here has no body, so a failed
		// list request shows nothing.
		PoiQueryService.poiListWithSearchFilter(filter, new DataCallback() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (response != null && !"".equals(response)) {
					// Calls the String overload of the same name, which does the parsing.
					ArrayList<PoiData> datalist = getPoiList(response);
					System.out.println(datalist);
				} else {
					ShowInfoUtils.showNoUseInfo(BusinessMainActivity.this, "服务器暂无数据！");
				}
			}

			@Override
			public void onFailure(Throwable error) {
			}

		});

	}
	
	/**
	 * 解析POI列表的Json数据
	 * 
	 * @param str
	 * @return PoiList
	 */
	protected ArrayList<PoiData> getPoiList(String str) {

		try {
			// The list is created before any parsing, so the method never returns null; if a
			// JSONException stops parsing, the items added before it are still returned.
			poilArrayList = new ArrayList<PoiData>();
			JSONArray jsonArray = JSONArrayInstrumentation.init(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonobject =  (JSONObject) jsonArray
						.get(i);
				// Paging values are read once per page object and copied into every PoiData built
				// from that page.
				String pageTotal = jsonobject.getString("pageTotal");
				String pageSize = jsonobject.getString("pageSize");
				String pageIndex = jsonobject.getString("pageIndex");

				JSONArray subJsonArray = JSONArrayInstrumentation.init(jsonobject.getString("items"));

				// Items from all pages go into one list, e.g. two pages of 3 and 2 items give 5
				// entries.
				for (int j = 0; j < subJsonArray.length(); j++) {
					JSONObject subJsonObject =  (JSONObject) subJsonArray.get(j);
					
					String id = subJsonObject.getString("id");
					String icon = subJsonObject.getString("icon");
					String title = subJsonObject.getString("title");
					String area = subJsonObject.getString("area");
					String numStar = subJsonObject.getString("numStar");
					String promotion = subJsonObject.getString("promotion");
					String thumb = subJsonObject.getString("thumb");
					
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
					
					//location
					String jsonString = subJsonObject.getString("Location");
					
					//category
					String category_str = subJsonObject.getString("category");
					
					// The category and "Location" values are read as text and then parsed again as
					// JSON objects; a missing key or text that is not an object raises
					// JSONException, which ends the whole parse.
					JSONObject category = JSONObjectInstrumentation.init(category_str);
					
					String category_sub= category.getString("sub");
					String category_primary= category.getString("primary");
					
					PoiCategory poiCgory = new PoiCategory();
					poiCgory.setPrimary(category_primary);
					poiCgory.setSub(category_sub);
					
					poiData.setCategory(poiCgory);
					
					JSONObject jsonLocation = JSONObjectInstrumentation.init(jsonString);

					String terminalId = jsonLocation.getString("terminalId");
					String floorId = jsonLocation.getString("floorId");
					String airportId = jsonLocation.getString("airportId");
					
					TheLocation theLocation = new TheLocation();
					theLocation.setAirportId(airportId);
					theLocation.setFloorId(floorId);
					theLocation.setTerminalId(terminalId);
					poiData.setLocation(theLocation);
					
					
					poilArrayList.add(poiData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return poilArrayList;
	}
	
	
	/**
	 * 获取POI详情
	 * 
	 */
	private void getPoidData(PoiData poiData) {

		PoiQueryService.poiDetailWithData(poiData, new DataCallback() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				if (response != null && !"".equals(response)) {
					PoiDetail poi = getPoiDetail(response);
					System.out.println(poi);
				} else {
					ShowInfoUtils.showNoUseInfo(BusinessMainActivity.this, "服务器暂无数据！");
				}
			}

			// Unlike the list request, a failure here is forwarded to the base callback.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

		});

	}
	
	/**
	 * 解析POI详情的Json数据，只取第一项
	 * 
	 * @param str
	 * @return PoiDetail
	 */
	protected PoiDetail getPoiDetail(String str) {
		try {
			JSONArray jsonArray = JSONArrayInstrumentation.init(str);

			// i stays 0, so this test only checks that the array is not empty, and at most one
			// element is parsed.
			int i=0;
			if (i < jsonArray.length()) {
				JSONObject jsonobject =  (JSONObject) jsonArray.get(i);

				PoiDetail poil = new PoiDetail();

				String id = jsonobject.getString("id");
				String numStar = jsonobject.getString("numStar");
				String promotion = jsonobject.getString("promotion");
				String name = jsonobject.getString("name");
				String images = jsonobject.getString("images");

				String longitude = jsonobject.getString("longitude");
				String latitude = jsonobject.getString("latitude");
				String numComment = jsonobject.getString("numComment");
				String thumb = jsonobject.getString("thumb");
				String note = jsonobject.getString("note");

				poil.setId(id);
				poil.setNumStar(numStar);
				poil.setPromotion(promotion);
				poil.setName(name);
				poil.setImages(images);
				poil.setLongitude(longitude);
				poil.setLatitude(latitude);
				poil.setNumComment(numComment);
				poil.setThumb(thumb);
				poil.setNote(note);

				//business

				String businessString = jsonobject.getString("business");

				// The nested business value is text that is parsed as its own object; its five
				// fields go into a Business attached to the detail.
				JSONObject	business = JSONObjectInstrumentation.init(businessString);

				String address = business.getString("address");
				String cashAccepted = business.getString("cashAccepted");
				String hours = business.getString("hours");
				String telephones = business.getString("telephones");
				String text = business.getString("text");

				Business busi = new Business();
				busi.setAddress(address);
				busi.setCashAccepted(cashAccepted);
				busi.setHours(hours);
				busi.setTelephones(telephones);
				busi.setText(text);
				poil.setBusiness(busi);
				return poil;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for an empty array, or when any key is missing or a parse fails.
		return null;
	}

	private void initViews() {
		
	}

	private void initData() {
		
	}

	private void setListeners() {
		
	}
	
	/**
	 * Shows items in a list popup anchored on parentView and then displays the chosen index as
	 * text, e.g. picking the first entry shows "0".
	 */
	public void doClick(View v) {
		PopupWindowsUtils.showListAlert(context, parentView, "打电话", items, null,
				new OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						ShowInfoUtils.showInfo(context, String.valueOf(whichButton));
					}

				}, null);
	}

}
