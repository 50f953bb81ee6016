/*
 * Fetches commodity lists by type through NetworkRequestAPI, with each response delivered to the
 * caller's callback. Two methods reach the same queryListByType path: one reads the type id from a
 * CommdityAll model and puts it in the URL, and the other sends a raw id as a typeId query
 * parameter. The third forwards a caller-built URL unchanged.
 */
package com.valdato.android.mapsdk.bussiness.biz;

import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.bussiness.model.CommdityAll;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;

import java.util.HashMap;

import unnamed.DataCallback;

public class CommdityAllQueryService {

	/**
	 * object must be non-null because getTypeId is called on it without a check, and a null type
	 * id is appended as the text null.
	 */
	public static void commdityAllDetailWithData(CommdityAll object, DataCallback callback) {
		CommdityAll d = object;
		String poiId = d.getTypeId();
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/commodity/queryListByType.html?typeId="+poiId,null,0,callback);
		return ;
	}
	
	public static void commdityAllDetailWithId(String id, DataCallback callback) {
		HashMap<String,String> queryData = new HashMap<String,String>();
		queryData.put("typeId", id);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "commodity/queryListByType.html",queryData,0,callback);
		return ;
	}
	
	/**
	 * 根据检索路径查询返回列表
	 * @param searchPath
	 * @param callback
	 */
	public static void commdityAllListWithSearchPath(String searchPath, DataCallback callback) {
		NetworkRequestAPI.getDataFromURLWithQueryData(searchPath,null,0,callback);
	}
}
