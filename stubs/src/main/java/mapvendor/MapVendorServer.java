/*
 * Stand-in for the map vendor's servers that the city map suite (002_unnamed) calls: the search and registration
 * API (POST /cormorant/local) and the tile server (GET /MapApp/1.6J/{z}/{x/10}_{y/10}/{x%10}_{y%10}.png). One small
 * local HTTP server answers both from its data file (MapData) by real work: a keyword search matches names, a nearby
 * search ranks by distance, a transfer finds a direct bus line or one change, a line lookup matches line names.
 * Tiles are blank 128x128 PNGs. The app's fixed hosts reach it as an HTTP proxy (http.proxyHost/Port). Billing stays
 * in force: the registration answers with the terms of an unpaid user on a trial, fixed here and not in the data file,
 * and the SMS stand-in (org.microemu.cldc.sms.Connection) cannot pay the payment number those terms name.
 * main(args) starts it and then MicroEmulator with the same arguments.
 */
package mapvendor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import mapvendor.MapData.Line;
import mapvendor.MapData.Place;

public final class MapVendorServer implements HttpHandler {
	private static final Pattern TILE = Pattern.compile("/MapApp/1\\.6J/(\\d+)/(\\d+)_(\\d+)/(\\d)_(\\d)\\.png");
	/** The premium number the terms of use name for payment; the phone has no credit for it. */
	public static final String PAYMENT_NUMBER = "10661234";
	private final MapData data;
	private final byte[] tile;
	private final HttpServer server;

	private MapVendorServer(MapData data) throws IOException {
		this.data = data;
		BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0xf2efe9));
		g.fillRect(0, 0, 128, 128);
		g.setColor(new Color(0xe0dcd5));
		g.drawRect(0, 0, 127, 127);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		tile = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Starts the server on a free port of this machine with the data file named by mapvendor.data (else the one in
	 * the jar) and points this JVM's HTTP proxy at it. Returns the port.
	 */
	public static int start() throws IOException {
		String file = System.getProperty("mapvendor.data");
		InputStream in = file == null ? MapVendorServer.class.getResourceAsStream("mapdata.txt")
				: new FileInputStream(new File(file));
		MapData data;
		try {
			data = MapData.read(in);
		} finally {
			in.close();
		}
		int port = new MapVendorServer(data).server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws Exception {
		start();
		org.microemu.app.Main.main(args);
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Matcher m = TILE.matcher(path);
			if (path.equals("/cormorant/local") && exchange.getRequestMethod().equals("POST")) {
				byte[] body = readAll(exchange.getRequestBody());
				send(exchange, 200, answer(parseForm(new String(body, StandardCharsets.ISO_8859_1))));
			} else if (path.equals("/cormorant/local")) {
				send(exchange, 200, "ok".getBytes(StandardCharsets.US_ASCII));
			} else if (m.matches()) {
				sendTile(exchange, m);
			} else {
				send(exchange, 404, new byte[0]);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, new byte[0]);
		} finally {
			exchange.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Form fields k=v joined by "&", each URL-encoded in UTF-8; the padding field dummy is left out. */
	static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && !pair.startsWith("dummy=")) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1),
						"UTF-8"));
			}
		}
		return form;
	}

	/** A blank tile for zooms 5 to 16 within the world; a Range of bytes=N- gets the rest of it. */
	private void sendTile(HttpExchange exchange, Matcher m) throws IOException {
		int zoom = Integer.parseInt(m.group(1));
		long x = Long.parseLong(m.group(2)) * 10 + Integer.parseInt(m.group(4));
		long y = Long.parseLong(m.group(3)) * 10 + Integer.parseInt(m.group(5));
		if (zoom < 5 || zoom > 16 || x >= 1L << zoom || y >= 1L << zoom) {
			send(exchange, 404, new byte[0]);
			return;
		}
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		if (range == null || !range.startsWith("bytes=") || !range.endsWith("-")) {
			send(exchange, 200, tile);
			return;
		}
		int from = Integer.parseInt(range.substring(6, range.length() - 1));
		if (from >= tile.length) {
			send(exchange, 416, new byte[0]);
			return;
		}
		byte[] rest = new byte[tile.length - from];
		System.arraycopy(tile, from, rest, 0, rest.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (tile.length - 1) + "/" + tile.length);
		send(exchange, 206, rest);
	}

	/** The answer to one request, by its type at; compressed while the client has no terms of use yet (z=1). */
	byte[] answer(Map<String, String> form) throws IOException {
		String at = form.get("at");
		int city = parseInt(form.get("ci"), 0);
		Answer a = new Answer();
		if ("g".equals(at)) {
			a.registration(data);
		} else if ("k".equals(at)) {
			a.update(data, form.get("ver"));
			a.places(search(city, form), parseInt(form.get("i"), 0), parseInt(form.get("s"), 9));
		} else if ("b".equals(at)) {
			transfer(a, city, form);
		} else if ("s".equals(at)) {
			lines(a, city, form);
		} else {
			throw new IllegalArgumentException("unknown request type at=" + at);
		}
		byte[] bytes = a.toBytes();
		return "1".equals(form.get("z")) ? Compressor.compress(bytes) : bytes;
	}

	static int parseInt(String s, int otherwise) {
		try {
			return s == null ? otherwise : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double dx = (lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)) * 111320;
		double dy = (lat2 - lat1) * 110540;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Keyword k in the name (or, with ft=1, equal to the type). With a centre x, y: only places within 3 km, of type
	 * t if given, nearest first.
	 */
	List<Place> search(int city, Map<String, String> form) {
		final String k = form.get("k") == null ? "" : form.get("k");
		String type = form.get("t");
		boolean fullText = "1".equals(form.get("ft"));
		List<Place> found = new ArrayList<Place>();
		if (form.get("x") == null) {
			for (Place p : data.placesOf(city)) {
				if (k.length() > 0 && (p.name.contains(k) || fullText && p.type.equals(k))) {
					found.add(p);
				}
			}
			return found;
		}
		final double x = Double.parseDouble(form.get("x"));
		final double y = Double.parseDouble(form.get("y"));
		for (Place p : data.placesOf(city)) {
			if (distance(x, y, p.lon, p.lat) <= 3000 && (type == null || p.type.equals(type))
					&& (k.length() == 0 || p.name.contains(k) || p.type.equals(k))) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			public int compare(Place a, Place b) {
				return Double.compare(distance(x, y, a.lon, a.lat), distance(x, y, b.lon, b.lat));
			}
		});
		return found;
	}

	/** Bus lines whose name holds k; status 4 when the city has no bus data. */
	private void lines(Answer a, int city, Map<String, String> form) throws IOException {
		List<Line> all = data.linesOf(city);
		if (all.isEmpty()) {
			a.noCityData();
			return;
		}
		String k = form.get("k") == null ? "" : form.get("k");
		List<Line> found = new ArrayList<Line>();
		for (Line l : all) {
			if (l.name.contains(k)) {
				found.add(l);
			}
		}
		a.lines(found, parseInt(form.get("i"), 0), parseInt(form.get("s"), 5));
	}

	/** A place named by sn or en: the one of exactly that name, else all whose names hold it. */
	private List<Place> named(int city, String name) {
		List<Place> found = new ArrayList<Place>();
		Place exact = data.find(city, name);
		if (exact != null) {
			found.add(exact);
			return found;
		}
		for (Place p : data.placesOf(city)) {
			if (p.name.contains(name)) {
				found.add(p);
			}
		}
		return found;
	}

	/**
	 * Start sx,sy or sn and end ex,ey or en. A name that matches several places gets struct 1 with the choices (none
	 * for an end given as a point); a name that matches none gets no plans. With two points: up to s plans between
	 * stops within 1 km of them, by direct lines, or with one change when no line goes direct; fewest stops first,
	 * each 500 m walked counting as a stop.
	 */
	private void transfer(Answer a, int city, Map<String, String> form) throws IOException {
		if (data.linesOf(city).isEmpty()) {
			a.noCityData();
			return;
		}
		List<Place> starts = form.get("sn") == null ? null : named(city, form.get("sn"));
		List<Place> ends = form.get("en") == null ? null : named(city, form.get("en"));
		if (starts != null && starts.isEmpty() || ends != null && ends.isEmpty()) {
			a.nothingFound();
			return;
		}
		if (starts != null && starts.size() > 1 || ends != null && ends.size() > 1) {
			a.choices(starts == null ? new ArrayList<Place>() : starts, ends == null ? new ArrayList<Place>() : ends);
			return;
		}
		double sx = starts == null ? Double.parseDouble(form.get("sx")) : starts.get(0).lon;
		double sy = starts == null ? Double.parseDouble(form.get("sy")) : starts.get(0).lat;
		double ex = ends == null ? Double.parseDouble(form.get("ex")) : ends.get(0).lon;
		double ey = ends == null ? Double.parseDouble(form.get("ey")) : ends.get(0).lat;
		List<Plan> plans = plans(city, sx, sy, ex, ey);
		if (plans.isEmpty()) {
			a.nothingFound();
		} else {
			a.plans(plans.subList(0, Math.min(plans.size(), parseInt(form.get("s"), 5))));
		}
	}

	/** One way between two stops: one ride, or two with a change at a stop of both lines. */
	static final class Plan {
		String text;
		List<Place> nodes = new ArrayList<Place>();
		List<Place> edges = new ArrayList<Place>();
		/** 500 a stop ridden, 1500 a change, 1 a metre walked. */
		int cost;
	}

	private List<Plan> plans(int city, double sx, double sy, double ex, double ey) {
		List<Line> lines = data.linesOf(city);
		Map<String, Plan> best = new LinkedHashMap<String, Plan>();
		for (Line a : lines) {
			for (int i = 0; i < a.stops.size(); i++) {
				for (int j = 0; j < a.stops.size(); j++) {
					if (j != i && near(a.stops.get(i), sx, sy) && near(a.stops.get(j), ex, ey)) {
						keep(best, a.name, ride(a, i, j, null, 0, 0), sx, sy, ex, ey);
					}
				}
			}
		}
		for (Line a : best.isEmpty() ? lines : new ArrayList<Line>()) {
			for (int i = 0; i < a.stops.size(); i++) {
				if (!near(a.stops.get(i), sx, sy)) {
					continue;
				}
				for (int t = 0; t < a.stops.size(); t++) {
					for (Line b : lines) {
						int u = b == a || t == i ? -1 : b.stops.indexOf(a.stops.get(t));
						for (int j = 0; u >= 0 && j < b.stops.size(); j++) {
							if (j != u && near(b.stops.get(j), ex, ey)) {
								keep(best, a.name + "+" + b.name, ride(a, i, t, b, u, j), sx, sy, ex, ey);
							}
						}
					}
				}
			}
		}
		List<Plan> plans = new ArrayList<Plan>(best.values());
		Collections.sort(plans, new Comparator<Plan>() {
			public int compare(Plan p, Plan q) {
				return p.cost - q.cost;
			}
		});
		return plans;
	}

	private static boolean near(Place stop, double x, double y) {
		return distance(x, y, stop.lon, stop.lat) <= 1000;
	}

	private static void keep(Map<String, Plan> best, String key, Plan plan, double sx, double sy, double ex, double ey) {
		Place board = plan.nodes.get(0);
		Place alight = plan.nodes.get(plan.nodes.size() - 1);
		plan.cost += (int) (distance(sx, sy, board.lon, board.lat) + distance(alight.lon, alight.lat, ex, ey));
		if (!best.containsKey(key) || best.get(key).cost > plan.cost) {
			best.put(key, plan);
		}
	}

	/** Line a from stop i to t, then (when b is given) line b from stop u to j. */
	private static Plan ride(Line a, int i, int t, Line b, int u, int j) {
		Plan p = new Plan();
		addStops(p.nodes, a, i, t);
		p.edges.add(a.stops.get(i));
		p.edges.add(a.stops.get(t));
		p.text = "乘" + a.name + "(" + a.stops.get(i).name + "→" + a.stops.get(t).name + ")";
		p.cost = Math.abs(t - i) * 500;
		if (b != null) {
			p.nodes.remove(p.nodes.size() - 1);
			addStops(p.nodes, b, u, j);
			p.edges.add(b.stops.get(j));
			p.text += "，换乘" + b.name + "(" + b.stops.get(u).name + "→" + b.stops.get(j).name + ")";
			p.cost += (Math.abs(j - u) + 3) * 500;
		}
		p.text += "，共" + (p.nodes.size() - 1) + "站";
		return p;
	}

	private static void addStops(List<Place> to, Line line, int from, int until) {
		int step = until > from ? 1 : -1;
		for (int k = from; k != until + step; k += step) {
			to.add(line.stops.get(k));
		}
	}

	/** The bytes of one answer, in the layout the app's ByteDecoder reads: elements, then a body. */
	static final class Answer {
		private final ByteArrayOutputStream elements = new ByteArrayOutputStream();
		private int elementCount;
		private final ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
		private final DataOutputStream body = new DataOutputStream(bodyBytes);

		byte[] toBytes() throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(elementCount);
			elements.writeTo(out);
			bodyBytes.writeTo(out);
			return out.toByteArray();
		}

		private ByteArrayOutputStream elementBytes;

		private DataOutputStream element() {
			elementBytes = new ByteArrayOutputStream();
			return new DataOutputStream(elementBytes);
		}

		private void addElement(int type, DataOutputStream e) throws IOException {
			byte[] b = elementBytes.toByteArray();
			if (b.length > 255) {
				throw new IOException("element " + type + " is longer than 255 bytes");
			}
			elements.write(type);
			elements.write(b.length);
			elements.write(b);
			elementCount++;
		}

		/**
		 * The hotline (1), the booking text (5), the terms of use (7) and the server's clock (8). The terms are those of
		 * an unpaid user: a trial of 5 starts, then 5 yuan by 2 SMS of 2.5 yuan to PAYMENT_NUMBER.
		 */
		void registration(MapData data) throws IOException {
			DataOutputStream e = element();
			string(e, data.hotline);
			addElement(1, e);
			e = element();
			string(e, data.booking);
			addElement(5, e);
			e = element();
			e.writeByte(0);
			e.writeInt(500);
			e.writeInt(2);
			e.writeInt(250);
			e.writeInt(5);
			string(e, PAYMENT_NUMBER);
			string(e, "DT");
			string(e, "注册短信已发送，感谢您的支持！");
			addElement(7, e);
			e = element();
			e.writeInt((int) (System.currentTimeMillis() / 1000));
			addElement(8, e);
		}

		/** A newer version than the client's (12): where to get it and whether it is forced. */
		void update(MapData data, String clientVersion) throws IOException {
			if (clientVersion == null || compareVersions(data.version, clientVersion) <= 0) {
				return;
			}
			DataOutputStream e = element();
			string(e, data.updateUrl);
			e.writeByte(data.updateForced ? 1 : 0);
			addElement(12, e);
		}

		void noCityData() throws IOException {
			body.writeShort(4);
			body.writeInt(0);
		}

		void nothingFound() throws IOException {
			body.writeShort(0);
		}

		private void header(int struct, int total, List<Place> points) throws IOException {
			double minLon = 180;
			double minLat = 90;
			for (Place p : points) {
				minLon = Math.min(minLon, p.lon);
				minLat = Math.min(minLat, p.lat);
			}
			body.writeShort(1);
			body.writeInt(struct);
			body.writeInt(total);
			body.writeInt(baseX = (int) Math.floor(minLon));
			body.writeInt(baseY = (int) Math.floor(minLat));
		}

		private int baseX;
		private int baseY;

		/** Places i to i+s of all found: status, then each as a named point and its phone. */
		void places(List<Place> found, int from, int size) throws IOException {
			List<Place> page = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
			if (page.isEmpty()) {
				nothingFound();
				return;
			}
			header(3, found.size(), page);
			body.writeInt(page.size());
			for (Place p : page) {
				namedPoint(body, p);
				string(body, p.phone);
			}
		}

		void lines(List<Line> found, int from, int size) throws IOException {
			List<Line> page = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
			if (page.isEmpty()) {
				nothingFound();
				return;
			}
			List<Place> points = new ArrayList<Place>();
			for (Line l : page) {
				points.addAll(l.stops);
			}
			header(4, found.size(), points);
			body.writeInt(page.size());
			for (Line l : page) {
				string(body, l.name);
				body.writeInt(l.stops.size());
				for (Place p : l.stops) {
					namedPoint(body, p);
				}
			}
		}

		void choices(List<Place> starts, List<Place> ends) throws IOException {
			List<Place> points = new ArrayList<Place>(starts);
			points.addAll(ends);
			header(1, points.size(), points);
			body.writeInt(starts.size());
			for (Place p : starts) {
				namedPoint(body, p);
			}
			body.writeInt(ends.size());
			for (Place p : ends) {
				namedPoint(body, p);
			}
		}

		/** Each plan is a record: its length, text, route points, named stops, and the middle of its route. */
		void plans(List<Plan> plans) throws IOException {
			List<Place> points = new ArrayList<Place>();
			for (Plan p : plans) {
				points.addAll(p.nodes);
			}
			header(2, plans.size(), points);
			body.writeInt(plans.size());
			for (Plan p : plans) {
				ByteArrayOutputStream recordBytes = new ByteArrayOutputStream();
				DataOutputStream r = new DataOutputStream(recordBytes);
				string(r, p.text);
				r.writeInt(p.nodes.size());
				double minLon = 180, maxLon = -180, minLat = 90, maxLat = -90;
				for (Place n : p.nodes) {
					point(r, n.lon, n.lat);
					minLon = Math.min(minLon, n.lon);
					maxLon = Math.max(maxLon, n.lon);
					minLat = Math.min(minLat, n.lat);
					maxLat = Math.max(maxLat, n.lat);
				}
				r.writeInt(p.edges.size());
				for (Place e : p.edges) {
					namedPoint(r, e);
				}
				point(r, (minLon + maxLon) / 2, (minLat + maxLat) / 2);
				body.writeShort(recordBytes.size() + 2);
				recordBytes.writeTo(body);
			}
		}

		private void namedPoint(DataOutputStream out, Place p) throws IOException {
			point(out, p.lon, p.lat);
			string(out, p.name);
		}

		/** Two 20-bit offsets in 1e-5 degrees from the bases: longitude in the first 20 bits, latitude in the rest. */
		private void point(DataOutputStream out, double lon, double lat) throws IOException {
			long dx = Math.round((lon - baseX) * 100000);
			long dy = Math.round((lat - baseY) * 100000);
			if (dx < 0 || dx >= 1 << 20 || dy < 0 || dy >= 1 << 20) {
				throw new IOException("point too far from the bases: " + lon + "," + lat);
			}
			out.writeByte((int) (dx >> 12));
			out.writeByte((int) (dx >> 4));
			out.writeByte((int) ((dx & 15) << 4 | dy >> 16));
			out.writeByte((int) (dy >> 8));
			out.writeByte((int) dy);
		}

		private static void string(DataOutputStream out, String s) throws IOException {
			byte[] b = s.getBytes(StandardCharsets.UTF_8);
			out.writeShort(b.length);
			out.write(b);
		}
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? parseInt(x[i], 0) : 0) - (i < y.length ? parseInt(y[i], 0) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
