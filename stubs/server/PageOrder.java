// Part of the server stand-in (stubs/server): /page/order, the order form for the fare booked on
// the flight list (cabinInfo1, as PageFlights wrote it): its price details, the session's
// passengers, insured persons and contacts (none chosen yet), the user's coupons, and the submit
// button that posts the form to /page/pay (the fare in its URL).
package server;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class PageOrder implements Server.Route {

	/** Airport tax and fuel tax of a domestic ticket; a child pays half the fare and no tax. */
	static final int AIRPORT_TAX = 50, FUEL_TAX = 0;

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Booking.params(query, body);
		String[] fare = p.getOrDefault("cabinInfo1", "").split(",");
		if (fare.length < 9 || !fare[8].matches("\\d+")) {
			return Server.error("请选择舱位");
		}
		String base = query.get("base");
		int price = Integer.parseInt(fare[8]), child = price / 2;
		StringBuilder out = new StringBuilder("<form name=\"order\" action=\"/page/pay?cabinInfo1=");
		out.append(PageKit.x(URLEncoder.encode(p.get("cabinInfo1"), "UTF-8"))).append("\">\n<label>").append(fare[0]).append(' ').append(fare[4]).append('~').append(fare[5])
				.append(' ').append(PageKit.x(fare[7])).append("</label>\n");
		out.append("<flightpriceinfomation price=\"").append(price).append("\" airporttaxtotal=\"").append(AIRPORT_TAX)
				.append("\" fueltaxtotal=\"").append(FUEL_TAX).append("\" totalprice=\"")
				.append(price + AIRPORT_TAX + FUEL_TAX).append("\" price_chd=\"").append(child)
				.append("\" airporttaxtotal_chd=\"0\" fueltaxtotal_chd=\"0\" totalprice_chd=\"").append(child)
				.append("\"/>\n");
		out.append(passengers(s, base, List.of())).append("<beneficiarylist name=\"insured\" isneedpax=\"请选择被保险人\" triptype=\"1\">\n");
		for (String[] r : PageKit.rows("insured.txt")) {
			out.append("<beneficiaryitem select=\"0\" info=\"").append(r[0]).append("\" namecn=\"").append(PageKit.x(r[1]))
					.append("\" idtype=\"").append(r[2]).append("\" idno=\"").append(r[3]).append("\"/>\n");
		}
		out.append("</beneficiarylist>\n<contacts name=\"contactIds\" isneedpax=\"请添加联系人\" addcontactsurl=\"")
				.append(base).append("/page/contact?op=add\" editcontactsurl=\"").append(base)
				.append("/page/contact?op=edit\" delcontactsurl=\"").append(base).append("/page/contact?op=del\">\n");
		for (Map<String, String> r : Booking.book(s, "contacts").values()) {
			out.append("<contcctitem select=\"0\"").append(attributes(r)).append("/>\n");
		}
		out.append("</contacts>\n").append(PageCoupon.coupons(base, fare));
		out.append("<input type=\"submit\" value=\"提交订单\" onclick=\"http:submit(document:getElementsByName('order')[1])\"/>\n</form>\n");
		return PageKit.page(out.toString());
	}

	/** The session's passengers as a <passengers> block, those of the ids chosen. */
	static String passengers(Server.Session s, String base, List<String> chosen) throws Exception {
		StringBuilder out = new StringBuilder("<passengers name=\"passengerIds\" isneedpax=\"请添加乘机人\" flighttype=\"1\" triptype=\"1\""
				+ " cardairline=\"东方航空@MU#上海航空@FM\" addpassengerurl=\"").append(base)
				.append("/page/passenger?op=add\" editpassengerurl=\"").append(base)
				.append("/page/passenger?op=edit\" delpassengerurl=\"").append(base).append("/page/passenger?op=del\">\n");
		for (Map<String, String> r : Booking.book(s, "passengers").values()) {
			out.append("<passengeritem select=\"").append(chosen.contains(r.get("value")) ? 1 : 0).append('"')
					.append(attributes(r)).append("/>\n");
		}
		return out.append("</passengers>\n").toString();
	}

	/** A record's fields as XML attributes, each after a space. */
	static String attributes(Map<String, String> r) {
		StringBuilder out = new StringBuilder();
		for (Map.Entry<String, String> f : r.entrySet()) {
			out.append(' ').append(f.getKey()).append("=\"").append(PageKit.x(f.getValue())).append('"');
		}
		return out.toString();
	}
}
