// Part of the server stand-in (stubs/server): /page/flights, the fares of data/flights.txt from
// orgCode to dstCode on departDate (yyyyMMdd or yyyy-MM-dd), as a <flightlist> page. Booking a
// fare goes to /page/order with the fare's cabinInfo1.
package server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.Properties;

public class PageFlights implements Server.Route {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Booking.params(query, body);
		String org = p.getOrDefault("orgCode", "").toUpperCase(), dst = p.getOrDefault("dstCode", "").toUpperCase();
		String date = p.getOrDefault("departDate", "").replace("-", "");
		if (!date.matches("\\d{8}")) {
			return Server.error("请选择出发日期");
		}
		String base = query.get("base");
		StringBuilder items = new StringBuilder();
		for (String[] f : PageKit.rows("flights.txt")) {
			if (!f[1].equals(org) || !f[2].equals(dst)) {
				continue;
			}
			String arrDate = f[6].compareTo(f[5]) < 0 ? LocalDate.parse(date, DAY).plusDays(1).format(DAY) : date;
			items.append("<flightlistitem filghtno=\"").append(f[0]).append("\" orgcode=\"").append(f[1])
					.append("\" dstcode=\"").append(f[2]).append("\" orgterminal=\"").append(f[3])
					.append("\" dstterminal=\"").append(f[4]).append("\" flighttime=\"").append(f[5]).append('~')
					.append(f[6]).append("\" orgdate=\"").append(date).append("\" dstdate=\"").append(arrDate)
					.append("\" airplanestyle=\"").append(PageKit.x(f[7])).append("\" meal=\"").append(f[8])
					.append("\" istop=\"").append(PageKit.x(f[9])).append("\" cabincode=\"").append(f[10])
					.append("\" cabinclass=\"").append(PageKit.x(f[11])).append("\" price=\"").append(f[12])
					.append("\" seatnumber=\"").append(f[13]).append("\" discount=\"").append(PageKit.x(f[14]))
					.append("\" points=\"\" islingyanornot=\"0\" codesharedesc=\"\" cabininfo1=\"")
					.append(PageKit.x(cabinInfo(f, date))).append("\" cabininfo2=\"\" otherparams=\"\"/>\n");
		}
		if (items.length() == 0) {
			return Server.error("没有符合条件的航班");
		}
		Properties cities = PageKit.data("cities.properties");
		String orgName = cities.getProperty(org, org), dstName = cities.getProperty(dst, dst);
		return PageKit.page("<flightlist flighttrip=\"单程\" flightcity=\"" + orgName + "-" + dstName
				+ "\" count=\"1\" departdate=\"" + date + "\" nexttripdate=\"\" orgcode1=\"" + org + "\" dstcode1=\""
				+ dst + "\" orgname=\"" + orgName + "\" dstname=\"" + dstName
				+ "\" timesortinfo=\"时间\" pricesortinfo=\"价格\" dateurl=\"" + base + "/page/flights\" datebody=\"orgCode="
				+ org + "&amp;dstCode=" + dst + "\" action=\"" + base + "/page/order?trip=1\">\n" + items
				+ "</flightlist>\n");
	}

	/**
	 * The fare as the app sends it back when booked: flight, from, to, date, departs, arrives,
	 * cabin, class, price at 0..8; the fare rule at 32, where the app's rule dialog reads it.
	 */
	static String cabinInfo(String[] f, String date) {
		String[] c = new String[33];
		java.util.Arrays.fill(c, "");
		String[] head = { f[0], f[1], f[2], date, f[5], f[6], f[10], f[11], f[12] };
		System.arraycopy(head, 0, c, 0, head.length);
		c[32] = f[15].replace(",", "，");
		return String.join(",", c);
	}
}
