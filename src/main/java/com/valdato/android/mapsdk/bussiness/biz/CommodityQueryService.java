/*
 * Requests the details of a single commodity through NetworkRequestAPI, with responses delivered
 * to the caller's callback. CommodityDetailWithData reads the id from a CommodityData model and
 * appends it to the URL as commodityId. CommodityDetailWithId sends a raw id as a commodityId
 * query parameter, and commodityListWithSearchPath forwards a complete URL that the caller builds.
 */
package com.valdato.android.mapsdk.bussiness.biz;

import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.bussiness.model.CommodityData;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;

import java.util.HashMap;

import unnamed.DataCallback;

public class CommodityQueryService {
	/**
	 * 根据ID获取详细数据
	 * @param object
	 * @param callback
	 */
	public static void CommodityDetailWithData(CommodityData object, DataCallback callback) {
		// object must be non-null because getId is called on it without a check, and a null id is
		// concatenated into the URL as the text null.
		CommodityData d = object;
		String poiId = d.getId();
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/commodity/queryInfo.html?commodityId="+poiId,null,0,callback);
		return ;
	}
	
	/**
	 * 根据ID获取详细数据
	 * @param id
	 * @param callback
	 */
	public static void CommodityDetailWithId(String id, DataCallback callback) {
		HashMap<String,String> queryData = new HashMap<String,String>();
		queryData.put("commodityId", id);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "commodity/queryInfo.html",queryData,0,callback);
		return ;
	}
	
	/**
	 * 根据检索路径查询返回列表
	 * @param searchPath
	 * @param callback
	 */
	public static void commodityListWithSearchPath(String searchPath, DataCallback callback) {
		NetworkRequestAPI.getDataFromURLWithQueryData(searchPath,null,0,callback);
	}
}
