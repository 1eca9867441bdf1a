/*
 * Tests the PeerLocationManager singleton over the loopback SMS network, where whatever is sent
 * comes back to this JVM from the number in wma.sms.number. Each test registers the recording
 * listener for SMS, and unregister() removes it afterwards, so the shared manager carries no
 * listener into the next test. The assertions run right after each send and expect the callback to
 * have happened before the send returned. The last test checks that SUPL, non-MSISDN identities
 * and null listeners are refused.
 */
package com.pelmerel.microedition.location.peerlocation;

import static com.pelmerel.microedition.location.peerlocation.PeerLocationManager.METHOD_TYPE_SMS;
import static com.pelmerel.microedition.location.peerlocation.PeerLocationManager.METHOD_TYPE_SUPL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelmerel.microedition.location.Coordinates;

/** Peers over the loopback SMS network of stubs/: this JVM sends to itself, as number 4915550123. */
public class PeerLocationManagerTest {
	/**
	 * One instance serves all tests, which is why each test has to unregister its listener.
	 */
	private static final PeerLocationManager MANAGER = PeerLocationManager.getInstance();
	private static final MSID PEER = new MSID(MSID.MSISDN, "4915550199");

	/** Each call: "type:id" of the MSID, location, time, info. */
	private final List<Object[]> calls = new ArrayList<>();
	/**
	 * The listener stores the sender as "type:id" next to the location, time and info.
	 */
	private final MSIDLocationListener listener = (msid, location, time, info) -> calls
			.add(new Object[] { msid.getType() + ":" + msid.getId(), location, time, info });

	@BeforeClass
	public static void ownNumber() {
		// The own number must be set before any message goes out, because it becomes the sender of
		// every message that loops back.
		System.setProperty("wma.sms.number", "4915550123");
	}

	@After
	public void unregister() throws Exception {
		// This also runs after a test that has already unregistered the listener, so unregistering
		// a listener that is not registered must not throw.
		MANAGER.unregisterPeerLocationListener(listener, METHOD_TYPE_SMS);
	}

	@Test
	public void requestReachesListenerWithSenderAndInfo() throws Exception {
		MANAGER.registerPeerLocationListener(listener, METHOD_TYPE_SMS);
		long before = System.currentTimeMillis();
		MANAGER.requestPeerLocation(PEER, "where are you?", METHOD_TYPE_SMS, true);
		assertEquals(1, calls.size());
		Object[] call = calls.get(0);
		// Over loopback the sender is this JVM's own number, not PEER.
		assertEquals(MSID.MSISDN + ":4915550123", call[0]);
		// A request carries no location, so the listener gets null.
		assertNull(call[1]);
		long time = (Long) call[2];
		// The reported time lies between the moments before the send and after it returns.
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertEquals("where are you?", call[3]);
	}

	@Test
	public void locationMessageArrivesWithCoordinatesTimeAndInfoAndItsAckIsNotReported() throws Exception {
		MANAGER.registerPeerLocationListener(listener, METHOD_TYPE_SMS);
		long before = System.currentTimeMillis();
		MANAGER.sendLocationMessage(PEER, new Coordinates(60.17, 24.94, 12.5f), "at the station", METHOD_TYPE_SMS, true);
		// Exactly one call arrives: the location message is reported, and any acknowledgement that
		// comes back is not reported as a second call.
		assertEquals(1, calls.size());
		Object[] call = calls.get(0);
		assertEquals(MSID.MSISDN + ":4915550123", call[0]);
		Coordinates c = (Coordinates) call[1];
		// The delta is 0, so latitude, longitude and altitude must come back exactly.
		assertEquals(60.17, c.getLatitude(), 0);
		assertEquals(24.94, c.getLongitude(), 0);
		assertEquals(12.5f, c.getAltitude(), 0);
		long time = (Long) call[2];
		assertTrue(time >= before && time <= System.currentTimeMillis());
		assertEquals("at the station", call[3]);
	}

	@Test
	public void afterTheLastUnregisterNothingArrives() throws Exception {
		List<Object> other = new ArrayList<>();
		MSIDLocationListener second = (msid, location, time, info) -> other.add(info);
		MANAGER.registerPeerLocationListener(listener, METHOD_TYPE_SMS);
		MANAGER.registerPeerLocationListener(second, METHOD_TYPE_SMS);
		MANAGER.unregisterPeerLocationListener(listener, METHOD_TYPE_SMS);
		// Only "second" is still registered here, so it alone hears "one".
		MANAGER.requestPeerLocation(PEER, "one", METHOD_TYPE_SMS, false);
		MANAGER.unregisterPeerLocationListener(second, METHOD_TYPE_SMS);
		// With the last listener gone, neither this request nor the location message below reaches
		// anyone.
		MANAGER.requestPeerLocation(PEER, "two", METHOD_TYPE_SMS, false);
		MANAGER.sendLocationMessage(PEER, new Coordinates(1, 2, 3), "three", METHOD_TYPE_SMS, false);
		assertEquals(0, calls.size());
		assertEquals(1, other.size());
		assertEquals("one", other.get(0));
	}

	@Test
	public void suplOtherMsidTypesAndNullListenerAreRefused() {
		MSID imsi = new MSID(MSID.IMSI, "262011234567890");
		Coordinates here = new Coordinates(1, 2, 3);
		assertThrows(IllegalArgumentException.class, () -> MANAGER.requestPeerLocation(PEER, "", METHOD_TYPE_SUPL, false));
		assertThrows(IllegalArgumentException.class, () -> MANAGER.sendLocationMessage(PEER, here, "", METHOD_TYPE_SUPL, false));
		assertThrows(IllegalArgumentException.class, () -> MANAGER.registerPeerLocationListener(listener, METHOD_TYPE_SUPL));
		// An identity of type IMSI is refused for SMS, both when requesting and when sending.
		assertThrows(IllegalArgumentException.class, () -> MANAGER.requestPeerLocation(imsi, "", METHOD_TYPE_SMS, false));
		assertThrows(IllegalArgumentException.class, () -> MANAGER.sendLocationMessage(imsi, here, "", METHOD_TYPE_SMS, false));
		assertThrows(IllegalArgumentException.class, () -> MANAGER.registerPeerLocationListener(null, METHOD_TYPE_SMS));
		// A null listener is refused when unregistering as well as when registering.
		assertThrows(IllegalArgumentException.class, () -> MANAGER.unregisterPeerLocationListener(null, METHOD_TYPE_SMS));
	}
}
