// Part of the server stand-in: the user's logout (/page/logout, the home screen's 退出登录 entry and pages'
// logout buttons). Ends the session's login: the server answers its later requests with the logout reply.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class PageLogout implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		s.loggedOut = true;
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head></head><body>"
				+ "<label name=\"msg\">已退出登录</label></body></content>").getBytes(StandardCharsets.UTF_8);
	}
}
