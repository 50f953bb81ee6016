package com.zalnolia.ceair;

/**
 * 联系人单条数据
 *
 */
public class ContactItem {
	/*
	 * 用于传递联系人，修改联系人的汇总数据
	 */
	public static String VALUE="contactinfo";
			
	public String isSelect="0";//已选的联系人为1，未选的联系人为0
	/**
	 * addItem sets this to 0 and removeItem sets it to 1. addItem_ keeps the default.
	 */
	public String operateType="3";//操作类型 0：新添，3：原本有的.1:已被删除
	public String id="";//联系人表的常旅客ID
	public String contactName="";//姓名
	public String contactTel="";//电话
}
