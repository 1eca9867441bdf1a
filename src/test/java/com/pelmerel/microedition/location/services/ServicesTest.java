/*
 * Tests the location service API against a local ServicesServer, covering provider discovery and
 * connection through ProviderManager and SiRFProviderManager. It also covers geocoding, route
 * calculation, navigation driven by a replaying GpsReceiver, POI search and failures. start brings
 * up the MidpHost and the server on a free port, and points location.services.url at its
 * directory. failsWhereTheServiceFails redirects that property and restores it in a finally block,
 * so that later tests still reach the server.
 */
package com.pelmerel.microedition.location.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmerel.microedition.location.AddressInfo;
import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.MidpHost;
import com.pelmerel.microedition.location.extensions.LocationProviderConfiguration;
import com.pelmerel.microedition.location.extensions.POIServiceProvider;
import com.pelmerel.microedition.location.extensions.SiRFProviderManager;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.gps.GpsReceiver;
import stubs.services.ServicesServer;

/** Location services through ProviderManager and SiRFProviderManager against the server stand-in. */
public class ServicesTest {

	private static ServicesServer server;

	@BeforeClass
	public static void start() throws Exception {
		MidpHost.start();
		server = new ServicesServer(0);
		server.start();
		System.setProperty("location.services.url", server.directoryUrl());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static Coordinates at(double lat, double lon) {
		return new Coordinates(lat, lon, 0);
	}

	@Test
	public void findsAndConnectsProviders() throws Exception {
		ProviderInfo[] geo = ProviderManager.findServiceProviders(ProviderManager.GEOCODING, "");
		assertEquals("Finland Geocoder", geo[0].getName());
		// Connecting with a ProviderInfo gives back that same object from getProviderInfo.
		assertSame(geo[0], ProviderManager.connectToServiceProvider(geo[0], "").getProviderInfo());
		ProviderInfo[] nav = ProviderManager.findServiceProviders(ProviderManager.NAVIGATION, "");
		assertEquals(2, nav.length);
		// The second navigation provider carries its map provider id as an Integer property.
		assertEquals(new Integer(2), nav[1].getProperty(ProviderInfo.COM_SIRF_STUDIO_NAV_MAPPROV_ID));
		assertTrue(ProviderManager.connectToServiceProvider("Finland Router", ProviderManager.NAVIGATION, "")
				instanceof NavigationServiceProvider);
		// the supported areas of the map provider: a circle, then a rectangle read after it
		ProviderInfo map = ProviderManager.findServiceProviders(ProviderManager.MAP, "")[0];
		assertTrue(map.supportsArea(new CircleGeographicArea(at(65, 25.5), 1000, 0)));
		// A ProviderInfo built with empty area vectors supports no area at all.
		assertFalse(new ProviderInfo(9, "No areas", "http://127.0.0.1/", ProviderManager.MAP, new Vector(),
				new Vector()).supportsArea(new CircleGeographicArea(at(65, 25.5), 1000, 0)));
		// A criterion no provider meets gives an empty array, not null.
		assertEquals(0, ProviderManager.findServiceProviders(ProviderManager.MAP,
				ProviderInfo.COM_SIRF_STUDIO_MAP_PROJECTION + "=linear").length);
		ProviderInfo[] poi = SiRFProviderManager.findServiceProviders(SiRFProviderManager.POI,
				SiRFProviderManager.COM_SIRF_STUDIO_POI_CATEGORIES + "=cafe");
		assertEquals("Helsinki Places", poi[0].getName());
		// Connecting through SiRFProviderManager also keeps the ProviderInfo it was given.
		assertSame(poi[0], SiRFProviderManager.connectToServiceProvider(poi[0], "").getProviderInfo());
		// another category is searched for anew
		assertEquals(0, SiRFProviderManager.findServiceProviders(SiRFProviderManager.POI,
				SiRFProviderManager.COM_SIRF_STUDIO_POI_CATEGORIES + "=museum").length);
	}

	@Test
	public void geocodesAndReverseGeocodes() throws Exception {
		// A null name picks any geocoding provider.
		GeocodingServiceProvider g = (GeocodingServiceProvider) ProviderManager.connectToServiceProvider(null,
				ProviderManager.GEOCODING, "");
		AddressInfo street = new AddressInfo();
		street.setField(2, "kauppakatu");
		// The hint point lies near the first result, which comes back with the coordinates checked
		// below.
		Enumeration e = g.geocode(street, false, at(61.5, 23.8));
		Coordinates tampere = (Coordinates) e.nextElement();
		assertEquals(61.49911, tampere.getLatitude(), 1e-9);
		assertEquals(23.76237, tampere.getLongitude(), 1e-9);
		int n = 1;
		// n starts at 1 for the element already read, and the loop counts the rest, giving 4
		// results.
		for (; e.hasMoreElements(); e.nextElement())
			n++;
		assertEquals(4, n);
		// The same query with true and no hint point returns an empty enumeration.
		assertFalse(g.geocode(street, true, null).hasMoreElements());

		e = g.reverseGeocode(at(60.16952, 24.94145), true);
		assertEquals("Aleksanterinkatu 52", ((AddressInfo) e.nextElement()).getField(2));
		// Reverse geocoding yields a single address.
		assertFalse(e.hasMoreElements());
	}

	@Test
	public void calculatesRouteThroughThreePoints() throws Exception {
		NavigationServiceProvider n = (NavigationServiceProvider) ProviderManager.connectToServiceProvider(
				"Finland Router", ProviderManager.NAVIGATION, "");
		Coordinates[] p = { at(60.1699, 24.9384), at(60.1712, 24.9431), at(60.1680, 24.9522) };
		Route r = n.getRoute(p, new RoutePreferences(null, RoutePreferences.TRANSPORT_PEDESTRIAN, null, null,
				null))[0];
		RouteSegment[] s = r.getSegments();
		assertEquals(2, s.length);
		double length = 0;
		long time = 0;
		for (int i = 0; i < 2; i++) {
			// Each segment's length is the straight distance between its two points, within 1 cm.
			assertEquals(p[i].distance(p[i + 1]), s[i].getLength(), 0.01);
			// The travel time is length / 1.4 rounded; a 100 m leg, for example, takes
			// Math.round(71.43) = 71.
			assertEquals(Math.round(s[i].getLength() / 1.4), s[i].getTravelTime());
			assertEquals(RoutePreferences.TRANSPORT_PEDESTRIAN, s[i].getTransportMode());
			assertEquals(p[i].getLatitude(), s[i].getInstructionLocations()[0].getLatitude(), 0);
			length += s[i].getLength();
			time += s[i].getTravelTime();
		}
		// The first leg goes from 60.1699, 24.9384 to 60.1712, 24.9431, which is north-east.
		assertEquals("Head north-east for " + Math.round(s[0].getLength()) + " m", s[0].getInstructions()[0]);
		assertEquals(length, r.getLength(), 1e-9);
		// The route's totals are the sums over its segments.
		assertEquals(time, r.getTravelTime());
	}

	@Test
	public void navigatesWhileTheReceiverWalksWithADetour() throws Exception {
		Coordinates[] p = { at(60.1699, 24.9384), at(60.1712, 24.9431), at(60.1680, 24.9522) };
		// The walk goes from the start to halfway along the first leg, detours north to 60.1725,
		// and reaches the waypoint twice. It then passes the middle of the second leg and ends at
		// the destination, one fix every 250 ms.
		GpsReceiver gps = new GpsReceiver(new double[][] { { 60.1699, 24.9384 }, { 60.17055, 24.94075 },
				{ 60.1725, 24.9407 }, { 60.1712, 24.9431 }, { 60.1712, 24.9431 }, { 60.1696, 24.94765 },
				{ 60.1680, 24.9522 } }, 0);
		gps.setInterval(250);
		gps.start();
		LocationProviderConfiguration.setSerialConnectionString("socket://127.0.0.1:" + gps.getPort());
		BlockingQueue<String> events = new LinkedBlockingQueue<>();
		// The proxy records each callback's method name and, when the first argument is a
		// Coordinates, its latitude, so a waypoint shows up as "waypointReached60.1712".
		NavigationServiceListener l = (NavigationServiceListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { NavigationServiceListener.class },
				(proxy, m, args) -> events.add(m.getName()
						+ (args != null && args[0] instanceof Coordinates ? ((Coordinates) args[0]).getLatitude() : "")));
		try {
			((NavigationServiceProvider) ProviderManager.connectToServiceProvider("Finland Router",
					ProviderManager.NAVIGATION, "")).navigate(p, null, l);
			StringBuilder seen = new StringBuilder();
			// Collecting stops at the first request* event, or after 20 seconds without any event.
			for (String e; !seen.toString().contains("request") && (e = events.poll(20, TimeUnit.SECONDS)) != null;)
				seen.append(e).append(' ');
			// The detour triggers routeChanged and a second calculation before the waypoint is
			// reached.
			assertEquals("routeCalculated routeChanged routeCalculated waypointReached60.1712 destinationReached "
					+ "requestCompleted ", seen.toString());
		} finally {
			gps.stop();
		}
	}

	@Test
	public void findsNearestPoisByWildcardAndCategory() throws Exception {
		POIServiceProvider p = (POIServiceProvider) SiRFProviderManager.connectToServiceProvider(null,
				SiRFProviderManager.POI, SiRFProviderManager.COM_SIRF_STUDIO_POI_CATEGORIES + "=cafe");
		// The provider's second category is "restaurant".
		assertEquals("restaurant", p.getCategories()[1]);
		// The name pattern, the category, a 2 km circle and a limit of 2 must give the two cafes,
		// in the order checked.
		Landmark[] l = p.getPOIs("cafe*", "cafe", new CircleGeographicArea(at(60.1699, 24.9384), 2000, 0), 2);
		assertEquals(2, l.length);
		assertEquals("Cafe Aalto", l[0].getName());
		assertEquals("Cafe Ekberg", l[1].getName());
	}

	@Test
	public void failsWhereTheServiceFails() throws Exception {
		// Nothing listens on a port that was just released, so the directory cannot be reached and
		// the search yields an empty array, not an exception.
		System.setProperty("location.services.url", "http://127.0.0.1:" + freePort() + "/directory");
		try {
			assertEquals(0, ProviderManager.findServiceProviders(ProviderManager.MAP, "gone").length);
		} finally {
			System.setProperty("location.services.url", server.directoryUrl());
		}

		// The socket accepts connections but never answers, so the request can only end by timing
		// out.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			GeocodingServiceProviderImpl g = new GeocodingServiceProviderImpl(new ProviderInfo(9, "Silent",
					"http://127.0.0.1:" + silent.getLocalPort() + "/services", ProviderManager.GEOCODING,
					new Vector(), new Vector()));
			// The timeout is set to 1, and geocode must then end with a ServiceException.
			g.setTimeout(1);
			g.geocode(new AddressInfo(), false, null);
			fail("no timeout");
		} catch (ServiceException expected) {
		}

		try {
			((NavigationServiceProvider) ProviderManager.connectToServiceProvider(null, ProviderManager.NAVIGATION,
					"")).getRoute(new Coordinates[] { at(60, 25) }, null);
			fail("one waypoint");
		} catch (IllegalArgumentException expected) {
		}
	}

	private static int freePort() throws Exception {
		// Port 0 makes the system choose a port; the socket is closed before the port is returned.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
