// Stands in for the server's flight-list page of the native flight search (BOCAirportSelect posts
// orgCode, dstCode, departDate and, for a return trip, nextOrgCode, nextDstCode, nextTripDate to
// /app_s/run/ch_jpyd): the flights of data/schedule.txt on each leg's route and weekday. A city row's
// code of the app's newb2m.db (SHA1 上海, no route of its own) stands for its city's airports (airport.city_code).
package server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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
		List<String> froms = airports(from), tos = airports(to);
		for (String line : PageKit.lines("schedule.txt")) {
			String[] v = line.trim().split("\\s+");
			if (v.length == 7 && v[5].contains(weekday)
					&& (number != null ? v[0].equalsIgnoreCase(number) : froms.contains(v[1]) && tos.contains(v[2]))) {
				out.add(v);
			}
		}
		return out;
	}

	/** The airports of a city row's code (a code of newb2m.db with no route of its own): its city's; of another code, itself. */
	static List<String> airports(String code) throws Exception {
		List<String> out = new ArrayList<>();
		Class.forName("org.sqlite.JDBC");
		try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + System.getProperty("server.db", "src/main/assets/newb2m.db"));
				PreparedStatement q = db.prepareStatement("SELECT a.CODE FROM airport a, airport c WHERE c.CODE = ?"
						+ " AND a.CITY_CODE = c.CITY_CODE AND c.CODE NOT IN (SELECT DEP_CD FROM route)")) {
			q.setString(1, code);
			try (ResultSet r = q.executeQuery()) {
				while (r.next()) {
					out.add(r.getString(1));
				}
			}
		}
		return out.isEmpty() ? Collections.singletonList(code) : out;
	}
}
