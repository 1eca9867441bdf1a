package unnamed;

import java.util.Vector;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Location;
import com.pelmerel.microedition.location.LocationProvider;
import com.pelmerel.microedition.location.ProximityExitListener;
import com.pelmerel.microedition.location.ProximityListener;

/**
 * The proximity registrations. A new fix inside a registration's radius calls its listener once
 * and ends the registration; a ProximityExitListener's registration fires when the fix leaves the
 * circle instead.
 */
public final class ProximityManager {
	private static ProximityManager instance;

	private Vector registrations = new Vector();

	/** False while the connection is out of service. */
	private boolean monitoring = true;

	private ProximityManager() {
	}

	public static synchronized ProximityManager getInstance() {
		if (instance == null) {
			instance = new ProximityManager();
		}
		return instance;
	}

	public synchronized void addListener(ProximityListener listener, Coordinates coordinates,
			float radius) {
		registrations.addElement(new Registration(listener, coordinates, radius));
	}

	public synchronized void removeListener(ProximityListener listener) {
		for (int i = registrations.size() - 1; i >= 0; i--) {
			if (((Registration) registrations.elementAt(i)).listener == listener) {
				registrations.removeElementAt(i);
			}
		}
	}

	/**
	 * Checks a new fix against every registration.
	 */
	public void locationUpdated(Location location) {
		if (!location.valid) {
			return;
		}
		Vector fired = new Vector();
		synchronized (this) {
			for (int i = registrations.size() - 1; i >= 0; i--) {
				Registration r = (Registration) registrations.elementAt(i);
				boolean inside = location.getQualifiedCoordinates().distance(r.coordinates)
						<= r.radius;
				if (r.listener instanceof ProximityExitListener ? r.inside && !inside : inside) {
					registrations.removeElementAt(i);
					fired.addElement(r);
				}
				r.inside = inside;
			}
		}
		for (int i = 0; i < fired.size(); i++) {
			Registration r = (Registration) fired.elementAt(i);
			r.listener.proximityEvent(r.coordinates, location);
		}
	}

	/**
	 * Tells the listeners when monitoring stops with the connection out of service, and when it
	 * comes back.
	 */
	public void stateChanged(int state) {
		boolean active = state != LocationProvider.OUT_OF_SERVICE;
		Vector all;
		synchronized (this) {
			if (active == monitoring) {
				return;
			}
			monitoring = active;
			all = new Vector();
			for (int i = 0; i < registrations.size(); i++) {
				all.addElement(registrations.elementAt(i));
			}
		}
		for (int i = 0; i < all.size(); i++) {
			((Registration) all.elementAt(i)).listener.monitoringStateChanged(active);
		}
	}

	private static final class Registration {
		ProximityListener listener;

		Coordinates coordinates;

		float radius;

		/** Whether the last fix was inside the circle. */
		boolean inside;

		Registration(ProximityListener listener, Coordinates coordinates, float radius) {
			this.listener = listener;
			this.coordinates = coordinates;
			this.radius = radius;
		}
	}
}
