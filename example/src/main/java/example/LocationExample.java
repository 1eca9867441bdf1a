package example;

import java.util.Enumeration;

import javax.microedition.midlet.MIDlet;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.GPSSimulatorLocationProvider;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.LandmarkStore;
import com.pelmerel.microedition.location.Location;
import com.pelmerel.microedition.location.LocationProvider;
import com.pelmerel.microedition.location.extensions.LocationProviderConfiguration;
import com.pelmerel.microedition.location.services.GeocodingServiceProvider;
import com.pelmerel.microedition.location.services.ProviderManager;

/**
 * Uses the library as a MIDlet would: a fix from the simulator, a fix from the GPS receiver, a
 * landmark stored and read back, and an address geocoded. It prints each result and ends.
 */
public class LocationExample extends MIDlet implements Runnable {

	/** Null while the example runs, then whether every step gave its result. */
	static Boolean passed = null;

	protected void startApp() {
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void run() {
		boolean ok = false;
		try {
			Location simulated = ((GPSSimulatorLocationProvider) GPSSimulatorLocationProvider
					.getInstance(null)).getLocation();
			System.out.println("Simulator fix: " + simulated.getQualifiedCoordinates());

			// The receiver's connection string is this MIDlet's setting.
			LocationProviderConfiguration.setSerialConnectionString(System.getProperty("example.gps.url"));
			Location fix = LocationProvider.getInstance(null).getLocation(30);
			System.out.println("GPS receiver fix: " + fix.getQualifiedCoordinates());

			LandmarkStore store = LandmarkStore.getInstance(null);
			Landmark landmark = new Landmark("Senate Square", "Where the receiver is",
					fix.getQualifiedCoordinates(), null);
			store.addLandmark(landmark, null);
			Landmark stored = store.getLandmark(landmark.recordId);
			System.out.println("Landmark read back: " + stored.getName() + " at "
					+ stored.getQualifiedCoordinates());

			GeocodingServiceProvider geocoder = (GeocodingServiceProvider) ProviderManager
					.connectToServiceProvider(null, ProviderManager.GEOCODING, "");
			AddressInfo address = new AddressInfo();
			address.setField(2, "Aleksanterinkatu 52"); // the street
			address.setField(4, "Helsinki"); // the city
			Enumeration found = geocoder.geocode(address, false, null);
			System.out.println("Geocoded " + address + ": " + (Coordinates) found.nextElement());
			ok = true;
		} catch (Exception e) {
			System.out.println("Example failed: " + e);
		}
		notifyDestroyed();
		synchronized (LocationExample.class) {
			passed = new Boolean(ok);
			LocationExample.class.notifyAll();
		}
	}
}
