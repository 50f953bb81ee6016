// Part of the server stand-in: the airport guide page (?airport=<code>, default SHA): the airport's
// guide items of data/guide.properties in the grid widget, each opening its text; the title button
// picks another city, whose code is appended to its accessory URL: an airport's code, or a city's (its
// main airport's code and a digit, e.g. PEK1), which shows the main airport.
package server;

import java.util.Map;
import java.util.Properties;

public class PageJczy implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String code = query.getOrDefault("airport", "SHA").toUpperCase();
		Properties p = PageKit.data("guide.properties");
		if (code.matches("[A-Z]{3}\\d")) {
			code = code.substring(0, 3);
		}
		String name = p.getProperty(code + ".name");
		if (name == null) {
			return PageKit.message("机场指引", "暂无" + code + "的机场指引");
		}
		StringBuilder items = new StringBuilder();
		for (String item : p.getProperty(code + ".items").split(",")) {
			items.append("<flightguideitem name=\"").append(PageKit.x(item)).append("\" action=\"")
					.append(PageKit.x(query.get("base") + "/page/guideinfo?airport=" + code + "&item="
							+ java.net.URLEncoder.encode(item, "UTF-8"))).append("\"/>");
		}
		return PageKit.page("机场指引", "<titlecitybutton name=\"city\" value=\"" + PageKit.x(name) + "\" accessory=\""
				+ PageKit.x(query.get("base") + "/page/jczy?airport=") + "\"/><flightairportguide name=\"guide\" title=\""
				+ PageKit.x(name) + "\">" + items + "</flightairportguide>");
	}
}
