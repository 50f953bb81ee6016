package com.zalnolia.ceair;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @note 乘客信息列表
 */
public class PassengerListData {

	// 乘机人总数
	private int itemcount;
	// 乘机人列表
	private List<PassengerItem> itemlist =new Vector<PassengerItem>(0);
	//保存已经删除的乘客item
	private List<PassengerItem> savedDeletedItemList =new Vector<PassengerItem>(0);

	/**
	 * @param item
	 * @note 添加item，设置operateType为“添加”
	 */
	public int addItem(PassengerItem item) {
		itemlist.add(item);
		itemcount++;
		// Relies on itemcount equalling itemlist.size(), so the new item sits at index
		// itemcount-1.
		itemlist.get(itemcount-1).operateType = "0";
		return itemcount;
	}
	
	/**
	 * @param item
	 * @note 接口返回列表数据，不修改operateType
	 */
	public int addItem_(PassengerItem item) {
		itemlist.add(item);
		itemcount++;
		return itemcount;
	}

	/**
	 * @param position
	 * @note 按照item的位置序号删除item
	 */
	public void removeItem(int position) {
		
		//修改操作标志为“删除”
		//如果删除乘客的ID不为空，保存删除操作的乘客到删除列表
		itemlist.get(position).operateType = "1";
		// Both flags are set before removal, so the copy kept in savedDeletedItemList carries
		// delete and unselected.
		itemlist.get(position).isSelect = "0"; // 删除乘机人的时候，同时指定该乘机人的isselect为0
		// Items with an empty id are dropped without a record; a null id throws here.
		if(!itemlist.get(position).id.equals("")){
			savedDeletedItemList.add(itemlist.get(position));
		}
		
		//从原来的乘客列表删除
		itemlist.remove(position);
		
		// A bad position already throws at the first get, before anything changes.
		itemcount--;
	}

	/**
	 * @param location
	 * @return
	 * @note 根据位置序号，获得该位置的item
	 */
	public PassengerItem getItem(int location) {
		return itemlist.get(location);
	}
	
	/**
	 * @param location
	 * @return
	 * @note 根据位置序号，获得保存的已删除的乘机人信息
	 */
	public PassengerItem getSavedDeletedItem(int location) {
		return savedDeletedItemList.get(location);
	}
	
	/**
	 * @return
	 * @note 获得保存的已删除乘机人的总数
	 */
	public int getSavedDeletedItemCount(){
		return  savedDeletedItemList.size();
	}

	/**
	 * @return
	 * @note  返回所有的item
	 */
	public List<PassengerItem> getAllItems() {
		// Returns the live list; changes made through it do not update itemcount.
		return itemlist;
	}
	
	/**
	 * @return
	 * @note List的数据类型，用于listview 的 data 数据
	 */
	public List getAllItemForListView(){
		// Each row holds 14 fields in fixed order, isSelect at 0 to paxHolderFG at 13;
		// telephoneNumber is left out.
		List<ArrayList<Object>> data=new ArrayList<ArrayList<Object>>();
		int size= itemlist.size();
		for (int i = 0; i < size; i++) {
			ArrayList<Object> item = new ArrayList<Object>();
			item.add(itemlist.get(i).isSelect);
			item.add(itemlist.get(i).operateType);
			item.add(itemlist.get(i).id);
			item.add(itemlist.get(i).name);
			item.add(itemlist.get(i).passengerType);
			item.add(itemlist.get(i).idType);
			item.add(itemlist.get(i).idNo);
			item.add(itemlist.get(i).mileageCard);
			
			item.add(itemlist.get(i).paxSexNM);
			item.add(itemlist.get(i).birthday);
			item.add(itemlist.get(i).paxIdNatnCd);
			item.add(itemlist.get(i).natnCd);
			item.add(itemlist.get(i).paxIdDl);
			item.add(itemlist.get(i).paxHolderFG);
			data.add(item);
		}
		return data;
	}

	/**
	 * @return 是否添加的重复乘客标志（始终为false）
	 */
	public boolean isAddedItem() {
		return false;
	}

	/**
	 * @return the itemcount
	 */
	public int getItemcount() {
		return itemcount;
	}

	/**
	 * @param itemcount
	 *            the itemcount to set
	 */
	public void setItemcount(int itemcount) {
		this.itemcount = itemcount;
	}

	/**
	 * @return the itemlist
	 */
	public List<PassengerItem> getItemlist() {
		return itemlist;
	}

	/**
	 * @param itemlist
	 *            the itemlist to set
	 */
	public void setItemlist(List<PassengerItem> itemlist) {
		// itemcount is not changed here; call setItemcount to keep it equal to the new list's
		// size.
		this.itemlist = itemlist;
	}

}
