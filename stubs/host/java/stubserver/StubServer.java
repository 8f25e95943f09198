// Stand-in replacement for the app's backend (which cannot be had): one in-memory HTTP server, seeded from stubs/host/seed.json, routed by path whatever the host.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers every request the app sends (users, courses, school levels, materials, cart, addresses,
 * orders, pictures) from state kept in memory. Requests reach it through the JVM's HTTP proxy
 * settings, so only the path counts. JSON goes out with charset=UTF-8 and nothing cacheable.
 */
public class StubServer {

	static final List<String> USER_STRINGS = Arrays.asList("signature", "yhId", "xingbie", "meilei", "rz",
			"sfz", "xsz", "byz", "favicon", "regionname", "academyname", "facultyname", "careername", "bkacademy",
			"bkcareer", "describes", "label", "region", "academy", "faculty", "career", "userName", "email",
			"qqNumber", "registrationDate", "pwd", "phoneNumber");
	static final List<String> USER_INTS = Arrays.asList("userId", "status", "kind", "renzheng", "sc", "sex");
	/** What /user/xggrzl may change (the fields of the profile editor). */
	static final List<String> EDITABLE = Arrays.asList("userName", "sex", "signature", "kind", "regionname",
			"academyname", "facultyname", "careername", "qqNumber", "email", "label", "describes", "bkacademy",
			"bkcareer");
	static final List<String> COURSE_STRINGS = Arrays.asList("courseHttp", "courseSx", "courseLx", "courseMs",
			"coursePic", "sctime", "shdx", "courseName", "sum", "kkTime");
	static final List<String> COURSE_INTS = Arrays.asList("userId", "tj", "courseId");

	private static HttpServer server;
	private static int port;
	private static JsonObject data;
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int uploadSeq;

	public static synchronized int start() {
		if (server != null) {
			return port;
		}
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.createContext("/", StubServer::dispatch);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		port = server.getAddress().getPort();
		return port;
	}

	/** Reloads the seed: every change made through requests is dropped. */
	public static synchronized void reset() {
		File seed = new File("stubs/host/seed.json");
		try (InputStreamReader in = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("seed " + seed.getAbsolutePath(), e);
		}
		for (JsonElement u : arr("users")) {
			fill(u.getAsJsonObject(), USER_STRINGS, USER_INTS);
		}
		for (JsonElement c : arr("courses")) {
			fill(c.getAsJsonObject(), COURSE_STRINGS, COURSE_INTS);
		}
		uploads.clear();
		uploadSeq = 0;
	}

	/** The live state (users, courses, levels, materials, cart, addresses, orders, purchases, videos). */
	public static JsonObject data() {
		return data;
	}

	static void dispatch(HttpExchange ex) throws IOException {
		try {
			if (PlayerRoutes.handle(ex)) {
				return;
			}
			String path = ex.getRequestURI().getPath();
			String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.startsWith("application/json")) {
				p.putAll(form(raw));
			}
			if (path.startsWith("/upload/") || path.startsWith("/kecheng/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				byte[] pic;
				synchronized (StubServer.class) {
					pic = uploads.get(name);
				}
				if (pic == null) {
					pic = png(name);
				}
				send(ex, 200, (pic[0] & 0xff) == 0xff ? "image/jpeg" : "image/png", pic);
				return;
			}
			Object reply;
			synchronized (StubServer.class) {
				reply = route(path, p, raw);
			}
			if (reply == null) {
				send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, (reply instanceof JsonElement ? "application/json" : "text/plain") + "; charset=UTF-8",
						reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** content: the request body, a JSON list for the cart's updatequan and deleteforid. */
	static Object route(String path, Map<String, String> p, String content) {
		JsonObject u;
		switch (path) {
		case "/user/login":
			u = find("users", "phoneNumber", v(p, "phoneNumber"));
			return u != null && s(u, "pwd").equals(v(p, "pwd")) ? userReply(u) : failed();
		case "/user/add":
			if (v(p, "phoneNumber").isEmpty() || v(p, "pwd").isEmpty() || find("users", "phoneNumber", v(p, "phoneNumber")) != null) {
				return msg("-1");
			}
			u = new JsonObject();
			u.addProperty("userId", nextId("users", "userId"));
			u.addProperty("phoneNumber", v(p, "phoneNumber"));
			u.addProperty("pwd", v(p, "pwd"));
			u.addProperty("registrationDate", LocalDate.now().toString());
			arr("users").add(fill(u, USER_STRINGS, USER_INTS));
			return msg("1");
		case "/user/xgmm":
			u = find("users", "phoneNumber", v(p, "phoneNumber"));
			if (u == null || v(p, "pwd").isEmpty()) {
				return msg("-1");
			}
			u.addProperty("pwd", v(p, "pwd"));
			return msg("1");
		case "/user/xzhxy":
			u = find("users", "userId", v(p, "userId"));
			if (u == null) {
				return msg("0");
			}
			u.addProperty("status", Integer.parseInt(v(p, "sf")));
			return msg("1");
		case "/user/grzsy":
			u = find("users", "userId", v(p, "userId"));
			return u == null ? failed() : wrap("user", u);
		case "/user/xggrzl":
			u = find("users", "phoneNumber", v(p, "phoneNumber"));
			if (u == null) {
				return failed();
			}
			for (String f : EDITABLE) {
				if (USER_INTS.contains(f) && p.containsKey(f)) {
					u.addProperty(f, Integer.parseInt(p.get(f)));
				} else if (p.containsKey(f)) {
					u.addProperty(f, p.get(f));
				}
			}
			return userReply(u);
		case "/user/sctx":
		case "/user/sqrz":
			u = find("users", "userId", v(p, "userId"));
			if (u == null || v(p, "pic").isEmpty()) {
				return failed();
			}
			byte[] pic = Base64.getMimeDecoder().decode(v(p, "pic"));
			String name = (path.endsWith("sctx") ? "tx" : "rz") + s(u, "userId") + "_" + (++uploadSeq)
					+ ((pic.length > 0 && (pic[0] & 0xff) == 0xff) ? ".jpg" : ".png");
			uploads.put(name, pic);
			if (path.endsWith("sctx")) {
				u.addProperty("favicon", name);
			} else {
				u.addProperty("rz", name);
				u.addProperty("renzheng", 1);
			}
			return userReply(u);
		case "/course/zkc":
			return wrap("kecheng", select("courses", "courseLx", v(p, "courseLx")));
		case "/course/kczsy":
			return wrap("kczsy", select("courses", "userId", v(p, "userId")));
		case "/course/shiping": {
			JsonArray bought = new JsonArray();
			for (JsonElement id : perUser("purchases", v(p, "userid"))) {
				JsonObject c = find("courses", "courseId", id.getAsString());
				if (c != null) {
					bought.add(c);
				}
			}
			return wrap("kecheng", bought);
		}
		case "/school/city":
		case "/schoolinfo/toplevel":
			return wrap("city", levels("0"));
		case "/school/yyz":
		case "/schoolinfo/lowerlevel":
			return wrap("yyz", levels(v(p, "dfid")));
		case "/school/zhaoxuezhang": {
			JsonArray found = new JsonArray();
			for (JsonElement e : arr("users")) {
				JsonObject s = e.getAsJsonObject();
				boolean match = s.get("status").getAsInt() == 2;
				for (String f : Arrays.asList("regionname", "academyname", "facultyname", "careername")) {
					match &= v(p, f).isEmpty() || s(s, f).trim().equals(v(p, f).trim());
				}
				if (match) {
					found.add(s);
				}
			}
			return wrap("jieguo", found);
		}
		case "/schoolinfo/zzl":
			return wrap("zl", select("materials", "schoolAcademyMajorID", v(p, "dfid")));
		case "/shop_cart/find": {
			JsonArray rows = new JsonArray();
			for (JsonElement e : select("cart", "userId", v(p, "userid"))) {
				JsonObject row = e.getAsJsonObject().deepCopy();
				JsonObject m = find("materials", "id", s(row, "commodityId"));
				if (m != null) {
					row.addProperty("commodityType", s(m, "type"));
					row.addProperty("commodityName", s(m, "courseName"));
					row.addProperty("commodityPrice", Double.parseDouble(s(m, "price")));
					rows.add(row);
				}
			}
			return rows;
		}
		case "/shop_cart/addwot": {
			JsonObject item = JsonParser.parseString(v(p, "json")).getAsJsonObject();
			if (v(p, "userid").isEmpty() || find("materials", "id", s(item, "commodityId")) == null) {
				return "false";
			}
			int qty = Integer.parseInt(s(item, "commodityQuantity"));
			for (JsonElement e : select("cart", "userId", v(p, "userid"))) {
				JsonObject row = e.getAsJsonObject();
				if (s(row, "commodityId").equals(s(item, "commodityId"))) {
					row.addProperty("commodityQuantity", row.get("commodityQuantity").getAsInt() + qty);
					return "true";
				}
			}
			JsonObject row = new JsonObject();
			row.addProperty("cartId", String.valueOf(nextId("cart", "cartId")));
			row.addProperty("userId", Integer.parseInt(v(p, "userid")));
			row.addProperty("commodityId", Integer.parseInt(s(item, "commodityId")));
			row.addProperty("commodityQuantity", qty);
			arr("cart").add(row);
			return "true";
		}
		case "/shop_cart/updatequan":
			for (JsonElement e : list(content)) {
				JsonObject row = find("cart", "cartId", s(e.getAsJsonObject(), "cartId"));
				if (row != null) {
					row.addProperty("commodityQuantity", Integer.parseInt(s(e.getAsJsonObject(), "commodityQuantity")));
				}
			}
			return "true";
		case "/shop_cart/deleteforid":
			for (JsonElement id : list(content)) {
				JsonObject row = find("cart", "cartId", id.getAsString());
				if (row != null) {
					arr("cart").remove(row);
				}
			}
			return "true";
		case "/useradd/find":
			return select("addresses", "userId", v(p, "userid"));
		case "/useradd/addwot": {
			if (v(p, "userid").isEmpty()) {
				return "false";
			}
			JsonObject a = new JsonObject();
			a.addProperty("addressId", String.valueOf(nextId("addresses", "addressId")));
			a.addProperty("userId", v(p, "userid"));
			for (String f : Arrays.asList("province", "city", "county", "zipCode", "street", "detailAdd", "contacts", "contactNum")) {
				a.addProperty(f, v(p, f));
			}
			a.addProperty("status", select("addresses", "userId", v(p, "userid")).size() == 0 ? "默认" : "非默认");
			arr("addresses").add(a);
			return "true";
		}
		case "/useradd/deletewot":
		case "/useradd/setstatuswot": {
			JsonObject a = find("addresses", "addressId", v(p, "addId"));
			if (a == null || !s(a, "userId").equals(v(p, "userid"))) {
				return "false";
			}
			if (path.endsWith("deletewot")) {
				arr("addresses").remove(a);
				JsonArray rest = select("addresses", "userId", v(p, "userid"));
				if (s(a, "status").equals("默认") && rest.size() > 0) {
					rest.get(0).getAsJsonObject().addProperty("status", "默认");
				}
			} else {
				for (JsonElement e : select("addresses", "userId", v(p, "userid"))) {
					e.getAsJsonObject().addProperty("status", e == a ? "默认" : "非默认");
				}
			}
			return "true";
		}
		case "/paydet/payclearwot": {
			if (v(p, "userid").isEmpty()) {
				return "false";
			}
			JsonArray orders = perUser("orders", v(p, "userid"));
			for (JsonElement e : list(v(p, "json"))) {
				JsonObject i = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("content", s(i, i.has("commodityName") ? "commodityName" : "courseName"));
				o.addProperty("type", i.has("commodityType") ? s(i, "commodityType") : i.has("courseHttp") ? "视频课" : s(i, "type"));
				o.addProperty("quantity", i.has("commodityQuantity") ? i.get("commodityQuantity").getAsInt() : i.has("num") ? i.get("num").getAsInt() : 1);
				o.addProperty("price", Double.parseDouble(s(i, i.has("commodityPrice") ? "commodityPrice" : i.has("sum") ? "sum" : "price")));
				o.addProperty("state", "未支付");
				if (!orders.contains(o)) { // the checkout screens send the same list on every start
					orders.add(o);
				}
			}
			return "true";
		}
		case "/paydet/find":
			return perUser("orders", v(p, "userid"));
		default:
			return null;
		}
	}

	// ---- replies ----

	static JsonObject msg(String m) {
		JsonObject o = new JsonObject();
		o.addProperty("msg", m);
		return o;
	}

	static JsonObject failed() {
		JsonObject o = msg("-1");
		o.addProperty("obj", -1);
		return o;
	}

	static JsonObject wrap(String key, JsonElement value) {
		JsonObject o = msg("1");
		JsonObject obj = new JsonObject();
		obj.add(key, value);
		o.add("obj", obj);
		return o;
	}

	static JsonObject userReply(JsonObject u) {
		return wrap("tlyh", u);
	}

	// ---- state ----

	static JsonArray arr(String key) {
		if (!data.has(key)) {
			data.add(key, new JsonArray());
		}
		return data.getAsJsonArray(key);
	}

	/** The list kept for one user under a top-level object (purchases, orders), made on first use. */
	static JsonArray perUser(String key, String userid) {
		if (!data.has(key)) {
			data.add(key, new JsonObject());
		}
		JsonObject m = data.getAsJsonObject(key);
		if (userid.isEmpty()) {
			return new JsonArray();
		}
		if (!m.has(userid)) {
			m.add(userid, new JsonArray());
		}
		return m.getAsJsonArray(userid);
	}

	static JsonObject find(String key, String field, String value) {
		for (JsonElement e : arr(key)) {
			if (s(e.getAsJsonObject(), field).equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Items whose field equals value (an absent value selects none). */
	static JsonArray select(String key, String field, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr(key)) {
			if (!value.isEmpty() && s(e.getAsJsonObject(), field).equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	/** Children of a level id as {dfid, name}; "0" is the root. */
	static JsonArray levels(String parent) {
		JsonArray out = new JsonArray();
		for (JsonElement e : arr("levels")) {
			JsonObject l = e.getAsJsonObject();
			if (!parent.isEmpty() && s(l, "up").equals(parent)) {
				JsonObject item = new JsonObject();
				item.addProperty("dfid", s(l, "dfid"));
				item.addProperty("name", s(l, "name"));
				out.add(item);
			}
		}
		return out;
	}

	static int nextId(String key, String field) {
		int max = 0;
		for (JsonElement e : arr(key)) {
			max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), field)));
		}
		return max + 1;
	}

	static JsonObject fill(JsonObject o, List<String> strings, List<String> ints) {
		for (String f : strings) {
			if (!o.has(f) || o.get(f).isJsonNull()) {
				o.addProperty(f, "");
			}
		}
		for (String f : ints) {
			if (!o.has(f) || o.get(f).isJsonNull()) {
				o.addProperty(f, 0);
			}
		}
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
	}

	/** A request value, with "null" (what the app's cache gives for an unset one) read as absent. */
	static String v(Map<String, String> p, String key) {
		String s = p.get(key);
		return s == null || s.equals("null") ? "" : s;
	}

	/** A JSON list as the app writes it (Gson, or its beans' toString): read leniently. */
	static JsonArray list(String text) {
		return JsonParser.parseString(text).getAsJsonArray();
	}

	// ---- HTTP ----

	static Map<String, String> form(String raw) {
		Map<String, String> m = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) {
			return m;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			try {
				m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (IOException | IllegalArgumentException e) {
				m.put(pair.substring(0, Math.max(eq, 0)), eq < 0 ? "" : pair.substring(eq + 1));
			}
		}
		return m;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}

	/** Placeholder picture: one solid disc on a light ground, its colour taken from the file name. */
	static byte[] png(String name) {
		int w = 96, h = 96, c = name.hashCode() * 0x9E3779B1;
		byte[] rows = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3, dx = x - w / 2, dy = y - h / 2;
				boolean in = dx * dx + dy * dy < 36 * 36;
				rows[i] = (byte) (in ? 40 + (c & 0x9f) : 0xee);
				rows[i + 1] = (byte) (in ? 40 + (c >> 8 & 0x9f) : 0xee);
				rows[i + 2] = (byte) (in ? 40 + (c >> 16 & 0x9f) : 0xee);
			}
		}
		try {
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(rows);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
			chunk(out, "IDAT", z.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		d.writeInt(body.length);
		d.write(t);
		d.write(body);
		d.writeInt((int) crc.getValue());
	}
}
