package com.pelmerel.microedition.location;

import static org.junit.Assert.*;

import org.junit.Test;

/** The location provider and proximity listeners before a GPS receiver is configured. */
public class GpsUnconfiguredTest {
	@Test
	public void providerAndProximityListenersNeedAReceiver() throws Exception {
		assertNull(LocationProvider.getLastKnownLocation());
		try {
			LocationProvider.getInstance(null);
			fail();
		} catch (LocationException expected) {
		}
		try {
			LocationProvider.addProximityListener(new GpsConnectionTest.Near(), new Coordinates(0, 0, 0), 10);
			fail();
		} catch (LocationException expected) {
		}
	}
}
