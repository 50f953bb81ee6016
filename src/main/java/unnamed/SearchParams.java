/*
 * Plain holder of a city's name, region and code as text.
 */
package unnamed;

public class SearchParams {

	public String cityName;
	public String cityRegion;
	public String cityCode;

}
