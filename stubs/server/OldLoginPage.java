// Part of the server stand-in (see OldEngine.java): the login page that the older client's handshake gets,
// instead of a guest's identity, for a device that home.properties names under loginpage. (the client then
// shows it in LPLoginView). A one-entry feed with the entry's title and page markup only: a login page has
// no address, phone or other attributes.
package server;

class OldLoginPage {

	private OldLoginPage() {
	}

	/** The feed of the entry id of entries.txt (its markup: data/old/pages/<id>.xml). */
	static String feed(OldEngine engine, String id, String base) throws Exception {
		String[] r = engine.row(id);
		if (r == null) {
			throw new OldEngine.Refusal("内容不存在：" + id, "entry");
		}
		return OldEngine.PROLOG + "<feed>\n<entry>\n<title>" + PageKit.x(r[2]) + "</title>\n<id>1</id>\n<content>"
				+ PageKit.x(engine.page(id, base)) + "</content>\n</entry>\n</feed>";
	}
}
