/*
 * A serializable holder of an action text and a nested product list, both written through setters
 * only.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import java.util.List;

public class Custom implements Serializable {
	private String actionText;
	/**
	 * A list of lists, so the products come grouped.
	 */
	private List<List<Product>> products;

	public void setActionText(String actionText) {
		this.actionText = actionText;
	}

	public void setProducts(List<List<Product>> products) {
		this.products = products;
	}
}
