/*
 * Stands in for a GPS receiver, a device this machine lacks: a serial NMEA receiver reached over a
 * loopback TCP socket (Connector URL socket://127.0.0.1:PORT). To each connection it plays its
 * track, one point per interval (one second unless set), as GGA, GSA, GSV and RMC sentences with
 * their checksums, keeping the last point when the track ends; with no points it reports no fix.
 * The satellites are computed from the position against a fixed constellation. It answers the
 * binary software-version poll (payload 0x84 0x00) with message 6 and its version string, and
 * ignores everything else it is sent.
 */
package stubs.gps;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsReceiver {
	/** The software version it reports. */
	static final String VERSION = "GPS receiver stand-in 1.0";

	/** Earth radius over GPS orbit radius, for the elevation of a satellite. */
	private static final double ORBIT_RATIO = 6371.0 / 26560.0;

	private final double[][] track;

	private final int requestedPort;

	private volatile long interval = 1000;

	private ServerSocket server;

	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	/** A receiver playing the given {latitude, longitude[, altitude]} points on port (0: a free one). */
	public GpsReceiver(double[][] track, int port) {
		this.track = track;
		this.requestedPort = port;
	}

	/** A receiver playing a file of "latitude,longitude[,altitude]" lines. */
	public GpsReceiver(File track, int port) throws IOException {
		this(readTrack(Files.readAllLines(track.toPath())), port);
	}

	/** Sets the time between two points, in milliseconds. */
	public void setInterval(long millis) {
		interval = millis;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					clients.add(client);
					new Thread(() -> play(client), "gps-play").start();
					new Thread(() -> listen(client), "gps-listen").start();
				}
			} catch (IOException closed) {
				// stopped
			}
		}, "gps-accept");
		accept.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Closes the socket and every connection. */
	public synchronized void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Socket client : clients) {
			close(client);
		}
	}

	private void play(Socket client) {
		try {
			OutputStream out = client.getOutputStream();
			double[] previous = null;
			for (int i = 0; !client.isClosed(); i++) {
				double[] point = track.length == 0 ? null : track[Math.min(i, track.length - 1)];
				byte[] epoch = epoch(point, previous == null ? point : previous, interval / 1000.0)
						.getBytes(StandardCharsets.US_ASCII);
				synchronized (out) {
					out.write(epoch);
					out.flush();
				}
				previous = point;
				Thread.sleep(interval);
			}
		} catch (IOException | InterruptedException e) {
			close(client);
		}
	}

	/** Reads binary frames and answers the software-version poll. */
	private void listen(Socket client) {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
			OutputStream out = client.getOutputStream();
			int b;
			while ((b = in.read()) >= 0) {
				if (b != 0xa0 || in.read() != 0xa2) {
					continue;
				}
				byte[] payload = new byte[in.readUnsignedShort()];
				in.readFully(payload);
				in.readInt();
				if (payload.length == 2 && payload[0] == (byte) 0x84 && payload[1] == 0) {
					ByteArrayOutputStream reply = new ByteArrayOutputStream();
					reply.write(6);
					reply.write(VERSION.getBytes(StandardCharsets.US_ASCII));
					synchronized (out) {
						out.write(frame(reply.toByteArray()));
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// closed
		}
		close(client);
	}

	/**
	 * The sentences of one point (null: no fix), with the speed and course from the previous point,
	 * seconds before.
	 */
	static String epoch(double[] p, double[] previous, double seconds) {
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		String time = String.format(Locale.ROOT, "%1$tH%1$tM%1$tS.00", now);
		String date = String.format(Locale.ROOT, "%1$td%1$tm%1$ty", now);
		List<int[]> inView = new ArrayList<>();
		List<Integer> used = new ArrayList<>();
		if (p != null) {
			for (int prn = 1; prn <= 24; prn++) {
				int[] sat = satellite(prn, p[0], p[1]);
				if (sat[1] > 5) {
					inView.add(sat);
					if (sat[1] >= 15 && used.size() < 12) {
						used.add(prn);
					}
				}
			}
		}
		boolean fix = used.size() >= 4;
		double hdop = 4 / Math.sqrt(used.size());
		StringBuilder out = new StringBuilder();
		String position = fix ? coordinate(p[0], "NS", 2) + "," + coordinate(p[1], "EW", 3) : ",,,";
		String altitude = fix && p.length > 2 ? String.format(Locale.ROOT, "%.1f", p[2]) : "";
		out.append(sentence(String.format(Locale.ROOT, "GPGGA,%s,%s,%d,%02d,%s,%s,M,0.0,M,,", time,
				position, fix ? 1 : 0, used.size(), fix ? String.format(Locale.ROOT, "%.1f", hdop) : "", altitude)));
		StringBuilder gsa = new StringBuilder("GPGSA,A," + (fix ? 3 : 1));
		for (int i = 0; i < 12; i++) {
			gsa.append(',').append(i < used.size() ? String.format("%02d", used.get(i)) : "");
		}
		gsa.append(fix ? String.format(Locale.ROOT, ",%.1f,%.1f,%.1f", hdop * 1.8, hdop, hdop * 1.5) : ",,,");
		out.append(sentence(gsa.toString()));
		int messages = Math.max(1, (inView.size() + 3) / 4);
		for (int m = 0; m < messages; m++) {
			StringBuilder gsv = new StringBuilder(String.format("GPGSV,%d,%d,%02d", messages, m + 1, inView.size()));
			for (int[] sat : inView.subList(4 * m, Math.min(inView.size(), 4 * m + 4))) {
				gsv.append(String.format(",%02d,%02d,%03d,%02d", sat[0], sat[1], sat[2], sat[3]));
			}
			out.append(sentence(gsv.toString()));
		}
		String motion = ",";
		if (fix) {
			double north = (p[0] - previous[0]) * 111320;
			double east = (p[1] - previous[1]) * 111320 * Math.cos(Math.toRadians(p[0]));
			motion = String.format(Locale.ROOT, "%.1f,%.1f", Math.hypot(north, east) / seconds / 1852 * 3600,
					(Math.toDegrees(Math.atan2(east, north)) + 360) % 360);
		}
		out.append(sentence("GPRMC," + time + "," + (fix ? "A" : "V") + "," + position + "," + motion + ","
				+ date + ",,"));
		return out.toString();
	}

	/**
	 * {prn, elevation, azimuth, signal} of satellite prn seen from the position: the constellation is
	 * 24 satellites over latitudes -50, -20, 10 and 40 and every 60 degrees of longitude.
	 */
	private static int[] satellite(int prn, double latitude, double longitude) {
		double f1 = Math.toRadians(latitude);
		double f2 = Math.toRadians(-50 + 30 * ((prn - 1) % 4));
		double dl = Math.toRadians(60 * ((prn - 1) / 4) + 15 * ((prn - 1) % 4) - longitude);
		double cosC = Math.sin(f1) * Math.sin(f2) + Math.cos(f1) * Math.cos(f2) * Math.cos(dl);
		double c = Math.acos(Math.max(-1, Math.min(1, cosC)));
		int elevation = (int) Math.round(Math.toDegrees(Math.atan2(cosC - ORBIT_RATIO, Math.sin(c))));
		double azimuth = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2),
				Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
		return new int[] { prn, elevation, (int) Math.round(azimuth + 360) % 360, 20 + Math.max(0, elevation) / 3 };
	}

	/** NMEA (d)ddmm.mmmmm and its hemisphere letter. */
	private static String coordinate(double degrees, String hemispheres, int digits) {
		double a = Math.abs(degrees);
		int d = (int) a;
		return String.format(Locale.ROOT, "%0" + digits + "d%08.5f,%c", d, (a - d) * 60,
				hemispheres.charAt(degrees < 0 ? 1 : 0));
	}

	/** '$', the body, '*', its checksum and CR LF. */
	static String sentence(String body) {
		int sum = 0;
		for (char c : body.toCharArray()) {
			sum ^= c;
		}
		return String.format("$%s*%02X\r\n", body, sum);
	}

	/** A binary frame: A0 A2, the payload length, the payload, its 15-bit sum and B0 B3. */
	static byte[] frame(byte[] payload) {
		int sum = 0;
		for (byte b : payload) {
			sum += b & 0xff;
		}
		sum &= 0x7fff;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0xa0);
		out.write(0xa2);
		out.write(payload.length >> 8);
		out.write(payload.length);
		out.write(payload, 0, payload.length);
		out.write(sum >> 8);
		out.write(sum);
		out.write(0xb0);
		out.write(0xb3);
		return out.toByteArray();
	}

	/** The points of "latitude,longitude[,altitude]" texts; blank ones and '#' comments skipped. */
	static double[][] readTrack(List<String> lines) {
		List<double[]> points = new ArrayList<>();
		for (String line : lines) {
			line = line.trim();
			if (!line.isEmpty() && !line.startsWith("#")) {
				String[] parts = line.split(",");
				double[] point = new double[parts.length];
				for (int i = 0; i < parts.length; i++) {
					point[i] = Double.parseDouble(parts[i].trim());
				}
				points.add(point);
			}
		}
		return points.toArray(new double[0][]);
	}

	private static void close(Socket client) {
		try {
			client.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Usage: GpsReceiver PORT (TRACK-FILE | LAT,LON ...); -Dgps.interval=MS sets the interval.
	 */
	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: GpsReceiver PORT (TRACK-FILE | LAT,LON[,ALT] ...)");
			System.exit(2);
		}
		List<String> points = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			if (args[i].contains(",")) {
				points.add(args[i]);
			} else {
				points.addAll(Files.readAllLines(new File(args[i]).toPath()));
			}
		}
		GpsReceiver receiver = new GpsReceiver(readTrack(points), Integer.parseInt(args[0]));
		receiver.setInterval(Long.getLong("gps.interval", 1000));
		receiver.start();
		System.out.println("GPS receiver on socket://127.0.0.1:" + receiver.getPort());
	}
}
