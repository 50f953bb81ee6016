// Stands in for the app's server (no such server can be had): the server side of the app's own
// handshake as its client code defines it (ClientHello, HttpManager, AESCipher, HMac: /user/hello,
// /user/exchange, /user/handshake), then the session: AES bodies, X-Emp-Signature both ways,
// sessions by the _session_id cookie. Replies are computed from the request and the data files in
// the directory named by system property server.data (default stubs/server/data). Plain JDK, and the
// app's Gson to read the map's JSON files (MapData).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Server {

	/** Message types of the handshake (type byte, 4-byte big-endian length, body). */
	static final byte CLIENT_HELLO = 1, SERVER_HELLO = 2, CERTIFICATE = 11, SERVER_KEY_EXCHANGE = 12,
			CERTIFICATE_VERIFY = 15, CLIENT_KEY_EXCHANGE = 16, FINISHED = 20, CHANGE_CIPHER_SPEC = 21,
			INIT_CONTENT = 22;
	static final String OCTET = "application/octet-stream", TEXT = "text/plain; charset=UTF-8";
	/** Paths the asset config names: SESSION_KEY, dynamickey, GET_PIC_URI. */
	static final String SESSION_KEY = "/user/sessionkey", DYNAMIC_KEY = "/user/dynamickey", PIC = "/user/pic";

	/** One client's handshake state and session keys. */
	static class Session {
		byte[] clientHello, reply1, clientRandom, serverRandom;
		byte[] pms2, clientKey, clientIv, clientMac, serverKey, serverIv, serverMac;
		/** Key and iv of form values, from the last SESSION_KEY / dynamickey exchange. */
		byte[] onceKey, onceIv;
		/** Set when its user logs in on another session (login): its later requests get the logout reply. */
		boolean loggedOut;
		/** The passportid of the user logged in on it, or null (a guest). */
		String passportid;
		/** The older engine's session (its handshake sends ua=ad): OldEngine answers it. */
		boolean old;
		/** Its session key (login reply sessionKey): key (32 bytes) and iv (16) of its content replies. */
		byte[] contentKey;
	}

	/** The session each user (passportid) is logged in on. */
	static final Map<String, Session> LOGINS = new ConcurrentHashMap<>();

	/**
	 * Logs the user of passportid in on s (null: logs its user out). The session that user was logged in on
	 * before gets the logout reply: its account has logged in elsewhere.
	 */
	static void login(Session s, String passportid) {
		if (s.passportid != null) {
			LOGINS.remove(s.passportid, s);
		}
		s.passportid = passportid;
		Session before = passportid == null ? null : LOGINS.put(passportid, s);
		if (before != null && before != s) {
			before.loggedOut = true;
		}
	}

	/** An encrypted request's answer (plain bytes; the caller encrypts and signs them). */
	interface Route {
		byte[] answer(Session s, String path, Map<String, String> query, String body) throws Exception;
	}

	/** A request the server refuses, answered with HTTP 400 and the message. */
	static class Refused extends Exception {
		Refused(String msg) {
			super(msg);
		}
	}

	final Path data;
	final Path db;
	final HttpServer http;
	final ExecutorService executor = Executors.newCachedThreadPool();
	final PrivateKey privateKey;
	final byte[] certificate;
	final SecureRandom random = new SecureRandom();
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	/** serverRandom2 values handed out (Base64), each good for one short handshake. */
	final Set<String> issuedRandoms = ConcurrentHashMap.newKeySet();
	final Map<String, Route> routes = new HashMap<>();

	Server(int port, Path data, Path db) throws Exception {
		this.data = data;
		this.db = db;
		certificate = Files.readAllBytes(data.resolve("server.crt"));
		privateKey = KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(data.resolve("server.key"))));
		routes.put(DYNAMIC_KEY, (s, path, q, body) -> onceKey(s, body).getBytes(StandardCharsets.UTF_8));
		routes.put(PIC, (s, path, q, body) -> picture(body));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(executor);
		http.start();
	}

	/** Starts the server on 127.0.0.1:port (0: any free port) with the data of system property server.data. */
	public static Server start(int port) throws Exception {
		return new Server(port, Paths.get(System.getProperty("server.data", "stubs/server/data")),
				Paths.get(System.getProperty("server.db", "src/main/assets/newb2m.db")));
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		Server server = start(Integer.getInteger("server.port", 18080));
		System.out.println("Server stand-in listening on http://127.0.0.1:" + server.port());
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			Session s = sessions.get(sessionId(ex));
			String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
					? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port());
			if (path.equals("/user/hello")) {
				send(ex, null, 200, OCTET, hello(b64d(body)));
			} else if (path.equals("/user/exchange")) {
				if (s == null || s.reply1 == null) {
					throw new Refused("no hello for this session");
				}
				send(ex, null, 200, OCTET, exchange(s, b64d(body), base, query));
			} else if (path.equals("/user/handshake")) {
				send(ex, null, 200, OCTET, shortHandshake(b64d(body), base, query));
			} else if (path.startsWith("/map/guide") || OldEngine.isOld(s, query) && OldEngine.serves(path, query)) {
				new OldEngine(this).answer(ex, s, path, query, body, base);
			} else if (path.equals("/newb2m.zip")) {
				send(ex, s, 200, "application/zip", zipDatabase());
			} else if (path.equals("/weather")) {
				send(ex, s, 200, TEXT, weather(query).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/images/")) {
				Path file = dataFile("images", path.substring(8));
				if (file == null) {
					throw new Refused("no image " + path);
				}
				send(ex, s, 200, "image/png", Files.readAllBytes(file));
			} else if (path.startsWith("/wap/")) { // the mobile site the older engine's wap: links open
				send(ex, s, 200, "text/html; charset=UTF-8", OldWap.page(this, path.substring(5)));
			} else if (path.startsWith("/map/")) { // the map SDK's plain requests
				send(ex, null, 200, OCTET, new MapData(data).answer(path, query, new String(body, StandardCharsets.UTF_8)));
			} else if (path.startsWith("/plain/") && pageClass(path.substring(7)) != null) { // widgets' plain GETs
				send(ex, s, 200, TEXT, pageClass(path.substring(7)).getDeclaredConstructor().newInstance()
						.answer(s, path, query, ""));
			} else if (path.equals(SESSION_KEY)) {
				if (s == null || s.pms2 == null) {
					timeout(ex);
				} else if (!signed(ex, s, body)) {
					send(ex, s, 200, TEXT, error("签名校验失败"));
				} else {
					send(ex, s, 200, TEXT, onceKey(s, new String(body, StandardCharsets.UTF_8))
							.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				query.putIfAbsent("base", base); // pages write this server's address into widget URLs
				encrypted(ex, s, path, query, body);
			}
		} catch (Exception e) {
			if (!(e instanceof Refused)) {
				e.printStackTrace();
			}
			send(ex, null, 400, TEXT, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- handshake ----

	/** Full handshake, first request: ClientHello in; ServerHello and Certificate out. */
	byte[] hello(byte[] ch) throws Exception {
		if (ch.length < 39 || ch[0] != CLIENT_HELLO || readInt(ch, 1) != ch.length - 5) {
			throw new Refused("bad client hello");
		}
		Session s = new Session();
		s.clientHello = ch;
		s.clientRandom = Arrays.copyOfRange(ch, 7, 39);
		s.serverRandom = newRandom();
		s.reply1 = cat(serverHello(s, newSession(s)), message(CERTIFICATE, certificate));
		return s.reply1;
	}

	/** Full handshake, second request: ClientKeyExchange .. Finished in; ServerKeyExchange .. InitContent out. */
	byte[] exchange(Session s, byte[] b, String base, Map<String, String> query) throws Exception {
		byte[] ms = checkClientKeys(s, cat(s.clientHello, s.reply1), b, true);
		return serverFinish(s, ms, cat(s.clientHello, s.reply1, b), new byte[0], base, query);
	}

	/**
	 * Short handshake: ClientHello, ClientKeyExchange (on the serverRandom2 of an earlier
	 * handshake), ChangeCipherSpec, Finished in; a new session out, or the single byte 1 (do the
	 * full handshake) when that serverRandom2 is not one this server handed out.
	 */
	byte[] shortHandshake(byte[] b, String base, Map<String, String> query) throws Exception {
		if (b.length < 39 || b[0] != CLIENT_HELLO) {
			throw new Refused("bad client hello");
		}
		Session s = new Session();
		s.clientHello = Arrays.copyOf(b, 5 + readInt(b, 1));
		s.clientRandom = Arrays.copyOfRange(b, 7, 39);
		byte[] ms;
		try {
			ms = checkClientKeys(s, new byte[0], b, false);
		} catch (Refused e) {
			return new byte[] { 1 };
		}
		s.serverRandom = newRandom();
		byte[] head = cat(serverHello(s, newSession(s)), message(CERTIFICATE, certificate));
		return serverFinish(s, ms, b, head, base, query);
	}

	/**
	 * Reads the client's messages in b (prefix: the handshake before b), decrypts the pre-master
	 * secret, checks CertificateVerify and Finished; answers the master secret (68 bytes).
	 */
	byte[] checkClientKeys(Session s, byte[] prefix, byte[] b, boolean full) throws Exception {
		byte[] cke = null, cv = null, fin = null;
		int cvAt = 0, finAt = 0;
		for (int off = 0; off + 5 <= b.length;) {
			int end = off + 5 + readInt(b, off + 1);
			if (end > b.length) {
				throw new Refused("truncated handshake message");
			}
			byte[] body = Arrays.copyOfRange(b, off + 5, end);
			switch (b[off]) {
			case CLIENT_KEY_EXCHANGE: cke = body; break;
			case CERTIFICATE_VERIFY: cv = body; cvAt = off; break;
			case FINISHED: fin = body; finAt = off; break;
			case CERTIFICATE: throw new Refused("two-way authentication is not offered");
			default: break;
			}
			off = end;
		}
		if (cke == null || fin == null) {
			throw new Refused("key exchange or finished missing");
		}
		byte[] plain;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, privateKey);
			plain = rsa.doFinal(cke);
		} catch (Exception e) {
			throw new Refused("key exchange not for this certificate");
		}
		if (plain.length != 81) {
			throw new Refused("bad key exchange");
		}
		byte[] pms = Arrays.copyOf(plain, 48);
		byte[] sr = Arrays.copyOfRange(plain, 48, 80);
		if (full ? !Arrays.equals(sr, s.serverRandom) : !issuedRandoms.remove(b64(sr))) {
			throw new Refused("unknown server random");
		}
		if (cv != null && !Arrays.equals(cv, md5sha1(cat(prefix, Arrays.copyOf(b, cvAt))))) {
			throw new Refused("certificate verify failed");
		}
		byte[] ms = prf(pms, "master secret", cat(s.clientRandom, sr), 68);
		byte[] h = cat(prefix, Arrays.copyOf(b, finAt));
		if (!Arrays.equals(fin, prf(ms, "client finished", md5sha1(h), 12))) {
			throw new Refused("client finished failed");
		}
		return ms;
	}

	/**
	 * ServerKeyExchange (serverRandom2, the server's pre-master secret and their HMAC, AES under
	 * the master secret), ChangeCipherSpec, Finished and InitContent (the home data); sets the
	 * session keys. h2Prefix: the handshake so far; head: messages of this reply before the key
	 * exchange.
	 */
	byte[] serverFinish(Session s, byte[] ms, byte[] h2Prefix, byte[] head, String base,
			Map<String, String> query) throws Exception {
		byte[] sr2 = newRandom();
		byte[] scs = { 1, 0 };
		byte[] spms = bytes(46);
		byte[] signed = cat(sr2, scs, spms);
		byte[] ske = message(SERVER_KEY_EXCHANGE, aes(Cipher.ENCRYPT_MODE, slice(ms, 0, 32), slice(ms, 32, 48),
				cat(signed, hmac(slice(ms, 48, 68), signed))));
		head = cat(head, ske, message(CHANGE_CIPHER_SPEC, new byte[1]));
		s.pms2 = cat(scs, spms);
		byte[] seed = cat(s.clientRandom, s.serverRandom);
		byte[] ms2 = prf(s.pms2, "master secret2", seed, 48);
		byte[] kb = prf(ms2, "key expansion", seed, 136);
		s.clientKey = slice(kb, 0, 32);
		s.clientIv = slice(kb, 32, 48);
		s.clientMac = slice(kb, 48, 68);
		s.serverKey = slice(kb, 68, 100);
		s.serverIv = slice(kb, 100, 116);
		s.serverMac = slice(kb, 116, 136);
		byte[] fin = message(FINISHED, prf(ms2, "server finished", md5sha1(cat(h2Prefix, head)), 12));
		issuedRandoms.add(b64(sr2));
		s.old = "ad".equals(query.get("ua"));
		return cat(head, fin, message(INIT_CONTENT, s.old ? new OldEngine(this).initContent(s, base, query)
				: homeData(s, base, query).getBytes(StandardCharsets.UTF_8)));
	}

	byte[] serverHello(Session s, String sid) {
		byte[] id = sid.getBytes(StandardCharsets.US_ASCII);
		return message(SERVER_HELLO, cat(new byte[] { 1, 0 }, s.serverRandom, new byte[] { (byte) id.length }, id,
				new byte[] { 0x00, 0x35 }));
	}

	String newSession(Session s) {
		String sid = hex(bytes(16));
		sessions.put(sid, s);
		return sid;
	}

	/** gmt_unix_time (4 bytes) and 28 random bytes. */
	byte[] newRandom() {
		int t = (int) (System.currentTimeMillis() / 1000);
		return cat(new byte[] { (byte) (t >>> 24), (byte) (t >>> 16), (byte) (t >>> 8), (byte) t }, bytes(28));
	}

	// ---- session requests ----

	/** Body Base64(AES(client key)) signed with the client HMAC key; reply Base64(AES(server key)) signed. */
	void encrypted(HttpExchange ex, Session s, String path, Map<String, String> query, byte[] raw)
			throws Exception {
		if (s == null || s.serverKey == null) {
			timeout(ex);
			return;
		}
		if (s.loggedOut) {
			expired(ex, "logout", s.passportid);
			return;
		}
		String body = "";
		if (raw.length > 0) {
			if (!signed(ex, s, raw)) {
				send(ex, s, 200, TEXT, error("签名校验失败"));
				return;
			}
			body = new String(aes(Cipher.DECRYPT_MODE, s.clientKey, s.clientIv, b64d(raw)), StandardCharsets.UTF_8);
		}
		path = path.replaceFirst("^/app(_s)?/run/(?=[^/]+$)", "/page/"); // native screens' page paths
		Route route = routes.get(path);
		byte[] out;
		if (route != null) {
			out = route.answer(s, path, query, body);
		} else if (path.startsWith("/page/") && pageClass(path.substring(6)) != null) {
			out = pageClass(path.substring(6)).getDeclaredConstructor().newInstance().answer(s, path, query, body);
		} else if (path.startsWith("/page/") && dataFile("pages", path.substring(6) + ".xml") != null) {
			out = fill(new String(Files.readAllBytes(dataFile("pages", path.substring(6) + ".xml")),
					StandardCharsets.UTF_8), query, form(body)).getBytes(StandardCharsets.UTF_8);
		} else {
			send(ex, s, 200, TEXT, error("页面不存在：" + path));
			return;
		}
		send(ex, s, 200, TEXT, b64(aes(Cipher.ENCRYPT_MODE, s.serverKey, s.serverIv, out))
				.getBytes(StandardCharsets.US_ASCII));
	}

	/** The page class of /page/<name>, if a part wrote one: server.Page + <Name>, a Route. */
	static Class<? extends Route> pageClass(String name) {
		try {
			return Class.forName("server.Page" + Character.toUpperCase(name.charAt(0)) + name.substring(1))
					.asSubclass(Route.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** A page file with each {{key}} replaced by that request parameter (query, then body), XML-escaped. */
	static String fill(String page, Map<String, String> query, Map<String, String> body) {
		StringBuilder out = new StringBuilder();
		int at = 0;
		for (int i = page.indexOf("{{"); i >= 0; i = page.indexOf("{{", at)) {
			int end = page.indexOf("}}", i);
			String key = page.substring(i + 2, end);
			String value = body.containsKey(key) ? body.get(key) : query.getOrDefault(key, "");
			out.append(page, at, i).append(PageKit.x(value));
			at = end + 2;
		}
		return out.append(page.substring(at)).toString();
	}

	/**
	 * SESSION_KEY and dynamickey: body clientrandom=<Base64 of 32 bytes>; keeps the form-value key
	 * PRF(PMS2, "once secret", clientRandom + serverRandom, 48) and answers serverrandom.
	 */
	String onceKey(Session s, String body) throws Exception {
		String cr = form(body).get("clientrandom");
		if (cr == null) {
			throw new Refused("clientrandom missing");
		}
		byte[] sr = newRandom();
		byte[] k = prf(s.pms2, "once secret", cat(Base64.getMimeDecoder().decode(cr), sr), 48);
		s.onceKey = slice(k, 0, 32);
		s.onceIv = slice(k, 32, 48);
		return "<key serverrandom=\"" + b64(sr) + "\"/>";
	}

	/** GET_PIC_URI: body url=<image url> (HTML-escaped); the image file of that name in data/images. */
	byte[] picture(String body) throws IOException {
		String url = form(body.replace("&amp;", "&").replace("&quot;", "\"").replace("&#39;", "'")
				.replace("&lt;", "<").replace("&gt;", ">")).getOrDefault("url", "");
		url = url.replaceAll("[?#].*", "");
		Path file = dataFile("images", url.substring(url.lastIndexOf('/') + 1));
		return file == null ? new byte[0] : Files.readAllBytes(file);
	}

	/** Weather line (city#weather#temperature#icon) of the city in data/weather.properties; "" if unknown. */
	String weather(Map<String, String> query) throws IOException {
		String city = query.getOrDefault("city", "").trim();
		return properties("weather.properties").getProperty(city.endsWith("市")
				? city.substring(0, city.length() - 1) : city, "");
	}

	/** The database asset, zipped now. */
	byte[] zipDatabase() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bos)) {
			zip.putNextEntry(new ZipEntry(db.getFileName().toString()));
			zip.write(Files.readAllBytes(db));
			zip.closeEntry();
		}
		return bos.toByteArray();
	}

	/**
	 * The home data: data/home.json with {base} made this server's address, and the user of the
	 * request's account/pwd (data/users.properties) as logged in on session s, else no one.
	 */
	String homeData(Session s, String base, Map<String, String> query) throws IOException {
		String account = query.getOrDefault("account", "");
		String[] user = properties("users.properties").getProperty(account, "").split("\\|", -1);
		boolean in = !account.isEmpty() && user.length == 3 && user[0].equals(query.get("pwd"));
		if (in) {
			login(s, user[1]);
		}
		String info = "{\"islogin\":\"" + in + "\",\"passportid\":" + json(in ? user[1] : "")
				+ ",\"namecn\":" + json(in ? user[2] : "") + ",\"account\":" + json(in ? account : "")
				+ ",\"pwd\":\"\",\"pwdautologin\":" + json(in ? query.getOrDefault("pwdautologin", "") : "")
				+ ",\"logintype\":" + json(in ? query.getOrDefault("logintype", "") : "") + "}";
		String home = new String(Files.readAllBytes(data.resolve("home.json")), StandardCharsets.UTF_8).trim();
		return "{\"userinfo\":" + info + "," + home.substring(1).replace("{base}", base);
	}

	// ---- replies ----

	void send(HttpExchange ex, Session s, int code, String type, byte[] out) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (s != null && s.serverMac != null) {
			try {
				ex.getResponseHeaders().set("X-Emp-Signature", b64(hmac(s.serverMac, out)));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The session is unknown (server restarted, or no handshake yet). */
	void timeout(HttpExchange ex) throws IOException {
		expired(ex, "timeout", null);
	}

	/**
	 * X-Emp-Signature why ("timeout" or "logout") and the page data/<why>.xml, unsigned: the session is over. Its
	 * {passportid} is the user the session had logged in (logout), whom its userinfo widget logs out.
	 */
	void expired(HttpExchange ex, String why, String passportid) throws IOException {
		ex.getResponseHeaders().set("X-Emp-Signature", why);
		send(ex, null, 200, TEXT, new String(Files.readAllBytes(data.resolve(why + ".xml")), StandardCharsets.UTF_8)
				.replace("{passportid}", PageKit.x(passportid)).getBytes(StandardCharsets.UTF_8));
	}

	static byte[] error(String msg) {
		return ("ewp_proxy_err_msg=" + msg).getBytes(StandardCharsets.UTF_8);
	}

	/** X-Emp-Signature of the body = Base64(HMAC-SHA1(client HMAC key, body text)). */
	boolean signed(HttpExchange ex, Session s, byte[] body) throws Exception {
		String sig = ex.getRequestHeaders().getFirst("X-Emp-Signature");
		return sig != null && MessageDigest.isEqual(sig.getBytes(StandardCharsets.US_ASCII),
				b64(hmac(s.clientMac, body)).getBytes(StandardCharsets.US_ASCII));
	}

	static String sessionId(HttpExchange ex) {
		for (String name : new String[] { "Cookie", "X-Emp-Cookie" }) {
			String c = ex.getRequestHeaders().getFirst(name);
			int i = c == null ? -1 : c.indexOf("_session_id=");
			if (i != -1) {
				return c.substring(i + 12).split(";")[0].trim();
			}
		}
		return "";
	}

	// ---- data ----

	/** data/dir/name, if name is a plain file name and the file exists. */
	Path dataFile(String dir, String name) {
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			return null;
		}
		Path p = data.resolve(dir).resolve(name);
		return Files.isRegularFile(p) ? p : null;
	}

	Properties properties(String name) throws IOException {
		return PageKit.properties(data.resolve(name));
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text != null) {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
				}
			}
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String json(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	// ---- crypto (the same algorithms as the client's AESCipher and HMac) ----

	static byte[] message(byte type, byte[] body) {
		int n = body.length;
		return cat(new byte[] { type, (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n }, body);
	}

	static int readInt(byte[] b, int off) {
		return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	static byte[] aes(int mode, byte[] key, byte[] iv, byte[] in) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c.doFinal(in);
	}

	static byte[] hmac(byte[] key, byte[] in) throws Exception {
		return mac("HmacSHA1", key, in);
	}

	static byte[] mac(String alg, byte[] key, byte[]... in) throws Exception {
		Mac m = Mac.getInstance(alg);
		m.init(new SecretKeySpec(key, alg));
		for (byte[] b : in) {
			m.update(b);
		}
		return m.doFinal();
	}

	static byte[] md5sha1(byte[] in) throws Exception {
		return cat(MessageDigest.getInstance("MD5").digest(in), MessageDigest.getInstance("SHA-1").digest(in));
	}

	/** TLS 1.0 PRF: P_MD5 on the first half of the secret XOR P_SHA1 on the second (halves share a middle byte). */
	static byte[] prf(byte[] secret, String label, byte[] seed, int n) throws Exception {
		int half = (secret.length + 1) / 2;
		byte[] labelSeed = cat(label.getBytes(StandardCharsets.US_ASCII), seed);
		byte[] out = pHash("HmacMD5", slice(secret, 0, half), labelSeed, n);
		byte[] sha = pHash("HmacSHA1", slice(secret, secret.length - half, secret.length), labelSeed, n);
		for (int i = 0; i < n; i++) {
			out[i] ^= sha[i];
		}
		return out;
	}

	static byte[] pHash(String alg, byte[] secret, byte[] seed, int n) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] a = mac(alg, secret, seed); out.size() < n; a = mac(alg, secret, a)) {
			out.write(mac(alg, secret, a, seed));
		}
		return Arrays.copyOf(out.toByteArray(), n);
	}

	static byte[] cat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.writeBytes(p);
		}
		return out.toByteArray();
	}

	static byte[] slice(byte[] b, int from, int to) {
		return Arrays.copyOfRange(b, from, to);
	}

	byte[] bytes(int n) {
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}

	static String b64(byte[] b) {
		return Base64.getEncoder().encodeToString(b);
	}

	static byte[] b64d(byte[] text) {
		return Base64.getMimeDecoder().decode(text);
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}
}
