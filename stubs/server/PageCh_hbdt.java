// Stands in for the server's flight-status page of the native flight status screen
// (BOCFlightDynamic asks /app/run/ch_hbdt with flightComp+flightNo, or orgCity+dstCity, and
// departDate yyyyMMdd, the day picked on its wheel): the flight-status list widget of
// PageFlightdynamic for that flight number or route and day.
package server;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class PageCh_hbdt implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		boolean byNumber = "1".equals(query.get("queryType"));
		return PageFlightdynamic.page(query.get("base"), byNumber ? "" : query.getOrDefault("orgCity", ""),
				byNumber ? "" : query.getOrDefault("dstCity", ""),
				byNumber ? query.getOrDefault("flightComp", "") + query.getOrDefault("flightNo", "") : "",
				dayCode(query.getOrDefault("departDate", "")));
	}

	/**
	 * The day code of PageFlightdynamic of a yyyyMMdd date: - yesterday, . today, 0 tomorrow (the days of the
	 * list's tabs), the date itself for another day, . (today) for no date.
	 */
	static String dayCode(String date) {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		c.add(Calendar.DATE, -1);
		for (String code : new String[] { "-", ".", "0" }) {
			if (PageKit.chinaTime("yyyyMMdd").format(c.getTime()).equals(date)) {
				return code;
			}
			c.add(Calendar.DATE, 1);
		}
		return date.matches("\\d{8}") ? date : ".";
	}
}
