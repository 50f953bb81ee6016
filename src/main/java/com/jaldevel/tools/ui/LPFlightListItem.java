/*
 * Holds one flight row, copying each attribute from the component's properties in initRealView. It
 * then computes betweentime, the flight's duration in milliseconds, from orgdate, dstdate and the
 * two HH:mm times in flighttime.
 */
package com.jaldevel.tools.ui;

import android.app.Activity;

import com.zalnolia.tools.ui.Component;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LPFlightListItem extends Component {
	public String orgcode;
	public String dstcode;
	public String orgterminal;
	public String dstterminal;
	public String filghtno;
	public String flighttime;
	public String airplanestyle;
	public String cabincode;          //舱位代码
	public String seatnumber;         //舱位数
	public String price;            //价格
	public String points;
	public String cabinInfo1;        //剩余座位
	public String discount;         //打折信息
	public String istop;          //是否转机
	public String islingyanornot;        //判断是否可以领燕
	public String meal;             //餐饮
	public String codesharedesc;          //共飞航个
	public String cabinclass;        //舱位等级
	public String cabinInfo2;        //特殊说明
	public String orgdate;
	public String dstdate;
	public String otherparams;
	/**
	 * Flight duration in milliseconds, or -1 when the dates or times cannot be parsed.
	 */
	public long betweentime;
	
	@Override
	public void initRealView(Activity context, String xmlName) {
		super.initRealView(context, xmlName);
		
		orgcode=getPropertyByName("orgcode");//出发机场
		dstcode=getPropertyByName("dstcode");//到达机场
		orgterminal=getPropertyByName("orgterminal"); //出发航站楼
		dstterminal=getPropertyByName("dstterminal");//到达航站楼
		filghtno=getPropertyByName("filghtno");//航班号
		flighttime=getPropertyByName("flighttime"); //起飞到达时间
		
		airplanestyle=getPropertyByName("airplanestyle");//飞机型号
		cabincode=getPropertyByName("cabincode");
		seatnumber=getPropertyByName("seatnumber");
		price=getPropertyByName("price");
		points=getPropertyByName("points");
		cabinInfo1=getPropertyByName("cabinInfo1"); //剩余座位
		discount=getPropertyByName("discount");//打折信息
		istop=getPropertyByName("istop");//是否转机
		islingyanornot=getPropertyByName("islingyanornot");//领燕
		meal=getPropertyByName("meal"); //餐饮
		codesharedesc=getPropertyByName("codesharedesc");//共飞
		cabinclass=getPropertyByName("cabinclass");//舱位等级
		cabinInfo2=getPropertyByName("cabinInfo2");//特殊说明
		otherparams=getPropertyByName("otherparams");
		
		// Once any "&amp" is present, every "amp" in the string is removed, including those in
		// other keys or values.
		if(otherparams.contains("&amp")){
			otherparams=otherparams.replace("amp", "");
		}
		
		orgdate=getPropertyByName("orgdate");
		dstdate=getPropertyByName("dstdate");
		// flighttime must contain "~" between the departure and arrival times, or reading
		// flttime[1] throws ArrayIndexOutOfBoundsException. For example, "08:00~10:30" on the same
		// date gives 9,000,000 ms.
		String[]flttime=flighttime.split("~");
		betweentime=getBetweenTime(orgdate+" "+flttime[0],dstdate+" "+flttime[1]);
	}
	
    /**
    * @Description: 返回相差的时间
    * @param first
    * @param second
    * @return
    */
	
    public static long getBetweenTime(String first,String second){
    	// Stays -1 if either string fails to parse; Math.abs makes the argument order irrelevant.
    	long diff=-1;
    	SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd HH:mm");
    	try {
    	Date d1=format.parse(first);
    	Date d2=format.parse(second);
    	diff=Math.abs(d2.getTime()-d1.getTime());
    	return diff;
    	} catch (Exception e) {
    	e.printStackTrace();
    	}
    	return diff;
   }
}
