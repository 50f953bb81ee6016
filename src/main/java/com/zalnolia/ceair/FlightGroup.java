/*
 * Pairs a group name with a Vector of FlightItem entries; both start null, and getItemList returns
 * the stored Vector itself, so changes through it affect the group.
 */
package com.zalnolia.ceair;

import java.util.Vector;

//航班信息
class FlightGroup
{
	String			groupName;
	Vector<FlightItem>	itemList;

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public Vector<FlightItem> getItemList()
	{
		return itemList;
	}

	public void setItemList(Vector<FlightItem> itemList)
	{
		this.itemList = itemList;
	}
}
