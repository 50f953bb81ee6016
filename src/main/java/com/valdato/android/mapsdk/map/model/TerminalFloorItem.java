/*
 * Mutable name, number and alias of one terminal or floor; the grid adapter displays only the
 * name, and every field starts null.
 */
package com.valdato.android.mapsdk.map.model;

public class TerminalFloorItem {
	private String name;
	private String no;
	private String alias;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
