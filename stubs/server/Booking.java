// Part of the server stand-in (stubs/server): what the booking pages (flights, order, passenger,
// contact, pay) share: the request's parameters, and each session's own passengers and contacts,
// which start as the data files hold them.
package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class Booking {

	/** Each session's passengers and contacts, by id: field name to value. */
	static final Map<Server.Session, Map<String, Map<String, Map<String, String>>>> BOOKS = new WeakHashMap<>();

	private Booking() {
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
			List<String> lines = Files.readAllLines(PageKit.dir().resolve(kind + ".txt"), StandardCharsets.UTF_8);
			String[] names = lines.get(0).substring(1).trim().split("\\|");
			for (String[] row : PageKit.rows(kind + ".txt")) {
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

	/** op=del of a dialog: the records of the ids (comma-separated) removed; answers "success". */
	static byte[] remove(Map<String, Map<String, String>> book, String ids) {
		synchronized (book) {
			for (String id : ids.split(",")) {
				book.remove(id);
			}
		}
		return utf8("success");
	}

	/**
	 * The record op=edit names (parameter value, its id; null if there is none), else a new record
	 * under the first free id. The caller holds the book's lock.
	 */
	static Map<String, String> record(Map<String, Map<String, String>> book, Map<String, String> p) {
		if (p.getOrDefault("op", "").equals("edit")) {
			return book.get(p.getOrDefault("value", ""));
		}
		Map<String, String> r = new LinkedHashMap<>();
		int id = 1;
		while (book.containsKey(String.valueOf(id))) {
			id++;
		}
		r.put("value", String.valueOf(id));
		book.put(String.valueOf(id), r);
		return r;
	}

	/** The record as the dialogs read it: select (op=edit: as sent, else 0), then its fields. */
	static byte[] json(Map<String, String> p, Map<String, String> r) {
		StringBuilder json = new StringBuilder("{\"select\":\"")
				.append(p.getOrDefault("op", "").equals("edit") ? p.getOrDefault("select", "0") : "0").append('"');
		for (Map.Entry<String, String> f : r.entrySet()) {
			json.append(",\"").append(f.getKey()).append("\":").append(Server.json(f.getValue()));
		}
		return utf8(json.append('}').toString());
	}

	static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
