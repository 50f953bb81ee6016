package com.valdato.android.mapsdk.map.model;

/** A POI category the map shows, as the native engine reads it (isLight: highlighted). */
public class Category {
	public int id;
	public int level;
	public boolean isLight;

	public Category(int id, int level) {
		this.id = id;
		this.level = level;
	}

	public Category(int id, int level, boolean isLight) {
		this(id, level);
		this.isLight = isLight;
	}
}
