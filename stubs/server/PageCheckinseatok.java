// Part of the server stand-in: checks in the seat the seat page sent (?flight=&seatNo=, with
// &cardAirLine=&phoneNo=&cardID= from the card dialog) if it is a free seat of the flight's map.
package server;

import java.util.Map;
import java.util.Properties;

public class PageCheckinseatok implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String flight = query.getOrDefault("flight", "");
		String seat = query.getOrDefault("seatNo", "");
		Properties p = PageKit.data("checkin.properties");
		if (p.getProperty(flight + ".map") == null) {
			return Server.error("没有航班" + flight);
		}
		if (!free(PageCheckinseat.map(flight, p), seat) || !PageCheckinseat.TAKEN.add(flight + "/" + seat)) {
			return PageKit.message("值机", "座位" + seat + "不可选，请重新选择");
		}
		String card = query.getOrDefault("cardID", "").isEmpty() ? ""
				: "，常旅客卡" + query.getOrDefault("cardAirLine", "") + query.get("cardID");
		String phone = query.getOrDefault("phoneNo", "").isEmpty() ? "" : "，短信通知" + query.get("phoneNo");
		return PageKit.message("值机", p.getProperty(flight + ".passenger") + "值机成功：" + flight + " 座位" + seat + card + phone);
	}

	/** Whether seat (row + letter, e.g. 31A) is a free seat (*) of the map. */
	static boolean free(String map, String seat) {
		String letters = "";
		for (String r : map.split("#")) {
			char c = r.charAt(0);
			if (!Character.isDigit(c) && c != ' ') {
				letters = r.substring(2, r.length() - 2);
			} else if (seat.length() == 3 && r.startsWith(seat.substring(0, 2))) {
				int j = letters.indexOf(seat.charAt(2));
				return j >= 0 && j + 2 < r.length() - 2 && r.charAt(j + 2) == '*';
			}
		}
		return false;
	}
}
