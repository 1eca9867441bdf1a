package unnamed;

import com.pelmerel.microedition.location.Criteria;
import com.pelmerel.microedition.location.Location;
import com.pelmerel.microedition.location.LocationException;
import com.pelmerel.microedition.location.LocationListener;
import com.pelmerel.microedition.location.LocationProvider;

/**
 * The LocationProvider of the GPS receiver: the fixes GpsConnectionManager reads, on request or
 * to a LocationListener every interval seconds from its own thread.
 */
public final class LocationProviderImpl extends LocationProvider implements Runnable {
	/** The seconds getLocation waits when its timeout is -1. */
	private static final int DEFAULT_TIMEOUT = 60;

	/** The seconds between updates when the interval is -1. */
	private static final int DEFAULT_INTERVAL = 1;

	private static final LocationProviderImpl instance = new LocationProviderImpl();

	private static Location lastKnown;

	/** The last fix, valid or not. */
	private Location latest;

	/** When latest came, in milliseconds. */
	private long latestTime;

	/** The number of valid fixes so far. */
	private int fixes;

	/** The number of resets so far. */
	private int resets;

	private LocationListener listener;

	private int interval;

	/** The seconds a fix may be handed to the listener; 0 or below: any age. */
	private int maxAge;

	/** The thread calling the listener; any other one ends. */
	private Thread updater;

	private LocationProviderImpl() {
	}

	/**
	 * Answers the provider, or null when the criteria ask for an address.
	 */
	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		if (!GpsConnectionManager.getInstance().isConfigured()) {
			throw new LocationException("The GPS receiver is not configured");
		}
		if (criteria != null && criteria.isAddressInfoRequired()) {
			return null;
		}
		return instance;
	}

	public static Location getLastKnownLocation() {
		synchronized (instance) {
			return lastKnown;
		}
	}

	/**
	 * Takes a new fix from GpsConnectionManager.
	 */
	public static void locationUpdated(Location location) {
		synchronized (instance) {
			instance.latest = location;
			instance.latestTime = System.currentTimeMillis();
			if (location.valid) {
				lastKnown = location;
				instance.fixes++;
			}
			instance.notifyAll();
		}
	}

	/**
	 * Tells the listener of a new connection state.
	 */
	public static void stateChanged(int state) {
		LocationListener l;
		synchronized (instance) {
			instance.notifyAll();
			l = instance.listener;
		}
		if (l != null) {
			l.providerStateChanged(instance, state);
		}
	}

	public int getState() {
		return GpsConnectionManager.getConnectionState(AVAILABLE);
	}

	/**
	 * Waits up to timeout seconds (-1: DEFAULT_TIMEOUT) for the next valid fix.
	 */
	public Location getLocation(int timeout) throws LocationException, InterruptedException {
		if (timeout == 0 || timeout < -1) {
			throw new IllegalArgumentException("Invalid timeout: " + timeout);
		}
		if (timeout == -1) {
			timeout = DEFAULT_TIMEOUT;
		}
		long end = System.currentTimeMillis() + timeout * 1000L;
		startConnection();
		synchronized (this) {
			int fix = fixes;
			int reset = resets;
			while (fix == fixes) {
				long left = end - System.currentTimeMillis();
				if (getState() == OUT_OF_SERVICE) {
					throw new LocationException("The GPS receiver is out of service");
				}
				if (left <= 0) {
					throw new LocationException("No fix within " + timeout + " s");
				}
				wait(left);
				if (reset != resets) {
					throw new InterruptedException("The provider was reset");
				}
			}
			return latest;
		}
	}

	/**
	 * Calls locationUpdated every interval seconds (-1: DEFAULT_INTERVAL; 0 or below: never) and
	 * providerStateChanged on each change of state; null stops it. An update carries an invalid
	 * Location while the provider is not AVAILABLE or the last fix is older than maxAge seconds
	 * (when above 0). timeout is not used.
	 */
	public void setLocationListener(LocationListener listener, int interval, int timeout,
			int maxAge) {
		synchronized (this) {
			this.listener = listener;
			this.interval = interval == -1 ? DEFAULT_INTERVAL : interval;
			this.maxAge = maxAge;
			updater = null;
			notifyAll();
			if (listener == null) {
				return;
			}
			if (this.interval > 0) {
				updater = new Thread(this);
				updater.start();
			}
		}
		startConnection();
	}

	public synchronized void reset() {
		resets++;
		notifyAll();
	}

	public void run() {
		Thread me = Thread.currentThread();
		long next = System.currentTimeMillis();
		try {
			while (true) {
				LocationListener l;
				Location location;
				synchronized (this) {
					next += interval * 1000L;
					long left;
					while (updater == me && (left = next - System.currentTimeMillis()) > 0) {
						wait(left);
					}
					if (updater != me) {
						return;
					}
					l = listener;
					location = latest;
					if (location != null && (getState() != AVAILABLE || maxAge > 0
							&& System.currentTimeMillis() - latestTime > maxAge * 1000L)) {
						location = new Location();
					}
				}
				if (location != null) {
					l.locationUpdated(this, location);
				}
			}
		} catch (InterruptedException e) {
			// ends the updates
		}
	}

	private static void startConnection() {
		GpsConnectionManager gps = GpsConnectionManager.getInstance();
		if (!gps.started) {
			gps.start();
		}
	}
}
