/*
 * Stands in for an AGPS server, a server this machine lacks, on a loopback TCP socket. Each
 * connection sends one line "latitude,longitude", the approximate position in plain decimal
 * degrees (a line in another form gets no answer); the server answers one
 * binary frame, message 128 (initialize data source), and closes. The frame carries that position
 * as WGS84 earth-centred coordinates in metres, the GPS time of week and week number, 12 channels
 * and reset configuration 1 (use these data).
 */
package stubs.gps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AgpsServer {
	/** The start of GPS time, 6 January 1980, in milliseconds since 1970. */
	private static final long GPS_EPOCH = 315964800000L;

	private static final long WEEK = 7 * 24 * 3600000L;

	private final int requestedPort;

	private ServerSocket server;

	private final List<double[]> requests = new CopyOnWriteArrayList<>();

	/** A server on port (0: a free one). */
	public AgpsServer(int port) {
		this.requestedPort = port;
	}

	public synchronized void start() throws IOException {
		server = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket client = server.accept()) {
					answer(client);
				} catch (IOException | RuntimeException badRequestOrClosed) {
					// next request
				}
			}
		}, "agps").start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The {latitude, longitude} of every request so far, oldest first. */
	public List<double[]> getRequests() {
		return requests;
	}

	public synchronized void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	private void answer(Socket client) throws IOException {
		String line = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII))
				.readLine();
		if (!line.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
			throw new IOException("Not plain decimal degrees: " + line);
		}
		String[] parts = line.split(",");
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		requests.add(new double[] { latitude, longitude });
		client.getOutputStream().write(GpsReceiver.frame(initialize(latitude, longitude, System.currentTimeMillis())));
	}

	/** The payload of message 128 for the position at the time. */
	static byte[] initialize(double latitude, double longitude, long time) {
		double a = 6378137.0;
		double e2 = 6.69437999014e-3;
		double f = Math.toRadians(latitude);
		double l = Math.toRadians(longitude);
		double n = a / Math.sqrt(1 - e2 * Math.sin(f) * Math.sin(f));
		long gpsTime = time - GPS_EPOCH;
		return ByteBuffer.allocate(25).put((byte) 128)
				.putInt((int) Math.round(n * Math.cos(f) * Math.cos(l)))
				.putInt((int) Math.round(n * Math.cos(f) * Math.sin(l)))
				.putInt((int) Math.round(n * (1 - e2) * Math.sin(f)))
				.putInt(0)
				.putInt((int) (gpsTime % WEEK / 10))
				.putShort((short) (gpsTime / WEEK))
				.put((byte) 12)
				.put((byte) 1)
				.array();
	}

	/** Usage: AgpsServer PORT */
	public static void main(String[] args) throws IOException {
		AgpsServer server = new AgpsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		server.start();
		System.out.println("AGPS server on 127.0.0.1 port " + server.getPort());
	}
}
