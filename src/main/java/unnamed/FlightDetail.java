/*
 * Plain holder of six text fields describing one flight listing.
 */
package unnamed;

public class FlightDetail {
	public String dateText;
	public String flightNo;
	public String seatClass;
	public String priceText;
	public String departTime;
	public String arriveTime;
}
