// Part of the server stand-in: the weather page (?airportCode=<weather key>, as the home entry sends the
// saved city, default shanghai): three days of data/forecast.properties from today (China time) in the
// city list widget; the city picker's weather key is appended to its action.
package server;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class PageTqcx implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String code = query.getOrDefault("airportCode", "shanghai").trim().toLowerCase();
		String[][] days = forecast(code);
		if (days == null) {
			return PageKit.message("天气查询", "暂无" + code + "的天气");
		}
		String[] names = { "今天", "明天", "后天" };
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < days.length; i++) {
			items.append("<weatheritem day=\"").append(names[i]).append("\" data=\"").append(days[i][4])
					.append("\" icon=\"").append(days[i][1]).append("\" weather=\"").append(PageKit.x(days[i][0]))
					.append("\" temperature=\"").append(PageKit.x(days[i][3] + "~" + days[i][2])).append("\"/>");
		}
		return PageKit.page("天气查询", "<selectweather name=\"weather\" cityname=\"" + PageKit.x(city(code))
				+ "\" timecontext=\"更新于 " + PageKit.chinaTime("MM-dd HH:mm").format(Calendar.getInstance().getTime()) + "\" action=\""
				+ PageKit.x(query.get("base") + "/page/tqcx?airportCode=") + "\" airportcode_local=\"" + PageKit.x(code)
				+ "\">" + items + "</selectweather>");
	}

	static String city(String code) throws Exception {
		return PageKit.data("forecast.properties").getProperty(code).split("#")[0];
	}

	/** The days of the city (weather key): weather, icon, high, low, MM-dd; null for a city without forecast. */
	static String[][] forecast(String code) throws Exception {
		String line = PageKit.data("forecast.properties").getProperty(code);
		if (line == null) {
			return null;
		}
		String[] days = line.substring(line.indexOf('#') + 1).split("#");
		String[][] out = new String[days.length][];
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		SimpleDateFormat f = PageKit.chinaTime("MM-dd");
		for (int i = 0; i < days.length; i++, c.add(Calendar.DATE, 1)) {
			String[] d = days[i].split("@");
			out[i] = new String[] { d[0], d[1], d[2], d[3], f.format(c.getTime()) };
		}
		return out;
	}
}
