// Part of the server stand-in (stubs/server): the user's coupons (data/coupons.properties) as the
// order page's <mastervolume>, and /page/coupon, the discount of the coupons chosen per journey
// (parameters <journey name>=<journey id>,<count>) as the coupon dialog reads it; the session keeps
// that discount for its next order (PagePay).
package server;

import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

public class PageCoupon implements Server.Route {

	/** The discount of the coupons each session chose last, until its next order takes it. */
	static final Map<Server.Session, Integer> CHOSEN = Collections.synchronizedMap(new WeakHashMap<>());

	/** The discount the session's coupons take off its order; the coupons are then used. */
	static int take(Server.Session s) {
		Integer d = CHOSEN.remove(s);
		return d == null ? 0 : d;
	}

	/** The coupon row of the order page for the fare (cabinInfo1 fields), one journey. */
	static String coupons(String base, String[] fare) throws Exception {
		Properties c = PageKit.data("coupons.properties");
		return "<mastervolume action=\"" + base + "/page/coupon?op=use\" issupportcoupon=\"true\" usercouponamount=\""
				+ c.getProperty("count") + "\" usernamecn=\"" + PageKit.x(c.getProperty("namecn")) + "\" usernameen=\""
				+ PageKit.x(c.getProperty("nameen")) + "\" useridinfos=\"" + c.getProperty("idinfos") + "\">\n"
				+ "<mastervolumeitem name=\"journey1\" journeyid=\"" + fare[0] + "-" + fare[3] + "\" triptype=\"去程\" flightno=\""
				+ fare[0] + "\" depdate=\"" + fare[3] + "\" deptime=\"" + fare[4] + "\" arrtime=\"" + fare[5]
				+ "\" orgairportname=\"" + fare[1] + "\" dstairportname=\"" + fare[2] + "\"/>\n</mastervolume>\n";
	}

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Properties c = PageKit.data("coupons.properties");
		int held = Integer.parseInt(c.getProperty("count")), each = Integer.parseInt(c.getProperty("discount"));
		StringBuilder infos = new StringBuilder();
		int used = 0;
		for (Map.Entry<String, String> e : Booking.params(query, body).entrySet()) {
			if (e.getKey().startsWith("journey")) {
				int n = Integer.parseInt(e.getValue().substring(e.getValue().lastIndexOf(',') + 1));
				used += n;
				infos.append(infos.length() == 0 ? "" : ",").append("{\"discountamt\":\"").append(n * each).append("\"}");
			}
		}
		if (used > held) {
			return Server.error("优惠券数量不足");
		}
		CHOSEN.put(s, used * each);
		return Booking.utf8("{\"totaldiscountamt\":\"" + used * each + "\",\"discountinfos\":[" + infos + "]}");
	}
}
