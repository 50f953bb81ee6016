// Part of the server stand-in (stubs/server): /page/timetable, the flights of data/schedule.txt, six
// a page, in a table that scrolls. Without "page" the whole page with the first six; page=N answers
// the table of the Nth six alone (the part the app appends). The table's nextUrl ("lp" for "http")
// names the following page while there is one.
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageTimetable implements Server.Route {

	static final int ROWS = 6;

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		List<String> flights = new ArrayList<>();
		for (String line : PageKit.lines("schedule.txt")) {
			flights.add(line.trim().replaceAll("\\s+", " "));
		}
		int n = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
		StringBuilder table = new StringBuilder("<table name=\"timetable\" class=\"list\"");
		if (n * ROWS < flights.size()) {
			table.append(" nextUrl=\"lp").append(PageKit.x(query.get("base").substring(4)))
					.append(path).append("?page=").append(n + 1).append('"');
		}
		table.append('>');
		for (String f : flights.subList(Math.min((n - 1) * ROWS, flights.size()), Math.min(n * ROWS, flights.size()))) {
			table.append("<tr><td><label>").append(PageKit.x(f)).append("</label></td></tr>");
		}
		table.append("</table>");
		if (query.containsKey("page")) {
			return table.toString().getBytes(StandardCharsets.UTF_8);
		}
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head><style>.list {width:300px;height:50px;}</style></head>"
				+ "<body><label>航班时刻表</label><br/>" + table + "</body></content>").getBytes(StandardCharsets.UTF_8);
	}
}
