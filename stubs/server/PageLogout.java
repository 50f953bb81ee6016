// Part of the server stand-in: the user's logout (/page/logout, the home screen's 退出登录 entry and pages'
// logout buttons). Ends the login of the session's user, whose session goes on as a guest's: the reply's
// userinfo widget tells the client that user is logged out.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PageLogout implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String passportid = s.passportid;
		Server.login(s, null);
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head></head><body><userinfo islogin=\"false\""
				+ " passportid=\"" + PageKit.x(passportid) + "\" namecn=\"\" account=\"\" pwd=\"\" pwdautologin=\"\""
				+ " logintype=\"\"/><label name=\"msg\">已退出登录</label></body></content>").getBytes(StandardCharsets.UTF_8);
	}
}
