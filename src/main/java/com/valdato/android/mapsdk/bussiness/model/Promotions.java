package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Promotions implements Serializable {
	private int count;
	private String page;
	private String size;
	private ArrayList<Promote> promotes;

	public Promotions() {
		promotes = new ArrayList<Promote>();
	}

	public void addPromotes(ArrayList<Promote> list) {
		promotes.addAll(list);
	}

	public int getLength() {
		return promotes.size();
	}

	public int getCount() {
		return count;
	}

	/** The reply's total as text; anything but a number reads as 0. */
	public void setCount(String count) {
		try {
			this.count = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			this.count = 0;
		}
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public ArrayList<Promote> getPromotes() {
		return promotes;
	}
}
