// Part of the server stand-in: sends an SMS code (/plain/smscode?phone=): "success" for a mobile number
// (11 digits starting with 1) that asked no code in the last 60 s, else the error the app shows.
package server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageSmscode implements Server.Route {

	/** When each number last got a code (ms). */
	static final Map<String, Long> SENT = new ConcurrentHashMap<>();

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) {
		String phone = query.getOrDefault("phone", "");
		if (!phone.matches("1\\d{10}")) {
			return Server.error("手机号码不正确");
		}
		long now = System.currentTimeMillis();
		Long last = SENT.putIfAbsent(phone, now);
		if (last != null && now - last < 60000 || last != null && !SENT.replace(phone, last, now)) {
			return Server.error("验证码已发送，请稍后再试");
		}
		return "success".getBytes();
	}
}
