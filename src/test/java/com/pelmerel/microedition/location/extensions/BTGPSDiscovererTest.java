/*
 * Tests BTGPSDiscoverer through BlueCove, first on a stack that cannot start and then on
 * BlueCove's in-process emulator. The emulator holds a Bluetooth GPS receiver and a second device
 * that offers only an L2CAP service. Events turns each listener callback into a string on a queue,
 * so the test can check the order of reports with bounded waits. The test checks that a second
 * search is refused, that only the GPS receiver is reported, and that close stops a search before
 * it reports anything.
 */
package com.pelmerel.microedition.location.extensions;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.bluetooth.UUID;

import org.junit.Test;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

import stubs.bluetooth.BluetoothGpsReceiver;

public class BTGPSDiscovererTest {
	/** What the discoverer reports, in order. */
	static class Events implements BTGPSDiscovererListener {
		/**
		 * The queue is unbounded and thread-safe, because the discoverer calls back from its own
		 * threads.
		 */
		final BlockingQueue<String> queue = new LinkedBlockingQueue<>();

		public void notifyDeviceDiscovered(String friendlyName, String connectionURL) {
			queue.add(friendlyName + " " + connectionURL);
		}

		public void notifyDiscoveryCompleted() {
			queue.add("completed");
		}

		public void notifyDiscoveryError(int errorCode, String message) {
			queue.add("error " + errorCode);
		}
	}

	@Test
	public void findsTheGpsReceiverOnlyAndStopsOnClose() throws Exception {
		Events events = new Events();
		// this thread's stack is BlueZ, which this machine lacks
		BlueCoveImpl.useThreadLocalBluetoothStack();
		BlueCoveImpl.setConfigProperty("bluecove.stack", "bluez");
		new BTGPSDiscoverer(events);
		// The failure is already queued when the constructor returns, so a poll without waiting
		// finds it.
		assertEquals("error -1", events.queue.poll());

		EmulatorTestsHelper.startInProcessServer();
		BluetoothGpsReceiver gps = BluetoothGpsReceiver.start();
		// The L2CAP-only device runs on its own emulator stack, and the thread is joined so that
		// the service exists before discovery starts.
		EmulatorTestsHelper.runNewEmulatorStack(() -> { // a device with an L2CAP service only
			try {
				MicroeditionConnector.open("btl2cap://localhost:" + new UUID(0x1234) + ";name=Headset");
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}).join();
		try {
			// This thread switches to the emulator before the discoverer is created, replacing the
			// failing stack set up above.
			EmulatorTestsHelper.useThreadLocalEmulator();
			BTGPSDiscoverer discoverer = new BTGPSDiscoverer(events);
			discoverer.searchBTGPSDevices();
			// a second search while one is under way is refused and leaves the first running
			discoverer.searchBTGPSDevices();
			// The refused second search reports its error before the first search reports
			// anything.
			assertEquals("error 7", events.queue.poll(10, SECONDS));
			String device = events.queue.poll(10, SECONDS);
			// The receiver is reported by its friendly name and a btspp URL to its address; the
			// headset is not, because "completed" follows directly.
			assertTrue(device, device.startsWith(gps.getName() + " btspp://" + gps.getAddress() + ":"));
			assertEquals("completed", events.queue.poll(10, SECONDS));

			discoverer.searchBTGPSDevices();
			discoverer.close();
			// close right after starting a search means nothing arrives for 3 seconds: no device
			// and no "completed".
			assertNull(events.queue.poll(3, SECONDS));
		} finally {
			gps.stop();
			EmulatorTestsHelper.stopInProcessServer();
		}
	}
}
