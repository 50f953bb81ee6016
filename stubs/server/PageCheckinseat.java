// Part of the server stand-in: the check-in seat page of a flight (?flight=), its seat map from
// data/checkin.properties with the seats checked in since the start marked taken.
package server;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PageCheckinseat implements Server.Route {

	/** Seats checked in while the server runs, as flight + "/" + seat (e.g. MU5101/31A). */
	static final Set<String> TAKEN = ConcurrentHashMap.newKeySet();

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String flight = query.getOrDefault("flight", "");
		Properties p = PageKit.data("checkin.properties");
		if (p.getProperty(flight + ".map") == null) {
			return Server.error("没有航班" + flight + "的座位图");
		}
		String action = query.get("base") + "/page/checkinseatok?flight=" + flight;
		return PageKit.page("选择座位", "<checkchooseseat name=\"seat\" value=\"" + PageKit.x(map(flight, p))
				+ "\" sumperson=\"1\" flightsnews=\"" + PageKit.x(p.getProperty(flight + ".news"))
				+ "\" flightsmarquee=\"" + PageKit.x(p.getProperty(flight + ".marquee"))
				+ "\" userinformation=\"" + PageKit.x(p.getProperty(flight + ".passenger"))
				+ "\" action=\"" + PageKit.x(action) + "\" morebutton=\"\" cardid=\"\" cardairline=\""
				+ PageKit.x(p.getProperty(flight + ".cardairline", "")) + "\"/>");
	}

	/** The flight's map with the seats taken since the start turned from * to . */
	static String map(String flight, Properties p) {
		String[] records = p.getProperty(flight + ".map").split("#");
		String letters = "";
		StringBuilder out = new StringBuilder();
		for (String r : records) {
			char c = r.charAt(0);
			if (!Character.isDigit(c) && c != ' ') {
				letters = r.substring(2, r.length() - 2);
			} else {
				char[] row = r.toCharArray();
				for (int j = 2; j < row.length - 2; j++) {
					if (row[j] == '*' && TAKEN.contains(flight + "/" + r.substring(0, 2) + letters.charAt(j - 2))) {
						row[j] = '.';
					}
				}
				r = new String(row);
			}
			out.append(out.length() > 0 ? "#" : "").append(r);
		}
		return out.toString();
	}
}
