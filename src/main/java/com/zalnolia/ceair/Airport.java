/*
 * Plain data holder for one airport row joined with its city, filled by AirportDbAdppter from
 * column positions of a SELECT * and read back through the getters; every value is a String and
 * none is checked or converted.
 */
package com.zalnolia.ceair;

/**
 * 机场
 */
class Airport {
	//	机场id
    String code;

    public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	//	机场中文名称
    public String getName_cn() {
		return name_cn;
	}
	public void setName_cn(String nameCn) {
		name_cn = nameCn;
	}

	//	机场拼音名称
    public String getName_py() {
		return name_py;
	}
	public void setName_py(String namePy) {
		name_py = namePy;
	}

	//	机场英文名称
    public String getName_en() {
		return name_en;
	}
	public void setName_en(String nameEn) {
		name_en = nameEn;
	}
	
	//	机场所在城市信息
    public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String cityCode) {
		city_code = cityCode;
	}

	//	是否热门机场
    public String getHot_airport() {
		return hot_airport;
	}
	public void setHot_airport(String hotAirport) {
		hot_airport = hotAirport;
	}

    //	机场地区信息
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}

	//	天气查询Key
	public String getWeather_key() {
		return weather_key;
	}
	public void setWeather_key(String weatherKey) {
		this.weather_key = weatherKey;
	}

	//	机场名称
    String name_cn;
	String name_py;
	String name_en;
	String city_code;
	/**
	 * city_cn and city_py come from the joined city row, not the airport row, so they stay null
	 * unless a caller sets them.
	 */
	String city_cn;
	String city_py;
	/**
	 * Kept as text, and the queries sort on this column ascending, so order follows string
	 * comparison.
	 */
	String hot_airport;
	String region;
	//	天气查询关键字
	String weather_key;
	public String getCity_cn() {
		return city_cn;
	}
	public void setCity_cn(String cityCn) {
		city_cn = cityCn;
	}
	public String getCity_py() {
		return city_py;
	}
	public void setCity_py(String cityPy) {
		city_py = cityPy;
	}

}
