/*
 * Holds one flight entry as eleven String fields, each null until its setter runs, with a matching
 * getter and setter per field; nothing is validated or converted.
 */
package com.zalnolia.ceair;

//每条航班的信息
class FlightItem
{
	/**
	 * The price is stored as text like every other field, so any arithmetic needs parsing first,
	 * and null means no value was set.
	 */
	private String	flPrice				= null;				//机票价格
	private String	flTime				= null;				//时间
	private String	flNum				= null;				//航班代码
	private String	flType				= null;				//航班类型
	private String	flCw				= null;
	private String	flSy				= null;
	private String	flJt				= null;
	private String	flCarbininfo1		= null;				//舱位信息1
	private String	flCarbininfo2		= null;				//舱位信息2
	private String	showLingyan	= null;
	private String	weibo_url			= null;		//分享到微博的地址

	public String getShowLingyan()
	{
		return showLingyan;
	}

	public void setShowLingyan(String showLingyan)
	{
		this.showLingyan = showLingyan;
	}

	/**
	 * These accessors keep the field's lowercase underscore spelling, unlike the camel-case
	 * getters around them, so callers must use getweibo_url and setweibo_url exactly.
	 */
	public String getweibo_url()
	{
		return weibo_url;
	}

	public void setweibo_url(String weibo)
	{
		this.weibo_url = weibo;
	}

	public String getFlPrice()
	{
		return flPrice;
	}

	public void setFlPrice(String flPrice)
	{
		this.flPrice = flPrice;
	}

	public String getFlTime()
	{
		return flTime;
	}

	public void setFlTime(String flTime)
	{
		this.flTime = flTime;
	}

	public String getFlNum()
	{
		return flNum;
	}

	public void setFlNum(String flNum)
	{
		this.flNum = flNum;
	}

	public String getFlType()
	{
		return flType;
	}

	public void setFlType(String flType)
	{
		this.flType = flType;
	}

	public String getFlCw()
	{
		return flCw;
	}

	public void setFlCw(String flCw)
	{
		this.flCw = flCw;
	}

	public String getFlSy()
	{
		return flSy;
	}

	public void setFlSy(String flSy)
	{
		this.flSy = flSy;
	}

	public String getFlJt()
	{
		return flJt;
	}

	public void setFlJt(String flJt)
	{
		this.flJt = flJt;
	}

	public String getFlCarbininfo1()
	{
		return flCarbininfo1;
	}

	public void setFlCarbininfo1(String flCarbininfo1)
	{
		this.flCarbininfo1 = flCarbininfo1;
	}

	public String getFlCarbininfo2()
	{
		return flCarbininfo2;
	}

	public void setFlCarbininfo2(String flCarbininfo2)
	{
		this.flCarbininfo2 = flCarbininfo2;
	}
}
