package unnamed;

/**
 * Data bean for a city or airport entry. All fields are strings, including cityName and cityPinyin.
 * The constructor sets nothing, so unset fields stay null. code and region are public, and the other
 * fields are package-private with getters and setters.
 */
public class CityAirportItem 
{
	public String code;
	String name;
	String pinyin;
	String englishName;
	String cityCode;
	String hotAirport;
	public  String region;
	String cityName;
	String cityPinyin;
	String weatherKey;
	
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
    
    public String getPinyin()
    {
    	return pinyin;
    }
    public void setPinyin(String pinyin)
    {
    	this.pinyin = pinyin;
    }
    
    public String getEnglishName()
    {
    	return englishName;
    }
    public void setEnglishName(String englishName)
    {
    	this.englishName = englishName;
    }
    
    public String getCityCode()
    {
    	return cityCode;
    }
    public void setCityCode(String cityCode)
    {
    	this.cityCode = cityCode;
    }
    
    public String getHotAirport()
    {
    	return hotAirport;
    }
    public void setHotAirport(String hotAirport)
    {
    	this.hotAirport = hotAirport;
    }
    
    public String getRegion()
    {
    	return region;
    }
    public void setRegion(String region)
    {
    	this.region = region;
    }
    
    public String getCityName()
    {
    	return cityName;
    }
    public void setCityName(String cityName)
    {
    	this.cityName = cityName;
    }
    
    public String getCityPinyin()
    {
    	return cityPinyin;
    }
    public void setCityPinyin(String cityPinyin)
    {
    	this.cityPinyin = cityPinyin;
    }

    public String getWeatherKey()
    {
        return weatherKey;
    }
    public void setWeatherKey(String weatherKey)
    {
        this.weatherKey = weatherKey;
    }


}
