package unnamed;

/**
 * Data bean for a city or airport entry. All fields are strings, including startTime and endTime.
 * The constructor sets nothing, so unset fields stay null. code and icon are public, and the other
 * fields are package-private with getters and setters.
 */
public class CityAirportItem 
{
	public String code;
	String name;
	String url;
	String title;
	String summary;
	String detail;
	public  String icon;
	String startTime;
	String endTime;
	String remark;
	
	/**
	 * Package-private, so instances are created only inside this package.
	 */
	CityAirportItem()
    {
    	
    }
    
    public String getCode()
    {
    	return code;
    }
    public void setCode(String code)
    {
    	this.code = code;
    }
    
    public String getName()
    {
    	return name;
    }
    public void setName(String name)
    {
    	this.name = name;
    }
    
    public String getUrl()
    {
    	return url;
    }
    public void setUrl(String url)
    {
    	this.url = url;
    }
    
    public String getTitle()
    {
    	return title;
    }
    public void setTitle(String title)
    {
    	this.title = title;
    }
    
    public String getSummary()
    {
    	return summary;
    }
    public void setSummary(String summary)
    {
    	this.summary = summary;
    }
    
    public String getDetail()
    {
    	return detail;
    }
    public void setDetail(String detail)
    {
    	this.detail = detail;
    }
    
    public String getIcon()
    {
    	return icon;
    }
    public void setIcon(String icon)
    {
    	this.icon = icon;
    }
    
    public String getStartTime()
    {
    	return startTime;
    }
    public void setStartTime(String startTime)
    {
    	this.startTime = startTime;
    }
    
    public String getEndTime()
    {
    	return endTime;
    }
    public void setEndTime(String endTime)
    {
    	this.endTime = endTime;
    }

    public String getRemark()
    {
        return remark;
    }
    public void setRemark(String remark)
    {
        this.remark = remark;
    }


}
