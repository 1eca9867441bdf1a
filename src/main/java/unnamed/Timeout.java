package unnamed;

import java.util.Timer;

/**
 * Runs its discoveryTask once, ms milliseconds after startTimer, unless stopTimer comes first.
 */
public final class Timeout {
	public DiscoveryTask discoveryTask;

	private String name;

	private long ms;

	private Timer timer;

	public Timeout(String name, long ms, BaudRateDetector detector) {
		this.name = name;
		this.ms = ms;
	}

	public synchronized void startTimer() {
		Logger.getInstance().log(3, name + ": " + ms + " ms");
		timer = new Timer();
		timer.schedule(discoveryTask, ms);
	}

	public synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
