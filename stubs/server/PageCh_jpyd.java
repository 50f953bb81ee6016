// Stands in for the server's flight-list page of the native flight search (BOCAirportSelect posts
// orgCode, dstCode, departDate and, for a return trip, nextOrgCode, nextDstCode, nextTripDate to
// /app_s/run/ch_jpyd): the flights of data/schedule.txt on each leg's route and weekday.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PageCh_jpyd implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = Server.form(body);
		p.putAll(query);
		StringBuilder page = new StringBuilder();
		leg(page, "去程", p.get("orgCode"), p.get("dstCode"), p.get("departDate"));
		if ("2".equals(p.get("tripType"))) {
			leg(page, "返程", p.get("nextOrgCode"), p.get("nextDstCode"), p.get("nextTripDate"));
		}
		return PageKit.page(page.toString());
	}

	static void leg(StringBuilder page, String title, String from, String to, String date) throws Exception {
		page.append("<label>").append(title).append(" ").append(from).append("-").append(to).append(" ").append(date)
				.append("</label><br/>\n");
		List<String[]> found = flights(from, to, null, date);
		for (String[] f : found) {
			page.append("<label>").append(f[0]).append(" ").append(f[3]).append("-").append(f[4]).append(" ￥")
					.append(f[6]).append("</label><br/>\n");
		}
		if (found.isEmpty()) {
			page.append("<label>暂无航班</label><br/>\n");
		}
	}

	/** Flights of data/schedule.txt on the route (or with the number) that fly on date (yyyyMMdd). */
	static List<String[]> flights(String from, String to, String number, String date) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		Calendar day = Calendar.getInstance();
		day.setTime(f.parse(date));
		String weekday = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
		List<String[]> out = new ArrayList<>();
		for (String line : PageKit.lines("schedule.txt")) {
			String[] v = line.trim().split("\\s+");
			if (v.length == 7 && v[5].contains(weekday)
					&& (number != null ? v[0].equalsIgnoreCase(number) : v[1].equals(from) && v[2].equals(to))) {
				out.add(v);
			}
		}
		return out;
	}
}
