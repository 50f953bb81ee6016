// Part of the server stand-in: small helpers shared by the pages (data files, XML text).
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

final class PageKit {

	private PageKit() {
	}

	/** A data file (UTF-8 properties) of the server's data directory. */
	static Properties data(String name) throws IOException {
		return properties(dir().resolve(name));
	}

	/** A UTF-8 properties file. */
	static Properties properties(Path f) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	static Path dir() {
		return Paths.get(System.getProperty("server.data", "stubs/server/data"));
	}

	/** The lines of a data file without blank and '#' lines. */
	static List<String> lines(String name) throws IOException {
		List<String> out = new ArrayList<>();
		for (String line : Files.readAllLines(dir().resolve(name), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				out.add(line);
			}
		}
		return out;
	}

	/** The lines of a data file split at '|', without blank and '#' lines. */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : lines(name)) {
			out.add(line.split("\\|", -1));
		}
		return out;
	}

	/** The row password|passportid|namecn of account in data/users.properties if pwd is its password, else null. */
	static String[] user(String account, String pwd) throws IOException {
		String[] user = data("users.properties").getProperty(account, "").split("\\|", -1);
		return user.length == 3 && user[0].equals(pwd) ? user : null;
	}

	/** A date format of China time (GMT+8), the time of the data's schedules. */
	static SimpleDateFormat chinaTime(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f;
	}

	/** Text made safe for an XML attribute or element. */
	static String x(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * A page with a title div and the given body, as bytes. The title div has a height (56 px of the design
	 * screen): the full-page widgets take the screen less the page's divs, and the seat chooser makes its
	 * prompt and marquee half as high as the first div, so half of it holds a line of text.
	 */
	static byte[] page(String title, String body) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><content><head><style>" + TITLE_STYLE
				+ "</style></head><body><div class=\"title\"><label>" + x(title) + "</label></div>" + body
				+ "</body></content>").getBytes(StandardCharsets.UTF_8);
	}

	/** The style of the title div of page(title, body). */
	static final String TITLE_STYLE = ".title {height:56px;}";

	/** A page of the given body alone, as bytes. */
	static byte[] page(String body) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<content><head></head><body>\n" + body + "</body></content>")
				.getBytes(StandardCharsets.UTF_8);
	}

	/** A page that only says msg (a result or an error). */
	static byte[] message(String title, String msg) {
		return page(title, "<label name=\"msg\">" + x(msg) + "</label>");
	}
}
