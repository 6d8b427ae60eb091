// Stands in for the servers the app talks to: the estate360 back end (serverUrl), the AR
// recognition server (/mar) and the position service (/LbsServer/getPosition). A small HTTP server
// on 127.0.0.1 that answers from a data folder (pois.json, settings.json, content/, samples/,
// images/, js/). Paths may carry one leading context segment (e.g. /estatetest/config).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class EstateServer {

	/** First path segments the server answers; any other first segment is taken as a context. */
	private static final Set<String> ROOTS = new LinkedHashSet<String>(Arrays.asList(
			"config", "mar", "poi", "sample", "favourite", "property", "images", "js", "LbsServer"));
	/** Side of the grey grid photos are compared on, and the largest mean difference that matches. */
	private static final int GRID = 16;
	private static final double MATCH_THRESHOLD = 24;
	private static final double EARTH_RADIUS = 6371000;

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final File dataDir;
	private final JsonArray pois;
	private final JsonObject settings;
	private final Map<String, Set<String>> favourites = new ConcurrentHashMap<String, Set<String>>();
	private volatile int version;
	private volatile String username;
	private volatile String password;
	private HttpServer http;
	private ExecutorService executor;

	private EstateServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		pois = JsonParser.parseString(read(new File(dataDir, "pois.json"))).getAsJsonArray();
		settings = JsonParser.parseString(read(new File(dataDir, "settings.json"))).getAsJsonObject();
		version = settings.get("version").getAsInt();
		username = settings.get("username").getAsString();
		password = settings.get("password").getAsString();
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) answering from dataDir. */
	public static EstateServer start(int port, File dataDir) {
		try {
			EstateServer server = new EstateServer(dataDir);
			server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			server.http.createContext("/", server::handle);
			server.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "EstateServer");
				t.setDaemon(true);
				return t;
			});
			server.http.setExecutor(server.executor);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The version /config offers; above the app's versionCode it offers the update. */
	public void setVersion(int version) {
		this.version = version;
	}

	/** The account the position service accepts. */
	public void setAccount(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		EstateServer server = start(port, data);
		System.out.println("EstateServer listening on " + server.baseUrl() + " with data " + data.getAbsolutePath());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			List<String> seg = new ArrayList<String>();
			for (String s : ex.getRequestURI().getPath().split("/")) {
				if (!s.isEmpty()) {
					seg.add(s);
				}
			}
			String context = "";
			if (!seg.isEmpty() && !ROOTS.contains(seg.get(0))) {
				context = "/" + seg.remove(0);
			}
			Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
			String root = seg.isEmpty() ? "" : seg.get(0);
			int n = seg.size();
			if (root.equals("config") && n == 1) {
				JsonObject o = ok();
				o.addProperty("arserver", baseUrl() + context);
				o.addProperty("version", version);
				reply(ex, o, null);
			} else if (root.equals("mar") && n == 1 && "targetsearch".equals(query.get("requesttype"))) {
				targetSearch(ex);
			} else if (root.equals("mar") && n == 1 && "contentretrieve".equals(query.get("requesttype"))) {
				contentRetrieve(ex);
			} else if (root.equals("poi") && n == 3 && seg.get(1).equals("house")) {
				JsonObject poi = poi(seg.get(2));
				if (poi == null) {
					reply(ex, error(0, 1, "no such house"), null);
				} else {
					JsonObject o = ok();
					for (Map.Entry<String, JsonElement> e : poi.getAsJsonObject("house").entrySet()) {
						o.add(e.getKey(), e.getValue());
					}
					o.addProperty("poiid", Integer.parseInt(poi.get("id").getAsString()));
					reply(ex, o, null);
				}
			} else if (root.equals("sample") && n == 3 && seg.get(2).equals("effect")) {
				JsonObject poi = poi(seg.get(1));
				if (poi == null) {
					reply(ex, error(0, 1, "no such house"), null);
				} else {
					JsonObject o = ok();
					o.add("pics", poi.get("effects"));
					reply(ex, o, null);
				}
			} else if (root.equals("favourite") && n == 5 && seg.get(2).equals("add") && seg.get(4).equals("house")) {
				if (poi(seg.get(3)) == null) {
					reply(ex, error(0, 1, "no such house"), null);
				} else {
					favourites.computeIfAbsent(seg.get(1), k -> new LinkedHashSet<String>()).add(seg.get(3));
					reply(ex, ok(), null);
				}
			} else if (root.equals("favourite") && n == 2) {
				favouritePage(ex, seg.get(1));
			} else if (root.equals("property") && (n == 2 || n == 3 && (seg.get(2).equals("rent") || seg.get(2).equals("sale")))
					&& poi(seg.get(1)) != null) {
				propertyPage(ex, poi(seg.get(1)), n == 3 ? seg.get(2) : "");
			} else if ((root.equals("images") || root.equals("js")) && n == 2) {
				File f = dataFile(root, seg.get(1));
				if (f == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, root.equals("js") ? "application/vnd.android.package-archive" : mime(f.getName()),
							Files.readAllBytes(f.toPath()));
				}
			} else if (root.equals("LbsServer") && n == 2 && seg.get(1).equals("getPosition")) {
				position(ex, query);
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** /mar?requesttype=targetsearch: JSON (Json-Length bytes), then the photo in visual mode. */
	private void targetSearch(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		int jsonLength = jsonLength(ex, body);
		JsonObject req = JsonParser.parseString(new String(body, 0, jsonLength, StandardCharsets.UTF_8)).getAsJsonObject();
		byte[] photo = Arrays.copyOfRange(body, jsonLength, body.length);
		int session = req.has("SessionId") ? req.get("SessionId").getAsInt() : 0;
		int uploadType = req.get("UploadDataType").getAsInt();
		long begin = System.currentTimeMillis();

		List<JsonObject> found = new ArrayList<JsonObject>();
		String sample = null;
		if (uploadType == 3) {
			JsonObject loc = req.getAsJsonObject("Location");
			double lon, lat;
			try {
				lon = Double.parseDouble(loc.get("Longitude").getAsString());
				lat = Double.parseDouble(loc.get("Latitude").getAsString());
			} catch (RuntimeException e) {
				reply(ex, error(session, 2, "bad location"), null);
				return;
			}
			double radius = req.get("SearchRadius").getAsDouble();
			for (JsonElement e : pois) {
				JsonObject poi = e.getAsJsonObject();
				if (distance(lon, lat, poi.get("longitude").getAsDouble(), poi.get("latitude").getAsDouble()) <= radius) {
					found.add(poi);
				}
			}
			if (found.isEmpty()) {
				reply(ex, error(session, 1, "NO POI INFO"), null);
				return;
			}
		} else if (uploadType == 2) {
			double[] grid = grid(photo);
			double best = MATCH_THRESHOLD;
			JsonObject match = null;
			for (JsonElement e : pois) {
				JsonObject poi = e.getAsJsonObject();
				for (JsonElement s : poi.getAsJsonArray("samples")) {
					double d = difference(grid, grid(Files.readAllBytes(new File(new File(dataDir, "samples"), s.getAsString()).toPath())));
					if (d <= best) {
						best = d;
						match = poi;
						sample = s.getAsString();
					}
				}
			}
			if (match == null) {
				reply(ex, error(session, 1, "not match the sample!"), null);
				return;
			}
			found.add(match);
		} else {
			reply(ex, error(session, 2, "unknown UploadDataType"), null);
			return;
		}

		JsonObject o = ok();
		o.addProperty("SessionId", session);
		JsonArray poiList = new JsonArray();
		JsonArray contentList = new JsonArray();
		for (JsonObject poi : found) {
			JsonObject p = new JsonObject();
			p.addProperty("PoiId", poi.get("id").getAsString());
			p.addProperty("Name", poi.get("name").getAsString());
			p.addProperty("Longitude", poi.get("longitude").getAsString());
			p.addProperty("Latitude", poi.get("latitude").getAsString());
			poiList.add(p);
			JsonArray content = poi.getAsJsonArray("content");
			for (int i = 0; i < content.size(); i++) {
				JsonObject c = content.get(i).getAsJsonObject();
				String file = c.get("file").getAsString();
				JsonObject a = new JsonObject();
				a.addProperty("ArContentId", poi.get("id").getAsString() + "-" + (i + 1));
				a.addProperty("PoiId", poi.get("id").getAsString());
				a.addProperty("Name", c.get("name").getAsString());
				a.addProperty("Description", c.get("description").getAsString());
				a.addProperty("ContentCategory", 1);
				a.addProperty("SubCategory", 0);
				a.addProperty("DisplayPriority", i + 1);
				a.addProperty("DisplayPosType", 0);
				a.addProperty("ContentMediaType1", c.get("mediaType").getAsInt());
				a.addProperty("ContentLength1", new File(new File(dataDir, "content"), file).length());
				a.addProperty("ContentFileKey1", file);
				a.addProperty("ContentMediaType2", 0);
				a.addProperty("ContentLength2", 0);
				a.addProperty("ContentFileKey2", "");
				contentList.add(a);
			}
		}
		byte[] keyFrame = null;
		if (sample != null && req.has("GetKeyFrameInd") && req.get("GetKeyFrameInd").getAsInt() == 1) {
			keyFrame = Files.readAllBytes(new File(new File(dataDir, "samples"), sample).toPath());
			JsonArray frames = new JsonArray();
			JsonObject k = new JsonObject();
			k.addProperty("fwSamplePicId", sample);
			k.addProperty("ImgLength", keyFrame.length);
			frames.add(k);
			o.addProperty("KeyFrameCount", 1);
			o.addProperty("CurKeyFrameIndex", 0);
			o.add("KeyFrameList", frames);
		} else {
			o.addProperty("KeyFrameCount", 0);
		}
		o.addProperty("DataFileLength", keyFrame == null ? 0 : keyFrame.length);
		o.addProperty("PoiCount", poiList.size());
		o.add("PoiList", poiList);
		o.addProperty("ArContentCount", contentList.size());
		o.add("ArContentList", contentList);
		o.addProperty("RecognitionDelay", System.currentTimeMillis() - begin);
		reply(ex, o, keyFrame);
	}

	/** /mar?requesttype=contentretrieve: the JSON, then each file's bytes in FileLengthList order. */
	private void contentRetrieve(HttpExchange ex) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		JsonObject req = JsonParser.parseString(new String(body, 0, jsonLength(ex, body), StandardCharsets.UTF_8)).getAsJsonObject();
		int session = req.has("SessionId") ? req.get("SessionId").getAsInt() : 0;
		JsonArray lengths = new JsonArray();
		ByteArrayOutputStream files = new ByteArrayOutputStream();
		JsonArray uris = req.has("ContentFileUriList") ? req.getAsJsonArray("ContentFileUriList") : new JsonArray();
		for (JsonElement e : uris) {
			String uri = e.getAsJsonObject().get("ContentFileUri").getAsString();
			File f = dataFile("content", uri.substring(uri.lastIndexOf('/') + 1));
			if (f == null) {
				reply(ex, error(session, 1, "no such content: " + uri), null);
				return;
			}
			byte[] bytes = Files.readAllBytes(f.toPath());
			JsonObject l = new JsonObject();
			l.addProperty("ContentFileUri", uri);
			l.addProperty("FileName", f.getName().toLowerCase());
			l.addProperty("FileLength", bytes.length);
			lengths.add(l);
			files.write(bytes);
		}
		JsonObject o = ok();
		o.addProperty("SessionId", session);
		o.addProperty("ArContentFileCount", lengths.size());
		o.addProperty("DataFileLength", files.size());
		o.add("FileLengthList", lengths);
		reply(ex, o, files.toByteArray());
	}

	/** /LbsServer/getPosition?num=&username=&password=: the stored position of that number. */
	private void position(HttpExchange ex, Map<String, String> query) throws IOException {
		if (!username.equals(query.get("username")) || !password.equals(query.get("password"))) {
			reply(ex, error(0, 1, "invalid username or password"), null);
			return;
		}
		for (JsonElement e : settings.getAsJsonArray("positions")) {
			JsonObject p = e.getAsJsonObject();
			if (p.get("Number").getAsString().equals(query.get("num"))) {
				JsonObject o = ok();
				for (Map.Entry<String, JsonElement> f : p.entrySet()) {
					o.add(f.getKey(), f.getValue());
				}
				reply(ex, o, null);
				return;
			}
		}
		reply(ex, error(0, 2, "no position for number"), null);
	}

	private void favouritePage(HttpExchange ex, String phone) throws IOException {
		StringBuilder list = new StringBuilder();
		Set<String> ids = favourites.get(phone);
		if (ids != null) {
			for (String id : ids) {
				JsonObject poi = poi(id);
				list.append("<li><a href=\"../property/").append(id).append("\">")
						.append(esc(poi.get("name").getAsString())).append("</a> ")
						.append(esc(poi.getAsJsonObject("house").get("price").getAsString())).append("元/平米</li>\n");
			}
		}
		String html = page("我的收藏", "<p id=\"phone\"></p><script>document.getElementById('phone').textContent = app('phonenum');</script>\n"
				+ (list.length() == 0 ? "<p>暂无收藏</p>" : "<ul id=\"favourites\">\n" + list + "</ul>"));
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private void propertyPage(HttpExchange ex, JsonObject poi, String kind) throws IOException {
		JsonObject h = poi.getAsJsonObject("house");
		String id = poi.get("id").getAsString();
		String name = esc(poi.get("name").getAsString());
		String body;
		if (kind.equals("rent")) {
			body = "<p>出租房源：" + h.get("rentCount").getAsInt() + " 套</p>";
		} else if (kind.equals("sale")) {
			body = "<p>出售房源：" + h.get("saleCount").getAsInt() + " 套</p>";
		} else {
			body = "<img src=\"../images/" + h.get("icon").getAsString().substring(h.get("icon").getAsString().lastIndexOf('/') + 1) + "\"/>\n"
					+ "<p>价格：" + esc(h.get("price").getAsString()) + "元/平米</p>\n"
					+ "<p>日期：" + esc(h.get("date").getAsString()) + "</p>\n"
					+ "<p>样板间：" + esc(h.get("sample").getAsString()) + "</p>\n"
					+ "<p>" + (h.get("insale").getAsInt() == 1 ? "在售" : "售罄") + "</p>\n"
					+ "<p><a href=\"" + id + "/rent\">出租 " + h.get("rentCount").getAsInt() + "</a> "
					+ "<a href=\"" + id + "/sale\">出售 " + h.get("saleCount").getAsInt() + "</a></p>\n"
					+ "<p><a href=\"javascript:app('startActivity', ['com.talletia.estate360.ImagesBrowserActivity', '/sample/" + id + "/effect', '"
					+ name + "效果图'])\">效果图</a></p>";
		}
		String html = page(name + (kind.equals("rent") ? " 出租" : kind.equals("sale") ? " 出售" : ""), body);
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A page of the app's web views; app(action, args) calls the app's EStatePlugin through the Cordova bridge. */
	private static String page(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"/><title>" + title + "</title>\n<script>function app(action, args) {"
				+ " return JSON.parse(window.cordovaBridge.exec('EStatePlugin', action, JSON.stringify(args || []), 'cb' + Date.now())).message; }"
				+ "</script></head>\n<body><h1>" + title + "</h1>\n" + body
				+ "\n<p><a href=\"javascript:app('backHistory')\">返回</a></p>\n</body></html>\n";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private JsonObject poi(String id) {
		for (JsonElement e : pois) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A plain file name inside dataDir/folder, or null. */
	private File dataFile(String folder, String name) {
		if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) {
			return null;
		}
		File f = new File(new File(dataDir, folder), name);
		return f.isFile() ? f : null;
	}

	private static String mime(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
	}

	private static int jsonLength(HttpExchange ex, byte[] body) {
		String h = ex.getRequestHeaders().getFirst("Json-Length");
		int length = h == null ? body.length : Integer.parseInt(h.trim());
		return Math.min(length, body.length);
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/** The image scaled down to a GRID x GRID grey grid, or null if it does not decode. */
	static double[] grid(byte[] image) throws IOException {
		BufferedImage src = image.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(image));
		if (src == null) {
			return null;
		}
		BufferedImage small = new BufferedImage(GRID, GRID, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = small.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, GRID, GRID, null);
		g.dispose();
		double[] grid = new double[GRID * GRID];
		for (int i = 0; i < grid.length; i++) {
			grid[i] = small.getRaster().getSample(i % GRID, i / GRID, 0);
		}
		return grid;
	}

	/** Mean absolute difference of two grids; a photo that does not decode never matches. */
	static double difference(double[] a, double[] b) {
		if (a == null || b == null) {
			return Double.MAX_VALUE;
		}
		double sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum += Math.abs(a[i] - b[i]);
		}
		return sum / a.length;
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("ResultCode", 0);
		return o;
	}

	private static JsonObject error(int session, int code, String reason) {
		JsonObject o = new JsonObject();
		o.addProperty("SessionId", session);
		o.addProperty("ResultCode", code);
		o.addProperty("ErrorReason", reason);
		return o;
	}

	/**
	 * A JSON reply: header Json-Length = the JSON's UTF-8 byte length, body = the JSON then the
	 * appended bytes. "ResultCode": 0 keeps one space after the colon (the client reads the digit
	 * 13 characters after the key).
	 */
	private void reply(HttpExchange ex, JsonObject o, byte[] tail) throws IOException {
		byte[] json = gson.toJson(o).replaceFirst("\"ResultCode\":", "\"ResultCode\": ").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Json-Length", String.valueOf(json.length));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(json);
		if (tail != null) {
			out.write(tail);
		}
		send(ex, 200, "application/json; charset=utf-8", out.toByteArray());
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
				q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return q;
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
