/*
 * Tests map layers and the interactive map of the map providers served by a local ServicesServer.
 * lcdui runs on the Display of the MidpHost MIDlet, stored in SystemConfiguration.display. start
 * points location.services.url at the server's directory, so ProviderManager finds providers by
 * name. Each test fetches fresh 200x160 layers from a tiled and a static provider, then checks
 * rendering, transforms, zoom and pan limits, and listener calls. It also drives the displayMap
 * and navigate screens through key presses and commands. Recorder queues the event names that
 * next() waits for.
 */
package com.pelmerel.microedition.location.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelmerel.microedition.location.Coordinates;
import com.pelmerel.microedition.location.Landmark;
import com.pelmerel.microedition.location.MidpHost;
import com.pelmerel.microedition.location.QualifiedCoordinates;
import com.pelmerel.microedition.location.extensions.LocationProviderConfiguration;
import com.pelmerel.microedition.location.extensions.SystemConfiguration;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.gps.GpsReceiver;
import stubs.services.ServicesServer;

/** Map layers and the interactive map of the map providers of the services server stand-in. */
public class MapsTest {

	/**
	 * The server is shared by all tests and stopped once, after the last one.
	 */
	private static ServicesServer server;

	private static final Coordinates HELSINKI = new Coordinates(60.1699, 24.9384, 0);

	@BeforeClass
	public static void start() throws Exception {
		// displayMap and navigate show their canvas on this Display, so it must be set before any
		// of them runs.
		SystemConfiguration.display = Display.getDisplay(MidpHost.start());
		// Port 0 lets the system choose a free port; directoryUrl then reflects that port.
		server = new ServicesServer(0);
		server.start();
		System.setProperty("location.services.url", server.directoryUrl());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static MapServiceProvider provider(String name) {
		// The criteria string is empty; a null name is passed where any map provider will do.
		return (MapServiceProvider) ProviderManager.connectToServiceProvider(name, ProviderManager.MAP, "");
	}

	/** A 200x160 layer of the default viewport: the tiled one, then the static one. */
	private static MapLayer[] layers() throws Exception {
		MapLayer[] l = new MapLayer[2];
		String[] names = { "Helsinki Map", "Helsinki Still Map" };
		for (int i = 0; i < 2; i++)
			l[i] = provider(names[i]).getMapLayer(null, null, null, null, 200, 160,
					MapServiceProvider.MAP_TYPE_REGULAR);
		return l;
	}

	private static void near(int x, int y, int[] p) {
		// A tolerance of one pixel allows for rounding in the transforms.
		assertEquals(x, p[0], 1);
		assertEquals(y, p[1], 1);
	}

	@Test(timeout = 20000)
	public void rendersTiledAndStaticLayersOfTheDefaultViewport() throws Exception {
		MapLayer[] l = layers();
		assertTrue(l[0] instanceof TileMapLayer);
		assertTrue(l[1] instanceof StaticMapLayer);
		for (MapLayer layer : l) {
			assertTrue(layer.getGeographicArea().containsCoordinates(HELSINKI));
			Image image = Image.createImage(200, 160);
			// Drawing into a new mutable Image, whose pixels start opaque white (-1 as ARGB),
			// shows whether the map covered the image.
			layer.renderMap(image.getGraphics(), true);
			int[] corners = new int[2];
			image.getRGB(corners, 0, 1, 0, 0, 1, 1);
			// The two reads fill offsets 0 and 1 with the top-left pixel and the bottom-right
			// pixel at (199, 159).
			image.getRGB(corners, 1, 1, 199, 159, 1, 1);
			assertNotEquals(-1, corners[0]);
			assertNotEquals(-1, corners[1]);
		}
	}

	@Test(timeout = 20000)
	public void renderWithWaitEndsWhenTheTilesLoadedBeforeItWaits() throws Exception {
		MapLayer layer = layers()[0];
		// The first render starts loading the tiles without waiting for them.
		layer.renderMap(Image.createImage(200, 160).getGraphics(), false);
		SystemConfiguration.isDebugMode = true;
		try {
			// Each drawString sleeps for a second, so the tiles finish loading before the wait
			// begins. A wait that missed a load already done would hang until the 20-second
			// timeout failed the test.
			layer.renderMap(new SlowTextGraphics(), true);
		} finally {
			// The flag is static, so it is reset even on failure to keep other tests out of debug
			// mode.
			SystemConfiguration.isDebugMode = false;
		}
	}

	/** Draws nothing, and takes a second over each text, while the tiles asked for load. */
	static class SlowTextGraphics extends Graphics {
		public void drawString(String s, int x, int y, int anchor) {
			try {
				// An interrupt only shortens the delay.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}

		public Font getFont() {
			return Font.getDefaultFont();
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void setColor(int rgb) {
		}

		public void setFont(Font font) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawImage(Image img, int x, int y, int anchor) {
		}
	}

	@Test
	public void zoomPanCenterAndTransformsAgree() throws Exception {
		for (MapLayer l : layers()) {
			// Going from image to WGS84 and back must land on (37, 91) again.
			near(37, 91, l.transformToImageCoordinates(l.transformToWGS84Coordinates(37, 91)));
			Coordinates c = l.transformToWGS84Coordinates(150, 40);
			l.centerOnCoordinates(c);
			// Centring puts c in the middle of the 200x160 image.
			near(100, 80, l.transformToImageCoordinates(c));
			l.pan(30, -20);
			// Panning by (30, -20) moves the view, so c moves the opposite way: 100 - 30 = 70 and
			// 80 + 20 = 100.
			near(70, 100, l.transformToImageCoordinates(c));
			Coordinates mid = l.transformToWGS84Coordinates(100, 80);
			int zoom = l.getCurrentZoomLevel();
			l.zoom(zoom + 1);
			assertEquals(zoom + 1, l.getCurrentZoomLevel());
			// Zooming keeps the centre point fixed.
			near(100, 80, l.transformToImageCoordinates(mid));
			if (l instanceof TileMapLayer)
				near(40, 120, l.transformToImageCoordinates(c));
		}
		// a tall area: the zoom at which its height fits
		MapLayer tall = provider("Helsinki Map").getMapLayer(new RectangleGeographicArea(new Coordinates(60.10, 24.94, 0),
				new Coordinates(60.25, 24.95, 0)), null, null, null, 240, 200, MapServiceProvider.MAP_TYPE_REGULAR);
		// The area spans 0.15 degrees of latitude but only 0.01 of longitude, so its height sets
		// the zoom: at level 9 it fits into 200 pixels.
		assertEquals(9, tall.getCurrentZoomLevel());
		assertTrue(tall.getGeographicArea().containsCoordinates(new Coordinates(60.10, 24.945, 0)));
		assertTrue(tall.getGeographicArea().containsCoordinates(new Coordinates(60.25, 24.945, 0)));
		// mercator: at the equator a degree north spans as many pixels as a degree east
		MapLayer tiled = layers()[0];
		tiled.centerOnCoordinates(new Coordinates(0, 0, 0));
		int[] p = tiled.transformToImageCoordinates(new Coordinates(0.01, 0.01, 0));
		// North is up and image y grows downwards, so the northward offset is 80 - p[1]; it must
		// match the eastward offset p[0] - 100.
		assertEquals(p[0] - 100, 80 - p[1], 1);
	}

	@Test(timeout = 20000)
	public void setMapListenerHearsTheLoadAndTheZoom() throws Exception {
		for (MapLayer l : layers()) {
			Recorder r = new Recorder();
			l.setMapListener(r);
			l.renderMap(Image.createImage(200, 160).getGraphics(), false);
			// The first render reports "changed" once the layer has loaded.
			r.next("changed");
			l.zoom(l.getCurrentZoomLevel() - 1);
			// Zooming reports the same layer object to the listener.
			assertSame(l, r.changed);
		}
	}

	@Test(timeout = 20000)
	public void displayMapPansAndReportsTheLandmarksInView() throws Exception {
		Form before = new Form("application");
		// A plain Form is shown first so the test can check that the map screen gives the display
		// back to it when it ends.
		SystemConfiguration.display.setCurrent(before);
		shown(before);
		Landmark in = new Landmark("in", null, new QualifiedCoordinates(60.17, 24.94, 0, 0, 0), null);
		Landmark out = new Landmark("out", null, new QualifiedCoordinates(60.3, 24.94, 0, 0, 0), null);
		Recorder r = new Recorder();
		// "out", at latitude 60.3, lies outside a 1000 m circle around Helsinki; "in" lies inside
		// it.
		provider(null).displayMap(new CircleGeographicArea(HELSINKI, 1000, 0), new Landmark[] { in, out },
				HELSINKI, null, MapServiceProvider.MAP_TYPE_REGULAR, 15, true, true, r);
		MapController map = (MapController) shown(null);
		r.next("changed");
		// FIRE reports the current selection: only the landmark in view, and the same location
		// object that was passed in.
		map.keyPressed(map.getKeyCode(Canvas.FIRE));
		r.next("selected");
		assertEquals(1, r.pois.length);
		assertSame(in, r.pois[0]);
		assertSame(HELSINKI, r.locations[0]);
		// The longitude of the first corner of the view is kept to compare against after panning
		// right.
		double west = ((RectangleGeographicArea) r.view).getCoordinates()[0].getLongitude();
		map.keyPressed(map.getKeyCode(Canvas.RIGHT));
		map.keyPressed(map.getKeyCode(Canvas.FIRE));
		r.next("selected");
		// After RIGHT the same corner lies further east.
		assertTrue(((RectangleGeographicArea) r.view).getCoordinates()[0].getLongitude() > west);
		map.commandAction(map.done, map);
		// The done command ends the request as completed and restores the earlier Form.
		r.next("completed");
		shown(before);

		Coordinates turn = new Coordinates(60.1712, 24.9431, 0), end = new Coordinates(60.1680, 24.9522, 0);
		Route route = ((NavigationServiceProvider) ProviderManager.connectToServiceProvider("Finland Router",
				ProviderManager.NAVIGATION, "")).getRoute(new Coordinates[] { HELSINKI, turn, end }, null)[0];
		r = new Recorder();
		provider(null).displayMap(new RectangleGeographicArea(new Coordinates(60.1680, 24.9384, 0), new Coordinates(
				60.1712, 24.9522, 0)), null, null, route, MapServiceProvider.MAP_TYPE_REGULAR, -1, false, false, r);
		map = (MapController) shown(null);
		r.next("changed");
		// the second leg is drawn in the route's colour too
		Image image = Image.createImage(map.getWidth(), map.getHeight());
		// The canvas is painted offscreen, so its pixels can be read.
		map.paint(image.getGraphics());
		int[] a = r.changed.transformToImageCoordinates(turn), b = r.changed.transformToImageCoordinates(end);
		int[] pixels = new int[9];
		// The 3x3 block is centred on the midpoint between the turn and the end point in image
		// coordinates.
		image.getRGB(pixels, 0, 3, (a[0] + b[0]) / 2 - 1, (a[1] + b[1]) / 2 - 1, 3, 3);
		// The alpha byte is masked off before comparing with the route colour.
		assertTrue(java.util.stream.IntStream.of(pixels).anyMatch(p -> (p & 0xffffff) == 0xff00ff));
		map.commandAction(map.cancel, map);
		// The cancel command is reported as canceled rather than completed.
		r.next("canceled");
	}

	/** Waits until the display shows this, or a map when null. */
	private static Displayable shown(Displayable d) throws InterruptedException {
		// Up to 200 polls of 20 ms, about 4 seconds; setCurrent takes effect later, so the screen
		// must be both current and shown.
		for (int i = 0; i < 200; i++) {
			Displayable now = SystemConfiguration.display.getCurrent();
			if ((d == null ? now instanceof MapController : now == d) && now.isShown())
				return now;
			Thread.sleep(20);
		}
		throw new AssertionError("not shown: " + d);
	}

	@Test(timeout = 30000)
	public void navigatesOnTheMapToTheDestination() throws Exception {
		Coordinates to = new Coordinates(60.1712, 24.9431, 0);
		// The receiver replays two fixes, the start and the destination, one every 200 ms over a
		// local socket, which the location provider then reads as its serial connection.
		GpsReceiver gps = new GpsReceiver(new double[][] { { 60.1699, 24.9384 }, { 60.1712, 24.9431 } }, 0);
		gps.setInterval(200);
		gps.start();
		LocationProviderConfiguration.setSerialConnectionString("socket://127.0.0.1:" + gps.getPort());
		Form before = new Form("application");
		SystemConfiguration.display.setCurrent(before);
		shown(before);
		try {
			NavigationServiceProvider n = (NavigationServiceProvider) ProviderManager.connectToServiceProvider(
					"Helsinki Map Router", ProviderManager.NAVIGATION, "");
			Recorder r = new Recorder();
			// Navigation shows the map screen; the second fix reaches the destination, and the
			// request then completes and gives the display back.
			n.navigate(new Coordinates[] { HELSINKI, to }, null, r);
			shown(null);
			r.next("destination");
			r.next("completed");
			shown(before);
			// a given route, navigated as it is: the receiver stays at its end
			Route route = n.getRoute(new Coordinates[] { HELSINKI, to }, null)[0];
			n.navigate(route, null, r);
			r.next("destination");
			r.next("completed");
			// Navigating the given route leaves a map image on it.
			assertNotNull(route.mapImage);
		} finally {
			// The receiver is stopped even when an assertion fails, so its socket does not outlive
			// the test.
			gps.stop();
		}
	}

	@Test
	public void refusesBadRequests() throws Exception {
		MapServiceProvider m = provider("Helsinki Map");
		try {
			// This provider refuses the hybrid map type, and a width of 0, with
			// IllegalArgumentException.
			m.getMapLayer(null, null, null, null, 200, 160, MapServiceProvider.MAP_TYPE_HYBRID);
			fail("map type");
		} catch (IllegalArgumentException expected) {
		}
		try {
			m.getMapLayer(null, null, null, null, 0, 160, MapServiceProvider.MAP_TYPE_REGULAR);
			fail("width 0");
		} catch (IllegalArgumentException expected) {
		}
		for (MapLayer l : layers()) {
			int zoom = l.getCurrentZoomLevel();
			try {
				// Zoom level 18 is refused.
				l.zoom(18);
				fail("zoom 18");
			} catch (ServiceException expected) {
			}
			try {
				// -1 << 20 is -1048576 pixels, far past the top edge at any zoom, so the pan is
				// refused.
				l.pan(0, -1 << 20);
				fail("pan off the edge");
			} catch (ServiceException expected) {
			}
			// Neither refused call may change the zoom level.
			assertEquals(zoom, l.getCurrentZoomLevel());
		}
		try {
			// The static layer refuses to rotate.
			layers()[1].rotate(90);
			fail("rotate");
		} catch (ServiceException expected) {
		}
	}

	/** Records the map's events. */
	static class Recorder implements MapServiceListener, NavigationServiceListener {
		/**
		 * Callbacks arrive on other threads; the queue hands the event names over, and the fields
		 * below are volatile so that their values are seen too.
		 */
		final BlockingQueue<String> events = new LinkedBlockingQueue<>();

		volatile MapLayer changed;

		volatile GeographicArea view;

		volatile Landmark[] pois;

		volatile Coordinates[] locations;

		/** Waits for the event, skipping others. */
		void next(String event) throws InterruptedException {
			// e starts as "" so the loop polls at least once; it skips other events and fails with
			// "no <event>" if 10 seconds pass without one.
			for (String e = ""; !e.equals(event);) {
				e = events.poll(10, TimeUnit.SECONDS);
				assertTrue("no " + event, e != null);
			}
		}

		public void selectionUpdated(GeographicArea[] view, Landmark[] pois, Coordinates[] locations) {
			// Only the first area of the selection is kept.
			this.view = view[0];
			this.pois = pois;
			this.locations = locations;
			events.add("selected");
		}

		public void mapChanged(MapLayer map) {
			changed = map;
			events.add("changed");
		}

		public void routeCalculated() {
			events.add("route");
		}

		public void waypointReached(Coordinates waypoint) {
			events.add("waypoint");
		}

		public void destinationReached() {
			events.add("destination");
		}

		public void routeChanged() {
			events.add("changed route");
		}

		public void requestCompleted(ServiceProvider sp) {
			events.add("completed");
		}

		public void requestCanceled(ServiceProvider sp) {
			events.add("canceled");
		}

		public void requestReset(ServiceProvider sp) {
			events.add("reset");
		}

		public void requestTimeout(ServiceProvider sp) {
			events.add("timeout");
		}

		public void requestError(ServiceProvider sp) {
			events.add("error");
		}
	}
}
