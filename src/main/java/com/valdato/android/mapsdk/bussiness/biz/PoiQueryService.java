/*
 * Queries points of interest through NetworkRequestAPI: one POI by id, a filtered page of POIs, or
 * any search URL the caller supplies, with every response delivered to the caller's callback. The
 * filter method turns a PoiSearchFilter into query parameters and drops null or empty fields, so
 * the server sees only the conditions the caller set.
 */
package com.valdato.android.mapsdk.bussiness.biz;

import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.bussiness.model.PoiData;
import com.valdato.android.mapsdk.bussiness.model.PoiSearchFilter;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;

import java.util.HashMap;

import unnamed.DataCallback;

public class PoiQueryService {

	
	
	/**
	 * 根据ID获取详细数据
	 * @param object
	 * @param callback
	 */
	public static void poiDetailWithData(PoiData object, DataCallback callback) {
		// object must be non-null, since getId is called on it without a check.
		PoiData d = object;
		String poiId = d.getId();
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/poi.html?poiId="+poiId,null,0,callback);
		return ;
	}
	
	/**
	 * 根据ID获取详细数据
	 * @param poiId
	 * @param callback
	 */
	public static void poiDetailWithId(String poiId, DataCallback callback) {
		// Unlike poiDetailWithData, the id travels as a poiId entry in the query map, and
		// NetworkRequestAPI attaches it.
		HashMap<String,String> queryData = new HashMap<String,String>();
		queryData.put("poiId", poiId);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/poi.html",queryData,0,callback);
		return ;
	}
	
	/**
	 * 根据过滤条件获取数据列表
	 * @param object
	 * @param callback
	 */
	public static void poiListWithSearchFilter(PoiSearchFilter object, DataCallback callback) {

		PoiSearchFilter o = object;
		String url = "";
		if(null!=o&&!("").equals(o)){
			url= Urls.BASE_URL + "/pois.html?keyword="+o.getKeyword()+
					"&area="+o.getArea()+
					"&floor="+o.getFloor()+
					"&terminal="+o.getTerminal()+
					"&airport="+o.getAirport()+
					"&orderBy="+o.getOrderBy()+
					"&majCategory="+o.getMajCategory()+
					"&subCategory="+o.getSubCategory()+
					"&pageIndex="+o.getPageIndex()+
					"&pageSize="+o.getPageSize()+
					"&airport="+o.getAirport();
		}
		// A null filter leaves this map empty, so the request reaches /pois.html with no filter
		// parameters at all.
		HashMap<String,String> queryData = new HashMap<String,String>();
		//只提交非空的过滤条件
		if (null!=o) {
		// For example, keyword "tea" with floor "" and every other field null sends only
		// keyword=tea, because the empty floor is dropped just like a null.
		if (null!=o.getKeyword()&&!"".equals(o.getKeyword()))
			queryData.put("keyword", o.getKeyword());
		if (null!=o.getArea()&&!"".equals(o.getArea()))
			queryData.put("area", o.getArea());
		if (null!=o.getFloor()&&!"".equals(o.getFloor()))
			queryData.put("floor", o.getFloor());
		if (null!=o.getTerminal()&&!"".equals(o.getTerminal()))
			queryData.put("terminal", o.getTerminal());
		if (null!=o.getAirport()&&!"".equals(o.getAirport()))
			queryData.put("airport", o.getAirport());
		if (null!=o.getOrderBy()&&!"".equals(o.getOrderBy()))
			queryData.put("orderBy", o.getOrderBy());
		if (null!=o.getMajCategory()&&!"".equals(o.getMajCategory()))
			queryData.put("majCategory", o.getMajCategory());
		if (null!=o.getSubCategory()&&!"".equals(o.getSubCategory()))
			queryData.put("subCategory", o.getSubCategory());	
		// The paging values are strings too and are filtered the same way, so an unset page index
		// or size is simply omitted.
		if (null!=o.getPageIndex()&&!"".equals(o.getPageIndex()))
			queryData.put("pageIndex", o.getPageIndex());
		if (null!=o.getPageSize()&&!"".equals(o.getPageSize()))
			queryData.put("pageSize", o.getPageSize());
		}
		
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/pois.html",queryData,0,callback);
	}
	
	/**
	 * 根据检索路径查询返回列表
	 * @param searchPath
	 * @param callback
	 */
	public static void poiListWithSearchPath(String searchPath, DataCallback callback) {
		// searchPath must be a full URL, since it is not prefixed with Urls.BASE_URL.
		NetworkRequestAPI.getDataFromURLWithQueryData(searchPath,null,0,callback);
	}
}
