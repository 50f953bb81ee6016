/*
 * Builds a room record from JSON in its constructor; the fields are read-only afterwards. Each
 * time and price pair in priceList becomes a PriceListItem.
 */
package com.valdato.android.mapsdk.bussiness.model;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseDetail implements Serializable {
	private String name;
	private String description;
	/**
	 * images is one string; nothing here splits any list inside it.
	 */
	private String images;
	private String newPrice;
	private String bathRoom;
	private ArrayList<PriceListItem> priceList;

	/** A room: name, description, images, newPrice, bathRoom and priceList [{time, price}]. */
	public HouseDetail(JSONObject object) {
		// optString turns missing keys into empty strings rather than null.
		name = object.optString("name");
		description = object.optString("description");
		images = object.optString("images");
		newPrice = object.optString("newPrice");
		bathRoom = object.optString("bathRoom");
		// Always allocated, so getPriceList is empty rather than null when priceList is absent.
		priceList = new ArrayList<PriceListItem>();
		JSONArray array = object.optJSONArray("priceList");
		if (array != null)
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				priceList.add(new PriceListItem(o.optString("time"), o.optString("price")));
			}
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getImages() {
		return images;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getBathRoom() {
		return bathRoom;
	}

	public ArrayList<PriceListItem> getPriceList() {
		return priceList;
	}
}
