/*
 * Checks that a Geofence's type is the bitwise OR of the flags of the boundaries set, here time
 * and speed.
 */
package com.pelmerel.microedition.location.extensions;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class GeofenceTest {

	@Test
	public void typeIsTheBoundariesSet() {
		Geofence fence = new Geofence();
		fence.setTimeBoundary(new Date(0), new Date());
		fence.setSpeedBoundary(3);
		assertEquals(Geofence.TYPE_TEMPORAL | Geofence.TYPE_SPEED, fence.getType());
	}
}
