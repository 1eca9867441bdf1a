/*
 * Checks that setLocationListener replaces the listener rather than adding one. Two counting
 * listeners are set in turn with a one-second interval, and the null listener at the end stops
 * updates before the counts are read.
 */
package com.pelmerel.microedition.location;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The simulated provider's timed updates, through a LocationListener as a MIDlet sets one. */
public class GPSSimulatorLocationProviderTest {

	private static LocationListener counting(final AtomicInteger updates) {
		return new LocationListener() {
			public void locationUpdated(LocationProvider provider, Location location) {
				updates.incrementAndGet();
			}

			public void providerStateChanged(LocationProvider provider, int newState) {
			}
		};
	}

	@Test
	public void aNewListenerTakesThePlaceOfTheOldOne() throws Exception {
		LocationProvider provider = GPSSimulatorLocationProvider.getInstance(null);
		AtomicInteger first = new AtomicInteger(), second = new AtomicInteger();
		provider.setLocationListener(counting(first), 1, -1, -1);
		Thread.sleep(500);
		provider.setLocationListener(counting(second), 1, -1, -1);
		// Updates at about 0, 1000 and 2000 ms give the second listener 3; the one due at 3000 ms
		// would come after its removal.
		Thread.sleep(2500);
		provider.setLocationListener(null, 1, -1, -1);
		// one update at once, then one a second
		assertEquals(1, first.get());
		assertEquals(3, second.get());
	}
}
