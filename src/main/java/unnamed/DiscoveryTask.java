/*
 * Timer task that calls onDiscoveryTimeout on its detector, which must be a BaudRateDetector, then
 * stops its Timeout.
 */
package unnamed;

import java.util.TimerTask;

public final class DiscoveryTask extends TimerTask {
	public Timeout timeout;

	public Object detector;

	public DiscoveryTask(Timeout timeout, Object detector) {
		this.timeout = timeout;
		this.detector = detector;
	}

	public final void run() {
		((BaudRateDetector) detector).onDiscoveryTimeout();
		timeout.stopTimer();
	}
}
