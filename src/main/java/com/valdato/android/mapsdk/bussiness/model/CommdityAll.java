/*
 * A serializable paging record for a commodity listing: a type id plus count, page index, size and
 * total page, all kept as strings.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

public class CommdityAll implements Serializable {
	private String typeId;
	/**
	 * The count and paging fields have setters only, so this class never reads them back.
	 */
	private String count;
	private String pageIndex;
	private String size;
	private String totalPage;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
