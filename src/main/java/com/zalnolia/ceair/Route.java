/*
 * Plain holder of thirteen string fields, all null until set, each with a getter and a setter that
 * read or assign it with no checks or conversion.
 */
package com.zalnolia.ceair;

class Route {
	/**
	 * The fields are package-private, so code in the same package can read or set them directly
	 * without the accessors.
	 */
	String dep_cd;
	String arr_cd;
	String arr_cn;
	String arr_py;
	String city_code;
	String city_cn;
	String city_py;
	String route_type;
	String is_interal;
	String od_flag;
	String arr_region;
	String weather_key;
	String hot_airport;
	public String getDep_cd() {
		return dep_cd;
	}
	public void setDep_cd(String dep_cd) {
		this.dep_cd = dep_cd;
	}
	public String getArr_cd() {
		return arr_cd;
	}
	public void setArr_cd(String arr_cd) {
		this.arr_cd = arr_cd;
	}
	public String getArr_cn() {
		return arr_cn;
	}
	public void setArr_cn(String arr_cn) {
		this.arr_cn = arr_cn;
	}
	public String getArr_py() {
		return arr_py;
	}
	public void setArr_py(String arr_py) {
		this.arr_py = arr_py;
	}
	public String getCity_code() {
		return city_code;
	}
	/**
	 * The parameter is named arr_city_code but the value goes to city_code, which getCity_code
	 * returns; the two setters below follow the same pattern.
	 */
	public void setCity_code(String arr_city_code) {
		this.city_code = arr_city_code;
	}
	public String getCity_cn() {
		return city_cn;
	}
	public void setCity_cn(String arr_city_cn) {
		this.city_cn = arr_city_cn;
	}
	public String getCity_py() {
		return city_py;
	}
	public void setCity_py(String arr_city_py) {
		this.city_py = arr_city_py;
	}
	public String getRoute_type() {
		return route_type;
	}
	public void setRoute_type(String route_type) {
		this.route_type = route_type;
	}
	public String getIs_interal() {
		return is_interal;
	}
	public void setIs_interal(String is_interal) {
		this.is_interal = is_interal;
	}
	public String getOd_flag() {
		return od_flag;
	}
	public void setOd_flag(String od_flag) {
		this.od_flag = od_flag;
	}
	public String getArr_region() {
		return arr_region;
	}
	public void setArr_region(String arr_region) {
		this.arr_region = arr_region;
	}
	public String getWeather_key() {
		return weather_key;
	}
	public void setWeather_key(String weather_key) {
		this.weather_key = weather_key;
	}
	public String getHot_airport() {
		return hot_airport;
	}
	public void setHot_airport(String hot_airport) {
		this.hot_airport = hot_airport;
	}
	
	
}
