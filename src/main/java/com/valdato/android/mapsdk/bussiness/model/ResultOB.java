/*
 * Wraps a single RsObject as its result field, which is set and read through accessors.
 */
package com.valdato.android.mapsdk.bussiness.model;

public class ResultOB {
	
	RsObject result;

	public RsObject getResult() {
		return result;
	}

	public void setResult(RsObject result) {
		this.result = result;
	}
	
}
