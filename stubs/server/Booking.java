// Part of the server stand-in (stubs/server): what the booking pages (flights, order, passenger,
// contact, pay) share: the data files, the request's parameters, and each session's own
// passengers and contacts, which start as the data files hold them.
package server;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

final class Booking {

	/** Each session's passengers and contacts, by id: field name to value. */
	static final Map<Server.Session, Map<String, Map<String, Map<String, String>>>> BOOKS = new WeakHashMap<>();

	private Booking() {
	}

	static Path data(String name) {
		return Paths.get(System.getProperty("server.data", "stubs/server/data"), name);
	}

	/** The lines of a data file split at '|', without blank and '#' lines. */
	static List<String[]> rows(String name) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(data(name), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				out.add(line.split("\\|", -1));
			}
		}
		return out;
	}

	static Properties properties(String name) throws IOException {
		Properties p = new Properties();
		try (Reader r = Files.newBufferedReader(data(name), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	/** Query parameters, then the form body's over them. */
	static Map<String, String> params(Map<String, String> query, String body) {
		Map<String, String> p = new LinkedHashMap<>(query);
		p.putAll(Server.form(body));
		return p;
	}

	/**
	 * The session's records of a kind ("passengers", "contacts"): at first those of the data file
	 * kind.txt (its first line names the fields, the first field is the id).
	 */
	static synchronized Map<String, Map<String, String>> book(Server.Session s, String kind) throws IOException {
		Map<String, Map<String, String>> book = BOOKS.computeIfAbsent(s, k -> new LinkedHashMap<>()).get(kind);
		if (book == null) {
			book = new LinkedHashMap<>();
			List<String> lines = Files.readAllLines(data(kind + ".txt"), StandardCharsets.UTF_8);
			String[] names = lines.get(0).substring(1).trim().split("\\|");
			for (String[] row : rows(kind + ".txt")) {
				Map<String, String> r = new LinkedHashMap<>();
				for (int i = 0; i < names.length; i++) {
					r.put(names[i], i < row.length ? row[i] : "");
				}
				book.put(row[0], r);
			}
			BOOKS.get(s).put(kind, book);
		}
		return book;
	}

	/** Text for an XML attribute. */
	static String x(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<content><head></head><body>\n" + body + "</body></content>";
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
