/*
 * Stand-in for the app's backend: the maker's HTTP server, which can't be had. It serves, on
 * 127.0.0.1:18090, the /appdata/* JSON endpoints the app calls (config, banners, channels,
 * articles, pictures, feedback, members, push) from the seed in /backend/seed.json, plus solid
 * colour PNGs for /upload/<name>.png. "{host}" in the seed is replaced by the server's address.
 * Members and feedback added while it runs are kept in memory until the next start().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class AppBackend {
	public static final int PORT = 18090;
	static final String HOST = "http://127.0.0.1:" + PORT;
	private static final Pattern IMAGE = Pattern.compile("/upload/([^/]+)\\.png", Pattern.CASE_INSENSITIVE);
	private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)\\)/");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Guards seed; separate from the class lock so stop() never waits on a handler that waits on it. */
	private static final Object LOCK = new Object();
	private static HttpServer server;
	private static JsonObject seed;

	public static synchronized void start() {
		JsonObject fresh = loadSeed();
		synchronized (LOCK) {
			seed = fresh;
		}
		if (server != null) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (IOException e) {
			throw new IllegalStateException("cannot bind port " + PORT, e);
		}
		server.createContext("/", AppBackend::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("AppBackend listening on " + HOST);
	}

	private static JsonObject loadSeed() {
		try (InputStream in = AppBackend.class.getResourceAsStream("/backend/seed.json")) {
			if (in == null) {
				throw new IllegalStateException("/backend/seed.json not on the classpath");
			}
			JsonObject s = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement p : s.getAsJsonArray("Pictures")) {
				JsonObject o = p.getAsJsonObject();
				for (String k : new String[] { "PicturesAlbums", "PicturesExtensions" }) {
					if (!o.has(k)) {
						o.add(k, new JsonArray());
					}
				}
			}
			return s;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			}
			Matcher m = IMAGE.matcher(path);
			if (m.matches()) {
				send(ex, 200, "image/png", png(m.group(1), num(q.get("width"), 120), num(q.get("height"), 90)));
				return;
			}
			String lower = path.toLowerCase(Locale.ROOT);
			String op = lower.startsWith("/appdata/") ? lower.substring(9) : "";
			Object out;
			synchronized (LOCK) {
				out = route(op, q);
			}
			if (out == null) {
				send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
			} else if (out instanceof String[] typed) {
				send(ex, 200, typed[0], typed[1].replace("{host}", HOST).getBytes(StandardCharsets.UTF_8));
			} else {
				String body = out == JsonNull.EMPTY ? "" : GSON.toJson((JsonElement) out).replace("{host}", HOST);
				send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Marker for "200 with an empty body". */
	private enum JsonNull { EMPTY }

	/** Returns a JsonElement, a {contentType, text} pair, JsonNull.EMPTY, or null for 404. */
	private static Object route(String op, Map<String, String> q) {
		String appId = seed.get("AppId").getAsString();
		switch (op) {
		case "extension_getlist":
			return seed.get("Config");
		case "advertising_getmodel": {
			JsonObject o = new JsonObject();
			o.add("Adbanners", seed.get("Adbanners"));
			return o;
		}
		case "channel_getlist": {
			JsonArray a = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("Channels")) {
				JsonObject c = e.getAsJsonObject();
				if (c.get("KindId").getAsInt() == num(q.get("kid"), 0) && c.get("ParentId").getAsInt() == num(q.get("pid"), 0)) {
					a.add(c);
				}
			}
			return a;
		}
		case "article_getpagelist":
			return page(ofClass("Articles", q), q, 12);
		case "article_getcount":
			return count(ofClass("Articles", q).size());
		case "article_getmodel":
			return byId("Articles", q);
		case "pictures_getpagelist":
			return page(ofClass("Pictures", q), q, 12);
		case "pictures_getcount":
			return count(ofClass("Pictures", q).size());
		case "pictures_getmodel":
			return byId("Pictures", q);
		case "feedback_getpagelist":
			return page(newestFirst(seed.getAsJsonArray("Feedback")), q, 10);
		case "feedback_getcount":
			return count(seed.getAsJsonArray("Feedback").size());
		case "feedback_add":
			return feedbackAdd(q);
		case "members_add": {
			String name = q.getOrDefault("memname", "");
			if (name.isEmpty() || q.getOrDefault("password", "").isEmpty()) {
				return msg("False");
			}
			if (member(name) != null) {
				return msg("Error_MemName");
			}
			JsonObject mem = new JsonObject();
			for (String k : new String[] { "MemName", "Password", "Sex", "RealName" }) {
				mem.addProperty(k, q.getOrDefault(k.toLowerCase(Locale.ROOT), ""));
			}
			seed.getAsJsonArray("Members").add(mem);
			return msg("True");
		}
		case "members_logon": {
			JsonObject mem = member(q.getOrDefault("memname", ""));
			if (mem == null) {
				return msg("Error_MemName");
			}
			return msg(mem.get("Password").getAsString().equals(q.get("password")) ? "True" : "False");
		}
		case "push_getmodel":
			return new String[] { "text/plain; charset=utf-8", appId.equals(q.get("appid")) ? seed.get("Push").getAsString() : "" };
		case "search": {
			String keyword = q.getOrDefault("keyword", "");
			StringBuilder found = new StringBuilder();
			for (String kind : new String[] { "Articles", "Pictures" }) {
				for (JsonElement e : seed.getAsJsonArray(kind)) {
					String title = e.getAsJsonObject().get("Title").getAsString();
					if (title.contains(keyword)) {
						found.append("<br>").append(escape(title));
					}
				}
			}
			return html("搜索", "搜索结果：" + escape(keyword) + (found.length() > 0 ? found : "<br>没有找到相关内容。"));
		}
		case "about":
			return html("关于我们", "本应用由佛山示例科技有限公司提供。<br>AppId: " + escape(q.getOrDefault("appid", "")));
		default:
			return null;
		}
	}

	private static JsonObject feedbackAdd(Map<String, String> q) {
		String user;
		if (q.containsKey("memname")) {
			JsonObject mem = member(q.get("memname"));
			if (mem == null || !mem.get("Password").getAsString().equals(q.get("password"))) {
				return msg("False");
			}
			user = q.get("memname");
		} else {
			user = q.getOrDefault("username", "");
		}
		JsonObject e = new JsonObject();
		e.addProperty("Title", q.getOrDefault("title", ""));
		e.addProperty("UserName", user);
		e.addProperty("AddTime", "/Date(" + System.currentTimeMillis() + ")/");
		e.addProperty("Content", q.getOrDefault("content", ""));
		e.addProperty("ReContent", "");
		e.addProperty("ReTime", "");
		// The lists are served newest first, so the new entry leads them.
		seed.getAsJsonArray("Feedback").add(e);
		return msg("True");
	}

	private static JsonObject member(String name) {
		for (JsonElement e : seed.getAsJsonArray("Members")) {
			if (e.getAsJsonObject().get("MemName").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static List<JsonObject> ofClass(String kind, Map<String, String> q) {
		int cls = num(q.get("classid"), -1);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : newestFirst(seed.getAsJsonArray(kind))) {
			if (o.get("ClassId").getAsInt() == cls) {
				out.add(o);
			}
		}
		return out;
	}

	private static List<JsonObject> newestFirst(JsonArray a) {
		List<JsonObject> out = new ArrayList<>();
		a.forEach(e -> out.add(e.getAsJsonObject()));
		out.sort(Comparator.comparingLong((JsonObject o) -> millis(o.get("AddTime").getAsString())).reversed());
		return out;
	}

	private static long millis(String date) {
		Matcher m = DATE.matcher(date);
		return m.matches() ? Long.parseLong(m.group(1)) : 0;
	}

	private static JsonArray page(List<JsonObject> all, Map<String, String> q, int defaultSize) {
		int size = Math.max(1, num(q.get("pagesize"), defaultSize));
		int from = (Math.max(1, num(q.get("page"), 1)) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			a.add(all.get(i));
		}
		return a;
	}

	private static Object byId(String kind, Map<String, String> q) {
		int id = num(q.get("id"), Integer.MIN_VALUE);
		for (JsonElement e : seed.getAsJsonArray(kind)) {
			if (e.getAsJsonObject().get("Id").getAsInt() == id) {
				return e;
			}
		}
		return JsonNull.EMPTY;
	}

	private static JsonObject count(int n) {
		JsonObject o = new JsonObject();
		o.addProperty("Count", String.valueOf(n));
		return o;
	}

	private static JsonObject msg(String s) {
		JsonObject o = new JsonObject();
		o.addProperty("MSG", s);
		return o;
	}

	private static String[] html(String title, String body) {
		return new String[] { "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>" };
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Form/query parameters, keys lower-cased; values URL-decoded, or raw when decoding fails. */
	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static int num(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static byte[] png(String name, int w, int h) throws IOException {
		w = Math.min(Math.max(w, 1), 2048);
		h = Math.min(Math.max(h, 1), 2048);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.55f, 0.85f);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}
}
