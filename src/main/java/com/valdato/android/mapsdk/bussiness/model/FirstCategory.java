/*
 * A serializable top-level category: an id and name plus its second-level categories, forming a
 * two-level tree.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import java.util.List;

public class FirstCategory implements Serializable {
	private String majCategoryId;
	private String majCategoryName;
	/**
	 * Stored and returned as the same list reference. It stays null until set, so callers must
	 * check it before iterating.
	 */
	private List<SecondCategory> secondCategories;

	public String getMajCategoryId() {
		return majCategoryId;
	}

	public void setMajCategoryId(String majCategoryId) {
		this.majCategoryId = majCategoryId;
	}

	public String getMajCategoryName() {
		return majCategoryName;
	}

	public void setMajCategoryName(String majCategoryName) {
		this.majCategoryName = majCategoryName;
	}

	public List<SecondCategory> getSecondCategories() {
		return secondCategories;
	}

	public void setSecondCategories(List<SecondCategory> secondCategories) {
		this.secondCategories = secondCategories;
	}
}
