/*
 * Plain data holder. Every field is a public String with no checks or defaults, so an unset field
 * reads as null and whoever shows the card must allow for that. Number-like items such as progress
 * and the temperatures are kept as text too.
 */
package unnamed;

/** One flight's status card, as LPFlightDynamicInfomation fills it and FlightInfoAdapter shows it. */
public class FlightDynamicData {
	public String flightNo;
	public String flightDate;
	public String shareContent;
	public String departureCity;
	public String departureWeatherIcon;
	public String departureWeather;
	public String departureTemperature;
	public String arrivalTemperature;
	public String arrivalCity;
	public String arrivalWeatherIcon;
	public String arrivalWeather;
	public String punctuality;
	public String progressText;
	public String baseInfo;
	public String notice;
	public String previousFlight;
	public String departureCityAction;
	public String arrivalCityAction;
	public String progress;
	public String fontColors;
	public String fontWeights;
	public String timeZones;
}
