// Part of the server stand-in: the login form of the page engine (pages/login.xml posts to /page/logon).
// Checks account and pwd (AES under the form key of the session's SESSION_KEY exchange, as the field's
// encryptMode 01 sends it) against data/users.properties; answers the login JSON the app's LoginInfo reads,
// or an error for the app's dialog.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

public class PageLogon implements Server.Route {

	@Override
	public byte[] answer(Server.Session s, String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> form = Server.form(body);
		String account = form.getOrDefault("account", "");
		String pwd;
		try {
			pwd = new String(Server.aes(Cipher.DECRYPT_MODE, s.onceKey, s.onceIv,
					Base64.getMimeDecoder().decode(form.getOrDefault("pwd", ""))), StandardCharsets.UTF_8);
		} catch (Exception notSentEncrypted) {
			pwd = null;
		}
		String[] user = PageKit.user(account, pwd);
		if (user == null) {
			return Server.error("账号或密码错误");
		}
		Server.login(s, user[1]);
		return ("{\"islogin\":\"true\",\"passportid\":" + Server.json(user[1]) + ",\"namecn\":" + Server.json(user[2])
				+ ",\"account\":" + Server.json(account) + ",\"pwd\":\"\",\"pwdautologin\":\"false\",\"logintype\":\"1\"}")
				.getBytes(StandardCharsets.UTF_8);
	}
}
