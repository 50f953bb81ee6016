// Part of the server stand-in: the service widgets of the older engine's page fwzn1 (服务信息 → 服务指南)
// from data/old/services.properties with the newer engine's forecast.properties,
// weather.properties, cities.properties and luckydraw.properties: weather list, flight weather and
// airport-weather card, service items (links to entries), sales offices, service phones, bus lines and
// ways to the airport (their pages: atompub/line?id=), a cinema seat map, the lucky draw
// (atompub/luckydraw: "slot#draws left#message", "-1#-1#message" when none is left; draws per
// session), its rules and winners, and a share button; the page's style gives the lists the heights of all
// their rows (services.properties height.).
package server;

import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

final class OldPagesServices {

	/** Draws made per session. */
	static final Map<Server.Session, Integer> DRAWS = new WeakHashMap<>();

	private OldPagesServices() {
	}

	static Properties data() throws Exception {
		return PageKit.data("old/services.properties");
	}

	/** The reply to atompub/line?id= (a bus line or a way to the airport) and atompub/luckydraw, else null. */
	static String answer(OldEngine e, String last, Map<String, String> p, String base) throws Exception {
		if (last.equals("line")) {
			return line(p.getOrDefault("id", ""));
		}
		if (last.equals("luckydraw")) {
			return draw(e);
		}
		return null;
	}

	/** A bus line's card (linedetail) or a way's card (linedetailGeneral) as a page. */
	static String line(String id) throws Exception {
		Properties d = data();
		String[] l = d.getProperty("line." + id, "").split("#", -1);
		if (l.length == 4) {
			return OldEngine.result(new String[] { l[0], "<linedetail title=\"" + PageKit.x(l[0]) + "\" overview=\""
					+ PageKit.x(l[2].replace('|', '#')) + "\" info=\"" + PageKit.x(l[3]) + "\"/>" });
		}
		String[] w = d.getProperty("way." + id, "").split("#", -1);
		if (w.length == 3) {
			return OldEngine.result(new String[] { w[0], "<linedetailGeneral title=\"" + PageKit.x(w[0]) + "\" overview=\""
					+ PageKit.x(w[1].replace('|', '#')) + "\" info=\"" + PageKit.x(w[2]) + "\"/>" });
		}
		throw new OldEngine.Refusal("没有找到线路：" + id, "entry");
	}

	/**
	 * A draw of the session: the slot (1..10, the ring's order of luckydraw.properties' prizes), the draws
	 * left and the message; when none is left, -1#-1#message. The slot follows the draw's number.
	 */
	static String draw(OldEngine e) throws Exception {
		Properties lucky = PageKit.data("luckydraw.properties");
		int max = Integer.parseInt(lucky.getProperty("draws", "0").trim());
		int done;
		synchronized (DRAWS) {
			done = DRAWS.getOrDefault(e.session, 0);
			if (done >= max) {
				return "-1#-1#您今天的抽奖机会已用完，明天再来吧";
			}
			DRAWS.put(e.session, ++done);
		}
		String[] prizes = lucky.getProperty("prizes", "").split("#");
		int slot = (done * 3) % prizes.length + 1;
		String prize = prizes[slot - 1];
		return slot + "#" + (max - done) + "#" + (prize.equals("谢谢参与") ? "很遗憾，没有中奖，谢谢参与" : "恭喜您获得" + prize);
	}

	/** The page markup with the widgets' data in place of its marks. */
	static String fill(OldEngine e, String markup) throws Exception {
		if (!markup.contains("{weather}")) {
			return markup;
		}
		Properties d = data();
		Properties forecast = PageKit.data("forecast.properties");
		StringBuilder out = new StringBuilder();
		// weather list: three days of the city, today first
		String[] days = forecast.getProperty(d.getProperty("weather"), "").split("#");
		out.append("<weatherinsquire timeContext=\"").append(PageKit.x(days[0])).append("\">");
		for (int i = 1; i < days.length; i++) {
			String[] w = days[i].split("@");
			out.append("<weatheritem data=\"").append(day(i - 1)).append("\" weather=\"").append(PageKit.x(w[0]))
					.append("\" icon=\"").append(w[1]).append("\" temperature=\"").append(PageKit.x(w[3] + "~" + w[2]))
					.append("\" humidity=\"\"/>");
		}
		markup = markup.replace("{weather}", out.append("</weatherinsquire>").toString());
		out.setLength(0);
		days = forecast.getProperty(d.getProperty("dynamic"), "").split("#");
		out.append("<weatherdynamic title=\"").append(PageKit.x(days[0] + "天气")).append("\">");
		for (int i = 1; i < days.length; i++) {
			String[] w = days[i].split("@");
			out.append("<weatherdynamicitem date=\"").append(day(i - 1)).append("\" icon=\"").append(w[1])
					.append("\" temperature=\"").append(PageKit.x(i == 1 ? w[2] : w[3] + "/" + w[2])).append("\"/>");
		}
		markup = markup.replace("{dynamic}", out.append("</weatherdynamic>").toString());
		// (the flight weather: today's high alone, then low/high)
		// the airport-weather card of a flight: airports, times, weather at both ends, date
		String[] a = d.getProperty("airport").split(",");
		Properties cities = PageKit.data("cities.properties");
		Properties weather = PageKit.data("weather.properties");
		Properties home = e.home();
		String from = cities.getProperty(a[0], a[0]), to = cities.getProperty(a[1], a[1]);
		markup = markup.replace("{airport}", "<airportinfo info=\"" + PageKit.x(from + "#" + to + "#" + a[2] + "#" + a[3] + "#"
				+ icon(weather, home, from) + "#" + icon(weather, home, to) + "#" + day(0)) + "\"></airportinfo>");
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("services"))) {
			String[] v = s.split("@");
			out.append("<serviceitem name=\"").append(PageKit.x(v[0])).append("\" accessory=\"{lp}/atompub/entry?id=")
					.append(v[1]).append("\"/>");
		}
		markup = markup.replace("{services}", out.toString());
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("outlets"))) {
			String[] v = s.split("@");
			out.append("<outletsitem city=\"").append(PageKit.x(v[0])).append("\" tel=\"").append(PageKit.x(v[1]))
					.append("\" address=\"").append(PageKit.x(v[2])).append("\" fax=\"").append(PageKit.x(v[3])).append("\"/>");
		}
		markup = markup.replace("{outlets}", out.toString());
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("phones"))) {
			out.append("<telephoneitem info=\"").append(PageKit.x(s)).append("\"/>");
		}
		markup = markup.replace("{phones}", out.toString());
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("lines"))) {
			String[] v = d.getProperty("line." + s, "").split("#");
			out.append("<lineitem lineinfo=\"").append(PageKit.x(v[0])).append("\" linetime=\"").append(PageKit.x(v[1]))
					.append("\" action=\"{lp}/atompub/line?id=").append(s).append("\"/>");
		}
		markup = markup.replace("{lines}", out.toString());
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("ways"))) {
			out.append("<guideitem name=\"").append(PageKit.x(d.getProperty("way." + s, "").split("#")[0]))
					.append("\" action=\"{lp}/atompub/line?id=").append(s).append("\"/>");
		}
		markup = markup.replace("{ways}", out.toString());
		out.setLength(0);
		out.append("<cinema name=\"seats\" filmtitle=\"").append(PageKit.x(d.getProperty("cinema.film"))).append("\" limit=\"")
				.append(d.getProperty("cinema.limit")).append("\">");
		int row = 0;
		for (String r : OldEngine.list(d.getProperty("cinema.rows"))) {
			String[] v = r.split(":");
			row++;
			for (int c = 0; c < v[1].length(); c++) {
				out.append("<seat seatNo=\"").append(v[0]).append(':').append(c + 1)
						.append("\" coordinate=\"").append(row).append(':').append(c + 1).append("\" status=\"")
						.append(v[1].charAt(c)).append("\"/>");
			}
		}
		markup = markup.replace("{cinema}", out.append("</cinema>").toString());
		Properties lucky = PageKit.data("luckydraw.properties");
		int left;
		synchronized (DRAWS) {
			left = Math.max(0, Integer.parseInt(lucky.getProperty("draws", "0").trim()) - DRAWS.getOrDefault(e.session, 0));
		}
		markup = markup.replace("{luckydraw}", "<prizewinning title=\"幸运大转盘\" info=\"" + PageKit.x(lucky.getProperty("prizes")
				+ "#" + lucky.getProperty("button") + "#" + left) + "\" accessory=\"{base}/atompub/luckydraw\"></prizewinning>");
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("winners"))) {
			out.append("<luckyuser userinfo=\"").append(PageKit.x(s)).append("\"/>");
		}
		markup = markup.replace("{winners}", out.toString());
		out.setLength(0);
		for (String s : OldEngine.list(d.getProperty("prizespec"))) {
			String[] v = s.split("@");
			out.append("<spectiem specname=\"").append(PageKit.x(v[0])).append("\" specinfo=\"").append(PageKit.x(v[1]))
					.append("\"/>");
		}
		markup = markup.replace("{prizespec}", out.toString());
		// the lists' heights in the page's style (a list shows only the rows its height holds)
		return markup.replace("{weather.height}", height(d, "weather", forecast.getProperty(d.getProperty("weather"), "")
				.split("#").length - 1)).replace("{dynamic.height}", height(d, "dynamic", forecast.getProperty(
				d.getProperty("dynamic"), "").split("#").length - 1))
				.replace("{lines.height}", height(d, "lines", OldEngine.list(d.getProperty("lines")).size()))
				.replace("{outlets.height}", height(d, "outlets", OldEngine.list(d.getProperty("outlets")).size()));
	}

	/** The height of a list of n rows: height.<list> of services.properties, px besides the rows#px a row. */
	static String height(Properties d, String list, int n) {
		String[] h = d.getProperty("height." + list).split("#");
		return String.valueOf(Integer.parseInt(h[0].trim()) + n * Integer.parseInt(h[1].trim()));
	}

	/**
	 * The weather icon of the city's airport as the card reads it: the path of an image of data/images
	 * named by the older client's icon name of its weather (home.properties icon.), "" for a city
	 * without weather (the card then shows the plane).
	 */
	static String icon(Properties weather, Properties home, String city) {
		String[] w = weather.getProperty(city.replaceAll("(虹桥|浦东|首都|白云|宝安).*", ""), "").split("#");
		return w.length == 4 ? "{base}/images/" + home.getProperty("icon." + w[3], w[3]) + ".png" : "";
	}

	/** The day i days from today, yyyy-MM-dd (China time). */
	static String day(int i) {
		return PageKit.chinaTime("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + i * 86400000L));
	}
}
