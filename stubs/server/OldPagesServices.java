// Part of the server stand-in: the requests and data of the older engine's service widgets (issue 14).
package server;

import java.util.Map;

final class OldPagesServices {

	private OldPagesServices() {
	}

	static String answer(OldEngine e, String last, Map<String, String> p, String base) throws Exception {
		return null;
	}

	static String fill(OldEngine e, String markup) throws Exception {
		return markup;
	}
}
