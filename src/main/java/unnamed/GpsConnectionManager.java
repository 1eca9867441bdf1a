package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import com.pelmerel.microedition.location.Location;
import com.pelmerel.microedition.location.LocationProvider;
import com.pelmerel.microedition.location.QualifiedCoordinates;
import com.pelmerel.microedition.location.extensions.NMEALocationListener;
import com.pelmerel.microedition.location.extensions.SatelliteContext;
import com.pelmerel.microedition.location.extensions.SatelliteInfo;
import com.pelmerel.microedition.location.extensions.SatelliteInfoListener;

/**
 * The connection to the GPS receiver: its settings, the start of the link through a
 * BaudRateDetector, and the NMEA sentences it reads. GGA and RMC make fixes for
 * LocationProviderImpl and ProximityManager, GSA and GSV the satellites for the
 * SatelliteInfoListeners; every sentence goes to the NMEALocationListeners.
 */
public final class GpsConnectionManager implements NmeaListener {
	/** Metres of horizontal error per unit of horizontal dilution of precision. */
	private static final float UERE = 5.0f;

	/** The start of GPS time, 6 January 1980, in milliseconds since 1970. */
	private static final long GPS_EPOCH = 315964800000L;

	private static final long WEEK = 7 * 24 * 3600000L;

	private static GpsConnectionManager instance;

	/** The NMEALocationListeners and SatelliteInfoListeners. */
	private static Vector listeners = new Vector();

	/** The state of the connection, 0 before any start. */
	private static int connectionState;

	private static double approxLatitude = Double.NaN;

	private static double approxLongitude = Double.NaN;

	private static byte numSatsUsed;

	public boolean started;

	private String url;

	private int baudRate;

	private String agpsIp;

	private int agpsPort;

	private SerialTransport transport;

	private BaudRateDetector detector;

	/** The altitude and accuracy of the last GGA, which RMC fixes carry too. */
	private float altitude = Float.NaN;

	private float accuracy = Float.NaN;

	/** The satellites of the GSV messages read so far in this cycle. */
	private Hashtable satellites = new Hashtable();

	private GpsConnectionManager() {
	}

	public static synchronized GpsConnectionManager getInstance() {
		if (instance == null) {
			instance = new GpsConnectionManager();
		}
		return instance;
	}

	public void setAgpsServer(String ip, int port) {
		agpsIp = ip;
		agpsPort = port;
	}

	/**
	 * Sets the Connector URL of the receiver and the baud rate it is probed at; they are used at
	 * the next start.
	 */
	public void setSerialConfig(String url, int baudRate) {
		this.url = url;
		this.baudRate = baudRate;
	}

	/**
	 * Sets the position the receiver starts from, also sent to the AGPS server; NaN clears it.
	 */
	public static void setApproxPosition(double latitude, double longitude) {
		approxLatitude = latitude;
		approxLongitude = longitude;
	}

	public boolean isConfigured() {
		return url != null;
	}

	/**
	 * Tells whether a connection URL with its scheme is set.
	 */
	public static boolean isConfigurationValid() {
		return instance != null && instance.url != null && instance.url.indexOf(':') > 0;
	}

	/**
	 * Answers AVAILABLE while fixes come, TEMPORARILY_UNAVAILABLE while connected without a valid
	 * fix, OUT_OF_SERVICE when the connection failed or closed, and state before any start.
	 */
	public static int getConnectionState(int state) {
		return connectionState == 0 ? state : connectionState;
	}

	/**
	 * The number of satellites the receiver uses, from its last GSA sentence.
	 */
	public static byte getNumSatsUsed() {
		return numSatsUsed;
	}

	public static void addListener(Object listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		}
	}

	public static void removeListener(Object listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Opens the receiver's connection and starts probing it.
	 */
	public synchronized void start() {
		started = true;
		setState(LocationProvider.TEMPORARILY_UNAVAILABLE);
		transport = new SerialTransport(this);
		detector = new BaudRateDetector(this, transport);
		detector.setPort(url, baudRate);
		if (!detector.open()) {
			connectionClosed();
			return;
		}
		detector.state = 4;
		detector.advance();
	}

	/**
	 * Ends the probing of a connection that closed, and marks it out of service.
	 */
	public void connectionClosed() {
		detector.cancelTimeout();
		started = false;
		setState(LocationProvider.OUT_OF_SERVICE);
	}

	/**
	 * Gives the receiver the approximate position ($PSRF104, a warm start with it) and the
	 * AGPS server's answer for it.
	 */
	public void discoveryFinished() {
		if (Double.isNaN(approxLatitude)) {
			return;
		}
		long gpsTime = System.currentTimeMillis() - GPS_EPOCH;
		transport.write(withChecksum("PSRF104," + decimal(approxLatitude) + ","
				+ decimal(approxLongitude) + ",0,0,"
				+ (gpsTime % WEEK) / 1000 + "," + gpsTime / WEEK + ",12,3").getBytes());
		if (agpsIp != null) {
			transport.write(fetchAssistance());
		}
	}

	/**
	 * Sends the approximate position to the AGPS server and answers the frame it returns.
	 */
	private byte[] fetchAssistance() {
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		try {
			StreamConnection connection = (StreamConnection) Connector.open("socket://" + agpsIp
					+ ":" + agpsPort);
			OutputStream out = connection.openOutputStream();
			out.write((decimal(approxLatitude) + "," + decimal(approxLongitude) + "\r\n").getBytes());
			out.flush();
			InputStream in = connection.openInputStream();
			int b;
			while ((b = in.read()) >= 0) {
				frame.write(b);
			}
			in.close();
			out.close();
			connection.close();
		} catch (IOException e) {
			Logger.getInstance().log(1, "AGPS server: " + e);
		}
		return frame.toByteArray();
	}

	public void onSentence(String sentence) {
		Object[] all = listeners();
		for (int i = 0; i < all.length; i++) {
			if (all[i] instanceof NMEALocationListener) {
				((NMEALocationListener) all[i]).updateNMEASentence(sentence);
			}
		}
		int star = sentence.indexOf('*');
		// Only sentences whose checksum holds are read.
		if (star < 0 || !withChecksum(sentence.substring(1, star)).trim().equals(sentence)) {
			return;
		}
		String[] f = fields(sentence, star);
		if (f[0].endsWith("GGA") && f.length > 9) {
			altitude = f[9].length() > 0 ? Float.parseFloat(f[9]) : Float.NaN;
			accuracy = f[8].length() > 0 ? Float.parseFloat(f[8]) * UERE : Float.NaN;
			fix(f, 2, f[6].length() > 0 && !f[6].equals("0"));
		} else if (f[0].endsWith("RMC") && f.length > 6) {
			fix(f, 3, f[2].equals("A"));
		} else if (f[0].endsWith("GSA") && f.length > 14) {
			byte used = 0;
			for (int i = 3; i < 15; i++) {
				if (f[i].length() > 0) {
					used++;
				}
			}
			numSatsUsed = used;
		} else if (f[0].endsWith("GSV") && f.length > 3) {
			if (f[2].equals("1")) {
				satellites = new Hashtable();
			}
			for (int i = 4; i + 3 < f.length; i += 4) {
				if (f[i].length() > 0) {
					byte prn = (byte) number(f[i]);
					satellites.put(new Byte(prn), new SatelliteInfo(prn, (byte) number(f[i + 3]),
							(short) number(f[i + 2]), (short) number(f[i + 1])));
				}
			}
			if (f[1].equals(f[2])) {
				SatelliteContext context = new SatelliteContext(satellites, numSatsUsed);
				all = listeners();
				for (int i = 0; i < all.length; i++) {
					if (all[i] instanceof SatelliteInfoListener) {
						((SatelliteInfoListener) all[i]).updateSatelliteInfo(context);
					}
				}
			}
		}
	}

	/**
	 * Makes a fix from the latitude, hemisphere, longitude and hemisphere fields at i on.
	 */
	private void fix(String[] f, int i, boolean valid) {
		Location location = new Location();
		if (f[i].length() > 0 && f[i + 2].length() > 0) {
			location.qualifiedCoordinates = new QualifiedCoordinates(degrees(f[i], f[i + 1]),
					degrees(f[i + 2], f[i + 3]), altitude, accuracy, Float.NaN);
			location.valid = valid;
		}
		setState(location.valid ? LocationProvider.AVAILABLE
				: LocationProvider.TEMPORARILY_UNAVAILABLE);
		LocationProviderImpl.locationUpdated(location);
		ProximityManager.getInstance().locationUpdated(location);
	}

	private static void setState(int state) {
		synchronized (listeners) {
			if (state == connectionState) {
				return;
			}
			connectionState = state;
		}
		LocationProviderImpl.stateChanged(state);
		ProximityManager.getInstance().stateChanged(state);
	}

	private static Object[] listeners() {
		synchronized (listeners) {
			Object[] all = new Object[listeners.size()];
			listeners.copyInto(all);
			return all;
		}
	}

	/**
	 * NMEA (d)ddmm.mmmm and its hemisphere as signed degrees.
	 */
	private static double degrees(String value, String hemisphere) {
		double v = Double.parseDouble(value);
		int d = (int) (v / 100);
		double degrees = d + (v - d * 100) / 60;
		return hemisphere.equals("S") || hemisphere.equals("W") ? -degrees : degrees;
	}

	private static int number(String field) {
		return field.length() > 0 ? Integer.parseInt(field) : 0;
	}

	/**
	 * The fields of a sentence between its '$' and end.
	 */
	private static String[] fields(String sentence, int end) {
		Vector v = new Vector();
		int from = 1;
		for (int i = 1; i <= end; i++) {
			if (i == end || sentence.charAt(i) == ',') {
				v.addElement(sentence.substring(from, i));
				from = i + 1;
			}
		}
		String[] f = new String[v.size()];
		v.copyInto(f);
		return f;
	}

	/**
	 * The sentence with the given body: '$', the body, '*', its checksum in hex and CR LF.
	 */
	private static String withChecksum(String body) {
		int sum = 0;
		for (int i = 0; i < body.length(); i++) {
			sum ^= body.charAt(i);
		}
		return "$" + body + "*" + Integer.toHexString(0x100 | sum).substring(1).toUpperCase()
				+ "\r\n";
	}

	/**
	 * Degrees as a plain decimal with six places, as NMEA writes them.
	 */
	private static String decimal(double degrees) {
		long micros = (long) Math.floor(Math.abs(degrees) * 1000000 + 0.5);
		return (degrees < 0 ? "-" : "") + micros / 1000000 + "."
				+ String.valueOf(1000000 + micros % 1000000).substring(1);
	}
}
