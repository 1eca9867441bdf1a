package example;

import org.microemu.app.Headless;

import stubs.gps.GpsReceiver;
import stubs.services.ServicesServer;

/**
 * Starts the GPS receiver and location services stand-ins on free loopback ports, runs
 * LocationExample in MicroEmulator's Headless pointed at them, stops them when it has ended and
 * exits 0 when every step of the example gave its result.
 */
public final class RunExample {

	public static void main(String[] args) throws Exception {
		GpsReceiver receiver = new GpsReceiver(new double[][] { { 60.16952, 24.95253 } }, 0);
		receiver.start();
		ServicesServer services = new ServicesServer(0);
		services.start();
		System.setProperty("example.gps.url", "socket://127.0.0.1:" + receiver.getPort());
		System.setProperty("location.services.url", services.directoryUrl());

		Headless.main(new String[] { "--appclassloader", "system", LocationExample.class.getName() });
		boolean passed;
		synchronized (LocationExample.class) {
			while (LocationExample.passed == null) {
				LocationExample.class.wait();
			}
			passed = LocationExample.passed.booleanValue();
		}
		receiver.stop();
		services.stop();
		// MicroEmulator's own timers keep the JVM alive after the MIDlet is destroyed.
		System.exit(passed ? 0 : 1);
	}
}
