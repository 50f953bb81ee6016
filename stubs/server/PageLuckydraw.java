// Part of the server stand-in: the lucky draw. /page/luckydraw is the board (prizes and draws left of
// the session, data/luckydraw.properties); /plain/luckydraw draws: "slot#draws left#message", slot
// 1..10 picked at random, or "-1#-1#message" when the session has no draws left.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class PageLuckydraw implements Server.Route {

	/** Draws made per session. */
	static final Map<Server.Session, Integer> DRAWN = new ConcurrentHashMap<>();

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Properties p = PageKit.data("luckydraw.properties");
		String[] prizes = p.getProperty("prizes").split("#");
		int left = Integer.parseInt(p.getProperty("draws")) - DRAWN.getOrDefault(s, 0);
		if (path.startsWith("/page/")) {
			return PageKit.page("幸运抽奖", "<luckydraw name=\"draw\" title=\"每次乘机可获抽奖机会\" info=\""
					+ PageKit.x(p.getProperty("prizes") + "#" + p.getProperty("button") + "#" + left)
					+ "\" accessory=\"" + PageKit.x(query.get("base") + "/plain/luckydraw?from=board") + "\"/>");
		}
		if (s == null || left <= 0) {
			return "-1#-1#您的抽奖次数已用完".getBytes(StandardCharsets.UTF_8);
		}
		DRAWN.merge(s, 1, Integer::sum);
		int slot = ThreadLocalRandom.current().nextInt(1, prizes.length + 1);
		return (slot + "#" + (left - 1) + "#恭喜您抽中：" + prizes[slot - 1]).getBytes(StandardCharsets.UTF_8);
	}
}
