// Part of the server stand-in: the status card of one flight (?flight=&date=yyyyMMdd; &list=1 for the
// card in a refresh list): schedule, state now, weather of both cities (data/weather.properties) and
// the extras of data/flightstatus.properties.
package server;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PageFlightinfo implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String flight = query.getOrDefault("flight", ""), date = query.getOrDefault("date", "");
		List<String[]> found = date.matches("\\d{8}") ? PageCh_jpyd.flights(null, null, flight, date) : List.of();
		if (found.isEmpty()) {
			return PageKit.message("航班动态", "未查到" + flight + "在" + date + "的航班");
		}
		String[] v = found.get(0), st = PageFlightdynamic.status(v, date);
		Properties cities = PageKit.data("cities.properties"), weather = PageKit.data("weather.properties");
		String go = cities.getProperty(v[1], v[1]), reach = cities.getProperty(v[2], v[2]);
		String[] wgo = (weather.getProperty(go, go + "###") + "#").split("#", -1);
		String[] wreach = (weather.getProperty(reach, reach + "###") + "#").split("#", -1);
		String day = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
		String[] part = st.clone(); // the card reads each part of info: "--" where the data has none
		for (int i = 6; i < 10; i++) {
			part[i] = st[i].isEmpty() ? "--" : st[i];
		}
		String info = part[6] + "@值机柜台" + part[7] + "#计划起飞@实际到达@登机口#" + v[3] + "@" + st[2] + "@" + part[8]
				+ "#实际起飞@计划到达@行李转盘#" + st[1] + "@" + v[4] + "@" + part[9];
		String before = st[10].isEmpty() ? "" : "前序航班@" + st[10] + "@" + query.get("base")
				+ "/page/flightinfo?flight=" + st[10] + "&date=" + date;
		String tag = "1".equals(query.get("list")) ? "flightdynamicinfomation" : "flightdynamicinfo";
		return PageKit.page("航班动态", "<" + tag + " name=\"card\" flightno=\"" + v[0] + "\" flightdate=\"" + day
				+ "\" sharecontent=\"" + PageKit.x(v[0] + " " + go + "-" + reach + " " + day + " " + st[3] + "，计划" + v[3]
				+ "起飞") + "\" namego=\"" + PageKit.x(go) + "\" weathericongo=\"" + PageKit.x(wgo[3])
				+ "\" temperaturego=\"" + PageKit.x(wgo[1]) + "\" temperaturegof=\"" + PageKit.x(wgo[2])
				+ "\" namereach=\"" + PageKit.x(reach) + "\" weathericonreach=\"" + PageKit.x(wreach[3])
				+ "\" temperaturereach=\"" + PageKit.x(wreach[1]) + "\" temperaturereachf=\"" + PageKit.x(wreach[2])
				+ "\" statusdeatil=\"" + (st[4].equals("0") ? "" : "延误" + st[4] + "分钟") + "\" statusdesc=\"" + st[3]
				+ "\" info=\"" + PageKit.x(info) + "\" tbtsinfo=\"" + (st[8].isEmpty() ? "" : "登机口" + st[8])
				+ "\" beforeflightinfo=\"" + PageKit.x(before) + "\" timezone=\"\" curposition=\"" + st[5]
				+ "\" fontcolordetail=\"\" fontweightdetail=\"\"/>");
	}
}
