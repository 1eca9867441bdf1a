package com.pelmerel.microedition.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CoordinatesTest {

	/** Vincenty's own test line: Flinders Peak to Buninyong, 54972.271 m at 306°52'05.37". */
	@Test
	public void distanceAndAzimuthFollowTheEllipsoid() {
		Coordinates flinders = new Coordinates(Coordinates.convert("-37:57:03.72030"),
				Coordinates.convert("144:25:29.52440"), 0);
		Coordinates buninyong = new Coordinates(-(37 + 39 / 60.0 + 10.1561 / 3600),
				143 + 55 / 60.0 + 35.3839 / 3600, 0);
		assertEquals(54972.271, flinders.distance(buninyong), 0.01);
		assertEquals(306 + 52 / 60.0 + 5.37 / 3600, flinders.azimuthTo(buninyong), 1e-4);
		// the same pair again is answered from the cache, and the reverse way is computed anew
		assertEquals(54972.271, flinders.distance(buninyong), 0.01);
		assertEquals(127 + 10 / 60.0 + 25.07 / 3600, buninyong.azimuthTo(flinders), 1e-4);
		assertEquals(0, flinders.distance(flinders), 0);
	}

	@Test
	public void convertsBothWays() {
		assertEquals(10.341667, Coordinates.convert("10:20:30"), 1e-6);
		assertEquals(45.508333, Coordinates.convert("45:30.5"), 1e-6);
		assertEquals("10:20:30", Coordinates.convert(10.341666667, Coordinates.DD_MM_SS));
		assertEquals("45:30", Coordinates.convert(45.5, Coordinates.DD_MM));
		assertEquals(-37.95, Coordinates.convert("-37:57"), 1e-9);
		assertEquals("-37:57", Coordinates.convert(-37.95, Coordinates.DD_MM));
		assertEquals("-180:00", Coordinates.convert(-180, Coordinates.DD_MM));
		// seconds or minutes that round up to 60 carry into the next minute or degree
		assertEquals("10:20:59.5", Coordinates.convert(10 + 20 / 60.0 + 59.5 / 3600, Coordinates.DD_MM_SS));
		assertEquals("11:00", Coordinates.convert(10.9999999, Coordinates.DD_MM_SS));
		assertEquals("11:00", Coordinates.convert(10.999999999, Coordinates.DD_MM));
		assertEquals("10:10", Coordinates.convert(10.1666666, Coordinates.DD_MM));
		for (String bad : new String[] { "45.5:30", "--10:30" }) {
			try {
				Coordinates.convert(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
