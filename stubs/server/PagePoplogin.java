// Part of the server stand-in: the popup login (LpLoginPopView's LoginTask GETs
// <prefix>&<account key>=<account>&<password key>=<password>; here the keys are account and pwd).
// Checks them against data/users.properties and answers the user's passportid, or an error.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PagePoplogin implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String[] user = PageKit.user(query.getOrDefault("account", ""), query.get("pwd"));
		if (user == null) {
			return Server.error("账号或密码错误");
		}
		Server.login(s, user[1]);
		return user[1].getBytes(StandardCharsets.UTF_8);
	}
}
