/*
 * Stub backend: a small working stand-in for the app's HTTP server (the "nurseDoor" backend behind
 * ConnUrls.BASE_URL and the photo host ConnUrls.BASE_PHO_URL), which cannot be had.
 * It runs on the JDK's HTTP server and Gson, on 127.0.0.1, and answers the form POSTs the app sends
 * to <base>/nurseDoor/<path> with the envelope every bean reads:
 *   {"errorCode":200|300|400|500,"data":"<message>","json":<payload>}
 *
 * State: one JsonObject tree (db()), loaded at start from one seed file (default
 * stubs/stubserver/seed.json, or the system property "stub.seed"), kept in memory and changed by
 * the requests. Each top-level key holding an array is a table of rows (JsonObjects whose keys are
 * the JSON names of the app's beans, values as text); see the "_comment" at the top of seed.json.
 * Seed strings "now", "now-2d", "now+3h", "now-30m" become epoch-millisecond text at load, and
 * "day", "day+3", "day-2" become a "yy-MM-dd" date. The seed's "images" object maps relative paths
 * to colours; a small solid PNG of that colour is served for each.
 *
 * Endpoint groups: one class per area with a static register(StubBackend) that calls
 * on(path, handler), or page(path, handler) for a web page the app opens in a WebView (answered
 * as HTML to GET and to its form's POST); registerAll() below lists them, one line each. Every
 * handler runs while holding this backend's lock (synchronized on it), so handlers read and change
 * db() freely.
 * SMS codes that a real server would text go to the log and to lastCode(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubBackend {

	/** One endpoint: gets the decoded form params, returns the reply body (use ok/fail). */
	public interface Handler {
		String handle(Map<String, String> params) throws Exception;
	}

	public static final String DEFAULT_SEED = "stubs/stubserver/seed.json";
	private static final String DOOR = "/nurseDoor/";

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final int wantedPort;
	private final JsonObject db;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, Handler> pages = new HashMap<String, Handler>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private int uploads;
	private HttpServer server;
	private ExecutorService executor;

	public StubBackend(int port) throws IOException {
		this(port, System.getProperty("stub.seed", DEFAULT_SEED));
	}

	public StubBackend(int port, String seedPath) throws IOException {
		this.wantedPort = port;
		try (Reader r = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
			db = JsonParser.parseReader(r).getAsJsonObject();
		}
		resolveTimes(db);
		JsonObject seedImages = db.getAsJsonObject("images");
		if (seedImages != null) {
			for (String path : seedImages.keySet()) {
				images.put(path, solidPng(Integer.parseInt(seedImages.get(path).getAsString().substring(1), 16)));
			}
		}
		registerAll();
	}

	/** The endpoint groups; each later group adds its line here. */
	private void registerAll() {
		AccountApi.register(this);
		ContactsApi.register(this);
		MoneyApi.register(this);
		SocialApi.register(this);
		ProfileApi.register(this);
		OrderApi.register(this);
	}

	// ---------------------------------------------------------------- running

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
		log("listening on " + baseUrl() + " (photos " + photoUrl() + ")");
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public int port() {
		return server != null ? server.getAddress().getPort() : wantedPort;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + DOOR;
	}

	public String photoUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public static void main(String[] args) throws IOException {
		StubBackend backend = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		backend.start();
		System.out.println("base URL:  " + backend.baseUrl());
		System.out.println("photo URL: " + backend.photoUrl());
		System.out.println("run the app with -Dnurse.server=" + backend.baseUrl() + " -Dnurse.photo=" + backend.photoUrl());
	}

	public void log(String line) {
		System.out.println("[stub-backend] " + line);
	}

	// ---------------------------------------------------------------- routes and replies

	/** Registers a POST endpoint; path is relative to /nurseDoor/, e.g. "nurseAnduser/NurseLogin.action". */
	public synchronized void on(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Registers a web page: GET and POST, params from the query and the form, the reply sent as HTML. */
	public synchronized void page(String path, Handler handler) {
		pages.put(path, handler);
	}

	/** 200 with json as the payload (a JSON value; pass a String where the bean's json is a String). */
	public String ok(Object json) {
		return ok(json, "ok");
	}

	public String ok(Object json, String data) {
		return envelope(200, data, json);
	}

	public String fail(int code, String data) {
		return envelope(code, data, null);
	}

	private String envelope(int code, String data, Object json) {
		JsonObject env = new JsonObject();
		env.addProperty("errorCode", code);
		env.addProperty("data", data);
		if (json != null) {
			env.add("json", json instanceof JsonElement ? (JsonElement) json : gson.toJsonTree(json));
		}
		return gson.toJson(env);
	}

	public Gson gson() {
		return gson;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (path.startsWith(DOOR)) {
				Handler handler;
				Handler page;
				synchronized (this) {
					handler = routes.get(path.substring(DOOR.length()));
					page = pages.get(path.substring(DOOR.length()));
				}
				if (page == null && (!"POST".equals(method) || handler == null)) {
					log(method + " " + path + " -> 404");
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				Map<String, String> params = new LinkedHashMap<String, String>();
				parseForm(ex.getRequestURI().getRawQuery(), params);
				parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
				String reply;
				synchronized (this) {
					try {
						reply = (page != null ? page : handler).handle(params);
					} catch (Exception e) {
						e.printStackTrace();
						reply = fail(500, "server error: " + e);
					}
				}
				log(method + " " + path + " " + shortParams(params) + " -> " + shorten(reply, 300));
				send(ex, 200, page != null ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
						reply.getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] image;
			synchronized (this) {
				image = images.get(path.substring(1));
			}
			if ("GET".equals(method) && image != null) {
				send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", image);
			} else {
				log(method + " " + path + " -> 404");
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static String shortParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(shorten(e.getValue(), 40));
		}
		return sb.append('}').toString();
	}

	private static String shorten(String s, int max) {
		return s.length() <= max ? s : s.substring(0, max) + "...(" + s.length() + " chars)";
	}

	// ---------------------------------------------------------------- state

	/** The whole state; call from handlers (they hold the lock) or synchronized on this backend. */
	public JsonObject db() {
		return db;
	}

	/** The table (top-level array) of that name, created empty if the seed has none. */
	public JsonArray table(String name) {
		JsonArray t = db.getAsJsonArray(name);
		if (t == null) {
			t = new JsonArray();
			db.add(name, t);
		}
		return t;
	}

	/** The first row of the table whose field equals value (as text), or null. */
	public JsonObject find(String table, String field, String value) {
		for (JsonElement e : table(table)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Every row of the table whose field equals value (as text). */
	public List<JsonObject> where(String table, String field, String value) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement e : table(table)) {
			if (str(e.getAsJsonObject(), field).equals(value)) {
				rows.add(e.getAsJsonObject());
			}
		}
		return rows;
	}

	/** One more than the largest numeric value of idField in the table, as text. */
	public String nextId(String table, String idField) {
		long max = 0;
		for (JsonElement e : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), idField)));
			} catch (NumberFormatException ignored) {
				// ids that are not numbers do not count
			}
		}
		return String.valueOf(max + 1);
	}

	/** The field as text; "" when missing or null. */
	public static String str(JsonObject row, String field) {
		JsonElement e = row.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Now as epoch-millisecond text, the form every time field has. */
	public static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	private static final Pattern NOW = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");
	private static final Pattern DAY = Pattern.compile("day(?:([+-]\\d+))?");

	private static void resolveTimes(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = e.getAsJsonObject();
			for (String key : new ArrayList<String>(o.keySet())) {
				JsonElement v = o.get(key);
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					o.add(key, resolveTime(v.getAsString()));
				} else {
					resolveTimes(v);
				}
			}
		} else if (e.isJsonArray()) {
			JsonArray a = e.getAsJsonArray();
			for (int i = 0; i < a.size(); i++) {
				JsonElement v = a.get(i);
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					a.set(i, resolveTime(v.getAsString()));
				} else {
					resolveTimes(v);
				}
			}
		}
	}

	private static JsonPrimitive resolveTime(String s) {
		Matcher m = NOW.matcher(s);
		if (m.matches()) {
			long t = System.currentTimeMillis();
			if (m.group(1) != null) {
				long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L;
				t += Long.parseLong(m.group(1)) * unit;
			}
			return new JsonPrimitive(String.valueOf(t));
		}
		m = DAY.matcher(s);
		if (m.matches()) {
			long days = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
			return new JsonPrimitive(new SimpleDateFormat("yy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)));
		}
		return new JsonPrimitive(s);
	}

	// ---------------------------------------------------------------- SMS codes

	/** Makes a 6-digit code for the phone, logs it (the stand-in for the SMS) and returns it. */
	public synchronized String sendCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		log("SMS code for " + phone + ": " + code);
		return code;
	}

	/** The last code sent to the phone and not yet used, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** True if code is the one sent to the phone; a matching code is used up. */
	public synchronized boolean useCode(String phone, String code) {
		String sent = codes.get(phone);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		codes.remove(phone);
		return true;
	}

	// ---------------------------------------------------------------- images

	/**
	 * Stores an image the app sent as Base64 and returns its path relative to photoUrl(), e.g.
	 * "upload/3.jpg"; returns "" for an empty param (the app sends "" when no image was picked).
	 */
	public synchronized String saveImage(String base64) {
		if (base64 == null || base64.trim().isEmpty()) {
			return "";
		}
		byte[] bytes = Base64.getMimeDecoder().decode(base64);
		boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
		String path = "upload/" + (++uploads) + (png ? ".png" : ".jpg");
		images.put(path, bytes);
		return path;
	}

	/** The stored bytes of an image path (seeded or uploaded), or null. */
	public synchronized byte[] image(String path) {
		return images.get(path);
	}

	/** A 16x16 PNG of one colour (0xRRGGBB). */
	static byte[] solidPng(int rgb) {
		try {
			int size = 16;
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < size; y++) {
				raw.write(0);
				for (int x = 0; x < size; x++) {
					raw.write(rgb >> 16);
					raw.write(rgb >> 8);
					raw.write(rgb);
				}
			}
			ByteArrayOutputStream idat = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(idat);
			z.write(raw.toByteArray());
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(png, "IHDR", new byte[] {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
			chunk(png, "IDAT", idat.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
