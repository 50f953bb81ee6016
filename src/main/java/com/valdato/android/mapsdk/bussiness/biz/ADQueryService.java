/*
 * Sends airport advertisement requests keyed by an airport code. Each method puts the code in the
 * threeCode query parameter, passes it to NetworkRequestAPI and returns nothing, so the response
 * reaches the caller only through the callback. getInstance lazily creates the single shared
 * instance that callers use.
 */
package com.valdato.android.mapsdk.bussiness.biz;

import com.valdato.android.mapsdk.constant.Urls;
import com.valdato.android.mapsdk.bussiness.util.NetworkRequestAPI;

import java.util.HashMap;

import unnamed.DataCallback;

public class ADQueryService {
	
	private static ADQueryService instance;
	
	private ADQueryService() {}
	
	public static ADQueryService getInstance() {
		if (instance==null) instance = new ADQueryService();
		return instance;
	}
	
	/**
	 * Same query as getAirportADInfo, but sent to the check endpoint instead.
	 */
	public void getTimestam(String threeCode,DataCallback callback) {
		HashMap<String,String> queryData = new HashMap<String,String>();
		queryData.put("threeCode", threeCode);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "/airportAd/check.html",queryData,0,callback);
	}
	
	public void getAirportADInfo(String threeCode,DataCallback callback) {
		HashMap<String,String> queryData = new HashMap<String,String>();
		queryData.put("threeCode", threeCode);
		NetworkRequestAPI.getDataFromURLWithQueryData(Urls.BASE_URL + "airportAd/airport.html",queryData,0,callback);
	}
	
}
