/*
 * A serializable pair of a category id and name, both strings that stay null until set.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;

/** A commodity category of a shop. */
public class Category implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
