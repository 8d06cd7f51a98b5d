/*
 * Stand-in for the app's remote servers: the API hosts its requests name (api.*.example: splash ad,
 * home rows, notifications, version check, device registration, specials, series, episodes, site rules),
 * the video sites whose episode pages the site rules read (page with <video src=m3u8>, playlist, segments),
 * the web pages and the images the data names. Test code only; its data is stubs/server/catalogue.json.
 * Reached as an HTTP proxy (JVM http.proxyHost=127.0.0.1, http.proxyPort=<port>) or directly.
 * Run: java contentserver.ContentServer [port]   (prints the port; 0 or none = a free port)
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ContentServer extends NanoHTTPD {

	private static final Pattern VIDEO = Pattern.compile("/anime/(\\d+)/(\\d+)(\\.html|\\.m3u8|/(\\d+)\\.ts)");
	private static final int SEGMENTS = 3;
	private static final int SEGMENT_SECONDS = 10;

	private final JsonObject cat;
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

	public ContentServer(int port, JsonObject catalogue) {
		super("127.0.0.1", port);
		cat = catalogue;
	}

	/** Starts a server on the port (0 = a free one) with stubs/server/catalogue.json (or -Dcontentserver.catalogue). */
	public static ContentServer start(int port) throws IOException {
		String file = System.getProperty("contentserver.catalogue", "stubs/server/catalogue.json");
		try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			ContentServer server = new ContentServer(port, JsonParser.parseReader(r).getAsJsonObject());
			server.start();
			return server;
		}
	}

	/** Points the JVM's http proxy at this server, so the app's own URLs reach it. */
	public ContentServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getListeningPort()));
		return this;
	}

	/** The params of every POST /app/login/device received, oldest first. */
	public List<Map<String, String>> getRegistrations() {
		return registrations;
	}

	public static void main(String[] args) throws Exception {
		ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.getListeningPort());
		Thread.currentThread().join();
	}

	@Override
	public Response serve(IHTTPSession session) {
		try {
			if (session.getMethod() == Method.POST) {
				session.parseBody(new HashMap<String, String>());
			}
			Map<String, String> p = new HashMap<>(session.getParms());
			p.remove("NanoHttpd.QUERY_STRING");
			String path = session.getUri();
			if (path.startsWith("http://") || path.startsWith("https://")) {
				int slash = path.indexOf('/', path.indexOf("//") + 2);
				path = slash < 0 ? "/" : path.substring(slash);
			}
			return route(session.getMethod(), path, p);
		} catch (Exception e) {
			return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
		}
	}

	private Response route(Method method, String path, Map<String, String> p) throws IOException {
		switch (path) {
			case "/app/advertise/list":
				return ad(p);
			case "/portalapp/anime/index":
				return home();
			case "/app/notification/list":
				return notifications(p);
			case "/app/update/getversion":
				return version();
			case "/app/login/device":
				return device(method, p);
			case "/app/anime/special/details":
				return specialDetails(p);
			case "/animeapp/anime/special/list":
				return specialList(p);
			case "/app/anime/tag":
				return tag(p);
			case "/app/anime/tagdetail":
				return tagDetail(p);
			case "/app/video/configurations":
				return ok(cat.get("rules"), null);
		}
		if (path.endsWith(".png") || path.endsWith(".jpg")) {
			return new Response(Response.Status.OK, "image/png", new ByteArrayInputStream(png(160, 90, path.hashCode())));
		}
		if (path.startsWith("/page/") && path.endsWith(".html")) {
			return page(path.substring(6, path.length() - 5));
		}
		Matcher m = VIDEO.matcher(path);
		if (m.matches()) {
			return video(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), m.group(3), m.group(4));
		}
		return notFound(path);
	}

	// ---- API ----

	private Response ad(Map<String, String> p) {
		String adtype = p.containsKey("adtype") ? p.get("adtype") : "0";
		for (JsonElement ad : cat.getAsJsonArray("ads")) {
			if (adtype.equals(ad.getAsJsonObject().get("adtype").getAsString())) {
				return ok(ad, null);
			}
		}
		return ok(JsonNull.INSTANCE, null);
	}

	private Response home() {
		JsonArray rows = new JsonArray();
		for (JsonElement e : cat.getAsJsonArray("home")) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			JsonObject special = find("specials", "specialid", str(row, "ji"));
			if ("8".equals(str(row, "jt")) && special != null) {
				row.addProperty("wikinum", String.valueOf(special.getAsJsonArray("rows").size()));
			}
			rows.add(row);
		}
		JsonArray out = new JsonArray();
		JsonObject page = page(rows, new HashMap<String, String>(), rows.size(), out);
		return ok(rows("rows", out), page);
	}

	private Response notifications(Map<String, String> p) {
		long flagtime = p.containsKey("flagtime") ? Long.parseLong(p.get("flagtime")) : 0;
		JsonArray newer = new JsonArray();
		for (JsonElement e : cat.getAsJsonArray("notifications")) {
			if (e.getAsJsonObject().get("time").getAsLong() > flagtime) {
				newer.add(e);
			}
		}
		JsonArray out = new JsonArray();
		JsonObject page = page(newer, p, 10, out);
		return ok(rows("rows", out), page);
	}

	private Response version() {
		JsonObject body = new JsonObject();
		body.addProperty("msg", "ok");
		body.addProperty("rs", "1");
		body.add("result", cat.getAsJsonObject("version").get("result"));
		body.add("history", cat.getAsJsonObject("version").get("history"));
		return json(Response.Status.OK, body);
	}

	private Response device(Method method, Map<String, String> p) {
		if (method != Method.POST) {
			return fail("POST only");
		}
		registrations.add(p);
		JsonObject result = new JsonObject();
		result.addProperty("deviceid", registrations.size());
		return ok(result, null);
	}

	private Response specialList(Map<String, String> p) {
		JsonArray all = new JsonArray();
		for (JsonElement e : cat.getAsJsonArray("specials")) {
			JsonObject s = e.getAsJsonObject();
			JsonObject item = new JsonObject();
			for (String key : new String[]{"jt", "tipscolor", "readnum", "tips", "picurl", "displaytype", "title", "desc", "replynum"}) {
				item.add(key, s.get(key));
			}
			item.addProperty("ji", s.has("ji") ? str(s, "ji") : str(s, "specialid"));
			all.add(item);
		}
		JsonArray out = new JsonArray();
		JsonObject page = page(all, p, 10, out);
		JsonObject result = rows("rows", out);
		result.add("page", page);
		return ok(result, page);
	}

	private Response specialDetails(Map<String, String> p) {
		JsonObject s = find("specials", "specialid", p.get("specialid"));
		if (s == null) {
			return fail("no special " + p.get("specialid"));
		}
		JsonObject head = new JsonObject();
		for (String key : new String[]{"jt", "picurl", "tipscolor", "tips", "title", "desc"}) {
			head.addProperty(key, str(s, key));
		}
		head.addProperty("ji", str(s, "specialid"));
		JsonArray all = new JsonArray();
		for (JsonElement e : s.getAsJsonArray("rows")) {
			JsonObject row = e.getAsJsonObject();
			all.add(row.has("episode") ? episodeOf(row.get("episode").getAsString()) : row);
		}
		JsonArray out = new JsonArray();
		JsonObject page = page(all, p, 20, out);
		JsonObject result = rows("rows", out);
		result.add("headinfo", head);
		return ok(result, page);
	}

	private Response tag(Map<String, String> p) {
		JsonObject t = find("tags", "tagid", p.get("tagid"));
		if (t == null || !t.has("rows")) {
			return fail("no series list " + p.get("tagid"));
		}
		JsonObject result = new JsonObject();
		for (String key : new String[]{"rows", "theatre"}) {
			JsonArray items = new JsonArray();
			for (JsonElement id : t.getAsJsonArray(key)) {
				JsonObject child = find("tags", "tagid", id.getAsString());
				JsonObject item = new JsonObject();
				for (String k : new String[]{"picurl", "reserved", "tagname", "tagid"}) {
					item.add(k, child.get(k));
				}
				items.add(item);
			}
			result.add(key, items);
		}
		return ok(result, null);
	}

	private Response tagDetail(Map<String, String> p) {
		JsonObject t = find("tags", "tagid", p.get("tagid"));
		if (t == null || !t.has("episodes")) {
			return fail("no episodes for tag " + p.get("tagid"));
		}
		JsonArray all = new JsonArray();
		for (int n = 1; n <= t.get("episodes").getAsInt(); n++) {
			all.add(episode(t, n));
		}
		JsonArray out = new JsonArray();
		JsonObject page = page(all, p, all.size(), out);
		return ok(rows("rows", out), page);
	}

	/** One episode as VideoEntity (also read as TopicsListEntity): its page on the tag's video site. */
	private JsonObject episode(JsonObject t, int n) {
		int tagid = t.get("tagid").getAsInt();
		String base = str(t, "site") + "/anime/" + tagid + "/" + n;
		JsonObject e = new JsonObject();
		e.addProperty("tagid", tagid);
		e.addProperty("tvid", tagid * 1000 + n);
		e.addProperty("tvnumber", n);
		e.addProperty("title", str(t, "tagname") + " 第" + n + "话");
		e.addProperty("domain", str(t, "domain"));
		e.addProperty("url", base + ".html");
		e.addProperty("m3u8", "");
		e.addProperty("picurl", str(cat, "imagehost") + "/episode/" + tagid + "_" + n + ".png");
		e.addProperty("latest", n == t.get("episodes").getAsInt() ? 1 : 0);
		e.addProperty("reserved", str(t, "reserved"));
		e.addProperty("desc", str(t, "desc"));
		return e;
	}

	/** "tagid/n" of a special's row to that episode. */
	private JsonObject episodeOf(String ref) {
		String[] parts = ref.split("/");
		return episode(find("tags", "tagid", parts[0]), Integer.parseInt(parts[1]));
	}

	// ---- web pages and video sites ----

	private Response page(String id) {
		JsonObject pages = cat.getAsJsonObject("pages");
		if (!pages.has(id)) {
			return notFound("/page/" + id + ".html");
		}
		JsonObject pg = pages.getAsJsonObject(id);
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(pg, "title") + "</title></head><body><h1>"
				+ str(pg, "title") + "</h1>" + str(pg, "body") + "</body></html>";
		return new Response(Response.Status.OK, "text/html; charset=utf-8", html);
	}

	private Response video(int tagid, int n, String kind, String segment) {
		JsonObject t = find("tags", "tagid", String.valueOf(tagid));
		if (t == null || !t.has("episodes") || n < 1 || n > t.get("episodes").getAsInt()) {
			return notFound("/anime/" + tagid + "/" + n + kind);
		}
		String base = str(t, "site") + "/anime/" + tagid + "/" + n;
		if (".html".equals(kind)) {
			String title = str(t, "tagname") + " 第" + n + "话";
			return new Response(Response.Status.OK, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
					+ title + "</title></head><body><h1>" + title + "</h1><video id=\"player\" controls src=\"" + base + ".m3u8\"></video></body></html>");
		}
		if (".m3u8".equals(kind)) {
			StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
			for (int i = 0; i < SEGMENTS; i++) {
				m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(base).append('/').append(i).append(".ts\n");
			}
			return new Response(Response.Status.OK, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
		}
		if (Integer.parseInt(segment) >= SEGMENTS) {
			return notFound(base + "/" + segment + ".ts");
		}
		// MPEG-TS null packets: a small, well-formed segment.
		byte[] ts = new byte[188 * 8];
		java.util.Arrays.fill(ts, (byte) 0xFF);
		for (int i = 0; i < ts.length; i += 188) {
			ts[i] = 0x47;
			ts[i + 1] = 0x1F;
			ts[i + 2] = (byte) 0xFF;
			ts[i + 3] = 0x10;
		}
		return new Response(Response.Status.OK, "video/mp2t", new ByteArrayInputStream(ts));
	}

	/** A w x h PNG of one colour taken from seed. */
	private static byte[] png(int w, int h, int seed) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflate = new DeflaterOutputStream(pixels);
		for (int y = 0; y < h; y++) {
			deflate.write(0);
			for (int x = 0; x < w; x++) {
				deflate.write(seed >> 16);
				deflate.write(seed >> 8);
				deflate.write(seed);
			}
		}
		deflate.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
		chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- helpers ----

	/** Copies the pnum/count page of all (pnum < 1 = 1) into out and returns its page block. */
	private static JsonObject page(JsonArray all, Map<String, String> p, int defaultCount, JsonArray out) {
		int count = p.containsKey("count") ? Integer.parseInt(p.get("count")) : defaultCount;
		count = count < 1 ? Math.max(1, defaultCount) : count;
		int cur = Math.max(1, p.containsKey("pnum") ? Integer.parseInt(p.get("pnum")) : 1);
		int total = all.size();
		int max = Math.max(1, (total + count - 1) / count);
		int start = (cur - 1) * count;
		int end = Math.min(total, start + count);
		for (int i = start; i < end; i++) {
			out.add(all.get(i));
		}
		JsonArray displaying = new JsonArray();
		for (int i = 1; i <= max; i++) {
			displaying.add(i);
		}
		JsonObject page = new JsonObject();
		page.addProperty("totalRows", total);
		page.addProperty("lastPage", cur >= max);
		page.addProperty("maxPage", max);
		page.addProperty("curPage", cur);
		page.addProperty("firstPage", cur == 1);
		page.addProperty("pageSize", count);
		page.add("displayingPages", displaying);
		page.addProperty("startRowIdx", start);
		page.addProperty("endRowIdx", Math.max(start, end - 1));
		return page;
	}

	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : cat.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static JsonObject rows(String key, JsonArray rows) {
		JsonObject o = new JsonObject();
		o.add(key, rows);
		return o;
	}

	private static Response ok(JsonElement result, JsonObject page) {
		JsonObject body = new JsonObject();
		body.addProperty("rs", 1);
		body.addProperty("msg", "ok");
		if (page != null) {
			body.add("page", page);
		}
		body.add("result", result);
		return json(Response.Status.OK, body);
	}

	private static Response fail(String msg) {
		JsonObject body = new JsonObject();
		body.addProperty("rs", 0);
		body.addProperty("msg", msg);
		return json(Response.Status.OK, body);
	}

	private static Response notFound(String path) {
		JsonObject body = new JsonObject();
		body.addProperty("rs", 0);
		body.addProperty("msg", "not found: " + path);
		return json(Response.Status.NOT_FOUND, body);
	}

	private static Response json(Response.Status status, JsonObject body) {
		return new Response(status, "application/json; charset=utf-8", body.toString());
	}
}
