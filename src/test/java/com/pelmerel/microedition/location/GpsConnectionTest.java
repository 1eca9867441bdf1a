/*
 * Runs the library's location provider against a local GpsReceiver that serves a track over a
 * socket, checking fixes, listeners, NMEA sentences, satellite data, the AGPS request and
 * getLocation's failures. connect starts the receiver and sets the serial connection string to its
 * port before calling LocationProvider.getInstance. disconnect stops the receiver and waits for
 * OUT_OF_SERVICE, and the @After hook runs it after every test, so each test starts from a dropped
 * link. Configuration is set through static calls, so it carries from one test into the next.
 */
package com.pelmerel.microedition.location;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import com.pelmerel.microedition.location.extensions.LocationProviderConfiguration;
import com.pelmerel.microedition.location.extensions.NMEALocationListener;
import com.pelmerel.microedition.location.extensions.NMEALocationProvider;
import com.pelmerel.microedition.location.extensions.SatelliteContext;
import com.pelmerel.microedition.location.extensions.SatelliteInfo;
import com.pelmerel.microedition.location.extensions.SatelliteInfoListener;
import com.pelmerel.microedition.location.extensions.SatelliteInfoProvider;

import stubs.gps.AgpsServer;
import stubs.gps.GpsReceiver;

/** The GPS connection as a MIDlet uses it, against the receiver stand-in. */
public class GpsConnectionTest {
	/**
	 * A one-point track: the receiver keeps reporting 52.5 N, 13.4 E.
	 */
	private static final double[][] HERE = { { 52.5, 13.4 } };

	private GpsReceiver receiver;

	private AgpsServer agps;

	/** Starts a receiver playing track every 200 ms and configures the library for it. */
	private LocationProvider connect(double[][] track) throws Exception {
		receiver = new GpsReceiver(track, 0);
		receiver.setInterval(200);
		receiver.start();
		// Set before getInstance, since the provider is to connect to this receiver's port.
		LocationProviderConfiguration.setSerialConnectionString("socket://127.0.0.1:" + receiver.getPort());
		return LocationProvider.getInstance(null);
	}

	@After
	public void stop() throws Exception {
		if (agps != null) {
			agps.stop();
		}
		disconnect();
	}

	private void disconnect() throws Exception {
		receiver.stop();
		LocationProvider provider = LocationProvider.getInstance(null);
		// Polls every 20 ms for up to 250 tries, about 5 seconds, for the state to drop; the
		// assert below fails if it never does.
		for (int i = 0; i < 250 && provider.getState() != LocationProvider.OUT_OF_SERVICE; i++) {
			Thread.sleep(20);
		}
		assertEquals(LocationProvider.OUT_OF_SERVICE, provider.getState());
	}

	/**
	 * Metres from the fix to the given point; asserts first that the fix is valid, so every caller
	 * checks validity as well.
	 */
	private static float distance(Location location, double latitude, double longitude) {
		assertTrue(location.isValid());
		return location.getQualifiedCoordinates().distance(new Coordinates(latitude, longitude, 0));
	}

	@Test
	public void getLocationAnswersTheReceiversPosition() throws Exception {
		LocationProvider provider = connect(HERE);
		assertEquals(0, distance(provider.getLocation(5), 52.5, 13.4), 1);
		assertEquals(0, distance(LocationProvider.getLastKnownLocation(), 52.5, 13.4), 1);
		assertEquals(LocationProvider.AVAILABLE, provider.getState());
		Criteria address = new Criteria();
		address.setAddressInfoRequired(true);
		// No provider meets criteria that require address info, so getInstance answers null.
		assertNull(LocationProvider.getInstance(address));
	}

	@Test
	public void locationListenerGetsUpdatesUntilRemoved() throws Exception {
		LocationProvider provider = connect(HERE);
		BlockingQueue<Object> updates = new LinkedBlockingQueue<>();
		provider.setLocationListener(new LocationListener() {
			public void locationUpdated(LocationProvider source, Location location) {
				updates.add(location);
			}

			public void providerStateChanged(LocationProvider source, int newState) {
				updates.add(newState);
			}
		}, 1, -1, -1);
		Object update;
		Set<Object> states = new HashSet<>();
		// State changes can come before the first fix; they are collected until a Location
		// arrives, and a 5-second poll timeout gives null and fails assertNotNull.
		while (!((update = updates.poll(5, TimeUnit.SECONDS)) instanceof Location)) {
			assertNotNull(update);
			states.add(update);
		}
		assertEquals(0, distance((Location) update, 52.5, 13.4), 1);
		assertTrue(states.contains(LocationProvider.AVAILABLE));
		// once the receiver is gone, no update is a valid fix
		receiver.stop();
		// Drains queued updates until the OUT_OF_SERVICE state arrives.
		while (!updates.poll(5, TimeUnit.SECONDS).equals(LocationProvider.OUT_OF_SERVICE)) {
		}
		while (!((update = updates.poll(5, TimeUnit.SECONDS)) instanceof Location)) {
			assertNotNull(update);
		}
		assertFalse(((Location) update).isValid());
		provider.setLocationListener(null, -1, -1, -1);
		updates.clear();
		// 1.3 s is longer than the one-second interval, so a listener still set would have
		// received something.
		Thread.sleep(1300);
		assertTrue(updates.isEmpty());
	}

	static class Near implements ProximityListener {
		final BlockingQueue<Location> events = new LinkedBlockingQueue<>();

		final BlockingQueue<Boolean> monitoring = new LinkedBlockingQueue<>();

		public void proximityEvent(Coordinates coordinates, Location location) {
			events.add(location);
		}

		public void monitoringStateChanged(boolean active) {
			monitoring.add(active);
		}
	}

	/**
	 * Implementing ProximityExitListener makes ProximityManager fire this listener on leaving the
	 * circle rather than on entering it.
	 */
	static class Away extends Near implements ProximityExitListener {
	}

	@Test
	public void proximityListenersFireOnceOnEnteringAndLeaving() throws Exception {
		connect(new double[][] { { 52.5, 13.4 }, { 52.501, 13.4 }, { 52.502, 13.4 }, { 52.503, 13.4 } });
		Near near = new Near();
		Away away = new Away();
		Near elsewhere = new Near();
		Coordinates centre = new Coordinates(52.502, 13.4, 0);
		LocationProvider.addProximityListener(near, centre, 60);
		LocationProvider.addProximityListener(away, centre, 60);
		LocationProvider.addProximityListener(elsewhere, new Coordinates(0, 0, 0), 60);
		// Near fires at the first fix within 60 m of the centre, the point 52.502 itself, 0 m
		// away, and its registration ends there.
		assertEquals(0, distance(near.events.poll(5, TimeUnit.SECONDS), 52.502, 13.4), 1);
		// Away's inside flag turns true at 52.502, and it fires at the next point, 52.503: 0.001
		// degree of latitude, about 111 m out, beyond the 60 m radius.
		assertEquals(111, distance(away.events.poll(5, TimeUnit.SECONDS), 52.502, 13.4), 1);
		// Each registration is removed when it fires, so no second event follows; elsewhere, at
		// 0,0, never comes within 60 m.
		assertTrue(near.events.isEmpty() && away.events.isEmpty() && elsewhere.events.isEmpty());
		receiver.stop();
		// Only elsewhere is still registered, so only it is told monitoring stopped when the state
		// goes OUT_OF_SERVICE.
		assertEquals(false, elsewhere.monitoring.poll(5, TimeUnit.SECONDS));
		LocationProvider.removeProximityListener(elsewhere);
	}

	@Test
	public void nmeaListenerGetsEverySentenceType() throws Exception {
		connect(HERE);
		BlockingQueue<String> sentences = new LinkedBlockingQueue<>();
		NMEALocationListener listener = sentences::add;
		NMEALocationProvider.addNMEAListener(listener);
		Set<String> types = new HashSet<>();
		// Collects six-character sentence prefixes until four distinct types are seen; a poll
		// timeout gives null and ends the test with an exception.
		while (types.size() < 4) {
			types.add(sentences.poll(5, TimeUnit.SECONDS).substring(0, 6));
		}
		NMEALocationProvider.removeNMEAListener(listener);
		assertTrue(types.containsAll(java.util.Arrays.asList("$GPGGA", "$GPGSA", "$GPGSV", "$GPRMC")));
	}

	@Test
	public void satelliteListenerGetsTheSatellitesInView() throws Exception {
		connect(HERE);
		BlockingQueue<SatelliteContext> contexts = new LinkedBlockingQueue<>();
		SatelliteInfoListener listener = contexts::add;
		SatelliteInfoProvider.getInstance().addSatlliteInfoListener(listener);
		SatelliteContext context = contexts.poll(5, TimeUnit.SECONDS);
		SatelliteInfoProvider.getInstance().removeSatlliteInfoListener(listener);
		int inView = 0;
		// Each PRN from 1 to 32 that is in view must carry its own ID and a positive elevation and
		// signal strength.
		for (byte prn = 1; prn <= 32; prn++) {
			SatelliteInfo satellite = context.getSatelliteInfo(prn);
			if (satellite != null) {
				assertEquals(prn, satellite.getSatelliteId());
				assertTrue(satellite.getElevationAngle() > 0 && satellite.getSignalStrength() > 0);
				inView++;
			}
		}
		// At least four satellites are used, and no fewer are in view than are used.
		assertTrue(context.getNumSatsUsed() >= 4 && inView >= context.getNumSatsUsed());
		assertEquals(context.getNumSatsUsed(), SatelliteInfoProvider.getInstance().getNumSatsUsed());
	}

	@Test
	public void agpsServerGetsTheApproximatePositionOnlyWhileSet() throws Exception {
		agps = new AgpsServer(0);
		agps.start();
		LocationProviderConfiguration.setAgpsServer("127.0.0.1", agps.getPort());
		LocationProviderConfiguration.setApproxPosition(true, 1, 2);
		// Cleared again before connecting, so the first session must not send 1, 2; the first
		// request the server records has to be the later position.
		LocationProviderConfiguration.setApproxPosition(false, 0, 0);
		LocationProvider provider = connect(HERE);
		provider.getLocation(5);
		provider.getLocation(5);
		disconnect();
		// near 0,0: plain decimals, which the server takes
		LocationProviderConfiguration.setApproxPosition(true, 0.0001, -0.0005);
		connect(HERE).getLocation(5);
		for (int i = 0; i < 250 && agps.getRequests().isEmpty(); i++) {
			Thread.sleep(20);
		}
		// A delta of 0: the server must receive exactly the decimals that were set.
		assertArrayEquals(new double[] { 0.0001, -0.0005 }, agps.getRequests().get(0), 0);
		LocationProviderConfiguration.setApproxPosition(false, 0, 0);
	}

	@Test
	public void getLocationFailsOnBadTimeoutWithoutFixAndOnReset() throws Exception {
		// An empty track: the link is up but no fix ever comes.
		LocationProvider provider = connect(new double[0][]);
		for (int timeout : new int[] { 0, -2 }) {
			try {
				provider.getLocation(timeout);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
		try {
			// A one-second timeout with no fix ends in LocationException and leaves the state
			// TEMPORARILY_UNAVAILABLE.
			provider.getLocation(1);
			fail();
		} catch (LocationException expected) {
		}
		assertEquals(LocationProvider.TEMPORARILY_UNAVAILABLE, provider.getState());
		// Calls reset every 50 ms while getLocation(10) waits, and a reset ends that wait with
		// InterruptedException well inside the 10 s.
		Thread resetter = new Thread(() -> {
			try {
				while (true) {
					Thread.sleep(50);
					provider.reset();
				}
			} catch (InterruptedException end) {
			}
		});
		resetter.start();
		try {
			provider.getLocation(10);
			fail();
		} catch (InterruptedException expected) {
		} finally {
			// Stops the resetter thread whether or not getLocation threw as expected.
			resetter.interrupt();
		}
	}
}
