// Part of the server stand-in: small helpers shared by the widget pages (data files, XML text).
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

final class PageKit {

	private PageKit() {
	}

	/** A data file (UTF-8 properties) of the server's data directory. */
	static Properties data(String name) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(dir().resolve(name), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	static Path dir() {
		return Paths.get(System.getProperty("server.data", "stubs/server/data"));
	}

	/** Text made safe for an XML attribute or element. */
	static String x(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A page with a title div and the given body, as bytes. */
	static byte[] page(String title, String body) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head></head><body><div><label>" + x(title)
				+ "</label></div>" + body + "</body></content>").getBytes(StandardCharsets.UTF_8);
	}

	/** A page that only says msg (a result or an error). */
	static byte[] message(String title, String msg) {
		return page(title, "<label name=\"msg\">" + x(msg) + "</label>");
	}
}
