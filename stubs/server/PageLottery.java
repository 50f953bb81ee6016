// Part of the server stand-in: the scratch card. /page/lottery is the card of the session (its prize,
// drawn at random from data/lottery.properties, under the mask); the card's accessory GET
// /page/lottery?scratched=1 answers "title#text" for the app's dialog, once per card.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class PageLottery implements Server.Route {

	/** The card (prize) of each session, and whether it was scratched. */
	static final Map<Server.Session, String> CARD = new ConcurrentHashMap<>();
	static final Map<Server.Session, Boolean> SCRATCHED = new ConcurrentHashMap<>();

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Properties p = PageKit.data("lottery.properties");
		String[] prizes = p.getProperty("prizes").split("#");
		String prize = CARD.computeIfAbsent(s, k -> prizes[ThreadLocalRandom.current().nextInt(prizes.length)]);
		if (!query.containsKey("scratched")) {
			return PageKit.page("刮刮乐", "<lotteries name=\"card\" prize=\"" + PageKit.x(prize) + "\" share=\""
					+ PageKit.x(query.getOrDefault("share", "0")) + "\" accessory=\""
					+ PageKit.x(query.get("base") + "/page/lottery?scratched=1")
					+ "\"/>");
		}
		if (SCRATCHED.putIfAbsent(s, true) != null) {
			return Server.error("这张刮奖卡已经刮过了");
		}
		String text = prize.equals(prizes[prizes.length - 1]) ? p.getProperty("nothing") : p.getProperty("won") + prize;
		return (p.getProperty("title") + "#" + text).getBytes(StandardCharsets.UTF_8);
	}
}
