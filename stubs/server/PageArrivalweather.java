// Part of the server stand-in: the three-day weather panel of a flight's arrival city (?city=<weather key>),
// from data/forecast.properties.
package server;

import java.util.Map;

public class PageArrivalweather implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String code = query.getOrDefault("city", "").toLowerCase();
		String[][] days = PageTqcx.forecast(code);
		if (days == null) {
			return PageKit.message("目的地天气", "暂无" + code + "的天气");
		}
		StringBuilder items = new StringBuilder();
		for (String[] d : days) {
			items.append("<flightweatherdynamicitem date=\"").append(d[4]).append("\" icon=\"").append(d[1])
					.append("\" temperaturehight=\"").append(PageKit.x(d[2])).append("\" temperaturelow=\"")
					.append(PageKit.x(d[3])).append("\" condition=\"").append(PageKit.x(d[0])).append("\"/>");
		}
		return PageKit.page("目的地天气", "<flightweatherdynamic name=\"arrival\" title=\""
				+ PageKit.x(PageTqcx.city(code)) + "\">" + items + "</flightweatherdynamic>");
	}
}
