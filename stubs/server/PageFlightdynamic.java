// Part of the server stand-in: the flight status list page (?org=&dst= or ?flight=, &departDate=- yesterday,
// . today, 0 tomorrow, or a yyyyMMdd date): the flights of data/schedule.txt on the route (or of the number) that day, their state now (China time)
// with the delays of data/flightstatus.properties.
package server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class PageFlightdynamic implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		return page(query.get("base"), query.getOrDefault("org", ""), query.getOrDefault("dst", ""),
				query.getOrDefault("flight", ""), query.getOrDefault("departDate", "."));
	}

	/**
	 * The status list of the flights on the route org-dst, or of the flight number flight where one is
	 * given, on the day of the day code; its action asks this page again for another day.
	 */
	static byte[] page(String base, String org, String dst, String flight, String code) throws Exception {
		String date = day(code);
		Properties cities = PageKit.data("cities.properties");
		StringBuilder items = new StringBuilder();
		List<String[]> found = flight.isEmpty() ? PageCh_jpyd.flights(org, dst, null, date)
				: PageCh_jpyd.flights(null, null, flight, date);
		if (!flight.isEmpty() && !found.isEmpty()) { // the route of the flight heads the list
			org = found.get(0)[1];
			dst = found.get(0)[2];
		}
		for (String[] v : found) {
			String[] st = status(v, date);
			items.append("<flightdynamicitem info=\"").append(PageKit.x(v[0] + "@" + v[3] + "@" + v[4] + "@" + st[1]
					+ "@" + st[2] + "@" + st[0])).append("\" hbdtdetailurl=\"").append(PageKit.x(base
					+ "/page/flightinfo?flight=" + v[0] + "&date=" + date)).append("\"/>");
		}
		return PageKit.page("航班动态", "<flightdynamic name=\"flights\" namego=\""
				+ PageKit.x(cities.getProperty(org, org)) + "\" namereach=\"" + PageKit.x(cities.getProperty(dst, dst))
				+ "\" abnormalflight=\"只看异常航班\" departdate=\""
				+ PageKit.x(code) + "\" action=\"" + PageKit.x(base + "/page/flightdynamic?org=" + org + "&dst=" + dst
				+ "&flight=" + flight) + "\" flighttitle=\"航班号#计划起飞#实际起飞#计划到达#实际到达#状态\">" + items
				+ "</flightdynamic>");
	}

	/** yyyyMMdd (China time) of the day code: - yesterday, . today, 0 tomorrow; a yyyyMMdd code is that day. */
	static String day(String code) {
		if (code.matches("\\d{8}")) {
			return code;
		}
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.add(Calendar.DATE, code.equals("-") ? -1 : code.equals("0") ? 1 : 0);
		return PageKit.chinaTime("yyyyMMdd").format(c.getTime());
	}

	/**
	 * The state of schedule flight v on date now: status code (flight_1 planned, flight_3 in the air,
	 * flight_4 arrived; abnormal: flight_2 delayed, flight_5 delayed in the air, flight_6 arrived late,
	 * flight_7 cancelled), actual departure, actual arrival ("--" until then), status text, delay
	 * minutes and the extras of data/flightstatus.properties.
	 */
	static String[] status(String[] v, String date) throws Exception {
		String[] extra = (PageKit.data("flightstatus.properties").getProperty(v[0], "0|||||") + "|").split("\\|", -1);
		boolean cancel = extra[0].equals("cancel");
		int delay = cancel ? 0 : Integer.parseInt(extra[0]);
		SimpleDateFormat f = PageKit.chinaTime("yyyyMMddHH:mm");
		long dep = f.parse(date + v[3]).getTime() + delay * 60000L;
		long arr = f.parse(date + v[4]).getTime() + delay * 60000L;
		if (arr < dep - delay * 60000L) {
			arr += 86400000L;
		}
		long now = new Date().getTime();
		SimpleDateFormat hm = PageKit.chinaTime("HH:mm");
		String code = cancel ? "flight_7" : now < dep ? (delay > 0 ? "flight_2" : "flight_1")
				: now < arr ? (delay > 0 ? "flight_5" : "flight_3") : (delay > 0 ? "flight_6" : "flight_4");
		String text = cancel ? "取消" : now < dep ? (delay > 0 ? "延误" : "计划") : now < arr ? "起飞" : "到达";
		int progress = cancel || now < dep ? 0 : now >= arr ? 100 : (int) (100 * (now - dep) / (arr - dep));
		return new String[] { code, !cancel && now >= dep ? hm.format(new Date(dep)) : "--",
				!cancel && now >= arr ? hm.format(new Date(arr)) : "--", text, String.valueOf(delay),
				String.valueOf(progress), extra[1], extra[2], extra[3], extra[4], extra[5] };
	}
}
