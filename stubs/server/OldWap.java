// Part of the server stand-in: the mobile site (手机网站) that the older engine's wap: links open in its
// BOCWebView: GET /wap/<page> answers the HTML of data/old/wap/<page>.html with {promotions}
// the home's promotions of data/old/home.properties (title, date, text); a page the data lacks is refused.
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

final class OldWap {

	private OldWap() {
	}

	static byte[] page(Server server, String name) throws Exception {
		Path f = server.dataFile("old/wap", name + ".html");
		if (f == null) {
			throw new Server.Refused("no page /wap/" + name);
		}
		Properties home = PageKit.properties(server.data.resolve("old/home.properties"));
		StringBuilder items = new StringBuilder();
		for (String p : OldEngine.list(home.getProperty("promotions"))) {
			String[] v = home.getProperty(p, "").split("#", -1);
			items.append("<li><b>").append(PageKit.x(v[0])).append("</b> ").append(PageKit.x(v[1])).append("<br>")
					.append(PageKit.x(v[3])).append("</li>\n");
		}
		return new String(Files.readAllBytes(f), StandardCharsets.UTF_8).replace("{promotions}", items)
				.getBytes(StandardCharsets.UTF_8);
	}
}
