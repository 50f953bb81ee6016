// Stands in for the airport map SDK's servers (plain HTTP under /map/, Base64 JSON replies as the SDK
// reads them): config, map package versions and files, POI and shop queries, comments, promotions, ads.
// Replies are computed from the request and the files in data/map/ (one folder per airport: the map
// package, and for shops shops.json, commodities.json, comments.json, promotions.json).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class MapData {

	static final String PACKAGES = "upload/mappackage/";

	final Path dir;

	MapData(Path data) {
		dir = data.resolve("map");
	}

	/** The reply to /map/<path>; params: query, then form body. */
	byte[] answer(String path, Map<String, String> query, String body) throws Exception {
		Map<String, String> p = new TreeMap<>(query);
		p.putAll(Server.form(body));
		String at = path.substring("/map/".length()).replaceAll("/+", "/").replaceFirst("^/", "");
		if (at.startsWith(PACKAGES)) {
			return packageFile(at.substring(PACKAGES.length()));
		}
		switch (at) {
		case "sdk/config.html":
			return b64("{\"result\":{\"code\":\"0\",\"rsObject\":" + text(dir.resolve("category.json")) + "}}");
		case "mapPackage/mapVersion.html":
			return b64(mapVersion(p.getOrDefault("threeCode", "")));
		case "mapPackage/versionList.html":
			return b64(versionList(p));
		case "index/init.html":
			return b64(shopHome(p.getOrDefault("threeCode", "")));
		case "pois.html":
			return b64(poiList(p));
		case "poi.html":
			return b64(poiDetail(p.getOrDefault("poiId", "")));
		case "poiComment/query.html":
			return b64(comments(p));
		case "poiComment/add.html":
			return b64(addComment(p));
		case "commodity/queryListByType.html":
			return b64(commodities(p.getOrDefault("typeId", "")));
		case "commodity/queryInfo.html":
			return b64(commodity(p.getOrDefault("commodityId", "")));
		case "promotion/querybypoiid.html":
			return b64(promotions(p));
		case "airportAd/check.html":
			return ("{\"status\":{\"success\":" + Files.isRegularFile(airport(p.get("threeCode"), "ads.json"))
					+ "}}").getBytes(StandardCharsets.UTF_8);
		default:
			throw new Server.Refused("no map service " + at);
		}
	}

	// ---- map packages ----

	/** The folder of an airport code, or a path that does not exist. */
	Path airport(String code, String file) {
		return code == null || !code.matches("[A-Z]{3}") ? dir.resolve("none") : dir.resolve(code).resolve(file);
	}

	/** mapVersion.html: the airport's package (manifest of file address to md5) and special POIs. */
	String mapVersion(String code) throws Exception {
		Path props = airport(code, "package.properties");
		if (!Files.isRegularFile(props)) {
			return "{\"result\":{\"code\":\"32\",\"errMessage\":\"该机场地图暂未开通\"}}";
		}
		Properties info = PageKit.properties(props);
		return "{\"result\":{\"rsObject\":{\"name\":" + Server.json(info.getProperty("name")) + ",\"code\":\"" + code
				+ "\",\"sdkVersion\":\"1.0\",\"mapVersion\":\"" + info.getProperty("mapVersion") + "\",\"manifest\":"
				+ manifest(code) + "},\"sspoi\":[]}}";
	}

	/** versionList.html: every airport package; nearList those within 100 km of the given place, hotList the hot ones. */
	String versionList(Map<String, String> p) throws Exception {
		double lon = Double.parseDouble(p.getOrDefault("longitude", "0"));
		double lat = Double.parseDouble(p.getOrDefault("latitude", "0"));
		List<String> all = new ArrayList<>(), hot = new ArrayList<>(), near = new ArrayList<>();
		try (Stream<Path> codes = Files.list(dir)) {
			for (Path a : (Iterable<Path>) codes.sorted()::iterator) {
				Path props = a.resolve("package.properties");
				if (!Files.isRegularFile(props)) {
					continue;
				}
				String code = a.getFileName().toString();
				Properties info = PageKit.properties(props);
				String item = "{\"code\":\"" + code + "\",\"name\":" + Server.json(info.getProperty("name"))
						+ ",\"mapVersion\":\"" + info.getProperty("mapVersion") + "\",\"size\":\"" + size(code)
						+ "\",\"manifest\":" + manifest(code) + "}";
				all.add(item);
				if (Boolean.parseBoolean(info.getProperty("hot"))) {
					hot.add(item);
				}
				double dy = (Double.parseDouble(info.getProperty("latitude")) - lat) * 111.32;
				double dx = (Double.parseDouble(info.getProperty("longitude")) - lon) * 111.32 * Math.cos(Math.toRadians(lat));
				if (Math.sqrt(dx * dx + dy * dy) < 100) {
					near.add(item);
				}
			}
		}
		return "{\"result\":{\"rsObject\":{\"nearList\":" + near + ",\"hotList\":" + hot + ",\"list\":" + all + "}}}";
	}

	/** {address: md5 of the file as served} for airport.json, each floor's poi.json and map data (<floor>/map.data). */
	String manifest(String code) throws Exception {
		StringBuilder sb = new StringBuilder("{");
		for (String a : addresses(code)) {
			sb.append(sb.length() > 1 ? "," : "").append("\"").append(PACKAGES).append(a).append("\":\"")
					.append(Server.hex(MessageDigest.getInstance("MD5").digest(packageFile(a)))).append("\"");
		}
		return sb.append("}").toString();
	}

	/** The airport's package files (addresses under upload/mappackage/). */
	List<String> addresses(String code) throws IOException {
		Path root = dir.resolve(code);
		List<String> addresses = new ArrayList<>();
		addresses.add(code + "/airport.json");
		try (Stream<Path> files = Files.walk(root)) {
			for (Path f : (Iterable<Path>) files.sorted()::iterator) {
				String rel = root.relativize(f).toString().replace('\\', '/');
				if (rel.endsWith("/poi.json")) {
					addresses.add(code + "/" + rel);
				} else if (Files.isDirectory(f) && rel.endsWith("/map")) {
					addresses.add(code + "/" + rel + ".data");
				}
			}
		}
		return addresses;
	}

	/** Bytes of all the airport's package files as served. */
	long size(String code) throws Exception {
		long n = 0;
		for (String a : addresses(code)) {
			n += packageFile(a).length;
		}
		return n;
	}

	/** A package file: .json files Base64-encoded, <floor>/map.data the floor's map folder zipped. */
	byte[] packageFile(String address) throws IOException, Server.Refused {
		if (!address.matches("[A-Z]{3}(/[A-Za-z0-9]+)*/[a-z]+\\.(json|data)")) {
			throw new Server.Refused("no package file " + address);
		}
		Path f = dir.resolve(address);
		if (address.endsWith(".json") && Files.isRegularFile(f)) {
			return Base64.getEncoder().encode(Files.readAllBytes(f));
		}
		Path folder = dir.resolve(address.substring(0, address.length() - ".data".length()));
		if (!address.endsWith(".data") || !Files.isDirectory(folder)) {
			throw new Server.Refused("no package file " + address);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> files = Files.list(folder)) {
			for (Path file : (Iterable<Path>) files.sorted()::iterator) {
				ZipEntry e = new ZipEntry(file.getFileName().toString());
				e.setTime(0);
				zip.putNextEntry(e);
				zip.write(Files.readAllBytes(file));
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}

	// ---- shops: the POIs of the map packages, with the shop files of their airport ----

	/** Area codes the SDK sends and shows (0 公共区, 1 出发隔离区, 2 到达隔离区, 3 工作区), by the POIs' areaStr. */
	static final List<String> AREAS = List.of("公共区", "隔离区", "到达隔离区", "工作区");

	/** Comments added through poiComment/add.html while the server runs, oldest first. */
	static final List<Map<String, Object>> ADDED = new CopyOnWriteArrayList<>();

	/** index/init.html: the shop categories, the airport's terminals with floors, and the recommended shops. */
	String shopHome(String code) throws Exception {
		if (!Files.isRegularFile(airport(code, "airport.json"))) {
			return "{\"result\":{\"code\":\"32\",\"errMessage\":\"该机场暂无商户\"}}";
		}
		List<Object> terminals = new ArrayList<>();
		for (Object t : list(map(list(read(airport(code, "airport.json"))).get(0)).get("airterminal"))) {
			Map<String, Object> at = map(t), terminal = new LinkedHashMap<>();
			List<Object> floors = new ArrayList<>();
			for (Object f : list(at.get("floor"))) {
				floors.add(obj("alias", map(f).get("alias"), "id", map(f).get("uid"), "name", map(f).get("name"), "no", map(f).get("no")));
			}
			terminal.putAll(obj("flightArea", at.get("flightArea"), "id", at.get("uid"), "name", at.get("name"), "floors", floors));
			terminals.add(terminal);
		}
		List<Object> recommends = new ArrayList<>();
		for (Map<String, Object> poi : pois(code)) {
			if ("true".equals(shop(poi).get("recommend"))) {
				recommends.add(item(poi));
			}
		}
		return result("1", obj("categories", map(read(dir.resolve("category.json"))).get("categories"), "terminals", terminals,
				"recommends", recommends));
	}

	/** pois.html: the airport's POIs matching keyword, area, terminal, floor and categories, ordered and paged. */
	String poiList(Map<String, String> p) throws Exception {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> poi : pois(p.getOrDefault("airport", ""))) {
			Map<String, Object> category = map(poi.get("category"));
			if (String.valueOf(poi.get("title")).contains(p.getOrDefault("keyword", ""))
					&& matches(p, "area", String.valueOf(AREAS.indexOf(poi.get("areaStr"))))
					&& matches(p, "terminal", poi.get("terminalName")) && matches(p, "floor", poi.get("floorName"))
					&& matches(p, "majCategory", category.get("primary")) && matches(p, "subCategory", category.get("sub"))) {
				found.add(poi);
			}
		}
		if ("1".equals(p.get("orderBy"))) {
			found.sort(Comparator.comparing(poi -> -Double.parseDouble(String.valueOf(poi.get("numstar")))));
		} else if ("2".equals(p.get("orderBy"))) {
			found.sort(Comparator.comparing(poi -> String.valueOf(poi.get("title"))));
		}
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10")), index = Integer.parseInt(p.getOrDefault("pageIndex", "1"));
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> poi : page(found, index, size)) {
			items.add(item(poi));
		}
		return result("1", obj("pageTotal", (found.size() + size - 1) / size, "pageSize", size, "pageIndex", index, "items", items));
	}

	/** poi.html: a shop's detail: its POI, the shop file's entry, its comment count and its commodities by type. */
	String poiDetail(String id) throws Exception {
		Map<String, Object> poi = poi(id), shop = shop(poi);
		List<Object> lists = new ArrayList<>(), types = new ArrayList<>();
		Map<String, List<Object>> byType = new LinkedHashMap<>();
		for (Map<String, Object> c : records(poi, "commodities.json")) {
			if (!byType.containsKey(c.get("typeId"))) {
				byType.put((String) c.get("typeId"), new ArrayList<>());
				types.add(obj("id", c.get("typeId"), "name", c.get("typeName")));
				lists.add(obj("name", c.get("typeName"), "items", byType.get(c.get("typeId"))));
			}
			byType.get(c.get("typeId")).add(obj("id", c.get("id"), "name", c.get("name"), "thumb", c.get("thumb"),
					"text", c.get("introduce"), "oldPrice", c.get("oldPrice"), "newPrice", c.get("newPrice"), "ctId", c.get("ctId")));
		}
		Map<String, Object> detail = obj("id", id, "name", poi.get("title"), "longitude", map(poi.get("location")).get("longitude"),
				"latitude", map(poi.get("location")).get("latitude"), "numStar", poi.get("numstar"),
				"numComment", comments(id).size(), "ptId", map(poi.get("category")).get("sub"));
		detail.putAll(shop);
		detail.remove("recommend");
		if (!types.isEmpty()) {
			detail.put("custom", obj("actionText", "全部商品", "list", lists, "category", types));
		}
		return result("1", detail);
	}

	/** poiComment/query.html: a page of a POI's comments, newest first, with the count of all of them. */
	String comments(Map<String, String> p) throws Exception {
		List<Map<String, Object>> all = comments(poi(p.getOrDefault("poiId", "")).get("uid").toString());
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		return "{\"result\":{\"code\":\"1\",\"size\":" + all.size() + ",\"rsObject\":"
				+ json(page(all, Integer.parseInt(p.getOrDefault("pageIndex", "1")), size)) + "}}";
	}

	/** poiComment/add.html: keeps a comment of 1 to 5 stars and at least two characters on a known POI. */
	String addComment(Map<String, String> p) throws Exception {
		String id = poi(p.getOrDefault("poiId", "")).get("uid").toString(), text = p.getOrDefault("text", "").trim();
		int stars = p.getOrDefault("numStar", "").matches("[1-5]") ? Integer.parseInt(p.get("numStar")) : 0;
		if (stars == 0 || text.length() < 2) {
			return "{\"result\":{\"code\":\"0\",\"errMessage\":\"请打分并填写至少两个字\"}}";
		}
		Map<String, Object> c = obj("id", "a-" + (ADDED.size() + 1), "poiId", id, "author", p.getOrDefault("author", ""),
				"numStar", String.valueOf(stars), "avgFee", p.getOrDefault("avgFee", "0"), "text", text,
				"timestamp", obj("time", String.valueOf(System.currentTimeMillis())));
		ADDED.add(c);
		return result("1", c);
	}

	/** A POI's comments: those added while running, newest first, then those of the comments file, newest first. */
	List<Map<String, Object>> comments(String poiId) throws Exception {
		List<Map<String, Object>> out = new ArrayList<>(), file = new ArrayList<>();
		for (Map<String, Object> c : ADDED) {
			if (poiId.equals(c.get("poiId"))) {
				out.add(0, c);
			}
		}
		for (Map<String, Object> c : records(poi(poiId), "comments.json")) {
			c.put("timestamp", obj("time", c.remove("time")));
			file.add(c);
		}
		file.sort(Comparator.comparing(c -> -Long.parseLong(map(c.get("timestamp")).get("time").toString())));
		out.addAll(file);
		return out;
	}

	/** commodity/queryListByType.html: the commodities of one type of one shop. */
	String commodities(String typeId) throws Exception {
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> c : allRecords("commodities.json")) {
			if (typeId.equals(c.get("typeId"))) {
				items.add(obj("id", c.get("id"), "name", c.get("name"), "thumb", c.get("thumb"), "newPrice", c.get("newPrice"),
						"oldPrice", c.get("oldPrice")));
			}
		}
		return "{\"result\":{\"code\":\"1\",\"typeId\":" + Server.json(typeId) + ",\"count\":\"" + items.size()
				+ "\",\"size\":\"" + items.size() + "\",\"pageIndex\":\"1\",\"totalPage\":\"1\",\"rsObject\":" + json(items) + "}}";
	}

	/** commodity/queryInfo.html: one commodity. */
	String commodity(String id) throws Exception {
		for (Map<String, Object> c : allRecords("commodities.json")) {
			if (id.equals(c.get("id"))) {
				return result("1", obj("id", id, "name", c.get("name"), "newPrice", c.get("newPrice"), "oldPrice", c.get("oldPrice"),
						"introduce", c.get("introduce"), "commentNum", "0", "images", c.get("images")));
			}
		}
		throw new Server.Refused("no commodity " + id);
	}

	/** promotion/querybypoiid.html: a page of a shop's promotions. */
	String promotions(Map<String, String> p) throws Exception {
		List<Map<String, Object>> all = records(poi(p.getOrDefault("poiId", "")), "promotions.json");
		String size = p.getOrDefault("size", "20"), index = p.getOrDefault("page", "1");
		return "{\"result\":{\"count\":\"" + all.size() + "\",\"page\":\"" + index + "\",\"size\":\"" + size
				+ "\",\"rsObject\":" + json(page(all, Integer.parseInt(index), Integer.parseInt(size))) + "}}";
	}

	/** A POI as the shop lists show it: id, title, icon, stars, area code, promotion, thumb, category and location. */
	Map<String, Object> item(Map<String, Object> poi) throws Exception {
		Map<String, Object> shop = shop(poi), at = map(poi.get("location"));
		Map<String, Object> location = obj("airportId", at.get("airportId"), "airportCode", poi.get("airportCode"),
				"airportName", poi.get("airportName"), "terminalId", at.get("terminalId"), "terminalName", poi.get("terminalName"),
				"floorId", at.get("floorId"), "floorName", poi.get("floorName"), "latitude", at.get("latitude"),
				"longitude", at.get("longitude"), "locationName", poi.get("title"));
		return obj("id", poi.get("uid"), "title", poi.get("title"), "icon", poi.get("icon"), "level", poi.get("level"),
				"numStar", poi.get("numstar"), "area", String.valueOf(AREAS.indexOf(poi.get("areaStr"))),
				"promotion", shop.getOrDefault("promotion", poi.get("promotion")), "thumb", shop.getOrDefault("thumb", ""),
				"category", poi.get("category"), "location", location);
	}

	/** The airport's POIs from its package's poi.json files, each with its airport, terminal and floor. */
	List<Map<String, Object>> pois(String code) throws Exception {
		List<Map<String, Object>> pois = new ArrayList<>();
		Path root = airport(code, "");
		if (!Files.isRegularFile(root.resolve("package.properties"))) {
			return pois;
		}
		try (Stream<Path> files = Files.walk(root)) {
			for (Path f : (Iterable<Path>) files.sorted()::iterator) {
				if (f.getFileName().toString().equals("poi.json") && f.getNameCount() - root.getNameCount() == 3) {
					for (Object o : list(read(f))) {
						Map<String, Object> poi = map(o);
						poi.put("airportCode", code);
						poi.put("airportName", PageKit.properties(root.resolve("package.properties")).getProperty("name"));
						poi.put("terminalName", f.getParent().getParent().getFileName().toString());
						poi.put("floorName", f.getParent().getFileName().toString());
						pois.add(poi);
					}
				}
			}
		}
		return pois;
	}

	/** The POI of that id in any airport. */
	Map<String, Object> poi(String id) throws Exception {
		try (Stream<Path> codes = Files.list(dir)) {
			for (Path a : (Iterable<Path>) codes::iterator) {
				for (Map<String, Object> poi : pois(a.getFileName().toString())) {
					if (id.equals(poi.get("uid"))) {
						return poi;
					}
				}
			}
		}
		throw new Server.Refused("no poi " + id);
	}

	/** The shop file's entry of a POI (empty for a POI that is no shop). */
	Map<String, Object> shop(Map<String, Object> poi) throws Exception {
		Path f = airport((String) poi.get("airportCode"), "shops.json");
		return Files.isRegularFile(f) && map(read(f)).containsKey(poi.get("uid")) ? map(map(read(f)).get(poi.get("uid")))
				: new LinkedHashMap<>();
	}

	/** The records of a shop file of the POI's airport that belong to the POI. */
	List<Map<String, Object>> records(Map<String, Object> poi, String file) throws Exception {
		List<Map<String, Object>> out = new ArrayList<>();
		Path f = airport((String) poi.get("airportCode"), file);
		for (Object o : Files.isRegularFile(f) ? list(read(f)) : List.of()) {
			if (poi.get("uid").equals(map(o).get("poiId"))) {
				out.add(map(o));
			}
		}
		return out;
	}

	/** The records of a shop file of all airports. */
	List<Map<String, Object>> allRecords(String file) throws Exception {
		List<Map<String, Object>> out = new ArrayList<>();
		try (Stream<Path> codes = Files.list(dir)) {
			for (Path f : (Iterable<Path>) codes.map(a -> a.resolve(file)).filter(Files::isRegularFile)::iterator) {
				for (Object o : list(read(f))) {
					out.add(map(o));
				}
			}
		}
		return out;
	}

	/** Whether the request leaves the parameter empty or gives exactly this value. */
	static boolean matches(Map<String, String> p, String name, Object value) {
		return p.getOrDefault(name, "").isEmpty() || p.get(name).equals(value);
	}

	/** Page index (from 1) of the given size. */
	static <T> List<T> page(List<T> all, int index, int size) {
		return all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size));
	}

	/** {"result":{"code":code,"rsObject":value}} */
	static String result(String code, Object value) {
		return "{\"result\":{\"code\":\"" + code + "\",\"rsObject\":" + json(value) + "}}";
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<>();
	}

	/** Maps, lists, numbers and strings as JSON (null as ""). */
	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() == 0 ? "{" : ",").append(Server.json(e.getKey().toString())).append(':').append(json(e.getValue()));
			}
			return sb.length() == 0 ? "{}" : sb.append('}').toString();
		} else if (o instanceof List) {
			for (Object v : (List<?>) o) {
				sb.append(sb.length() == 0 ? "[" : ",").append(json(v));
			}
			return sb.length() == 0 ? "[]" : sb.append(']').toString();
		}
		return o instanceof Number ? o.toString() : Server.json(o == null ? "" : o.toString());
	}

	/** A JSON file as maps, lists and strings (numbers and literals kept as their text). */
	static Object read(Path f) throws IOException {
		return plain(JsonParser.parseString(text(f)));
	}

	static Object plain(JsonElement e) {
		if (e.isJsonObject()) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				m.put(x.getKey(), plain(x.getValue()));
			}
			return m;
		}
		if (e.isJsonArray()) {
			List<Object> l = new ArrayList<>();
			for (JsonElement x : e.getAsJsonArray()) {
				l.add(plain(x));
			}
			return l;
		}
		return e.isJsonNull() ? "null" : e.getAsString();
	}

	// ---- helpers ----

	static byte[] b64(String json) {
		return Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
	}

	static String text(Path f) throws IOException {
		return new String(Files.readAllBytes(f), StandardCharsets.UTF_8).trim();
	}
}
