package unnamed;

public final class Timeout {
	// Declaration only: its issue gives it its behaviour.
	public DiscoveryTask discoveryTask;

	public Timeout(String name, long ms, BaudRateDetector detector) {
	}

	public void startTimer() {
	}

	public void stopTimer() {
	}
}
