// Stand-in for the player SDK's servers (media info, config and its JS package, dispatch, video files), part of the replacement
// backend StubServer. Videos are the seed's "videos" [{vu, name[, ark]}]; every one is offered in two definitions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PlayerRoutes {

	static final String DISPATCH = "http://dispatch-host.example/vod/dispatch";
	static final String FILES = "http://media-host.example/vod/file/";
	static final String JS_PACKAGE = "http://config.videocloud.example/mobile/js/lecloudMobileSdk.zip";
	/** vtype and name of the definitions every video has. */
	static final String[][] DEFINITIONS = { { "21", "标清" }, { "13", "高清" } };

	/** Answers a player request and returns true, or returns false to leave it to StubServer. */
	public static boolean handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = StubServer.form(ex.getRequestURI().getRawQuery());
		JsonObject video = path.startsWith("/gpc/") || path.startsWith("/vod/") ? video(StubServer.v(p, "vu")) : null;
		if (path.equals("/gpc/vod/getPlayInfo") || path.equals("/vod/getPlayInfo")) {
			json(ex, video == null ? error(10, "视频不存在") : media(video, StubServer.v(p, "uu")));
		} else if (path.equals("/mobile/config/vc2.0.txt")) {
			json(ex, config());
		} else if (path.equals("/mobile/js/lecloudMobileSdk.zip")) {
			StubServer.send(ex, 200, "application/zip", jsPackage());
		} else if (path.equals("/vod/dispatch")) {
			if (video == null) {
				StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				String location = FILES + StubServer.v(p, "vu") + "_" + StubServer.v(p, "vtype") + ".mp4";
				StubServer.send(ex, 200, "text/xml; charset=UTF-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
						+ "<dispatch><location>" + location + "</location></dispatch>").getBytes(StandardCharsets.UTF_8));
			}
		} else if (path.startsWith("/vod/file/")) {
			String name = path.substring("/vod/file/".length());
			String vu = name.contains("_") ? name.substring(0, name.indexOf('_')) : name;
			if (video(vu) == null) {
				StubServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				StubServer.send(ex, 200, "video/mp4", videoBytes(vu));
			}
		} else {
			return false;
		}
		return true;
	}

	static JsonObject video(String vu) {
		synchronized (StubServer.class) {
			return StubServer.find("videos", "vu", vu);
		}
	}

	/** The media reply: video info, ad id and the definitions, each with its dispatch address (Base64). */
	static JsonObject media(JsonObject video, String uu) {
		String vu = StubServer.s(video, "vu");
		JsonObject data = new JsonObject();
		data.addProperty("video_id", vu);
		data.addProperty("video_name", StubServer.s(video, "name"));
		data.addProperty("duration", "60");
		data.addProperty("user_id", uu);
		data.addProperty("download", 1);
		data.addProperty("ark_id", StubServer.s(video, "ark"));
		JsonArray list = new JsonArray();
		for (String[] d : DEFINITIONS) {
			JsonObject item = new JsonObject();
			item.addProperty("vtype", d[0]);
			item.addProperty("definition", d[1]);
			String dispatch = DISPATCH + "?vu=" + vu + "&vtype=" + d[0];
			item.addProperty("main_url", Base64.getEncoder().encodeToString(dispatch.getBytes(StandardCharsets.UTF_8)));
			item.addProperty("storePath", "/vod/" + vu + "_" + d[0] + ".mp4");
			list.add(item);
		}
		data.add("video_list", list);
		JsonObject reply = error(0, "");
		reply.add("data", data);
		return reply;
	}

	static JsonObject error(int code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		return o;
	}

	/** LeConfig: load settings and the JS module (its package address and MD5). */
	static JsonObject config() {
		JsonObject load = new JsonObject();
		load.addProperty("timeout", 5000);
		load.addProperty("retryNum", 1);
		JsonObject js = new JsonObject();
		js.addProperty("ver", "1.0.0");
		js.addProperty("url", JS_PACKAGE);
		js.addProperty("md5", md5(jsPackage()));
		JsonObject module = new JsonObject();
		module.add("js", js);
		JsonObject o = new JsonObject();
		o.add("load", load);
		o.add("module", module);
		return o;
	}

	/** The JS package: a zip holding an empty placeholder lecloudMobileSdk.html (the real bridge page cannot be had). */
	static byte[] jsPackage() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				ZipEntry entry = new ZipEntry("lecloudMobileSdk.html");
				entry.setTime(315532800000L);
				zip.putNextEntry(entry);
				zip.write("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body></body></html>"
						.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 16 KiB that depend only on the video id. */
	static byte[] videoBytes(String vu) {
		byte[] bytes = new byte[16 * 1024];
		new Random(vu.hashCode()).nextBytes(bytes);
		return bytes;
	}

	static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void json(HttpExchange ex, JsonElement reply) throws IOException {
		StubServer.send(ex, 200, "application/json; charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}
}
