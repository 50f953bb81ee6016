/*
 * Holds an editable contact list with a running count, plus a separate list of deleted contacts
 * that carry an id. addItem marks an entry as new, addItem_ leaves its type as it is, and
 * removeItem marks an entry deleted, sets it aside and drops it. Only these three methods keep
 * itemcount equal to the list size; setItemlist and setItemcount change one value without the
 * other.
 */
package com.zalnolia.ceair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 联系人列表数据
 */
public class ContactListData {
	/*
	 * 联系人总数
	 */
	private int itemcount ;
	
	/*
	 * 联系人列表
	 */
	private List<ContactItem> itemlist=new Vector<ContactItem>(0);
	
	/*
	 * 保存被删除掉的联系人列表
	 */
	private List<ContactItem> savedDeletedItemList=new Vector<ContactItem>(0);
	
	
	
	public boolean isAddedItem(){
		return false;
	}
	
	public int addItem(ContactItem contactItem){
		itemlist.add(contactItem);
		itemcount = itemcount+1;
		// Index itemcount-1 is the appended entry only while itemcount matched the list size.
		// operateType "0" marks it as newly added.
		itemlist.get(itemcount-1).operateType="0";
		
		return itemcount;
	}
	
	public int addItem_(ContactItem contactItem){
		itemlist.add(contactItem);
		itemcount = itemcount+1;

		return itemcount;
	}
	
	/**
	 * 删除联系人
	 * @param location：位置
	 */
	public void removeItem(int location){
		// An out-of-range location throws from get before anything is changed.
		itemlist.get(location).operateType="1";
		itemlist.get(location).isSelect="0";
		
		//如果id不为空，就将其保存到保存被删除联系人的列表中
		if(!itemlist.get(location).id.equals("")){
			// Entries with an empty id are discarded. Saved entries keep operateType "1" and
			// isSelect "0".
			savedDeletedItemList.add(itemlist.get(location));
		}
		
		itemlist.remove(location);
		itemcount = itemcount-1;
	}

	public ContactItem getItem(int location){
		return itemlist.get(location);
	}
	
	/**
	 * 获取要保存删除的联系人项
	 * @param location：位置
	 */
	public ContactItem getSavedDeletedItem(int location){
		
		return savedDeletedItemList.get(location);
	}
	
	/**
	 * 保存的被删除联系人个数
	 */
	public int getSavedDeletedItemCount(){
		
		return savedDeletedItemList.size();
	}
	
	

	public List<ContactItem> getAllItems(){
		return itemlist;
	}
	
	public List getAllItemForListView(){
		ArrayList<Object> item;
		// Each row holds five values in a fixed order: isSelect, operateType, id, contactName,
		// contactTel.
		List<ArrayList<Object>> data = new ArrayList<ArrayList<Object>>();
		int count = itemlist.size();
		for(int tempIndex = 0; tempIndex < count; tempIndex++){
			item = new ArrayList<Object>();
			item.add(itemlist.get(tempIndex).isSelect);
			item.add(itemlist.get(tempIndex).operateType);
			item.add(itemlist.get(tempIndex).id);
			item.add(itemlist.get(tempIndex).contactName);
			item.add(itemlist.get(tempIndex).contactTel);
			data.add(item);
		}
		return data;
	}
	
	
	public int getItemcount() {
		return itemcount;
	}

	public void setItemcount(int itemcount) {
		this.itemcount = itemcount;
	}

	public List<ContactItem> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<ContactItem> itemlist) {
		this.itemlist = itemlist;
	}

}
