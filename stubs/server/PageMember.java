// Part of the server stand-in: the member page after a login (?account=&pwd=, data/users.properties):
// the userinfo widget with the user's login attributes (islogin false and no passportid when the
// account or password is wrong) and a greeting.
package server;

import java.util.Map;

public class PageMember implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		String account = query.getOrDefault("account", "");
		String[] user = PageKit.user(account, query.get("pwd"));
		boolean in = user != null;
		if (in) {
			Server.login(s, user[1]);
		}
		return PageKit.page("会员中心", "<userinfo islogin=\"" + in + "\" passportid=\"" + PageKit.x(in ? user[1] : "")
				+ "\" namecn=\"" + PageKit.x(in ? user[2] : "") + "\" account=\"" + PageKit.x(in ? account : "")
				+ "\" pwd=\"\" pwdautologin=\"false\" logintype=\"1\"/><label>"
				+ PageKit.x(in ? "欢迎，" + user[2] : "账号或密码错误，请重新登录") + "</label>");
	}
}
