package com.zalnolia.ceair;

/**
 * @note 乘机人信息管理List
 */
public class PassengerItem {
	/**
	 * Static and not final, so the shared value can be reassigned from anywhere.
	 */
	public static String VALUE="passengerinfo";
	// 是否被选中
	public String isSelect = "0";
	// 操作标识
	public String operateType = "3";
	
	/**
	 * removeItem records a deleted passenger only when this id is non-empty.
	 */
	public String id = ""; //乘客id
	public String name = ""; // 乘客姓名
	public String passengerType="";// 乘客类别
	public String idType= "身份证"; // 证件类型
	public String idNo = ""; // 证件号码
	public String telephoneNumber = ""; // 手机号码
	public String mileageCard = ""; // 常旅客卡号
	public String paxSexNM = "男"; // 乘客性别
	public String birthday = ""; //出生日期 
	public String paxIdNatnCd = "中国"; // 发证国家
	public String natnCd = "中国"; // 国籍
	public String paxIdDl = ""; // 证件有效期
	public String paxHolderFG = "是"; // 国际客票持有者标识 

}
