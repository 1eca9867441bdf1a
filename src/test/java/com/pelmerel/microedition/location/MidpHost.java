package com.pelmerel.microedition.location;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Sets the MicroEmulator host up once per test JVM, as Headless does for a MIDlet (memory record
 * stores, the default device), and gives the tests its running MIDlet for lcdui's Display.
 */
public final class MidpHost {

	private static volatile HostMIDlet midlet;

	private MidpHost() {
	}

	/** The MIDlet that Headless started; starts the host on the first call. */
	public static synchronized MIDlet start() throws InterruptedException {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--appclassloader", "system", HostMIDlet.class.getName() });
			for (int i = 0; i < 100 && midlet == null; i++) {
				Thread.sleep(50);
			}
			if (midlet == null) {
				throw new IllegalStateException("MicroEmulator did not start the host MIDlet");
			}
		}
		return midlet;
	}

	/** An empty MIDlet that only records that the host runs. */
	public static class HostMIDlet extends MIDlet {
		protected void startApp() {
			midlet = this;
		}

		protected void pauseApp() {
		}

		protected void destroyApp(boolean unconditional) {
		}
	}
}
