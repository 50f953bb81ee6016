// Part of the server stand-in: the member form of the older engine's pages (data/old/pages/hyfw1.xml posts to
// atompub_s/form/hycx). Its password field has encryptMode R1: the client (FormAction.encryptValue) sends it
// RSA-encrypted under the key of the server certificate, Base64. The mobile number and the decrypted password
// are checked against data/users.properties; the answer is the member's page, or an <error> for the alert.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

class OldPagesMember {

	final Server server;

	OldPagesMember(Server server) {
		this.server = server;
	}

	/** The answer to the form id, or null when id is not the member form. */
	String form(String id, Map<String, String> p) throws Exception {
		if (!id.equals("hycx")) {
			return null;
		}
		String mobile = p.getOrDefault("mobile", "").trim();
		String pwd;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, server.privateKey);
			pwd = new String(rsa.doFinal(Base64.getMimeDecoder().decode(p.getOrDefault("pwd", ""))),
					StandardCharsets.UTF_8);
		} catch (Exception notSentEncrypted) {
			pwd = null;
		}
		String[] user = PageKit.user(mobile, pwd);
		if (user == null) {
			throw new OldEngine.Refusal("手机号或密码错误", "form");
		}
		return OldEngine.result(new String[] { "会员信息", OldPagesForms.STYLE + "<div><label>" + PageKit.x(user[2]) + "，您好！</label></div>"
				+ "<table><tr><td>会员号</td><td>" + PageKit.x(user[1]) + "</td></tr><tr><td>手机号</td><td>"
				+ PageKit.x(mobile) + "</td></tr></table>" });
	}
}
