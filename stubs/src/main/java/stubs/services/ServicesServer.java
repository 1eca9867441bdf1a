package stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stands in for the location services server this machine lacks: a small working replacement
 * over HTTP on a loopback port. It answers the provider directory (path /directory) from
 * providers.txt, and at a provider's url (path /services) geocoding and reverse geocoding over
 * addresses.txt, routes computed between the waypoints with the speeds of speeds.txt, and points
 * of interest from pois.txt, and map tiles and images (MapImages); the files lie beside this
 * class. Answers are binary, as the library's DataInputStream and ObjectSerializerDeserializer
 * read them.
 *
 * Every request goes through one dispatch: the handler named by the "op" parameter, or else by
 * the first segment of the path. More handlers are added with {@link #handle}.
 *
 * Run: {@code java -cp stubs/target/classes stubs.services.ServicesServer [port]}; it prints the
 * directory's url for the library's system property location.services.url.
 */
public final class ServicesServer {

	/** Answers one request. */
	public interface Handler {
		/**
		 * The body of the answer to a GET of path with query (which also holds the request's Host
		 * header as "host"), or null for 404 Not Found; an IllegalArgumentException or
		 * IOException is 400 Bad Request.
		 */
		byte[] answer(String path, Map<String, String> query) throws IOException;
	}

	/** Writes an answer with a DataOutputStream. */
	private interface Writer {
		void write(DataOutputStream out) throws IOException;
	}

	private static final String[] FIELDS = { "", "extension", "street", "postal_code", "city",
			"county", "state", "country", "country_code", "district", "building_name",
			"building_floor", "building_room", "building_zone", "crossing1", "crossing2", "url",
			"phone_number" };

	private static final String[] HEADINGS = { "north", "north-east", "east", "south-east",
			"south", "south-west", "west", "north-west" };

	private final HttpServer server;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	private final Map<String, Handler> handlers = new HashMap<>();

	/** Providers: their type, then their properties, each key, tag, value as in providers.txt. */
	private final List<List<String[]>> providers = new ArrayList<>();

	/** Addresses: latitude, longitude, then the AddressInfo fields 1 to 17 (null unset). */
	private final List<String[]> addresses = new ArrayList<>();

	/** Points of interest: name, category, latitude, longitude, description. */
	private final List<String[]> pois = new ArrayList<>();

	private final Map<String, Double> speeds = new HashMap<>();

	/** A server on a loopback port (0: a free one), not yet started. */
	public ServicesServer(int port) throws IOException {
		readProviders();
		List<String> columns = null;
		for (String line : lines("addresses.txt")) {
			String[] cells = line.split("\\|", -1);
			if (columns == null) {
				columns = Arrays.asList(cells);
				continue;
			}
			String[] a = new String[19];
			for (int i = 0; i < cells.length; i++) {
				int f = columns.get(i).equals("lat") ? 0 : columns.get(i).equals("lon") ? 1
						: Arrays.asList(FIELDS).indexOf(columns.get(i)) + 1;
				a[f] = cells[i].isEmpty() ? null : cells[i];
			}
			addresses.add(a);
		}
		for (String line : lines("pois.txt"))
			pois.add(line.split("\\|", -1));
		for (String line : lines("speeds.txt")) {
			String[] s = line.split("\\s+");
			speeds.put(s[0], Double.valueOf(s[1]));
		}
		handle("directory", (path, q) -> write(out -> directory(q, out)));
		handle("geocode", (path, q) -> write(out -> geocode(q, out)));
		handle("reverse", (path, q) -> write(out -> reverse(q, out)));
		handle("route", (path, q) -> write(out -> route(q, out)));
		handle("categories", (path, q) -> write(out -> categories(out)));
		handle("pois", (path, q) -> write(out -> pois(q, out)));
		MapImages.addTo(this);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::dispatch);
		server.setExecutor(executor);
	}

	/** Makes handler answer the requests whose op parameter, or first path segment, is name. */
	public void handle(String name, Handler handler) {
		handlers.put(name, handler);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The url of the provider directory, for location.services.url. */
	public String directoryUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/directory";
	}

	public static void main(String[] args) throws IOException {
		ServicesServer s = new ServicesServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		s.start();
		System.out.println("-Dlocation.services.url=" + s.directoryUrl());
	}

	private void dispatch(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		q.put("host", ex.getRequestHeaders().getFirst("Host"));
		String path = ex.getRequestURI().getPath();
		String name = q.containsKey("op") ? q.get("op") : path.replaceAll("^/([^/]*).*", "$1");
		Handler h = handlers.get(name);
		int status = 200;
		byte[] body;
		try {
			body = h == null ? null : h.answer(path, q);
			if (body == null) {
				status = 404;
				body = ("No " + path).getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException | IOException e) {
			status = 400;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static byte[] write(Writer w) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		w.write(new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	/** The lines of a data file beside this class, less blank lines and # comments. */
	private static List<String> lines(String file) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				ServicesServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
			return r.lines().filter(l -> !l.trim().isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
		}
	}

	private void readProviders() throws IOException {
		for (String line : lines("providers.txt")) {
			String[] p = line.trim().split("\\s+", 3);
			if (p[0].equals("provider"))
				providers.add(new ArrayList<>(Collections.singletonList(new String[] { p[1] })));
			else
				providers.get(providers.size() - 1).add(p);
		}
	}

	// ---- the directory

	/**
	 * The providers of the types in the bitmask "types" that match "extra": pairs key=value
	 * separated by ';', each matched when the provider has the property and its value, a list
	 * separated by ',', holds the value (or the value is *).
	 */
	private void directory(Map<String, String> q, DataOutputStream out) throws IOException {
		int types = Integer.parseInt(q.get("types"));
		List<List<String[]>> found = new ArrayList<>();
		for (List<String[]> p : providers) {
			if ((Integer.parseInt(p.get(0)[0]) & types) != 0 && matches(p, q.getOrDefault("extra", "")))
				found.add(p);
		}
		out.writeInt(found.size());
		for (List<String[]> p : found) {
			out.writeInt(Integer.parseInt(p.get(0)[0]));
			out.writeInt(p.size() - 1);
			for (String[] prop : p.subList(1, p.size())) {
				out.writeUTF(prop[0]);
				out.writeByte(prop[1].charAt(0));
				String v = prop[2];
				switch (prop[1]) {
				case "s":
					out.writeUTF(v.startsWith("/") ? "http://" + q.get("host") + v : v);
					break;
				case "i":
					out.writeInt(Integer.parseInt(v));
					break;
				case "I":
					String[] ints = v.split(",");
					out.writeInt(ints.length);
					for (String i : ints)
						out.writeInt(Integer.parseInt(i.trim()));
					break;
				case "g":
					area(v, out);
					break;
				case "a":
					String[] areas = v.split(";");
					out.writeInt(areas.length);
					for (String a : areas)
						area(a, out);
					break;
				default:
					throw new IOException("Unknown tag " + prop[1]);
				}
			}
		}
	}

	private static boolean matches(List<String[]> provider, String extra) {
		for (String pair : extra.split(";")) {
			if (pair.trim().isEmpty())
				continue;
			String[] kv = pair.split("=", 2);
			String want = kv.length > 1 ? kv[1].trim() : "*";
			boolean ok = false;
			for (String[] prop : provider.subList(1, provider.size())) {
				if (prop[0].equals(kv[0].trim())) {
					for (String v : prop[2].split(","))
						ok |= want.equals("*") || v.trim().equalsIgnoreCase(want);
				}
			}
			if (!ok)
				return false;
		}
		return true;
	}

	/** An area as the library serializes it: rect, circle (with direction 0) or polygon. */
	private static void area(String text, DataOutputStream out) throws IOException {
		String[] w = text.trim().split("\\s+");
		if (w[0].equals("rect")) {
			out.writeByte(0);
			for (int i : new int[] { 1, 3, 2, 4 })
				out.writeDouble(Double.parseDouble(w[i]));
		} else if (w[0].equals("circle")) {
			out.writeByte(1);
			out.writeDouble(Double.parseDouble(w[1]));
			out.writeDouble(Double.parseDouble(w[2]));
			out.writeInt(Integer.parseInt(w[3]));
			out.writeInt(0);
		} else {
			out.writeByte(2);
			out.writeInt(w.length / 2);
			for (int i = 1; i < w.length; i += 2)
				coordinates(Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), out);
		}
	}

	// ---- geocoding

	/**
	 * The coordinates of the addresses whose fields f1..f17 given all match: equal (ignoring
	 * case) when exact=1, else containing the value; nearest to lat, lon first when given.
	 */
	private void geocode(Map<String, String> q, DataOutputStream out) throws IOException {
		boolean exact = "1".equals(q.get("exact"));
		List<String[]> found = new ArrayList<>();
		for (String[] a : addresses) {
			boolean ok = true;
			for (int f = 1; f <= 17; f++) {
				String want = q.get("f" + f);
				if (want != null) {
					String have = a[f + 1] == null ? "" : a[f + 1].toLowerCase(Locale.ROOT);
					ok &= exact ? have.equals(want.toLowerCase(Locale.ROOT)) : have.contains(want.toLowerCase(Locale.ROOT));
				}
			}
			if (ok)
				found.add(a);
		}
		if (q.containsKey("lat"))
			found.sort(byDistance(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")), 0));
		out.writeInt(found.size());
		for (String[] a : found)
			coordinates(Double.parseDouble(a[0]), Double.parseDouble(a[1]), out);
	}

	/**
	 * The addresses nearest lat, lon first: those within 25 m when exact=1, else within 2 km.
	 */
	private void reverse(Map<String, String> q, DataOutputStream out) throws IOException {
		double lat = Double.parseDouble(q.get("lat"));
		double lon = Double.parseDouble(q.get("lon"));
		double within = "1".equals(q.get("exact")) ? 25 : 2000;
		List<String[]> found = addresses.stream()
				.filter(a -> Geodesy.inverse(lat, lon, Double.parseDouble(a[0]), Double.parseDouble(a[1]))[0] <= within)
				.sorted(byDistance(lat, lon, 0)).collect(Collectors.toList());
		out.writeInt(found.size());
		for (String[] a : found) {
			out.writeByte(1);
			for (int f = 1; f <= 17; f++)
				out.writeUTF(a[f + 1] == null ? "" : a[f + 1]);
		}
	}

	/** Orders rows holding latitude and longitude at index at by distance from lat, lon. */
	private static Comparator<String[]> byDistance(double lat, double lon, int at) {
		return Comparator.comparingDouble(
				r -> Geodesy.inverse(lat, lon, Double.parseDouble(r[at]), Double.parseDouble(r[at + 1]))[0]);
	}

	private static void coordinates(double lat, double lon, DataOutputStream out) throws IOException {
		out.writeByte(1);
		out.writeDouble(lat);
		out.writeDouble(lon);
		out.writeFloat(0);
	}

	// ---- routes

	/**
	 * One route through the points ("lat,lon;lat,lon..."), a segment a leg: its geometry the two
	 * ends, its length their ellipsoid distance, its travel time in seconds at the speed of the
	 * transport mode (mode, transport_car when not given), one instruction at its start naming
	 * its heading.
	 */
	private void route(Map<String, String> q, DataOutputStream out) throws IOException {
		String[] points = q.getOrDefault("points", "").split(";");
		String mode = q.getOrDefault("mode", "transport_car");
		Double speed = speeds.get(mode);
		if (points.length < 2 || speed == null)
			throw new IllegalArgumentException("Need two points and a known transport mode.");
		double[][] p = new double[points.length][];
		for (int i = 0; i < points.length; i++) {
			String[] ll = points[i].split(",");
			p[i] = new double[] { Double.parseDouble(ll[0]), Double.parseDouble(ll[1]) };
		}
		double total = 0;
		ByteArrayOutputStream segments = new ByteArrayOutputStream();
		DataOutputStream s = new DataOutputStream(segments);
		for (int i = 0; i < p.length - 1; i++) {
			double[] d = Geodesy.inverse(p[i][0], p[i][1], p[i + 1][0], p[i + 1][1]);
			total += d[0];
			s.writeUTF(mode);
			s.writeDouble(d[0]);
			s.writeLong(Math.max(1, Math.round(d[0] / speed)));
			s.writeInt(2);
			coordinates(p[i][0], p[i][1], s);
			coordinates(p[i + 1][0], p[i + 1][1], s);
			s.writeInt(1);
			s.writeUTF("Head " + HEADINGS[(int) Math.round(d[1] / 45) % 8] + " for " + Math.round(d[0]) + " m");
			coordinates(p[i][0], p[i][1], s);
		}
		out.writeInt(1);
		out.writeUTF(q.getOrDefault("type", ""));
		out.writeUTF((p.length - 1) + " legs, " + Math.round(total) + " m");
		out.writeInt(p.length - 1);
		segments.writeTo(out);
	}

	// ---- points of interest

	private void categories(DataOutputStream out) throws IOException {
		LinkedHashSet<String> c = new LinkedHashSet<>();
		for (String[] poi : pois)
			c.add(poi[1]);
		out.writeInt(c.size());
		for (String name : c)
			out.writeUTF(name);
	}

	/**
	 * The points of interest in the box minlat..maxlat, minlon..maxlon whose name matches name
	 * (ignoring case; * any characters; none or empty: any name) and whose category is category
	 * (none: any), nearest lat, lon first, as the library serializes a Landmark.
	 */
	private void pois(Map<String, String> q, DataOutputStream out) throws IOException {
		String name = q.getOrDefault("name", "");
		Pattern pattern = Pattern.compile(name.isEmpty() ? ".*" : ("\\Q" + name + "\\E").replace("*", "\\E.*\\Q"),
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		String category = q.get("category");
		double lat = Double.parseDouble(q.get("lat"));
		double lon = Double.parseDouble(q.get("lon"));
		Map<String[], Integer> found = new LinkedHashMap<>();
		for (int i = 0; i < pois.size(); i++) {
			String[] poi = pois.get(i);
			double plat = Double.parseDouble(poi[2]);
			double plon = Double.parseDouble(poi[3]);
			if (pattern.matcher(poi[0]).matches()
					&& (category == null || poi[1].equalsIgnoreCase(category))
					&& plat >= Double.parseDouble(q.get("minlat")) && plat <= Double.parseDouble(q.get("maxlat"))
					&& plon >= Double.parseDouble(q.get("minlon")) && plon <= Double.parseDouble(q.get("maxlon")))
				found.put(poi, i);
		}
		List<String[]> sorted = new ArrayList<>(found.keySet());
		sorted.sort(byDistance(lat, lon, 2));
		out.writeInt(sorted.size());
		for (String[] poi : sorted) {
			out.writeUTF(poi[0]);
			out.writeUTF(poi[4]);
			out.writeLong(0);
			out.writeUTF(poi[1]);
			out.writeInt(found.get(poi));
			coordinates(Double.parseDouble(poi[2]), Double.parseDouble(poi[3]), out);
			out.writeByte(0);
		}
	}
}
